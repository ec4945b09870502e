-- Builds src/main/assets/app_content_data.sqlite (see README). Column order is what
-- AppContentDataHandler reads; the guides of category 1 are in _id order, the one at index n
-- belonging to state n.
CREATE TABLE States (_id INTEGER PRIMARY KEY, stateID INTEGER, stateTitle TEXT, stateDescription TEXT,
    stateImageName TEXT, guideCategoryID INTEGER, warningLevel INTEGER, infoURL TEXT);
INSERT INTO States VALUES
 (1, 1, 'Deep sleep', '<p>In deep sleep [Name] lies still, breathes evenly and is hard to wake.</p><ul><li>Face relaxed, eyelids still</li><li>Only the odd startle</li></ul><p>Let [Name] rest; feeding now rarely works.</p>', 'state_placeholder_1', 1, 1, 'https://www.nhs.uk/conditions/baby/caring-for-a-newborn/helping-your-baby-to-sleep/'),
 (2, 2, 'Light sleep', '<p>In light sleep [Name] moves a little, breathes unevenly and may smile or make sounds.</p><ul><li>Eyes move under the lids</li><li>Wakes easily</li></ul><p>Wait a moment before picking [Name] up: this is still sleep.</p>', 'state_placeholder_2', 1, 1, 'https://www.nhs.uk/conditions/baby/caring-for-a-newborn/helping-your-baby-to-sleep/'),
 (3, 3, 'Drowsy', '<p>Drowsy, [Name] is between sleep and waking, with heavy eyelids.</p><ul><li>Eyes open and close</li><li>Slow to respond</li></ul><p>Speak softly: [Name] may wake up or drift back to sleep.</p>', 'state_placeholder_3', 1, 2, 'https://www.nhs.uk/conditions/baby/'),
 (4, 4, 'Quiet alert', '<p>Quietly alert, [Name] is still, bright-eyed and watching you.</p><ul><li>Looks at faces</li><li>Listens to voices</li></ul><p>The best time to talk and play with [Name].</p>', 'state_placeholder_4', 1, 1, 'https://www.nhs.uk/conditions/baby/'),
 (5, 5, 'Active alert', '<p>Actively alert, [Name] moves arms and legs and is sensitive to noise and touch.</p><ul><li>Fussy sounds</li><li>Busy movements</li></ul><p>Calm things down before [Name] starts to cry.</p>', 'state_placeholder_5', 1, 2, 'https://www.nhs.uk/conditions/baby/'),
 (6, 6, 'Crying', '<p>Crying is how [Name] tells you something is needed.</p><ul><li>Red face, tight fists</li><li>Loud, rhythmic cry</li></ul><p>Check feeding, nappy and comfort, and hold [Name] close.</p>', 'state_placeholder_6', 1, 3, 'https://www.nhs.uk/conditions/baby/caring-for-a-newborn/soothing-a-crying-baby/');

CREATE TABLE Emotions (_id INTEGER PRIMARY KEY, emotionID INTEGER, name TEXT, stateID INTEGER);
INSERT INTO Emotions VALUES
 (1, 1, 'Peaceful', 1), (2, 2, 'Restful', 1),
 (3, 3, 'Dreamy', 2), (4, 4, 'Restless', 2),
 (5, 5, 'Sleepy', 3), (6, 6, 'Dazed', 3),
 (7, 7, 'Curious', 4), (8, 8, 'Content', 4),
 (9, 9, 'Excited', 5), (10, 10, 'Fussy', 5),
 (11, 11, 'Upset', 6), (12, 12, 'Hungry', 6);

CREATE TABLE GuideCategories (_id INTEGER PRIMARY KEY, categoryID INTEGER, description TEXT);
INSERT INTO GuideCategories VALUES
 (1, 1, 'Baby states'), (2, 2, 'Sleep'), (3, 3, 'Crying and comfort');

CREATE TABLE Guides (_id INTEGER PRIMARY KEY, guideID INTEGER, guideTitle TEXT, _guideDescription TEXT,
    guideText TEXT, videoFile TEXT, link1 TEXT, link2 TEXT, link3 TEXT, link4 TEXT, link5 TEXT,
    categoryID INTEGER, _thumbnailImage TEXT);
INSERT INTO Guides VALUES
 (1, 1, 'Getting to know the states', 'An introduction', NULL, 'android.resource://com.dratavio.babystates/raw/homepage_introduction_to_the_app', NULL, NULL, NULL, NULL, NULL, 1, 'guide_thumb_1'),
 (2, 2, 'Deep sleep', 'Letting your baby rest', 'Babies spend many hours in deep sleep. Keep the room quiet and at a comfortable temperature, and lay your baby on the back to sleep.', NULL, '<a href="https://www.nhs.uk/conditions/baby/caring-for-a-newborn/helping-your-baby-to-sleep/">Helping your baby to sleep</a>', NULL, NULL, NULL, NULL, 1, 'guide_thumb_2'),
 (3, 3, 'Light sleep', 'Noises in the night', 'Light sleep is noisy and restless. Give your baby a minute before picking them up; many settle back to sleep by themselves.', NULL, '<a href="https://www.nhs.uk/conditions/baby/caring-for-a-newborn/helping-your-baby-to-sleep/">Helping your baby to sleep</a>', '<a href="https://www.nhs.uk/conditions/baby/">Your baby</a>', NULL, NULL, NULL, 1, 'guide_thumb_3'),
 (4, 4, 'Drowsy', 'Between sleep and waking', 'When your baby is drowsy, a quiet voice and dim light help them decide: back to sleep, or awake and alert.', NULL, '<a href="https://www.nhs.uk/conditions/baby/">Your baby</a>', NULL, NULL, NULL, NULL, 1, 'guide_thumb_4'),
 (5, 5, 'Quiet alert', 'Time to play', NULL, 'android.resource://com.dratavio.babystates/raw/homepage_introduction_to_the_app', NULL, NULL, NULL, NULL, NULL, 1, 'guide_thumb_5'),
 (6, 6, 'Active alert', 'Calming things down', 'An actively alert baby is easily overwhelmed. Reduce noise and light, hold your baby close and talk gently.', NULL, '<a href="https://www.nhs.uk/conditions/baby/">Your baby</a>', NULL, NULL, NULL, NULL, 1, 'guide_thumb_6'),
 (7, 7, 'Crying', 'Soothing your baby', 'Check whether your baby is hungry, needs a nappy change, is too hot or cold, or simply wants to be held.', NULL, '<a href="https://www.nhs.uk/conditions/baby/caring-for-a-newborn/soothing-a-crying-baby/">Soothing a crying baby</a>', NULL, NULL, NULL, NULL, 1, 'guide_thumb_7'),
 (8, 8, 'Safe sleep', 'Reducing the risks', 'Put your baby to sleep on the back, in a clear cot, in the same room as you for the first six months.', NULL, '<a href="https://www.nhs.uk/conditions/baby/caring-for-a-newborn/reduce-the-risk-of-sudden-infant-death-syndrome/">Reduce the risk of SIDS</a>', NULL, NULL, NULL, NULL, 2, 'guide_thumb_8'),
 (9, 9, 'Comforting', 'Ways to soothe', 'Rocking, gentle sounds, skin-to-skin contact and a walk in the pram all help to comfort a crying baby.', NULL, '<a href="https://www.nhs.uk/conditions/baby/caring-for-a-newborn/soothing-a-crying-baby/">Soothing a crying baby</a>', NULL, NULL, NULL, NULL, 3, 'guide_thumb_9');
