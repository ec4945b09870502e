/*
 * Publishes to Facebook through the SDK session: a status story, a photo, or a photo followed by a
 * story that links to it, with a confirmation dialog before each upload or post.
 * publishStatusUpdate and publishPhoto store the post's fields, then either ask for basic_info
 * read permission or go on to performPublish, which opens or upgrades the active session for
 * publish_actions. Logins and permission requests finish asynchronously, so pendingAction records
 * what to resume, and onSessionStateChange replays it through handlePendingAction once the session
 * is open. The photo upload callback goes on to postStatusUpdate when the post has a name, using
 * the uploaded photo's page as the story link.
 */
package com.dratavio.babystates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.List;

public class FacebookPostingManager {

	/**
	 * Host activity for every dialog, session open request and string lookup; the no-argument
	 * constructor leaves it null, and every posting path here needs it.
	 */
	private Activity _activity;
	
	// Facebook Fields
	private PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Requested by performPublish, both when opening a closed session for publishing and when an
	 * open session lacks publish_actions.
	 */
	private static final List<String> WRITE_PERMISSIONS =
			Arrays.asList("publish_actions");
	/**
	 * Requested by publishStatusUpdate when the active session lacks basic_info, by opening the
	 * session or by asking an open one for new read permissions.
	 */
	private static final List<String> READ_PERMISSIONS =
			Arrays.asList("basic_info");
	/**
	 * The post's fields are kept between calls so that a BASIC_INFO replay can rebuild the same
	 * publishStatusUpdate call after the asynchronous login finishes.
	 */
	private String _statusName;
	private String _statusCaption;
	private String _statusDescription;
	private Bitmap _statusImage;
	/**
	 * Holds the uploaded photo's page address once an upload succeeds; postStatusUpdate uses it as
	 * the story link, and handlePendingAction uses it to skip a second upload.
	 */
	private String _photoURL = null;
	private final String PENDING_ACTION_BUNDLE_KEY =
			"com.dratavio.babystates:PendingAction";
	
	/**
	 * The step to resume after a login or permission request finishes; NONE means there is nothing
	 * to resume, and handlePendingAction takes no action for NONE or POST_PHOTO.
	 */
	public enum PendingAction {
		NONE,
		BASIC_INFO,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}

	public FacebookPostingManager() {
	}
	
	public FacebookPostingManager(Activity activity) {
		_activity = activity;
	}
	
