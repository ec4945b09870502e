/*
 * Holds one record of settings: the baby's details, the parent's name, health-visitor contacts, a
 * theme number and a set of quick-tip flags, all kept as strings except an int id. The KEY_
 * constants give each field a storage key, and the full constructor takes values in that same
 * order, so a stored row can be passed straight in. Flags are kept as "Y"/"N" text. Their boolean
 * getters turn null into "N", write it back, and return true only for exactly "Y"; their boolean
 * setters write "Y" or "N". Switching the master quick-tips flag on also switches every per-screen
 * tip on, while switching it off leaves those flags as they were. The theme is stored as text and
 * parsed when read, defaulting to 1.
 */
package com.dratavio.babystates.data;

public class UserSettings {

    /**
     * Each key matches one field below, and the full constructor lists its parameters in the same
     * order as these keys, so stored values and fields line up one to one.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_BABYNAME = "babyName";
    public static final String KEY_BABYDOB = "babyDOB";
    public static final String KEY_BABYPHOTOFILENAME = "babyPhotoFilename";
    public static final String KEY_BABYGENDER = "babyGender";
    public static final String KEY_YOURNAME = "yourName";
    public static final String KEY_HEALTHVISITORNAME = "healthVisitorName";
    public static final String KEY_HEALTHVISITORMOBILE = "healthVisitorMobile";
    public static final String KEY_HEALTHVISITOREMAIL = "healthVisitorEmail";
    public static final String KEY_THEMEID = "themeID";
    public static final String KEY_QUICKTIPSENABLED = "quickTipsEnabled";
    public static final String KEY_SHOWQUICKTIPMYBABY = "showQuickTipMyBaby";
    public static final String KEY_SHOWQUICKTIPBABYSTATES = "showQuickTipBabyStates";
    public static final String KEY_SHOWQUICKTIPBABYSTATEDETAILS = "showQuickTipBabyStateDetails";
    public static final String KEY_SHOWQUICKTIPBABYSTATETIPS = "showQuickTipBabyStateTips";
    public static final String KEY_SHOWQUICKTIPGUIDECATEGORIES = "showQuickTipGuideCategories";
    public static final String KEY_SHOWQUICKTIPGUIDELIST = "showQuickTipGuideList";
    public static final String KEY_SHOWQUICKTIPLIKESDISLIKESLIST = "showQuickTipLikesDislikesList";
    public static final String KEY_SHOWQUICKTIPLIKESDISLIKESEDIT = "showQuickTipLikesDislikesEdit";

    /**
     * The only numeric field; it is 0 when the no-argument constructor is used.
     */
    private int _id;

