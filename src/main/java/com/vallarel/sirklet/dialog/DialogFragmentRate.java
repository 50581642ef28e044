/*
 * Shows a rating dialog for one forum thread, whose title and ID come from the fragment arguments.
 * Before building the controls it works out from the local database whether the user has already
 * rated, has a rating still pending, or has not rated. It then shows either a warning text or the
 * rating bar with its buttons. Only in the not-rated state are the buttons wired to onClick, which
 * sends the whole-number rating through CtrlView_Forum and then closes the dialog.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadRate;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadRate;

@TargetApi(4)
public class DialogFragmentRate extends SirkletDialogFragment implements
		View.OnClickListener {

	/**
	 * Argument keys: callers put a String title under KEY_TITLE and an int thread ID under
	 * KEY_THREAD_ID; a missing ID reads as 0 through getInt.
	 */
	public static String KEY_TITLE = "keyTitle", KEY_THREAD_ID = "keyThreadId";

	Button btnOK, btnCancel;
	String dialogTitle;
	int threadID;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = getView(R.layout.dialog_rate);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(
				new BitmapDrawable(view.getContext().getResources()));

		dialogTitle = getArguments().getString(KEY_TITLE);
		threadID = getArguments().getInt(KEY_THREAD_ID);
		
		// Local status codes that choose among the three layouts below; rateStatus starts at
		// isNotRate.
		final int alreadyRate = 1, isLoading = 2, isNotRate = 3;
		int rateStatus = isNotRate;
		
		// get already rate
		Frm_Thread thread = new DBAccess(view.getContext())
				.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(),
						threadID);
		// If the thread row is missing, neither lookup runs and the status stays isNotRate, so the
		// rating controls are shown.
		if (thread != null) {
			if (thread.RATE_STATUS == 1) { // that user already rate that thread
				rateStatus = alreadyRate;
			} else {
		// get already rate in temporary table
				Frm_ThreadRate rate = new DBAccess(view.getContext())
						.query_first(Frm_ThreadRate.class,
								new Tbl_Frm_ThreadRate().getUri(),
								"ThreadId=?",
								new String[] { ""+threadID}, null);
				if (rate != null) { // that user already rate that thread
					// A pending rate row with SET_FUNCTION 3 shows the loading warning; a row with
					// any other value counts as already rated.
					if(rate.SET_FUNCTION == 3) {
						rateStatus = isLoading;
					} else {
						rateStatus = alreadyRate;
					}
				} else { // that user didn't rate that thread
					rateStatus = isNotRate;
				}
			}
		
		}

		LinearLayout layoutRating = (LinearLayout) view.findViewById(R.id.layoutRating);
		TextView warningAlreadyRate = (TextView) view.findViewById(R.id.tvWarning1);
		TextView warningIsLoading = (TextView) view.findViewById(R.id.tvWarning2);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(dialogTitle);
		
		if(rateStatus == alreadyRate) {
			layoutRating.setVisibility(View.GONE);
			warningAlreadyRate.setVisibility(TextView.VISIBLE);
			warningIsLoading.setVisibility(TextView.GONE);
		} else if(rateStatus == isLoading) {
			layoutRating.setVisibility(View.GONE);
			warningAlreadyRate.setVisibility(TextView.GONE);
			warningIsLoading.setVisibility(TextView.VISIBLE);
		} else if(rateStatus == isNotRate) {
			layoutRating.setVisibility(View.VISIBLE);
			warningAlreadyRate.setVisibility(TextView.GONE);
			warningIsLoading.setVisibility(TextView.GONE);
			
			// The buttons are looked up and given listeners only here, so in the two warning
			// states neither button calls onClick from this dialog.
			btnOK = (Button) view.findViewById(R.id.button2);
			btnOK.setText("Rate");
			btnOK.setOnClickListener(this);
			btnCancel = (Button) view.findViewById(R.id.button1);
			btnCancel.setOnClickListener(this);
			btnCancel.setText(getString(R.string.batal));
		}

		return dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnOK)) {

			// rating value
			RatingBar rate = (RatingBar) view.findViewById(R.id.Rating);
			// The cast drops the fraction; for example, a bar value of 3.5 is sent as 3.
			int rating = (int) rate.getRating();
			CtrlView_Forum.rateThread(view.getContext(), threadID, rating);
		}
		// Any click routed here, Cancel included, closes the dialog; only OK sends a rating first.
		dismiss();
	}

}