	/**
	 * Reacts to a session state change: a cancelled login or a refused permission drops the
	 * pending step, while an opened session resumes it. With no exception and a session that is
	 * not open, nothing happens.
	 */
	public void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (pendingAction != PendingAction.NONE &&
				(exception instanceof FacebookOperationCanceledException ||
						exception instanceof FacebookAuthorizationException)) {
            // The dialog only appears while a step is pending, and clearing pendingAction keeps a
            // later session opening from resuming the abandoned post.
            new AlertDialog.Builder(_activity)
                .setTitle(R.string.fb_permission_cancelled)
                .setMessage(R.string.fb_permission_not_granted)
                .setPositiveButton(R.string.fb_ok, null)
                .show();
            pendingAction = PendingAction.NONE;
        	
        } else if (session.isOpened()) {
    		handlePendingAction();	
		}
	}

	/**
	 * No image, so performPublish goes straight to postStatusUpdate.
	 */
	public void publishStatusUpdate(String name, String caption, String description) {
		publishStatusUpdate(name, caption, description, null);
	}
	
	/**
	 * The name is null, so after the upload succeeds the callback in postPhoto shows a success
	 * alert instead of posting a linked story; the caption becomes the upload's message.
	 */
	public void publishPhoto(Bitmap image, String caption) {
		publishStatusUpdate(null, caption, null, image);
	}
	
	/**
	 * Common entry point for both kinds of post. The stored fields replace any earlier post's, so
	 * a new call while a login is still pending changes what the replay will publish.
	 */
	public void publishStatusUpdate(String name, String caption, String description, Bitmap image) {
		_statusName = name;
		_statusCaption = caption;
		_statusDescription = description;
		_statusImage = image;		
		// A new post has uploaded no photo yet.
		_photoURL = null;

		// With no basic_info the post waits for read permission. If there is no active session at
		// all, this branch does nothing and the post is not attempted.
		if (!hasBasicReadPermission()) {
    		Session session = Session.getActiveSession();
            if (session != null) {
        		// Set before the request so that, once the session opens, handlePendingAction
        		// calls this method again with the stored fields; basic_info is granted by then,
        		// so the else branch runs.
        		pendingAction = PendingAction.BASIC_INFO;
        		// A closed session is opened with the read permissions, while an open one is only
        		// asked for them in addition.
        		if (!session.isOpened()) {
        			Session.OpenRequest openRequest = new Session.OpenRequest(_activity);
        			openRequest.setPermissions(READ_PERMISSIONS);
        			openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
        			session.openForRead(openRequest);
        		}
        		else {
        			session.requestNewReadPermissions(new Session.NewPermissionsRequest(_activity, READ_PERMISSIONS));
        		}
        	}
    	
    	}
    	else {
    		// Always POST_STATUS_UPDATE; performPublish then picks a photo upload or a story by
    		// whether _statusImage is set.
    		performPublish(PendingAction.POST_STATUS_UPDATE);
    	}
	}
	
	private void handlePendingAction() {
        // The step is copied and then cleared, so a replay that again needs permission can set it
        // anew: for example, postStatusUpdate without publish_actions sets POST_STATUS_UPDATE
        // back.
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending, but we assume they
        // will succeed.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
    		case BASIC_INFO:
    			// Replaying publishStatusUpdate also resets _photoURL to null, so this path always
    			// starts the post from the beginning.
    			publishStatusUpdate(_statusName, _statusCaption, _statusDescription, _statusImage);
    			break;
        	case POST_PHOTO:
                break;
            case POST_STATUS_UPDATE:
				// Once set, _photoURL stays set until the next post, so later replays go straight to
				// the feed dialog. A post without an image has no photo to upload.
				if (_photoURL == null && _statusImage != null) {
					// No photo uploaded yet, so upload it first
					postPhoto();
				}
				else {
					// previously uploaded a photo and need to post the link in the status feed
	                if (_statusName != null) {
	                	postStatusUpdate();
	                }
				}
                
                break;
        }
	}
	
	/**
	 * Posts a story through the feed dialog after a yes on the confirmation dialog. Without
	 * publish_actions it does not ask for the permission; it records POST_STATUS_UPDATE so that
	 * the next opened-session callback tries again.
	 */
	private void postStatusUpdate() {
		if (hasPublishPermission()) {
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                switch (which){
	                case DialogInterface.BUTTON_POSITIVE:
	                	// The stored name, caption and description become the story's fields; a
	                	// null value is put into the bundle as null.
	                	Bundle params = new Bundle();
	                	params.putString("name", _statusName);
	                	params.putString("caption", _statusCaption);
	                	params.putString("description", _statusDescription);
	                	// A story about an uploaded photo links to that photo.
	                	params.putString("link", _photoURL != null ? _photoURL : "http://www.app-site.example");
	                	
	                	// The feed dialog runs on the active session, and only the completion
	                	// listener below reports a result.
	                	WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(_activity,
	                	        Session.getActiveSession(),
	                	        params))
	                	    .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	                	        @Override
	                	        public void onComplete(Bundle values,
	                	            FacebookException error) {
	                	            // A success alert needs both no error and a post_id in the
	                	            // returned values; otherwise, such as when the user closes the
	                	            // feed dialog, nothing is shown.
	                	            if (error == null) {
	                	                // When the story is posted, show a success message
	                	                final String postId = values.getString("post_id");
	                	                if (postId != null) {
	                	                    new AlertDialog.Builder(_activity)
	                    	                .setMessage(R.string.fb_successfully_posted_post)
                    	                    .setTitle(R.string.fb_posting_success_title)
	                	                    .setNeutralButton(R.string.fb_ok, null)
	                	                    .show();
	                	                }
	                	            }
	                	        }

	                	    })
	                	    .build();
	                	feedDialog.show();

	                    break;

	                case DialogInterface.BUTTON_NEGATIVE:
	                    // Do Nothing
	                    break;
	                }
	            }
	        };
	
	        new AlertDialog.Builder(_activity)
	            .setMessage(R.string.fb_confirm_message)
	            .setTitle(R.string.fb_confirm_title)
	            .setPositiveButton(R.string.yes, dialogClickListener)
	            .setNegativeButton(R.string.no, dialogClickListener)
	            .show();

        }
		else {
            pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}
	
	
	/**
	 * True only when there is an active session and its granted permissions include basic_info.
	 */
	private boolean hasBasicReadPermission() {
		Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains("basic_info");
	}
	
	/**
	 * True only when there is an active session and its granted permissions include
	 * publish_actions.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
        return session != null && session.getPermissions().contains("publish_actions");
	}
	

	
	/**
	 * Shows a success alert when error is null, or otherwise the error message that the SDK
	 * reported; message and result do not affect the text.
	 */
	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
        String title = null;
        String alertMessage = null;
        if (error == null) {
            title = _activity.getString(R.string.fb_posting_success_title);
            alertMessage = _activity.getString(R.string.fb_successfully_posted_post);
        } else {
            title = _activity.getString(R.string.fb_error);
            alertMessage = error.getErrorMessage();
        }

        new AlertDialog.Builder(_activity)
            .setTitle(title)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.fb_ok, null)
            .show();

	}
	
	/**
	 * Sets the pending step first, then makes sure an open session with publish_actions exists
	 * before posting. The step stays set until handlePendingAction clears it, even when the post
	 * goes ahead at once.
	 */
	private void performPublish(PendingAction action) {
        pendingAction = action;
		Session session = Session.getActiveSession();
        
		// With no open session, a new session is built with the app id from resources and made
		// active, replacing any closed one.
		if (session == null || !session.isOpened()) {
	        session = new Session.Builder(_activity).setApplicationId(_activity.getString(R.string.APP_ID)).build();
	        Session.setActiveSession(session);
		}
            
       	// A session built above is never open yet, so it is opened here asking for publish_actions
       	// directly; the session callback later resumes the pending step.
       	if (!session.isOpened()) {
			Session.OpenRequest openRequest = new Session.OpenRequest(_activity);
			openRequest.setPermissions(WRITE_PERMISSIONS);
			openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			session.openForPublish(openRequest);
		}
		else if (session != null){
		    if (hasPublishPermission()){
		    	// A post with an image uploads the photo first; the upload callback then continues
		    	// to the story when the post has a name.
		    	if (_statusImage != null) {
		    		postPhoto();
		    	}
		    	else {
	            	postStatusUpdate();
		    	}
            } else {
                // The permission result arrives through onSessionStateChange, which replays
                // POST_STATUS_UPDATE.
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(_activity, WRITE_PERMISSIONS));
            }
        }
	}
	
	/**
	 * Asks for confirmation, then uploads _statusImage through the active session. On success with
	 * a status name, it goes on to post the feed story that links to the photo.
	 */
	private void postPhoto() {
        Request.Callback uploadPhotoRequestCallback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
            	// An error shows the failure alert, but the graph-object check below still runs on
            	// the same response.
            	if(response.getError() != null) {
            		alertPhotoUploadFailed();
            	}

                if (response.getGraphObject() != null) {
                    // The upload reports the new photo's id; anything that is not a non-empty
                    // String counts as a failed upload.
                    Object graphResponse = response.getGraphObject().getProperty("id");
                    if (graphResponse == null || !(graphResponse instanceof String) ||
                            TextUtils.isEmpty((String) graphResponse)) {
                        alertPhotoUploadFailed();
                    } else {
                	    if (_statusName != null) {
                	    	// The photo's page address is built from the returned id and kept, so
                	    	// a later replay of POST_STATUS_UPDATE goes straight to the story.
                	    	_photoURL = "https://www.facebook.com/photo.php?fbid=" + graphResponse;
                	    	// postStatusUpdate shows its own confirmation dialog, so a named photo
                	    	// post asks the user twice: once for the upload and once for the
                	    	// story.
                	    	postStatusUpdate();
                	    }
                	    else {
                	    		alertPhotoUploadSuccess();
                	    }
                        
                    }
                }
            }
        };

       DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    // The upload uses whichever session is active when the user taps yes, not the
                    // one checked in performPublish.
                    Request photoRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), _statusImage,
                    		uploadPhotoRequestCallback);
                    if (photoRequest != null) {
                        Bundle params = photoRequest.getParameters();
                        // The caption is sent as both the message and the name of the uploaded
                        // photo.
                        params.putString("message", _statusCaption);
                        params.putString("name", _statusCaption);
                        photoRequest.setParameters(params);

                        photoRequest.executeAsync();
                    }
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                }
            }
        };

        new AlertDialog.Builder(_activity)
            .setMessage(R.string.fb_confirm_message)
            .setTitle(R.string.fb_confirm_title)
            .setPositiveButton(R.string.yes, dialogClickListener)
            .setNegativeButton(R.string.no, dialogClickListener)
            .show();
    }
	
    /**
     * Shown both for an error response and for a response whose id is missing or empty.
     */
    private void alertPhotoUploadFailed() {
        new AlertDialog.Builder(_activity)
            .setTitle(R.string.fb_photo_upload_fail_title)
            .setMessage(R.string.fb_photo_upload_fail_message)
            .setPositiveButton(R.string.fb_ok, null)
            .show();
    }
    
    /**
     * Used only when a photo upload succeeds for a post with no name, so no story follows.
     */
    private void alertPhotoUploadSuccess() {
        new AlertDialog.Builder(_activity)
            .setTitle(R.string.fb_posting_success_title)
            .setMessage(R.string.fb_successfully_posted_post)
            .setPositiveButton(R.string.fb_ok, null)
            .show();
    }

	
}
