package com.dratavio.babystates.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the bundled content database. The file is copied from assets whenever
 * SQLiteOpenHelper reports a create or version change.
 */
public class AppContentDataHandler extends SQLiteOpenHelper implements Serializable
{
	private static final String 			DATABASE_NAME 				= "app_content_data.sqlite";
	/**
	 * Raising this makes existing installs hit onUpgrade and take a fresh copy from assets. There
	 * is no migration step.
	 */
	private static final int				VERSION			 			= 1;
	private static final String				TABLE_EMOTIONS 				= "Emotions";
	private static final String				TABLE_GUIDECATEGORIES 		= "GuideCategories";
	private static final String				TABLE_GUIDES 				= "Guides";
	private static final String				TABLE_STATES				= "States";
    private final Context                   mContext;
    /**
     * Null until the constructor resolves the path. copyDatabase and setDatabaseVersion both
     * depend on it being set.
     */
    private File                            mDatabaseFile;
    /**
     * Set by onCreate or onUpgrade during the first open, then read right after that open.
     */
    private boolean                         mInvalidDatabaseFile        = false;
	
	public AppContentDataHandler(Context context)
	{
		super(context, DATABASE_NAME, null, VERSION);
        mContext = context;

		SQLiteDatabase db = null;

		try
        {
            //Is the underlying database of the correct version?
            db = getReadableDatabase();

			// The connection is closed before the file is overwritten, so no open handle points at
			// the replaced file.
			if( db != null )
                db.close();

            mDatabaseFile = context.getDatabasePath(DATABASE_NAME);

			//If not, copy it from assets
            if (mInvalidDatabaseFile)
    			copyDatabase();
        }
        catch (SQLiteException e)
        {
            //database could not be opened
        }
        finally
        {
            // Covers the path where an exception is thrown after the database was opened.
            if (db != null && db.isOpen())
                db.close();
        }
	}
	
	//====================
	//DATABASE METHODS
	//====================
	
	/**
	 * Copies the database from assets folder to the default Android folder location
	 */
	public void copyDatabase()
	{
		AssetManager manager = mContext.getResources().getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
		
        try
        {
             inputStream = manager.open(DATABASE_NAME);
             outputStream = new FileOutputStream(mDatabaseFile);

             // The file is copied in 1024-byte chunks. Only the bytes actually read are written,
             // so the last short chunk is not padded.
             byte[] buffer = new byte[1024];
             int length;

             while ((length = inputStream.read(buffer))!=-1)
            	 outputStream.write(buffer,0,length);
        } catch (IOException e)
        {
            //the version is left unset, so a copy that broke off is made again on the next open
            return;
        }
        finally
        {
        	// Each stream is closed in its own try, so a failing close on the input still lets the
        	// output close.
        	try
        	{
	            if (inputStream != null)
	            	inputStream.close();
        	}
        	catch (IOException e)
        	{
        		//silent
        	}
        	try
        	{
	            if(outputStream != null)
	            	outputStream.close();
        	}
			catch (IOException e)
    		{
    				//silent
    		}
        }

        //Finally, set the right database version
        setDatabaseVersion();

        //We have just copied a valid database file
        mInvalidDatabaseFile = false;
	}

