/*
 * Shows the registration-finished screen with an SMS invite button, a promote button and a
 * continue button. The continue button stays disabled and in its loading state until the UserData
 * table has rows; invalidate applies this on each onResume and on each change notification the
 * observer gets between onResume and onStop. Continue clears the action bar history and opens the
 * timeline of the user's own profile. A Facebook UiLifecycleHelper receives onCreate, onResume,
 * onStop and activity results, and a successful Facebook login result uploads a bundled image,
 * first asking for publish permission when the open session lacks it.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.PromoteButton;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.form.StyleSet;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.LoadingButton;

/**
 *	Registration done activity, informing register success
 */
public class Reg_Done_Act extends Act_LoggedOff implements View.OnClickListener{

	private TextView    tv_title;
	private TextView    tv_content;
	private Button 		btn_invite;
	private PromoteButton btn_promote;
	private LoadingButton		btn_skip;
	private ContentObserver observer;

	private UiLifecycleHelper uiHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Hide toolbar
		setToolbarVisibility(View.GONE);
		//Display Background

		setBackground(sv.getThemeManager().getDrawable("dicon_frontbg"));

		view = this.getLayoutInflater().inflate(R.layout.reg_done_act, null);

		tv_title    = (TextView)view.findViewById(R.id. tv_title);
		sv.stylize(tv_title, ThemeManager.STYLE_TV.LIGHT_P);
		tv_content  = (TextView)view.findViewById(R.id. tv_content);
		sv.stylize(tv_content, ThemeManager.STYLE_TV.LIGHT_P);
		btn_invite  = (Button)view.findViewById(R.id.btn_invite);
		sv.stylize(new StyleSet(btn_invite, ThemeManager.STYLE_BTN.ACCENT));
		btn_invite.setOnClickListener(this);

		btn_promote = (PromoteButton)view.findViewById(R.id. btn_promote);
		sv.stylize(new StyleSet(btn_promote, ThemeManager.STYLE_BTN.ACCENT));
		btn_promote.setText(getString(R.string.regdone_promote_fb),
				getString(R.string.regdone_promoted_fb));

		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			
			@Override
			public void call(Session session, SessionState state, Exception exception) {
			}
		});
		// Forwards savedInstanceState so the helper can restore its session state.
		uiHelper.onCreate(savedInstanceState);

		btn_skip    = (LoadingButton)view.findViewById(R.id. btn_skip );
		btn_skip.setText(getText(R.string.lanjut));
		sv.stylize(new StyleSet(btn_skip, ThemeManager.STYLE_BTN.ACCENT));
		btn_skip.setOnClickListener(this);

		// Re-evaluates the continue button whenever UserData's URI is notified.
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) { invalidate(); }
		};

		setContentView(view);
	}

	/**
	 * E.g. before any UserData row exists the button shows loading and ignores taps; once a row is
	 * inserted and the URI notified, the observer calls this again and enables it.
	 */
	private void invalidate() {
		if (dba.query_isEmpty (new Tbl_UserData().getUri())) {
			btn_skip.setLoading(true);
			btn_skip.setEnabled(false);
		} else {
			btn_skip.setLoading(false);
			btn_skip.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {

		// Buttons are compared by equals on the View, which matches the exact instance.
		if      (v.equals(btn_invite)) {

			ActionController.open_SMS(view.getContext(),
					view.getContext().getString(R.string.smsUndangan));

		} else if (v.equals(btn_skip )) {

			// History is cleared before the timeline opens, so it starts a fresh navigation stack.
			ActionBarController.clearHistory();
			ActionController.open_Trc_Timeline_Act(view.getContext(),
										ActionController.actionGetMyProfileID(view.getContext()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		
		// Called directly because changes made while stopped were not observed and will not be
		// redelivered.
		invalidate();

		// refresh this act every time user data is updated,
		getContentResolver().unregisterContentObserver(observer);
		getContentResolver().registerContentObserver(new Tbl_UserData().getUri(), false, observer);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		
		uiHelper.onStop();

		getContentResolver().unregisterContentObserver(observer);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	    
	    // Every result is passed to the helper; only RESULT_OK is handled further below.
	    	
	        uiHelper.onActivityResult(requestCode, resultCode, imageReturnedIntent,
	        					new FacebookDialog.Callback() {
										
										@Override
										public void onError(FacebookDialog.PendingCall arg0, Exception arg1, Bundle arg2) {
										}
										
										@Override
										public void onComplete(FacebookDialog.PendingCall arg0, Bundle arg2) {
										}
									});
	    	
	    // Cancelled or failed results reach the helper above and stop here.
	    if(resultCode == RESULT_OK){ 
	    	// Facebook login request code
	    	if (requestCode == 64206) {
	    		// Declared final so the permission callback below can capture it.
	    		final Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.findme);
	    		
	    		// Kalo belum sign in atau user sudah disign out 
	    		if (Session.getActiveSession() == null
	    				|| Session.getActiveSession().isOpened() == false) {
	    			return;
	    		}
	    		
	    		// Publish permission is requested only when the open session lacks it.
	    		// The upload then waits until the permission has been granted.
	    		if (!Session.getActiveSession().getPermissions().contains("publish_actions")) {
	    		    Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(
	    		            Act_LoggedOn.getFragmentActivity(), "publish_actions");
	    		    permissionRequest.setCallback(new Session.StatusCallback() {
	    		        @Override
	    		        public void call(Session session, SessionState state, Exception exception) {
	    		            if (session.isOpened() && session.getPermissions().contains("publish_actions")) {
	    		                // Removing the callback first makes the upload happen once even if
	    		                // more state changes follow.
	    		                session.removeCallback(this);
	    		                uploadPhoto(session, bmp);
	    		            }
	    		        }
	    		    });
	    		    // The upload is left to the callback, which runs when the permission request
	    		    // reports back.
	    		    Session.getActiveSession().requestNewPublishPermissions(permissionRequest);
	    		    return;
	    		}
	    		
	    		uploadPhoto(Session.getActiveSession(), bmp);
	         
	    	}	    	
	    }//result ok
	}

	/**
	 * Starts an asynchronous upload of the bitmap through the given session; the empty callback
	 * leaves the response unhandled.
	 */
	private void uploadPhoto(Session session, Bitmap bmp) {
		Request request = Request.newUploadPhotoRequest(session, 
				bmp, new Request.Callback() {
					
					@Override
					public void onCompleted(Response response) {
					}
				});
		request.executeAsync();
	}
}
