/*
 * Holds one row of the States table: a title, a description, an image name, an info link, the
 * guide category shown for it and a warning level. AppContentDataHandler fills it from columns
 * zero to seven, parsing columns zero, one, five and six as integers. getState returns null
 * instead of an instance when no row has the requested stateID.
 */
package com.dratavio.babystates.data;

public class State
{
    // Table columns names
    private int 	_id;
    private int 	_stateID;
    private String 	_stateTitle;
    private String  _stateDescription;
    private String  _stateImageName;
    private String  _infoURL;
    /**
     * Links a state to a GuideCategory through that category's categoryID.
     */
    private int     _guideCategoryID;
    private int     _warningLevel;

    /**
     * The info URL comes last, matching column seven, although its field is declared before the
     * category and warning fields; for example, column five goes to guideCategoryID and column six
     * to warningLevel.
     */
    public State(int _id, int _stateID, String _stateTitle, String _stateDescription, String _stateImageName, int _guideCategoryID, int _warningLevel, String infoURL)
    {
        this._id = _id;
        this._stateID = _stateID;
        this._stateTitle = _stateTitle;
        this._stateDescription = _stateDescription;
        this._stateImageName = _stateImageName;
        this._guideCategoryID = _guideCategoryID;
        this._warningLevel = _warningLevel;
        this._infoURL = infoURL;
    }

    public int get_id()
    {
        return _id;
    }

    public void set_id(int _id)
    {
        this._id = _id;
    }

    public int get_stateID()
    {
        return _stateID;
    }

    public void set_stateID(int _stateID)
    {
        this._stateID = _stateID;
    }

    public String get_stateTitle()
    {
        return _stateTitle;
    }

    public void set_stateTitle(String _stateTitle)
    {
        this._stateTitle = _stateTitle;
    }

    public String get_stateDescription()
    {
        return _stateDescription;
    }

    public void set_stateDescription(String _stateDescription)
    {
        this._stateDescription = _stateDescription;
    }

    public String get_stateImageName()
    {
        return _stateImageName;
    }

    public void set_stateImageName(String _stateImageName)
    {
        this._stateImageName = _stateImageName;
    }

    public void set_infoURL(String infoURL)
    {
        this._infoURL = infoURL;
    }

    public String get_infoURL()
    {
        return _infoURL;
    }

    public int get_guideCategoryID()
    {
        return _guideCategoryID;
    }

    public void set_guideCategoryID(int _guideCategoryID)
    {
        this._guideCategoryID = _guideCategoryID;
    }

    public int get_warningLevel()
    {
        return _warningLevel;
    }

    public void set_warningLevel(int _warningLevel)
    {
        this._warningLevel = _warningLevel;
    }
}
