/*
 * Carries one dated text entry tied to a state, made of a title and a body, through plain getters
 * and setters.
 */
package com.dratavio.babystates.data;

public class LikeDislike
{
    //  Table Columns Names
    public static final String      KEY_ID = "_id";
    /**
     * The KEY constants give the table's column names for queries and stored values; the field
     * names differ from them, so the keys, not the fields, must match the table.
     */
    public static final String      KEY_ENTRYID = "entryID";
    public static final String      KEY_ENTRYTEXT = "entryText";
    public static final String      KEY_ENTRYTITLE = "entryTitle";
    public static final String      KEY_ENTRYDATETIME = "entryDateTime";
    public static final String      KEY_STATEID = "stateID";

    private int                     _id;
    private int                     _stateID;
    private String                  _entryTitle;
    private String                  _entryText;
    /**
     * The date and time is kept as plain text, with no parsing or format check.
     */
    private String                  _entryDateTime;

    /**
     * Lets a caller create an empty entry and fill it through the setters; the ID and state ID
     * stay zero and the strings stay null until they are set.
     */
    public LikeDislike() {}

    public LikeDislike(int id, int stateID, String entryTitle, String entryText, String entryDateTime)
    {
        this._id = id;
        this._stateID = stateID;
        this._entryTitle = entryTitle;
        this._entryText = entryText;
        this._entryDateTime = entryDateTime;
    }

    public int getID()
    {
        return _id;
    }

    public int getStateID()
    {
        return _stateID;
    }

    public String getEntryTitle()
    {
        return _entryTitle;
    }

    public String getEntryText()
    {
        return _entryText;
    }

    public String getEntryDateTime()
    {
        return _entryDateTime;
    }

    public void setID(int id)
    {
        this._id = id;
    }

    public void setStateID(int id)
    {
        this._stateID = id;
    }

    public void setEntryTitle(String entryTitle)
    {
        this._entryTitle = entryTitle;
    }

    public void setEntryText(String entryText)
    {
        this._entryText = entryText;
    }

    public void setEntryDateTime(String entryDateTime)
    {
        this._entryDateTime = entryDateTime;
    }
}
