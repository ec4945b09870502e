/*
 * Shows one like/dislike entry for editing, or creates one when the passed entryID is -1, and lets
 * the user save it or share its text to a Facebook feed. onCreateView fills the title, text and
 * state spinner from the stored entry, wires four buttons to onClick and shows a one-time tip.
 * Saving writes the entry through the user data handler and pops back to the previous screen.
 * Sharing runs through pendingAction. performPublish records the wanted action, then opens a
 * session or asks for publish permission. The session callback later calls handlePendingAction,
 * which posts the update after a confirmation dialog.
 */
package com.dratavio.babystates;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.dratavio.babystates.data.AppContentDataHandler;
import com.dratavio.babystates.data.Guide;
import com.dratavio.babystates.data.LikeDislike;
import com.dratavio.babystates.data.State;
import com.dratavio.babystates.data.UserDataHandler;
import com.dratavio.babystates.data.UserSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Edit or view a single Like/Dislike entry
 */
@SuppressLint("SimpleDateFormat")
public class LikesDislikesEditFrag extends Fragment implements View.OnClickListener {
	public View view;
	private AppContentDataHandler _appContentDataHandler;
	private UserDataHandler _userDataHandler;
	List<Guide> guideItems;

	/**
	 * This is the only permission ever requested, both when opening a session for publishing and
	 * when asking an already open session for more.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private UiLifecycleHelper uiHelper;
	/**
	 * NONE means no share is waiting for a login or permission result.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Bundle key under which the waiting action's enum name is saved and restored across fragment
	 * recreation.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.dratavio.babystates:PendingAction";

	/**
	 * -1 marks a new entry. Any value of 0 or more is loaded from storage and later updated rather
	 * than added.
	 */
	private int _entryID;
	/**
	 * Holds the state spinner position, not an index into the state list. Position 0 is the hint
	 * row, so the state at list index i sits at position i + 1.
	 */
	private int _entryStateID;
	private String _entryTitle;
	private String _entryText;
	private String _title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_likes_dislikes_edit, container, false);

		_appContentDataHandler = new AppContentDataHandler(getActivity());
		_userDataHandler = new UserDataHandler(getActivity());

		// The helper must see each lifecycle event forwarded below (create, resume, pause,
		// destroy, activity result, save state). It routes session changes to callback.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		// make sure the facebook session has been closed
		Session session = Session.getActiveSession();
		// Because the session is closed here, the first share from this screen finds no open
		// session and goes through the login path in performPublish.
		if (session != null) {
			session.closeAndClearTokenInformation();
		}

		// Restores a share that was waiting for a login or permission result when the fragment was
		// recreated. valueOf expects a name written by onSaveInstanceState.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			if (name != null) {
				pendingAction = PendingAction.valueOf(name);
			}
		}

		_userDataHandler = new UserDataHandler(getActivity());
		_appContentDataHandler = new AppContentDataHandler(getActivity());

		// Feeds each signing certificate of the package into a SHA digest. A missing package or
		// algorithm is ignored and view setup carries on.
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.dratavio.babystates",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		// Order matters here: setupViewContent needs view and _userDataHandler, which are set
		// above.
		setupViewContent();
		showQuickTip();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme is reapplied on every resume, so a theme changed elsewhere shows when the user
		// returns to this screen.
		updateTheme();

		_title = (String) getActivity().getResources().getText(R.string.frag_likes_dislikes_title);

		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setTitle(_title);
		// Unlike the list screen, the edit screen shows the back button.
		mainActivity.setBackButtonHidden(false);

		uiHelper.onResume();
	}

	/** Facebook stuff related */
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	// The login and permission prompts are started from this fragment, so their results come here.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handing the result to the helper is what lets a login or permission prompt finish and
		// fire callback, which leads to onSessionStateChange.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		// Saved by name so that onCreateView can rebuild it with valueOf.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	private void showQuickTip() {
		// Uses the edit screen's own tip flag, read from stored settings and written back as false
		// after the panel is shown.
		UserSettings userSettings = _userDataHandler.getUserSettings();

		if (userSettings.get_showQuickTipLikesDislikesEdit()) {
			String tipTitle = getString(R.string.likes_dislikes_edit_tip_title);
			String tipText = getString(R.string.likes_dislikes_edit_tip_text);
			((MainActivity) getActivity()).displayQuickTipPanel(tipTitle, tipText);

			// set show=false so we only show this quick tip once
			userSettings.set_showQuickTipLikesDislikesEdit(false);
			_userDataHandler.updateUserSettings(userSettings);
		}
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * If a share is waiting and the login or permission prompt was cancelled or refused, the share
	 * is dropped and the user is told. Otherwise an opened session runs whatever action is
	 * waiting. Errors with no waiting share, and sessions that are not open, do nothing.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.fb_permission_cancelled)
					.setMessage(R.string.fb_permission_not_granted).setPositiveButton(R.string.fb_ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (session.isOpened()) {
			handlePendingAction();
		}
	}

	private void handlePendingAction() {
		// The action is cleared before it runs. A repeated callback then does not run it twice,
		// and postStatusUpdate can set it again if permission is still missing.
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		// Only status updates are handled. NONE and POST_PHOTO fall to default and do nothing.
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * Themes 1, 2 and 3 map to blue, pink and orange. Any other ID leaves the color at 0, which
	 * Android draws as fully transparent.
	 */
	public void updateTheme() {
		UserDataHandler userDataHandler = ((MainActivity) getActivity()).getUserDataHandler();
		UserSettings userSettings = userDataHandler.getUserSettings();
		int themeID = userSettings.get_ThemeID();

		int themeColorMainID = 0;
		switch (themeID) {
		case 1:
			themeColorMainID = getResources().getColor(R.color.theme_main_blue);
			break;
		case 2:
			themeColorMainID = getResources().getColor(R.color.theme_main_pink);
			break;
		case 3:
			themeColorMainID = getResources().getColor(R.color.theme_main_orange);
			break;
		}

		LinearLayout rootView = (LinearLayout) view.findViewById(R.id.likesDislikesEditRootView);
		rootView.setBackgroundColor(themeColorMainID);
	}

	@SuppressLint("DefaultLocale")
	private void setupViewContent() {
		// get the entry ID that's been passed to this frag
		// if there's no entryID passed in then it defaults to 0
		_entryID = getArguments().getInt("entryID", 0);

		_entryTitle = "";
		_entryText = "";

		// This is true for an existing entry and for the default 0 when no entryID was passed. For
		// a new entry (-1) the title and text stay empty and _entryStateID stays 0, so the spinner
		// starts on the hint row.
		if (_entryID >= 0) {
			LikeDislike entry = _userDataHandler.getLikeDislike(_entryID);
			_entryID = entry.getID();
			_entryStateID = entry.getStateID();
			_entryTitle = entry.getEntryTitle();
			_entryText = entry.getEntryText();
		}

		EditText entryTitle = (EditText) view.findViewById(R.id.like_dislike_title_edit);
		entryTitle.setText(_entryTitle);

		EditText entryText = (EditText) view.findViewById(R.id.like_dislike_entry_edit);
		entryText.setText(_entryText);

		TextView heading = (TextView) view.findViewById(R.id.likesDislikesListTitle);

		String babyName = _userDataHandler.getUserSettings().get_babyName();

		String apostrophiser = "'s";
		// Builds the possessive of the name. A name ending in lowercase s gets only an apostrophe
		// ('abs' becomes abs'), any other name gets 's ('ab' becomes ab's), and an empty name
		// becomes just 's.
		if (!babyName.isEmpty() && babyName.charAt(babyName.length() - 1) == 's') {
			apostrophiser = "'";
		}

		babyName = babyName + apostrophiser;

		// The heading resource holds a [Name] placeholder, and every occurrence of it is replaced
		// with the possessive name.
		String detailsText = getResources().getString(R.string.likes_dislikes_heading_text).replace("[Name]", babyName);
		heading.setText(detailsText);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "HouschkaRounded-Bold.otf");
		heading.setTypeface(font);

		// Both need view to be inflated, and the spinner also needs _entryStateID already set from
		// the stored entry.
		configureStateSpinner();
		configureButtonListeners();
	}

	/**
	 * Builds the spinner labels with the hint at position 0, followed by each state title in the
	 * order getAllStates returns them. With three states the array has four entries.
	 */
	public void configureStateSpinner() {
		List<State> stateList = _appContentDataHandler.getAllStates();

		String[] spinnerArray = new String[stateList.size() + 1];
		spinnerArray[0] = getResources().getString(R.string.like_dislike_entry_state_hint);

		for (int cnt = 0; cnt < stateList.size(); cnt++) {
			State state = stateList.get(cnt);
			spinnerArray[cnt + 1] = state.get_stateTitle();
		}

		Spinner spinner = (Spinner) view.findViewById(R.id.like_dislike_state_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spinnerArray);
		spinner.setAdapter(adapter);
		// _entryStateID is used directly as a spinner position, matching how saveEntry stores it.
		spinner.setSelection(_entryStateID);
	}

	public void configureButtonListeners() {
		// Save entry button
		View button = view.findViewById(R.id.likesDislikesSaveEntryButton);
		button.setOnClickListener(this);

		// One listener handles all four buttons, and onClick tells them apart by view ID.
		button = view.findViewById(R.id.likesDislikesFacebookButton);
		button.setOnClickListener(this);

		button = view.findViewById(R.id.likesDislikesCreateNewButton);
		button.setOnClickListener(this);

		button = view.findViewById(R.id.likesDislikesViewAllButton);
		button.setOnClickListener(this);
	}

	private void saveEntry() {
		Spinner spinner = (Spinner) view.findViewById(R.id.like_dislike_state_spinner);
		// A position of 0 means the hint row is still selected, and it is stored as state 0.
		_entryStateID = spinner.getSelectedItemPosition();

		// The current widget values are read rather than the loaded ones, so the user's edits are
		// what gets stored.
		_entryTitle = ((EditText) view.findViewById(R.id.like_dislike_title_edit)).getText().toString();
		_entryText = ((EditText) view.findViewById(R.id.like_dislike_entry_edit)).getText().toString();

		LikeDislike entry = new LikeDislike(_entryID, _entryStateID, _entryTitle, _entryText, "");

		// -1 adds a new row; any other ID updates the existing one.
		if (_entryID >= 0) {
			_userDataHandler.updateLikeDislike(entry);
		} else {
			_userDataHandler.addLikeDislike(entry);
		}

		// Returns to the screen below on the back stack once the write has been made.
		viewAll();
	}

	/** FACEBOOK PUBLISH STUFF */
	private void postStatusUpdate() {
		// Without publish permission nothing is posted here. The action is parked in pendingAction
		// for the session callback to run later.
		if (hasPublishPermission()) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// The fields are read when the user confirms, so unsaved text is posted as
						// well.
						final String messageTitle = ((EditText) view.findViewById(R.id.like_dislike_title_edit))
								.getText().toString();
						final String messageText = ((EditText) view.findViewById(R.id.like_dislike_entry_edit))
								.getText().toString();

						Bundle postParams = new Bundle();

						postParams.putString("name", "Getting to Know Your Baby");
						postParams.putString("caption", messageTitle);
						postParams.putString("description", messageText);
						postParams.putString("picture",
								"https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png");

						Request.Callback callback = new Request.Callback() {
							public void onCompleted(Response response) {
								showPublishResult(messageTitle, response.getGraphObject(), response.getError());
							}
						};

						// Posts to the signed-in user's feed off the UI thread. The callback then
						// shows a success dialog or the server's error message.
						Request request = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST,
								callback);

						RequestAsyncTask task = new RequestAsyncTask(request);
						task.execute();

						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;

					default:
						break;
					}
				}
			};

			new AlertDialog.Builder(getActivity()).setMessage(R.string.fb_confirm_message)
					.setTitle(R.string.fb_confirm_title).setPositiveButton(R.string.yes, dialogClickListener)
					.setNegativeButton(R.string.no, dialogClickListener).show();
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// Returns false when there is no active session; otherwise it checks the granted
		// permission list.
		return session != null && session.getPermissions().contains("publish_actions");
	}

	private void performPublish(PendingAction action) {
		// The action is recorded first, so whichever path finishes can run it: at once, after
		// login, or after a permission grant.
		pendingAction = action;

		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// We need to get new permissions, then complete the action when we get called back.
		} else {
			// A closed or missing session is replaced with a new one built for this app's ID. It
			// is made the active session, which hasPublishPermission and the feed request later
			// read.
			session = new Session.Builder(getActivity()).setApplicationId(getString(R.string.APP_ID)).build();
			Session.setActiveSession(session);
		}

		if (!session.isOpened()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(this);
			openRequest.setPermissions(PERMISSIONS);
			openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			// Opens the session with publish_actions, trying single sign-on first and falling back
			// to a login dialog. The outcome reaches onSessionStateChange through onActivityResult
			// and the helper.
			session.openForPublish(openRequest);
		} else if (session != null) {
			// An open session that already has permission runs the action at once; otherwise only
			// the missing publish permission is requested.
			if (hasPublishPermission()) {
				handlePendingAction();
			} else {
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this,
						PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			}
		}
	}

	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		String title = null;
		String alertMessage = null;
		// The dialog text depends only on whether error is null: fixed success strings, or the
		// error's own message under an error title.
		if (error == null) {
			title = getString(R.string.fb_posting_success_title);
			alertMessage = getString(R.string.fb_successfully_posted_post);
		} else {
			title = getString(R.string.fb_error);
			alertMessage = error.getErrorMessage();
		}

		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(alertMessage)
				.setPositiveButton(R.string.fb_ok, null).show();
	}

	private void shareEntryOnFacebook() {
		performPublish(PendingAction.POST_STATUS_UPDATE);
	}

	/** END FACEBOOK PUBLISH STUFF */

	private void createNewEntry() {
		// Display the new like/dislike edit screen
		Bundle bundle = new Bundle();
		// -1 makes the new fragment skip loading, and it adds rather than updates when saved.
		bundle.putInt("entryID", -1);

		Fragment frag = new LikesDislikesEditFrag();
		frag.setArguments(bundle);

		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// The transaction goes on the back stack, so saving or View All on the new screen pops
		// back to this one.
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right,
						R.anim.slide_out_right).replace(R.id.content_frame, frag).addToBackStack("likes_dislikes_edit_frag")
				.commit();
	}

	private void viewAll() {
		// Pops the top back stack entry, which returns to the screen that opened this one.
		getFragmentManager().popBackStack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.likesDislikesCreateNewButton:
			createNewEntry();
			break;
		case R.id.likesDislikesViewAllButton:
			viewAll();
			break;
		case R.id.likesDislikesSaveEntryButton:
			saveEntry();
			break;
		case R.id.likesDislikesFacebookButton:
			shareEntryOnFacebook();
		}
	}

}