    //Sets the user version of the database as VERSION, as the content provider will check for this value
    private void setDatabaseVersion()
    {
        SQLiteDatabase db = null;

        try
        {
            // The file is opened by path rather than through the helper, so onCreate and onUpgrade
            // are not triggered again while the version is being written.
            db = SQLiteDatabase.openDatabase(mDatabaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // SQLiteOpenHelper compares user_version with VERSION. After this, the next open sees
            // a matching version and leaves the copied file alone.
            db.execSQL("PRAGMA user_version = " + VERSION);
        }
        catch (SQLiteException e)
        {
        }
        finally
        {
            if (db != null && db.isOpen())
                db.close();
        }
    }

	@Override
	public void onCreate(SQLiteDatabase db)
	{
        // No tables are built here. The flag makes the constructor replace the new empty file with
        // the asset copy after this connection closes.
        mInvalidDatabaseFile = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int old_version, int new_version)
	{
        // Any version change replaces the whole file from assets, whatever old_version and
        // new_version are.
        mInvalidDatabaseFile = true;
	}

	//====================
	//EMOTION METHODS
	//====================
	
    /**
     * Gets an emotion from the database
     * @param id - ID of the emotion to get
     * @return The emotion object
     */
    public Emotion getEmotion(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
 
        // The id must exist. With no matching row, moveToFirst fails and the getString reads below
        // throw.
        Cursor cursor = db.query(TABLE_EMOTIONS, null, "emotionID=?", new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // All columns come back in table order: 0 _id, 1 emotionID, 2 name, 3 stateID. parseInt
        // throws on a null or non-numeric value.
        Emotion emotion = new Emotion(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
        
        cursor.close();
        
        return emotion;
    }
      
    /**
     * Gets all emotions from the database
     * @param stateID - The stateID for the parent state
     * @return List of <code>Emotion</code> objects
     */
    public List<Emotion> getAllEmotions(int stateID)
    {
        List<Emotion> emotionList = new ArrayList<Emotion>();
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_EMOTIONS, null, "stateID=?", new String[] { String.valueOf(stateID) }, null, null, null, null);
 
        // No matching rows gives an empty list, not null.
        if (cursor.moveToFirst())
        {
            do
            {
                Emotion emotion = new Emotion(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
                emotionList.add(emotion);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        
        return emotionList;
    }
 
    /**
     * Gets number of records in table Emotions for a state
     * @return Number of records in table Emotions for a state
     */
    public int getEmotionsCount(int stateID)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_EMOTIONS, null, "stateID=?", new String[] { String.valueOf(stateID) }, null, null, null, null);
        
        // The count is the cursor's row count, so the query still selects every column.
        int retVal = cursor.getCount();
        
        cursor.close();
 
        return retVal;
    }
    
	//====================
	//GUIDE METHODS
	//====================

    /**
     * Gets a guide from the database
     * @param id - ID of the guide to get
     * @return <code>Guide</code> object represented by DB
     */
    public Guide getGuide(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_GUIDES, null, "guideID=?", new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // Column order must match the constructor. 4 is guideText and 5 is videoFile, 11 is parsed
        // as categoryID, and 12 is the thumbnail.
        Guide guide = new Guide(Integer.parseInt(cursor.getString(0)), 
        						Integer.parseInt(cursor.getString(1)), 
        						cursor.getString(2), 
        						cursor.getString(3), 
        						cursor.getString(4),
        						cursor.getString(5),
        						cursor.getString(6),
        						cursor.getString(7),
        						cursor.getString(8),
        						cursor.getString(9),
        						cursor.getString(10),
        						Integer.parseInt(cursor.getString(11)), 
        						cursor.getString(12) 
        						);
        
        cursor.close();
        
        return guide;
    }
    
    
    /**
     * Gets All guides from the database
     * @return List of guides from DB
     */
    public List<Guide> getAllGuides() {
    	 
         List<Guide> guideList = new ArrayList<Guide>();
         
         String selectQuery = "SELECT  * FROM " + TABLE_GUIDES;
  
         SQLiteDatabase db = this.getReadableDatabase();
         Cursor cursor = db.rawQuery(selectQuery, null);
  
         if (cursor.moveToFirst()) {
             do {
            	Guide guide = new Guide(Integer.parseInt(cursor.getString(0)),
        						Integer.parseInt(cursor.getString(1)), 
        						cursor.getString(2), 
        						cursor.getString(3), 
        						cursor.getString(4),
        						cursor.getString(5),
        						cursor.getString(6),
        						cursor.getString(7),
        						cursor.getString(8),
        						cursor.getString(9),
        						cursor.getString(10),
        						Integer.parseInt(cursor.getString(11)), 
        						cursor.getString(12) 
        						);
                 
            	guideList.add(guide);
             } while (cursor.moveToNext());
         }
         
         cursor.close();
         
         return guideList;
    }
    
    
    /**
     * Gets total number of records in table Guides
     * @return Number of records in table Guides
     */
    public int getGuidesCount()
    {
    	String selectQuery = "SELECT  * FROM " + TABLE_GUIDES;
    	
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        
        int retVal = cursor.getCount();
        
        cursor.close();
 
        return retVal;
    }
    
    /**
     * Gets total number of records in table Guides for a category
     * @return Number of records in table Guides for a category
     */
    public int getGuidesCountForCategory(GuideCategory category)
    {
    	SQLiteDatabase db = this.getReadableDatabase();
		// category must not be null, because its categoryID is read for the query argument.
		Cursor cursor = db.query(TABLE_GUIDES, null, "categoryID=?", new String[] { String.valueOf(category.get_categoryID()) }, null, null, null, null);
        
        int retVal = cursor.getCount();
        
        cursor.close();
 
        return retVal;
    }

    
    /**
     * Returns an open cursor holding only the title, description and thumbnail columns. The caller
     * owns it and must close it.
     */
    public Cursor getGuidesCursorForCategory(GuideCategory category)
    {
    	SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_GUIDES, new String[] {Guide.KEY_TITLE, Guide.KEY_DESCRIPTION, Guide.KEY_THUMBNAILIMAGE }, 
                "categoryID=?", new String[] {String.valueOf(category.get_categoryID()) }, null, null, null, null);
    	return cursor;
    }
    
    /**
     * Gets guides for a category from the database
     * @return <code>Guide</code> objects for a category
     */
    public List<Guide> getGuidesForCategory(GuideCategory category)
    {
		List<Guide> guideList = new ArrayList<Guide>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_GUIDES, null, "categoryID=?", new String[] {String.valueOf(category.get_categoryID()) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Guide guide = new Guide(Integer.parseInt(cursor.getString(0)),
						Integer.parseInt(cursor.getString(1)),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getString(10),
						Integer.parseInt(cursor.getString(11)),
						cursor.getString(12)
				);

				guideList.add(guide);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return guideList;
    }
    
	//====================
	//GUIDECATEGORY METHODS
	//====================

    /**
     * Gets a Guide Category from the database
     * @param id - ID of the guide category to get
     * @return <code>GuideCategory</code> object
     */	
	public GuideCategory getGuideCategory(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_GUIDECATEGORIES, null, "categoryID=?", new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        // Columns are 0 _id, 1 categoryID and 2 description, in that order.
        GuideCategory gc = new GuideCategory(Integer.parseInt(cursor.getString(0)), 
							Integer.parseInt(cursor.getString(1)),
							cursor.getString(2));
        
        cursor.close();
        
        return gc;
    }
    
    
    
    /**
     * Gets all the guide categories from the database
     * @return List<GuideCategory> list of all categories from DB
     */
    public List<GuideCategory> getAllGuideCategories() {
    	 
         List<GuideCategory> categoriesList = new ArrayList<GuideCategory>();
         String selectQuery = "SELECT  * FROM " + TABLE_GUIDECATEGORIES;
  
         SQLiteDatabase db = this.getReadableDatabase();
         Cursor cursor = db.rawQuery(selectQuery, null);
  
         if (cursor.moveToFirst()) {
             do {
            	GuideCategory gc = new GuideCategory(Integer.parseInt(cursor.getString(0)), 
			Integer.parseInt(cursor.getString(1)),
			cursor.getString(2));
            // Adding  to list
            categoriesList.add(gc);
             } while (cursor.moveToNext());
         }
         
         cursor.close();
         
         return categoriesList;
    }
 
    
    /**
     * Gets the number of rows in <code>GuideCategories</code> table
     * @return Number of rows in <code>GuideCategories</code> table
     */
    public int getGuideCategoriesCount()
    {
    	String selectQuery = "SELECT  * FROM " + TABLE_GUIDECATEGORIES;
    	
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    
        int retVal = cursor.getCount();
        
        cursor.close();
        
        return retVal;
    }
    
	//====================
	//STATE METHODS
	//====================
    /**
     * Gets a state from the DB
     * @param id - ID of state to get
     * @return - <code>State</code> object from DB
     */
    public State getState(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_STATES, null, "stateID=?", new String[] { String.valueOf(id) }, null, null, null, null);
        State state = null;

        // A missing id gives null here, while getEmotion, getGuide and getGuideCategory throw
        // instead.
        if(cursor != null && cursor.moveToFirst())
        {
            // Columns 5 and 6 are parsed as guideCategoryID and warningLevel, and column 7 is
            // infoURL, matching the constructor's parameter order.
            state = new State(Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(1)),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    Integer.parseInt(cursor.getString(5)),
                    Integer.parseInt(cursor.getString(6)),
                    cursor.getString(7)
            );
        }

		cursor.close();

        return state;
    }

    /**
     * Gets all states from the DB
     * @return all states list
     */
    public List<State> getAllStates()
    {
        List<State> stateList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_STATES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst())
        {
            do
            {
                State state = new State(Integer.parseInt(cursor.getString(0)),
                    Integer.parseInt(cursor.getString(1)),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    Integer.parseInt(cursor.getString(5)),
                    Integer.parseInt(cursor.getString(6)),
                    cursor.getString(7));

                stateList.add(state);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return stateList;
    }

    /**
     * Gets the number of rows in <code>State</code> table
     * @return Number of rows in <code>State</code> table
     */
    public int getStatesCount()
    {
        String selectQuery = "SELECT  * FROM " + TABLE_STATES;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int retVal = cursor.getCount();

        cursor.close();

        return retVal;
    }
}
