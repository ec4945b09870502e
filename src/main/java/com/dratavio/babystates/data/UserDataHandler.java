/*
 * Keeps the app's user data (like/dislike entries, one emotion per state, and a settings row) in a
 * SQLite file that ships as an asset. The constructor opens the database once so that
 * SQLiteOpenHelper's create or upgrade callbacks can flag it. If the flag is set, the asset is
 * copied over the file and its user_version is stamped. The accessors then read rows by column
 * position and write through ContentValues. resetData deletes the app's external files, copies the
 * asset back, and clears several preference flags.
 */
package com.dratavio.babystates.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratavio.babystates.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserDataHandler extends SQLiteOpenHelper implements Serializable {
    private final Context mContext;

    /**
     * Raising this makes the constructor's open call onUpgrade, which flags the file to be
     * replaced by the asset, so all stored entries, emotions and settings go back to the asset's
     * contents; nothing is migrated.
     */
    private static final int VERSION = 1;

    private static final String DATABASE_NAME = "user_data.sqlite";

    private static final String TABLE_LIKESDISLIKES = "LikesDislikes";
    private static final String TABLE_STATEEMOTIONS = "StateEmotions";
    private static final String TABLE_USERSETTINGS = "UserSettings";

    /**
     * Set only by onCreate or onUpgrade during the constructor's open, and cleared only when
     * copyDatabase finishes; it tells the constructor to replace the file.
     */
    private boolean mInvalidDatabaseFile = false;
    /**
     * Set in the constructor after the first open; copyDatabase and setDatabaseVersion both write
     * to this path.
     */
    private File mDatabaseFile;

    public UserDataHandler(Context context) {
        super(context, DATABASE_NAME, null, VERSION);

        mContext = context;

        SQLiteDatabase db = null;

        try {
            // This open runs onCreate when there is no file and onUpgrade when the stored version
            // differs from VERSION; both only raise the flag, so the real tables come from the
            // asset copy below.
            db = this.getReadableDatabase();

            if (db != null) {
                // The helper's connection is closed before the file is overwritten by the copy.
                db.close();
            }

            mDatabaseFile = context.getDatabasePath(DATABASE_NAME);

            if (mInvalidDatabaseFile) {
                copyDatabase();
            }
        }
        catch(SQLiteException e) {

        }
        finally {
            // On the normal path the db is already closed; the isOpen check avoids a second close
            // and covers an exception thrown between open and close.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Overwrites the database file with the asset of the same name, 1024 bytes at a time. It then
     * stamps VERSION and clears the invalid flag, but only once the copy is whole: a copy that
     * breaks off leaves the asset's version 0, so the next open makes it again.
     */
    public void copyDatabase() {
        AssetManager assetManager = mContext.getResources().getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(DATABASE_NAME);

            out = new FileOutputStream(mDatabaseFile);

            byte[] buffer = new byte[1024];
            int read;

            // read returns how many bytes it filled, so only that many are written; -1 marks the
            // end of the asset.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            // The version is left unstamped; the streams are still closed below.
            return;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                }
            }
        }

        setDatabaseVersion();
        mInvalidDatabaseFile = false;
    }

    public void resetData() {
        // Only the direct children of the "MyBabyApp" folder under the external files dir are
        // deleted; File.delete removes a subfolder only if it is already empty.
        File root = new File(mContext.getExternalFilesDir(null) + File.separator + "MyBabyApp" + File.separator);

        if (root.isDirectory()) {
            String[] children = root.list();
            for (int i = 0; i < children.length; i++) {
                new File(root, children[i]).delete();
            }
        }

        // The asset copy replaces the whole database, so entries, state emotions and settings all
        // return to the asset's contents.
        copyDatabase();

        // Clears the six keys STATE_1 to STATE_6; each pass commits synchronously, so the same
        // preferences file is written six times.
        for (int stateID = 1; stateID <= 6; stateID++) {
            SharedPreferences preferences = MyApp.getContext().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("STATE_" + stateID, false);
            edit.commit();
        }

        SharedPreferences preferences = MyApp.getContext().getSharedPreferences("BabyStatesPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("DONT_SHOW_COMPLETE_PANEL", false);
        edit.commit();

    }

    /**
     * Opens the file directly rather than through the helper, so no create or upgrade callback
     * runs. Storing VERSION lets the next helper open skip onUpgrade. Errors are swallowed, and an
     * unstamped file gets flagged again on the next open.
     */
    private void setDatabaseVersion() {
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(mDatabaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

            db.execSQL("PRAGMA user_version = " + VERSION);
        }
        catch (SQLiteException e) {

        }
        finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No tables are built here; the flag makes the constructor copy the asset over the empty
        // file that was just created.
        mInvalidDatabaseFile = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing data is not migrated; the whole file is replaced by the asset.
        mInvalidDatabaseFile = true;
    }

    /**
     * Reads every row, taking columns by position: 0 id, 1 state ID, 2 title, 3 text, 4 date text.
     * An empty table gives an empty list, not null.
     */
    public List<LikeDislike> getAllLikesDislikes() {
        List<LikeDislike> likeDislikeList = new ArrayList<LikeDislike>();
        LikeDislike likeDislike = null;

        String selectQuery = "SELECT  * FROM LikesDislikes";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int iNumRecords = cursor.getCount();

        if (cursor != null) {
            if (iNumRecords > 0) {
                if (cursor.moveToFirst()) {

                    do {
                        // Numeric columns are read as strings and parsed, so a value that isn't a
                        // decimal integer throws NumberFormatException.
                        int _id = Integer.parseInt(cursor.getString(0));
                        int _stateID = Integer.parseInt(cursor.getString(1));
                        String _title = cursor.getString(2);
                        String _text = cursor.getString(3);
                        String _date = cursor.getString(4);

                        likeDislike = new LikeDislike(_id, _stateID, _title, _text, _date);
                        likeDislikeList.add(likeDislike);

                    } while (cursor.moveToNext());

                }
            }
            cursor.close();
        }

        return likeDislikeList;
    }

    /**
     * Looks up one row by _id, and the id must exist: with no match the cursor stays before the
     * first row and getString throws.
     */
    public LikeDislike getLikeDislike(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_LIKESDISLIKES, null, "_id=?", new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        int _id = Integer.parseInt(cursor.getString(0));
        int _stateID = Integer.parseInt(cursor.getString(1));
        String _title = cursor.getString(2);
        String _text = cursor.getString(3);
        String _date = cursor.getString(4);

        LikeDislike likeDislike = new LikeDislike(_id, _stateID, _title, _text, _date);

        cursor.close();

        return likeDislike;
    }

    /**
     * The entry's ID and date are not written. The key is left to the table, and entryDateTime is
     * always today as a two-digit day, full month name and four-digit year in the device locale,
     * so its text depends on the language in use.
     */
    public void addLikeDislike(LikeDislike entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Date date = new Date();
        String currentDate = dateFormat.format(date);

        ContentValues values = new ContentValues();
        values.put("stateID", entry.getStateID());
        values.put("entryTitle", entry.getEntryTitle());
        values.put("entryText", entry.getEntryText());
        values.put("entryDateTime", currentDate);

        db.insert(TABLE_LIKESDISLIKES, null, values);

        db.close();
    }

    /**
     * Matches the row by the entry's ID and rewrites all four fields, so an edit also restamps
     * entryDateTime with today's date, in the same format as addLikeDislike.
     */
    public void updateLikeDislike(LikeDislike entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Date date = new Date();
        String currentDate = dateFormat.format(date);

        ContentValues values = new ContentValues();
        values.put("stateID", entry.getStateID());
        values.put("entryTitle", entry.getEntryTitle());
        values.put("entryText", entry.getEntryText());
        values.put("entryDateTime", currentDate);

        db.update(TABLE_LIKESDISLIKES, values, "_id = ?", new String[]{String.valueOf(entry.getID())});
    }

    public void deleteLikeDislike(LikeDislike entry) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Only the entry's ID is used; an ID with no row deletes nothing.
        db.delete(TABLE_LIKESDISLIKES, "_id = ?", new String[]{String.valueOf(entry.getID())});

        db.close();
    }

    /**
     * Returns the emotion ID stored for a state (column 2), or 0 when the state has no row. If
     * several rows share the stateID, only the first is read.
     */
    public int getStateEmotionID(int stateID) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_STATEEMOTIONS, null, "stateID=?", new String[]{String.valueOf(stateID)}, null, null, null, null);

        int iEmotionID = 0;

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            iEmotionID = Integer.parseInt(cursor.getString(2));
        }

        cursor.close();

        return iEmotionID;
    }

    /**
     * Inserts without checking, so calling it twice for one state leaves two rows and
     * getStateEmotionID reads only the first; updateStateEmotion keeps one row per state.
     */
    public void addStateEmotion(StateEmotion stateEmotion) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("stateID", stateEmotion.get_stateID());
        values.put("emotionID", stateEmotion.get_emotionID());

        db.insert(TABLE_STATEEMOTIONS, null, values);

        db.close();
    }

    /**
     * Works as an upsert keyed by stateID. For example, state 3 with no row gets a new row
     * inserted, while an existing state 3 has emotionID overwritten in every row with that
     * stateID.
     */
    public void updateStateEmotion(StateEmotion stateEmotion) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.query(TABLE_STATEEMOTIONS, null, "stateID=?", new String[]{String.valueOf(stateEmotion.get_stateID())}, null, null, null, null);

        if (cursor == null || cursor.getCount() == 0) {
            addStateEmotion(stateEmotion);
        }
        else {
            ContentValues values = new ContentValues();
            values.put("stateID", stateEmotion.get_stateID());
            values.put("emotionID", stateEmotion.get_emotionID());

            db.update(TABLE_STATEEMOTIONS, values, "stateID = ?", new String[]{String.valueOf(stateEmotion.get_stateID())});
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads only the first row of UserSettings, so the table must hold at least one row or
     * getString throws. Columns are read by position 0 to 18 and must keep this order; the Y/N
     * flags and the theme ID are passed on as raw strings.
     */
    public UserSettings getUserSettings() {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM UserSettings";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null)
            cursor.moveToFirst();

        int _id = Integer.parseInt(cursor.getString(0));
        String _babyName = cursor.getString(1);
        String _babyDOB = cursor.getString(2);
        String _babyPhotoFilename = cursor.getString(3);
        String _babyGender = cursor.getString(4);
        String _yourName = cursor.getString(5);
        String _healthVisitorName = cursor.getString(6);
        String _healthVisitorMobile = cursor.getString(7);
        String _healthVisitorEmail = cursor.getString(8);
        String _themeID = cursor.getString(9);
        String _quickTipsEnabled = cursor.getString(10);
        String _showQuickTipMyBaby = cursor.getString(11);
        String _showQuickTipBabyStates = cursor.getString(12);
        String _showQuickTipBabyStateDetails = cursor.getString(13);
        String _showQuickTipBabyStateTips = cursor.getString(14);
        String _showQuickTipGuideCategories = cursor.getString(15);
        String _showQuickTipGuideCategoryList = cursor.getString(16);
        String _showQuickTipLikesDislikesList = cursor.getString(17);
        String _showQuickTipLikesDislikesEdit = cursor.getString(18);

        UserSettings userSettings = new UserSettings(_id, _babyName, _babyDOB, _babyPhotoFilename, _babyGender, _yourName, _healthVisitorName, _healthVisitorMobile, _healthVisitorEmail, _themeID, _quickTipsEnabled, _showQuickTipMyBaby, _showQuickTipBabyStates, _showQuickTipBabyStateDetails, _showQuickTipBabyStateTips, _showQuickTipGuideCategories, _showQuickTipGuideCategoryList, _showQuickTipLikesDislikesList, _showQuickTipLikesDislikesEdit);


        cursor.close();

        return userSettings;
    }

    public void updateUserSettings(UserSettings userSettings) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // When all eight screen tips are off, the master switch is turned off too, and the change
        // is written back into the caller's object. With all eight false and quickTipsEnabled
        // true, "N" is stored. If any tip is on, the caller's quickTipsEnabled is kept; it is
        // never forced on here.
        if (!userSettings.get_showQuickTipMyBaby() && !userSettings.get_showQuickTipBabyStates() && !userSettings.get_showQuickTipBabyStateDetails() && !userSettings.get_showQuickTipBabyStateTips() && !userSettings.get_showQuickTipGuideCategories() && !userSettings.get_showQuickTipGuideList() && !userSettings.get_showQuickTipLikesDislikesList() && !userSettings.get_showQuickTipLikesDislikesEdit()) {
            userSettings.set_quickTipsEnabled(false);
        }

        // Booleans are stored as the text "Y" or "N", the form getUserSettings later hands back as
        // strings.
        String _quickTipsEnabled = "N";
        if (userSettings.get_quickTipsEnabled()) {
            _quickTipsEnabled = "Y";
        }

        String _showQuickTipMyBaby = "N";
        if (userSettings.get_showQuickTipMyBaby()) {
            _showQuickTipMyBaby = "Y";
        }

        String _showQuickTipBabyStates = "N";
        if (userSettings.get_showQuickTipBabyStates()) {
            _showQuickTipBabyStates = "Y";
        }

        String _showQuickTipBabyStateDetails = "N";
        if (userSettings.get_showQuickTipBabyStateDetails()) {
            _showQuickTipBabyStateDetails = "Y";
        }

        String _showQuickTipBabyStateTips = "N";
        if (userSettings.get_showQuickTipBabyStateTips()) {
            _showQuickTipBabyStateTips = "Y";
        }

        String _showQuickTipGuideCategories = "N";
        if (userSettings.get_showQuickTipGuideCategories()) {
            _showQuickTipGuideCategories = "Y";
        }

        String _showQuickTipGuideList = "N";
        if (userSettings.get_showQuickTipGuideList()) {
            _showQuickTipGuideList = "Y";
        }

        String _showQuickTipLikesDislikesList = "N";
        if (userSettings.get_showQuickTipLikesDislikesList()) {
            _showQuickTipLikesDislikesList = "Y";
        }

        String _showQuickTipLikesDislikesEdit = "N";
        if (userSettings.get_showQuickTipLikesDislikesEdit()) {
            _showQuickTipLikesDislikesEdit = "Y";
        }

        // The theme ID is stored as text; 2 becomes "2".
        String _themeID = String.valueOf(userSettings.get_ThemeID());


        values.put("babyName", userSettings.get_babyName());
        values.put("babyDOB", userSettings.get_babyDOB());
        values.put("babyPhotoFilename", userSettings.get_babyPhotoFilename());
        values.put("babyGender", userSettings.get_babyGender());
        values.put("yourName", userSettings.get_yourName());
        values.put("healthVisitorName", userSettings.get_healthVisitorName());
        values.put("healthVisitorMobile", userSettings.get_healthVisitorMobile());
        values.put("healthVisitorEmail", userSettings.get_healthVisitorEmail());
        values.put("themeID", _themeID);
        values.put("quickTipsEnabled", _quickTipsEnabled);
        values.put("showQuickTipMyBaby", _showQuickTipMyBaby);
        values.put("showQuickTipBabyStates", _showQuickTipBabyStates);
        values.put("showQuickTipBabyStateDetails", _showQuickTipBabyStateDetails);
        values.put("showQuickTipBabyStateTips", _showQuickTipBabyStateTips);
        values.put("showQuickTipGuideCategories", _showQuickTipGuideCategories);
        values.put("showQuickTipGuideList", _showQuickTipGuideList);
        values.put("showQuickTipLikesDislikesList", _showQuickTipLikesDislikesList);
        values.put("showQuickTipLikesDislikesEdit", _showQuickTipLikesDislikesEdit);

        // Only the row whose _id matches the settings' ID changes; an ID with no row updates
        // nothing.
        db.update(TABLE_USERSETTINGS, values, "_id = ?", new String[]{String.valueOf(userSettings.get_id())});
    }
}