    /**
     * The text fields have no defaults: their getters return exactly what was stored, null
     * included.
     */
    private String _babyName;
    private String _babyDOB;
    private String _babyPhotoFilename;
    private String _babyGender;
    private String _yourName;
    private String _healthVisitorName;
    private String _healthVisitorMobile;
    private String _healthVisitorEmail;
    /**
     * Kept as decimal text; set_themeID writes it and get_ThemeID parses it back to an int.
     */
    private String _themeID;
    /**
     * Each flag holds "Y", "N" or null, and null reads as false. Only the boolean accessors
     * interpret the text.
     */
    private String _quickTipsEnabled;
    private String _showQuickTipMyBaby;
    private String _showQuickTipBabyStates;
    private String _showQuickTipBabyStateDetails;
    private String _showQuickTipBabyStateTips;
    private String _showQuickTipGuideCategories;
    private String _showQuickTipGuideList;
    private String _showQuickTipLikesDislikesList;
    private String _showQuickTipLikesDislikesEdit;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) { this._id = _id; }

    public String get_babyName() {
        return _babyName;
    }

    public void set_babyName(String _babyName) {
        this._babyName = _babyName;
    }

    public String get_babyDOB() {
        return _babyDOB;
    }

    public void set_babyDOB(String _babyDOB) {
        this._babyDOB = _babyDOB;
    }

    public String get_babyPhotoFilename() {
        return _babyPhotoFilename;
    }

    public void set_babyPhotoFilename(String _babyPhotoFilename) {
        this._babyPhotoFilename = _babyPhotoFilename;
    }

    public String get_babyGender() {
        return _babyGender;
    }

    public void set_babyGender(String _babyGender) {
        this._babyGender = _babyGender;
    }

    public String get_yourName() {
        return _yourName;
    }

    /**
     * A null field is replaced with "N" on first read, so a read can change the object. The
     * comparison is exact and case-sensitive, so "y", "yes" or "true" all read as false.
     */
    public boolean get_quickTipsEnabled() {
        if (_quickTipsEnabled==null) {
            _quickTipsEnabled = "N";
        }
        return ("Y".equals(_quickTipsEnabled));
    }

    /**
     * This uses the same lazy null-to-"N" default as the master flag. It reads only its own field,
     * so it can return true while the master quick-tips flag is "N".
     */
    public boolean get_showQuickTipMyBaby() {
        if (_showQuickTipMyBaby==null) {
            _showQuickTipMyBaby = "N";
        }
        return ("Y".equals(_showQuickTipMyBaby));
    }

    public boolean get_showQuickTipBabyStates() {
        if (_showQuickTipBabyStates==null) {
            _showQuickTipBabyStates = "N";
        }
        return ("Y".equals(_showQuickTipBabyStates));
    }

    public boolean get_showQuickTipBabyStateDetails() {
        if (_showQuickTipBabyStateDetails==null) {
            _showQuickTipBabyStateDetails = "N";
        }
        return ("Y".equals(_showQuickTipBabyStateDetails));
    }

    public boolean get_showQuickTipBabyStateTips() {
        if (_showQuickTipBabyStateTips==null) {
            _showQuickTipBabyStateTips = "N";
        }
        return ("Y".equals(_showQuickTipBabyStateTips));
    }

    public boolean get_showQuickTipGuideCategories() {
        if (_showQuickTipGuideCategories==null) {
            _showQuickTipGuideCategories = "N";
        }
        return ("Y".equals(_showQuickTipGuideCategories));
    }

    public boolean get_showQuickTipGuideList() {
        if (_showQuickTipGuideList==null) {
            _showQuickTipGuideList = "N";
        }
        return ("Y".equals(_showQuickTipGuideList));
    }

    public boolean get_showQuickTipLikesDislikesList() {
        if (_showQuickTipLikesDislikesList==null) {
            _showQuickTipLikesDislikesList = "N";
        }
        return ("Y".equals(_showQuickTipLikesDislikesList));
    }

    public boolean get_showQuickTipLikesDislikesEdit() {
        if (_showQuickTipLikesDislikesEdit==null) {
            _showQuickTipLikesDislikesEdit = "N";
        }
        return ("Y".equals(_showQuickTipLikesDislikesEdit));
    }

    /**
     * With nothing stored it returns 1 and, unlike the flag getters, does not write that default
     * back. Otherwise the text is parsed, so "3" gives 3, and a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int get_ThemeID() {
        int themeID = 1;
        if (_themeID!=null) {
            themeID = Integer.parseInt(_themeID);
        }
        return themeID;
    }

    public void set_yourName(String _yourName) {
        this._yourName = _yourName;
    }

    public String get_healthVisitorName() {
        return _healthVisitorName;
    }

    public void set_healthVisitorName(String _healthVisitorName) {
        this._healthVisitorName = _healthVisitorName;
    }

    public String get_healthVisitorMobile() {
        return _healthVisitorMobile;
    }

    public void set_healthVisitorMobile(String _healthVisitorMobile) {
        this._healthVisitorMobile = _healthVisitorMobile;
    }

    public String get_healthVisitorEmail() {
        return _healthVisitorEmail;
    }

    public void set_healthVisitorEmail(String _healthVisitorEmail) {
        this._healthVisitorEmail = _healthVisitorEmail;
    }

    /**
     * Passing true sets the master flag and all eight per-screen flags to "Y", so tips that were
     * switched off show again. Passing false writes "N" to the master flag only and leaves the
     * per-screen flags unchanged. After disabling, those per-screen getters can still return true,
     * so the master flag has to be read alongside them.
     */
    public void set_quickTipsEnabled(boolean tipsEnabled) {
        if (tipsEnabled) {
            _quickTipsEnabled = "Y";
            set_showQuickTipMyBaby(true);
            set_showQuickTipBabyStates(true);
            set_showQuickTipBabyStateDetails(true);
            set_showQuickTipBabyStateTips(true);
            set_showQuickTipGuideCategories(true);
            set_showQuickTipGuideList(true);
            set_showQuickTipLikesDislikesList(true);
            set_showQuickTipLikesDislikesEdit(true);
        }
        else {
            _quickTipsEnabled = "N";
        }
    }

    /**
     * Each per-screen setter writes "Y" for true and "N" for false, so the field is never null
     * after a set. None of them touches the master flag.
     */
    public void set_showQuickTipMyBaby(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipMyBaby = "Y";
        }
        else {
            _showQuickTipMyBaby = "N";
        }
    }

    public void set_showQuickTipBabyStates(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipBabyStates = "Y";
        }
        else {
            _showQuickTipBabyStates = "N";
        }
    }

    public void set_showQuickTipBabyStateDetails(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipBabyStateDetails = "Y";
        }
        else {
            _showQuickTipBabyStateDetails = "N";
        }
    }

    public void set_showQuickTipBabyStateTips(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipBabyStateTips = "Y";
        }
        else {
            _showQuickTipBabyStateTips = "N";
        }
    }

    public void set_showQuickTipGuideCategories(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipGuideCategories = "Y";
        }
        else {
            _showQuickTipGuideCategories = "N";
        }
    }

    public void set_showQuickTipGuideList(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipGuideList = "Y";
        }
        else {
            _showQuickTipGuideList = "N";
        }
    }

    public void set_showQuickTipLikesDislikesList(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipLikesDislikesList = "Y";
        }
        else {
            _showQuickTipLikesDislikesList = "N";
        }
    }

    public void set_showQuickTipLikesDislikesEdit(boolean tipEnabled) {
        if (tipEnabled) {
            _showQuickTipLikesDislikesEdit = "Y";
        }
        else {
            _showQuickTipLikesDislikesEdit = "N";
        }
    }

    /**
     * Stores the number as decimal text, so 2 becomes "2", which get_ThemeID parses back to 2.
     * Negative values and zero are stored the same way, without any range check.
     */
    public void set_themeID(int themeID) {
        this._themeID = String.valueOf(themeID);
    }

    /**
     * Leaves every field null and the id 0. The getters then return false for each flag, 1 for the
     * theme, and null for the text fields.
     */
    public UserSettings() {

    }

    /**
     * Copies every argument unchanged, without checks. Flag arguments later read as true only when
     * exactly "Y", and a themeID that is neither null nor integer text makes get_ThemeID throw
     * when it is called.
     */
    public UserSettings(int id,
                        String babyName,
                        String babyDOB,
                        String babyPhotoFilename,
                        String babyGender,
                        String yourName,
                        String healthVisitorName,
                        String healthVisitorMobile,
                        String healthVisitorEmail,
                        String themeID,
                        String quickTipsEnabled,
                        String showQuickTipMyBaby,
                        String showQuickTipBabyStates,
                        String showQuickTipBabyStateDetails,
                        String showQuickTipBabyStateTips,
                        String showQuickTipGuideCategories,
                        String showQuickTipGuideList,
                        String showQuickTipLikesDislikesList,
                        String showQuickTipLikesDislikesEdit)
    {
        _id = id;
        _babyName = babyName;
        _babyDOB = babyDOB;
        _babyPhotoFilename = babyPhotoFilename;
        _babyGender = babyGender;
        _yourName = yourName;
        _healthVisitorName = healthVisitorName;
        _healthVisitorMobile = healthVisitorMobile;
        _healthVisitorEmail = healthVisitorEmail;
        _themeID = themeID;
        _quickTipsEnabled = quickTipsEnabled;
        _showQuickTipMyBaby = showQuickTipMyBaby;
        _showQuickTipBabyStates = showQuickTipBabyStates;
        _showQuickTipBabyStateDetails = showQuickTipBabyStateDetails;
        _showQuickTipBabyStateTips = showQuickTipBabyStateTips;
        _showQuickTipGuideCategories = showQuickTipGuideCategories;
        _showQuickTipGuideList = showQuickTipGuideList;
        _showQuickTipLikesDislikesList = showQuickTipLikesDislikesList;
        _showQuickTipLikesDislikesEdit = showQuickTipLikesDislikesEdit;
    }

}
