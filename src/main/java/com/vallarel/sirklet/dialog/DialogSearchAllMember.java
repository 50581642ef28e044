/*
 * Collects member-search criteria in a full-screen dialog and, when the search button is pressed
 * while online, records them as the single local search-history row before closing. onCreateDialog
 * builds the window and wires the fields, onResume sizes it, and onClick reads every field, checks
 * the history table for an identical search and, only if none exists, clears the history and
 * temporary-profile tables and inserts a new row. Closing always goes through dismiss, which
 * notifies the registered listener with an empty Bundle so the caller can act on the stored
 * criteria.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.support.AllCapsEditText;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DialogSearchAllMember extends SirkletDialogFragment implements OnClickListener
{
	private EditText ET_namaPanggilan,ET_namaLengkap,ET_tempatLahir,ET_email,ET_lokasi,ET_telepon,ET_alamat;
	private AllCapsEditText ET_PIN;
	private ImageButton BTN_search;
	/**
	 * Receives the value returned by the history insert; stays 0 until a new search row is
	 * written.
	 */
	private int localId = 0;

	private Spinner SP_gender, SP_status;

	/**
	 * Optional callback fired from dismiss; when it is null, dismissal notifies no one.
	 */
	OnDialogFragmentDismissListener listener;
	Dialog dialog;

	private DialogFragmentDatePicker dialogDatePicker;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		view = getView(R.layout.dialog_search_all_member);

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		// A BitmapDrawable with no bitmap draws nothing, so it replaces the window's default
		// background.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));

		ET_namaPanggilan = (EditText)view.findViewById(R.id.ETnamaPanggilan);
		ET_PIN =(AllCapsEditText)view.findViewById(R.id.ETPIN);

		SP_gender = (Spinner)view.findViewById(R.id.spinnerGender);
		String gender[] = {view.getContext().getResources().getText(R.string.tidakTerdefinisi).toString(),
				view.getContext().getResources().getText(R.string.lakilaki).toString(),
				view.getContext().getResources().getText(R.string.perempuan).toString()};
		SirkletSpinnerAdapter adtGender = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, gender);
		adtGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SP_gender.setAdapter(adtGender);

		ET_namaLengkap = (EditText)view.findViewById(R.id.ETnamaLengkap);
		ET_tempatLahir = (EditText)view.findViewById(R.id.EtTempatLahir);

		ET_email = (EditText)view.findViewById(R.id.ETemail);

		ET_lokasi = (EditText)view.findViewById(R.id.ETlokasi);

		SP_status = (Spinner)view.findViewById(R.id.spinnerStatus);
		// Status options use the same offset rule as gender in onClick: the first entry means no
		// filter.
		String[] status = {getString(R.string.tidakTerdefinisi),
				getString(R.string.single), getString(R.string.openRelationship),
				getString(R.string.inRelationship),getString(R.string.married)};
		SirkletSpinnerAdapter adtStatus = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, status);
		adtStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SP_status.setAdapter(adtStatus);

		ET_telepon = (EditText)view.findViewById(R.id.ETtelepon);
		ET_alamat = (EditText)view.findViewById(R.id.ETalamat);


		BTN_search = (ImageButton)view.findViewById(R.id.button2);
		BTN_search.setOnClickListener(this);
		return dialog;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Act_LoggedOn.checkStaticVariable(view.getContext());

		// Runs on every resume, so the size is reapplied after the dialog returns from the
		// background.
		final android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		float px = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				25, getResources().getDisplayMetrics());

		// Starts from the window's current attributes so that fields not set below keep their
		// values.
		lp.copyFrom(dialog.getWindow().getAttributes());
		// The dialog is 25dp smaller than the screen in each direction; at density 2.0 that is
		// 50px, so a 1080px-wide screen gives a width of 1030.
		lp.width = SirkletApplication.SCREEN_WIDTH - (int) px;
		lp.height = SirkletApplication.SCREEN_HEIGHT - (int) px;

		lp.gravity = Gravity.CENTER;
		// Zero dim leaves the activity behind the dialog undarkened.
		lp.dimAmount = 0.0f; 
		lp.horizontalMargin = 0.0f;
		// The margin is a fraction of the screen height, so an action bar of 112px on a 1920px
		// screen gives about 0.058.
		lp.verticalMargin = (float) getActivity().getActionBar().getHeight() / SirkletApplication.SCREEN_HEIGHT;

		dialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.equals(BTN_search))
		{
			// When offline, only a toast is shown; nothing is written and the dialog stays open.
			if(!NotifConnector.getInstance(view.getContext()).isConnected)
			{
				Toast.makeText(view.getContext(), getString(R.string.noConnection), Toast.LENGTH_SHORT).show();
			}
			else
			{
				String str_namaPanggilan 	= ET_namaPanggilan.getText().toString();
				String str_namaLengkap 		= ET_namaLengkap.getText().toString();
				String str_alamat 			= ET_alamat.getText().toString();
				String str_tempatLahir 		= ET_tempatLahir.getText().toString();
				String str_lokasi			= ET_lokasi.getText().toString();
				String str_email 			= ET_email.getText().toString();
				// The spinner position is shifted down by one: position 2 is stored as "1", and
				// position 0 becomes "" rather than "-1".
				String str_gender 			= String.valueOf(SP_gender.getSelectedItemPosition()-1);
				if(SP_gender.getSelectedItemPosition()-1 <0) str_gender = "";
				String str_pin 				= ET_PIN.getText().toString();
				String str_status 			= String.valueOf(SP_status.getSelectedItemPosition()-1);
				if(SP_status.getSelectedItemPosition()-1 <0) str_status = "";
				String str_telepon 			= ET_telepon.getText().toString();


				/** SEARCH LOCAL **/
				// apakah sebelumnya sudah pernah dicari data ini
				boolean isEmpty = new DBAccess(view.getContext()).query_isEmpty(
						new Tbl_UserSearchHistory().getUri(), 
						"searchNickName="+DatabaseUtils.sqlEscapeString(str_namaPanggilan)+" AND "
								+"searchAddress="+DatabaseUtils.sqlEscapeString(str_alamat)+" AND "
								+"searchBirthPlace="+DatabaseUtils.sqlEscapeString(str_tempatLahir)+" AND "
								+"searchCity="+DatabaseUtils.sqlEscapeString(str_lokasi)+" AND "
								+"searchEmail="+DatabaseUtils.sqlEscapeString(str_email)+" AND "
								+"searchFullName="+DatabaseUtils.sqlEscapeString(str_namaLengkap)+" AND "
								+"searchGender='"+str_gender+"' AND "
								+"searchPhone="+DatabaseUtils.sqlEscapeString(str_telepon)+" AND "
								+"searchPin="+DatabaseUtils.sqlEscapeString(str_pin)+" AND "
								+"searchRelationStatus='"+str_status+"' AND "
								+"searchSchool=''", null);

				// True when no history row matches every field exactly; text fields were quoted
				// with sqlEscapeString, while gender and status are digits or empty.
				if(isEmpty)
				{
					//delete semua search user history
					new DBAccess(view.getContext()).delete_table(new Tbl_UserSearchHistory().getUri());
					// Both tables are wiped first, so at most one search row exists and no results
					// from an older search remain.
					new DBAccess(view.getContext()).delete_table(new Tbl_UserProfileTemp().getUri());

					UserSearchHistory userSearchHistory	= new UserSearchHistory();
					userSearchHistory.SEARCH_NICKNAME	= str_namaPanggilan;
					userSearchHistory.SEARCH_ADDRESS	= str_alamat;
					userSearchHistory.SEARCH_BIRTHPLACE	= str_tempatLahir;
					userSearchHistory.SEARCH_CITY		= str_lokasi;
					userSearchHistory.SEARCH_EMAIL		= str_email;
					userSearchHistory.SEARCH_FULLNAME	= str_namaLengkap;
					userSearchHistory.SEARCH_GENDER		= str_gender;
					userSearchHistory.SEARCH_PHONE		= str_telepon;
					userSearchHistory.SEARCH_PIN		= str_pin;
					userSearchHistory.SEARCH_RELATION_STATUS = str_status;
					userSearchHistory.TRANSACTION_ID	= UUID.randomUUID().toString();
					// -1 differs from any real result count, which marks this search as having no
					// results yet.
					userSearchHistory.SEARCH_RESULT_COUNT = -1;

					localId = new DBAccess(view.getContext()).insert(new Tbl_UserSearchHistory().getUri(), userSearchHistory);
				}
				// Reached on both branches, so repeating an identical search keeps the existing
				// row and its results.
				dismiss();
			}
		}
	}



	@Override
	public void dismiss() 
	{
		// The listener runs after the fragment is dismissed and always gets an empty Bundle.
		super.dismiss();
		if(listener!=null)
			listener.onSuccess(new Bundle());
	}

	public void setListener(OnDialogFragmentDismissListener listener)
	{
		this.listener = listener;
	}
}
