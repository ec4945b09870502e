/*
 * Pairs one state with one emotion by their IDs, alongside the row ID, with KEY constants naming
 * the three columns for queries. It carries no names or text of its own.
 */
package com.dratavio.babystates.data;

public class StateEmotion
{
	   // Table columns names
    public static final String      KEY_ID 			= "_id";
    public static final String      KEY_STATEID		= "stateID";
    public static final String      KEY_EMOTIONID 		= "emotionID";	

	private int 	_id;
	private int 	_stateID;
	private int 	_emotionID;


	public StateEmotion(int _id, int _stateID, int _emotionID)
	{
		this._id = _id;
		this._stateID = _stateID;
		this._emotionID = _emotionID;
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

	public int get_emotionID()
	{
		return _emotionID;
	}

	public void set_emotionID(int _emotionID)
	{
		this._emotionID = _emotionID;
	}
}
