/*
 * Builds a full-width, untitled dialog that previews the current user's profile card, filled from
 * the local user record, and posts a snapshot of that card to Facebook. onCreateDialog looks up
 * the user's own profile by ID and fills in the timeline picture, profile picture and nick name.
 * onClick renders the preview group to a bitmap and, when an opened Facebook session exists,
 * uploads it as a photo. The upload callback uses the context saved in onCreateDialog to show a
 * toast and then closes the dialog.
 */
package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

public class DialogFragmentPromote extends SirkletDialogFragment implements OnClickListener {

	private Button btn_promote;
	private ViewGroup vg_preview;
	private SetupView setupView;
	private ScalePicture sp;
	private ProfilePicture pp;
	private TextView tv_name;

	private Context m_context;

	private ImageView prev;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialog_promote);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		// A BitmapDrawable made from resources alone holds no bitmap, so the window gets a
		// background that draws nothing and the layout's own background is what shows.
		dialog.getWindow().setBackgroundDrawable(
				new BitmapDrawable(view.getContext().getResources()));
		dialog.setContentView(view);
		// The width is changed after setContentView so the dialog spans the screen width instead
		// of wrapping its content.
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(wmlp);

		setupView = new SetupView(getActivity());
		setupView.dialog_promote(view);

		vg_preview = (ViewGroup) view.findViewById(R.id.preview);
		sp = (ScalePicture) view.findViewById(R.id.imgBtnTimeline);
		pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		btn_promote = (Button) view.findViewById(R.id.btn_promote);
		btn_promote.setOnClickListener(this);

		// DEBUGGING
		prev = (ImageView) view.findViewById(R.id.dbgPre);

		// Kept in a field because the upload callback in onClick runs later and needs it for the
		// toast.
		m_context = view.getContext();
		DBAccess db = new DBAccess(m_context);
		User myData = db.query_byID(User.class, DBProvider.URI_USER_ALL,
				ActionController.actionGetMyProfileID(m_context));
		// With no stored user, the preview keeps whatever the layout shows.
		if (myData != null) {
			sp.setImagePath(SirkletApplication.PATH_PICTURE,
					myData.TIMELINE_PICTURE, R.drawable.def_timeline);
			pp.loadImage(setupView.getPPFrameColor(),
					90, myData.PICTURE);
			tv_name.setText(myData.NICK_NAME);
		}

		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_promote)) {
			// The drawing cache is turned on here so getDrawingCache returns a rendering of the
			// preview group, which becomes the uploaded bitmap.
			vg_preview.setDrawingCacheEnabled(true);
			vg_preview.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_HIGH);
			Bitmap bmp = Bitmap.createBitmap(vg_preview.getDrawingCache());

			Request request;

			// Without an active, opened session the click does nothing and the dialog stays open.
			if (Session.getActiveSession() != null
					&& Session.getActiveSession().isOpened()) {
				// The publish permission request is started when the permission is missing, but
				// the upload below is still built and sent within the same click.
				if (!Session.getActiveSession().getPermissions()
						.contains("publish_actions")) {
					Session.getActiveSession()
							.requestNewPublishPermissions(
									new Session.NewPermissionsRequest(
											Act_LoggedOn.getFragmentActivity(),
											"publish_actions"));
				}

				request = Request.newUploadPhotoRequest(
						Session.getActiveSession(), bmp, new Request.Callback() {
							// Runs for any response: the response is not read, so the toast and
							// dismiss happen on failure as well as on success.
							@Override
							public void onCompleted(Response response) {
								Toast.makeText(
										m_context,
										m_context.getString(R.string.promotedOnFB),
										Toast.LENGTH_SHORT).show();
								dismiss();
							}
						});
				request.executeAsync();
			}
		}
	}
}
