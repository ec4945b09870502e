/*
 * Holds one row of the Guides table as plain mutable fields with getters and setters.
 * AppContentDataHandler builds it from columns zero to twelve in constructor order, parsing
 * columns zero, one and eleven (categoryID) as integers and passing the rest as text. The category
 * ID is what its category queries match on.
 */
package com.dratavio.babystates.data;

public class Guide
{
	   // Table columns names
	public static final String		KEY_TITLE 			= "guideTitle";
	public static final String 		KEY_DESCRIPTION 	= "_guideDescription";
    public static final String      KEY_THUMBNAILIMAGE 	= "_thumbnailImage";

	private int 	_id;
	private int 	_guideID;
    private String 	guideTitle;
	private String 	_guideDescription;
    private String 	_videoFile;
    private int 	_categoryID;
	private String  _guideText;
    private String  _link1;
    private String  _link2;
	private String  _link3;
    private String  _link4;
    private String  _link5;
    private String  _thumbnailImage;

	/**
	 * Argument order follows the table's column order rather than the field order, so guideText
	 * comes before videoFile and categoryID sits between the links and the thumbnail. A mix-up
	 * between same-typed neighbours still compiles but swaps the values.
	 */
	public Guide(int id, int guideID, String guideTitle, String guideDescription, String guideText, String videoFile, String link1, String link2, String link3, String link4, String link5, int categoryID, String thumbnailImage)
	{
		this._id = id;
		this._guideID = guideID;
		this.guideTitle = guideTitle;
		this._guideDescription = guideDescription;
		set_guideText(guideText);
        this._videoFile = videoFile;
		set_link1(link1);
        set_link2(link2);
        set_link3(link3);
        set_link4(link4);
        set_link5(link5);
        this._categoryID = categoryID;
        set_thumbnailImage(thumbnailImage);
	}

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public int get_guideID()
	{
		return _guideID;
	}

	public void set_guideID(int _guideID)
	{
		this._guideID = _guideID;
	}
	
	public String getGuideTitle()
	{
		return guideTitle;
	}

	public void setGuideTitle(String guideTitle)
	{
		this.guideTitle = guideTitle;
	}

	public String get_guideDescription()
	{
		return _guideDescription;
	}

	public void set_guideDescription(String _guideDescription)
	{
		this._guideDescription = _guideDescription;
	}

	public String get_videoFile()
	{
		return _videoFile;
	}

	public void set_videoFile(String _videoFile)
	{
		this._videoFile = _videoFile;
	}

	public int get_categoryID()
	{
		return _categoryID;
	}

	public void set_categoryID(int _categoryID)
	{
		this._categoryID = _categoryID;
	}

    public String get_thumbnailImage()
    {
        return _thumbnailImage;
    }

    public void set_thumbnailImage(String _thumbnailImage)
    {
        this._thumbnailImage = _thumbnailImage;
    }

    public String get_guideText()
    {
        return _guideText;
    }

    public void set_guideText(String _guideText)
    {
        this._guideText = _guideText;
    }

	public String get_link1()
	{
		return _link1;
	}

	public void set_link1(String _link1)
	{
		this._link1 = _link1;
	}

	public String get_link2()
	{
		return _link2;
	}

	public void set_link2(String _link2)
	{
		this._link2 = _link2;
	}

	public String get_link3()
	{
		return _link3;
	}

	public void set_link3(String _link3)
	{
		this._link3 = _link3;
	}

	public String get_link4()
	{
		return _link4;
	}

	public void set_link4(String _link4)
	{
		this._link4 = _link4;
	}

	public String get_link5()
	{
		return _link5;
	}

	public void set_link5(String _link5)
	{
		this._link5 = _link5;
	}
}
