/*
 * Holds one row of the Emotions table as AppContentDataHandler reads it: columns zero to three
 * fill the constructor in order, with the name as the only text value and stateID linking the
 * emotion to its parent state.
 */
package com.dratavio.babystates.data;

public class Emotion
{
	// Table columns names
	private int     _id;
	private int     _emotionID;
	private String  _emotionName;
	private int     _stateID;
	
	public Emotion(int _id, int _emotionID, String emotionName, int _stateID)
	{
		this._id = _id;
		this._emotionID = _emotionID;
		this._emotionName = emotionName;
		this._stateID = _stateID;
	}

	public int get_id()
	{
		return _id;
	}

	public void set_id(int _id)
	{
		this._id = _id;
	}

	public int get_emotionID()
	{
		return _emotionID;
	}

    public int get_stateID()
    {
        return _stateID;
    }

	public void set_emotionID(int _emotionID)
	{
		this._emotionID = _emotionID;
	}

	public String get_emotionName()
	{
		return _emotionName;
	}

	public void set_emotionName(String _emotionName)
	{
		this._emotionName = _emotionName;
	}

    public void set_stateID(int _stateID)
    {
        this._stateID = _stateID;
    }
	
}
