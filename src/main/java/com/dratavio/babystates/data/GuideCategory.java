/*
 * Holds one row of the GuideCategories table, built from its first three columns. The categoryID,
 * not the row ID, is the value that guide queries filter on.
 */
package com.dratavio.babystates.data;

public class GuideCategory
{
	 // Table columns names
	private int 	_id;
	private int 	_categoryID;
	private String 	_categoryDescription;

	public GuideCategory(int id, int categoryID, String description)
	{
		this._id = id;
		this._categoryID = categoryID;
		this._categoryDescription = description;
	}

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public int get_categoryID()
	{
		return _categoryID;
	}

	public void set_categoryID(int _categoryID)
	{
		this._categoryID = _categoryID;
	}

	public String get_categoryDescription()
	{
		return _categoryDescription;
	}

	public void set_categoryDescription(String _categoryDescription)
	{
		this._categoryDescription = _categoryDescription;
	}
}
