-- Builds src/main/assets/user_data.sqlite (see README). Column order is what UserDataHandler reads.
CREATE TABLE UserSettings (_id INTEGER PRIMARY KEY, babyName TEXT, babyDOB TEXT, babyPhotoFilename TEXT,
    babyGender TEXT, yourName TEXT, healthVisitorName TEXT, healthVisitorMobile TEXT, healthVisitorEmail TEXT,
    themeID TEXT, quickTipsEnabled TEXT, showQuickTipMyBaby TEXT, showQuickTipBabyStates TEXT,
    showQuickTipBabyStateDetails TEXT, showQuickTipBabyStateTips TEXT, showQuickTipGuideCategories TEXT,
    showQuickTipGuideList TEXT, showQuickTipLikesDislikesList TEXT, showQuickTipLikesDislikesEdit TEXT);
-- First-run row: an empty name starts the wizard, 01 January 1900 means no date yet.
INSERT INTO UserSettings VALUES (1, '', '01 January 1900', 'baby_photo_default', '', '', '', '', '',
    '1', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y');
CREATE TABLE LikesDislikes (_id INTEGER PRIMARY KEY AUTOINCREMENT, stateID INTEGER, entryTitle TEXT,
    entryText TEXT, entryDateTime TEXT);
CREATE TABLE StateEmotions (_id INTEGER PRIMARY KEY AUTOINCREMENT, stateID INTEGER, emotionID INTEGER);
