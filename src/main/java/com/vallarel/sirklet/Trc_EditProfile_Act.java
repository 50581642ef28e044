/*
 * Loads the first row of the user-data table into a profile form, checks the user's edits and
 * passes the changed fields to CtrlView_Social.updateProfile, then closes. query() fills the form
 * when the activity is created. It runs again whenever the ContentObserver, registered in
 * onResume, sees that table change. query() uses the row's verification flag to choose between
 * read-only labels and editable fields for the identity data, through setNotVerToVer or
 * setVerToNotVer, and those set isVerified. save() reads isVerified to decide which checks apply
 * and which columns are written. isSendingData mirrors a pending update in the stored row: it
 * locks the save button and lets back close without asking.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.data.security.UserData;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.dialog.DatePickerDialog;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PF_PhoneArea;
import com.vallarel.sirklet.dialog.PopFrag;
import com.vallarel.sirklet.form.StyleSet;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.type.OthersSupport;
import com.vallarel.sirklet.view.ButtonExpandable;
import com.vallarel.sirklet.view.HintEditText;
import com.vallarel.sirklet.view.LoadingButton;

import java.util.Calendar;

public class Trc_EditProfile_Act extends Act_LoggedOn implements View.OnClickListener{
	
	private ImageView iv_div1;
	
	private TextView tv_nickname;
	private HintEditText et_nickname;
	private TextView tv_nicknameWarning;
	private Spinner spn_gender;
	private TextView tv_genderWarning;
	private Spinner spn_status;
	private TextView tv_statusWarning;
	private TextView tv_birthdate;
	private TextView tvc_birthdate;
	private HintEditText et_birthdate;
	private TextView tv_birthplace;
	private TextView tvc_birthplace;
	private HintEditText et_birthplace;
	private TextView tv_birthplaceWarning;
	private TextView tv_birthdateWarning;
	private TextView tv_addr;
	private HintEditText et_addr;
	private TextView tv_location;
	private HintEditText et_location;
	private TextView tv_locationWarning;
	
	private TextView tv_phone;
	private TextView tv_phoneWarning;
	private EditText et_phoneArea;
	private EditText et_phone;
	
	private ButtonExpandable btn_optional;
	private ViewGroup vg_optional;
	private ViewGroup vg_optionalBody;
	private TextView tvc_ktp;
	private HintEditText et_ktp;
	private TextView tv_ktp;
	private TextView tvc_nip;
	private HintEditText et_nip;
	private TextView tv_nip;
	private TextView tv_nipWarning;
	
	private TextView tv_school1;
	private HintEditText et_school1;
	private TextView tv_school2;
	private HintEditText et_school2;
	private TextView tv_school3;
	private HintEditText et_school3;
	
	
	private ViewGroup lytButton;
	private LoadingButton btnSimpan;
	
	private boolean isBack = false;
	/**
	 * Set only by setNotVerToVer and setVerToNotVer during query(). save() uses it to skip the
	 * birth date and birth place checks and to leave identity columns out of the update.
	 */
	private boolean isVerified = false;
	/**
	 * True while the last queried row had SET_FUNCTION 4. While it is true, onBackPressed closes
	 * at once instead of showing the confirmation dialog.
	 */
	private boolean isSendingData = false;
	
	/**
	 * Replaced on every back press. save() dismisses it if it is still showing, so it always
	 * refers to the most recent dialog.
	 */
	private DialogFragmentWarning dial;
	/**
	 * Created anew each time setVerToNotVer runs, so it always carries the listener installed by
	 * that run.
	 */
	private DatePickerDialog dlg_birthdate;
	private ImageChooser imgChooser;
	private InputMethodManager imm;
	/**
	 * Re-runs query() when the user-data table changes. It is registered only between onResume and
	 * onStop.
	 */
	private ContentObserver obs;
	
	Handler handler = new Handler();
	
	UserData obj = new UserData();

	/**
	 * Inflates the layout, finds and styles each widget, fills the form once through query() and
	 * only then calls setContentView. query() works on the inflated view tree directly, so it does
	 * not need the content view to be set.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		view = getLayoutInflater().inflate(R.layout.trc_editprofile_act, null);
		
		// Form styling is applied only when the inflated root is a ViewGroup.
		if(view instanceof ViewGroup) {
			sv.stylize(view, ThemeManager.STYLE_VG.FORM);
		}
		
		imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
		sv.stylize(new StyleSet(tv_nickname, ThemeManager.STYLE_TV.HINT));
		et_nickname = (HintEditText) view.findViewById(R.id.et_nickname);
		et_nickname.setFloatLabel(tv_nickname);
		sv.stylize(new StyleSet(et_nickname, ThemeManager.STYLE_ET.FLAT));
		tv_nicknameWarning = (TextView) view.findViewById(R.id.tv_nicknameWarning);
		sv.stylize(new StyleSet(tv_nicknameWarning, ThemeManager.STYLE_TV.HINT));
		
		spn_gender =(Spinner) view.findViewById(R.id.spn_gender);
		// Positions 0 and 1 of this array are the values stored as GENDER, because save() writes
		// getSelectedItemPosition().
		String[] gender = new String[]{
			getResources().getText(R.string.lakilaki).toString(),
			getResources().getText(R.string.perempuan).toString()
			};
		SirkletSpinnerAdapter adtGender = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_dropdown_item, gender);
		spn_gender.setAdapter(adtGender);
		sv.stylize(new StyleSet(spn_gender, ThemeManager.STYLE_SPN.POPUP));
		tv_genderWarning = (TextView) view.findViewById(R.id.tv_genderWarning);
		sv.stylize(new StyleSet(tv_genderWarning, ThemeManager.STYLE_TV.HINT));
		
		spn_status =(Spinner) view.findViewById(R.id.spn_status);
		// Filled out of index order, but the final order is single, in relationship, open
		// relationship, married. These positions 0 to 3 are the values saved as RELATION_STATUS.
		String[] status = new String[4];
		status[0] = getResources().getText(R.string.single).toString();
		status[2] = getResources().getText(R.string.openRelationship).toString();
		status[1] = getResources().getText(R.string.inRelationship).toString();
		status[3] = getResources().getText(R.string.married).toString();
		
		SirkletSpinnerAdapter adtStatus = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_dropdown_item, status);
		spn_status.setAdapter(adtStatus);
		sv.stylize(new StyleSet(spn_status, ThemeManager.STYLE_SPN.POPUP));
		tv_statusWarning = (TextView) view.findViewById(R.id.tv_statusWarning);
		sv.stylize(new StyleSet(tv_statusWarning, ThemeManager.STYLE_TV.HINT));
		
		tv_birthdate = (TextView) view.findViewById(R.id.tv_birthdate);
		sv.stylize(new StyleSet(tv_birthdate, ThemeManager.STYLE_TV.HINT));
		tvc_birthdate = (TextView) view.findViewById(R.id.tvc_birthdate);
		sv.stylize(new StyleSet(tvc_birthdate, ThemeManager.STYLE_TV.DARK_P));
		et_birthdate = (HintEditText) view.findViewById(R.id.et_birthdate);
		et_birthdate.setFloatLabel(tv_birthdate);
		sv.stylize(new StyleSet(et_birthdate, ThemeManager.STYLE_ET.SPINNER));
		tv_birthdateWarning = (TextView) view.findViewById(R.id.tv_birthdateWarning);
		sv.stylize(new StyleSet(tv_birthdateWarning, ThemeManager.STYLE_TV.HINT));
		
		tv_birthplace = (TextView) view.findViewById(R.id.tv_birthplace);
		sv.stylize(new StyleSet(tv_birthplace, ThemeManager.STYLE_TV.HINT));
		tvc_birthplace = (TextView) view.findViewById(R.id.tvc_birthplace);
		sv.stylize(new StyleSet(tvc_birthplace, ThemeManager.STYLE_TV.DARK_P));
		et_birthplace = (HintEditText) view.findViewById(R.id.et_birthplace);
		et_birthplace.setFloatLabel(tv_birthplace);
		sv.stylize(new StyleSet(et_birthplace, ThemeManager.STYLE_ET.FLAT));
		tv_birthplaceWarning = (TextView) view.findViewById(R.id.tv_birthplaceWarning);
		sv.stylize(new StyleSet(tv_birthplaceWarning, ThemeManager.STYLE_TV.HINT));
		
		tv_location = (TextView) view.findViewById(R.id.tv_location);
		sv.stylize(new StyleSet(tv_location, ThemeManager.STYLE_TV.HINT));
		et_location = (HintEditText) view.findViewById(R.id.et_location);
		et_location.setFloatLabel(tv_location);
		sv.stylize(new StyleSet(et_location, ThemeManager.STYLE_ET.FLAT));
		tv_locationWarning = (TextView) view.findViewById(R.id.tv_locationWarning);
		sv.stylize(new StyleSet(tv_locationWarning, ThemeManager.STYLE_TV.HINT));
		
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_phone.setText(getString(R.string.NoYangDapatDihubungi)+" "+getString(R.string.phoneInfo));
		sv.stylize(new StyleSet(tv_phone, ThemeManager.STYLE_TV.HINT));
		
		et_phoneArea = (HintEditText) view.findViewById(R.id.et_phoneArea);
		// On finger lift, opens the phone area picker. Returning true consumes every touch, so a
		// touch never moves focus or the cursor into this field the normal way.
		et_phoneArea.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					PF_PhoneArea pf_area = new PF_PhoneArea();
					pf_area.setDismissListener(new PF_PhoneArea.OnDismissListener() {
						
						@Override
						public void onDismiss(PopFrag frag, String code, String country) {
							// Only a pick that gives both a code and a country replaces the area
							// text. Closing the picker without a choice leaves the current code in
							// place.
							if (code != null && country != null) {
								et_phoneArea.setText(code);
							}
							
						}
					});
					pf_area.show(getSupportFragmentManager(), "");
				}
				return true;
			}
		});
		sv.stylize(new StyleSet(et_phoneArea, ThemeManager.STYLE_ET.SPINNER));
		
		et_phone = (HintEditText) view.findViewById(R.id.et_phone);
		sv.stylize(new StyleSet(et_phone, ThemeManager.STYLE_ET.FLAT));
		tv_phoneWarning = (TextView) view.findViewById(R.id.tv_phoneWarning);
		sv.stylize(new StyleSet(tv_phoneWarning, ThemeManager.STYLE_TV.HINT));
		
		iv_div1 = (ImageView) view.findViewById(R.id.iv_div1);
		sv.stylize(iv_div1, ThemeManager.STYLE_IMG.DIVIDER);
		
		vg_optional = (ViewGroup) view.findViewById(R.id.vg_optional);
		sv.stylize(vg_optional, ThemeManager.STYLE_VG.SUBCONTENT);
		btn_optional = (ButtonExpandable) view.findViewById(R.id.btn_optional);
		btn_optional.setText(getString(R.string.Optional));
		vg_optionalBody = (LinearLayout) view.findViewById(R.id.vg_optionalBody);
		btn_optional.setContentView(vg_optionalBody);
		btn_optional.setActivated(false);
		
		tv_ktp = (TextView) view.findViewById(R.id.tv_ktp);
		sv.stylize(new StyleSet(tv_ktp, ThemeManager.STYLE_TV.HINT));
		tvc_ktp = (TextView) view.findViewById(R.id.tvc_ktp);
		sv.stylize(new StyleSet(tvc_ktp, ThemeManager.STYLE_TV.DARK_P));
		et_ktp = (HintEditText) view.findViewById(R.id.et_ktp);
		et_ktp.setFloatLabel(tv_ktp);
		sv.stylize(new StyleSet(et_ktp, ThemeManager.STYLE_ET.FLAT));
		
		tv_nip = (TextView) view.findViewById(R.id.tv_nip);
		sv.stylize(new StyleSet(tv_nip, ThemeManager.STYLE_TV.HINT));
		tvc_nip = (TextView) view.findViewById(R.id.tvc_nip);
		sv.stylize(new StyleSet(tvc_nip, ThemeManager.STYLE_TV.DARK_P));
		et_nip = (HintEditText) view.findViewById(R.id.et_nip);
		et_nip.setFloatLabel(tv_nip);
		sv.stylize(new StyleSet(et_nip, ThemeManager.STYLE_ET.FLAT));
		tv_nipWarning = (TextView) view.findViewById(R.id.tv_nipWarning);
		sv.stylize(new StyleSet(tv_nipWarning, ThemeManager.STYLE_TV.HINT));
		
		tv_addr = (TextView) view.findViewById(R.id.tv_address);
		sv.stylize(new StyleSet(tv_addr, ThemeManager.STYLE_TV.HINT));
		et_addr = (HintEditText) view.findViewById(R.id.et_address);
		et_addr.setFloatLabel(tv_addr);
		sv.stylize(new StyleSet(et_addr, ThemeManager.STYLE_ET.FLAT));
		
		tv_school1 = (TextView) view.findViewById(R.id.tv_school1);
		sv.stylize(new StyleSet(tv_school1, ThemeManager.STYLE_TV.HINT));
		et_school1 = (HintEditText) view.findViewById(R.id.et_school1);
		et_school1.setFloatLabel(tv_school1);
		sv.stylize(new StyleSet(et_school1, ThemeManager.STYLE_ET.FLAT));
		tv_school2 = (TextView) view.findViewById(R.id.tv_school2);
		sv.stylize(new StyleSet(tv_school2, ThemeManager.STYLE_TV.HINT));
		et_school2 = (HintEditText) view.findViewById(R.id.et_school2);
		et_school2.setFloatLabel(tv_school2);
		sv.stylize(new StyleSet(et_school2, ThemeManager.STYLE_ET.FLAT));
		tv_school3 = (TextView) view.findViewById(R.id.tv_school3);
		sv.stylize(new StyleSet(tv_school3, ThemeManager.STYLE_TV.HINT));
		et_school3 = (HintEditText) view.findViewById(R.id.et_school3);
		et_school3.setFloatLabel(tv_school3);
		sv.stylize(new StyleSet(et_school3, ThemeManager.STYLE_ET.FLAT));
		
		lytButton = (ViewGroup) view.findViewById(R.id.lytButton);
		sv.stylize(lytButton, ThemeManager.STYLE_VG.FOOTER);
		btnSimpan = (LoadingButton) view.findViewById(R.id.btnSimpan);
		sv.stylize(btnSimpan, ThemeManager.STYLE_BTN.PRIMARY);
		// Save button clicks go to this activity's onClick, which calls save().
		btnSimpan.setOnClickListener(Trc_EditProfile_Act.this);
		
		// The Handler is created here on the main thread, so onChange and therefore query() run on
		// the UI thread where the views can be changed.
		obs = new ContentObserver(new Handler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				query();
			}
		};
		// First fill of the form. If the table has no row, the widgets keep the defaults set
		// above.
		query();
		
		setContentView(view);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Unregistering before registering keeps the observer from being added twice across
		// repeated resumes. The false flag means only notifications for this exact table URI
		// trigger it.
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(new Tbl_UserData().getUri(), false, obs);
		}
		
		if (isBack) {
			onBack();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops listening while the activity is not visible, matching the registration in
		// onResume.
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	/**
	 * While an update is pending, leaves at once. Otherwise it shows a three-button dialog: save
	 * runs the full validation and save, cancel only closes the dialog, and exit leaves without
	 * saving.
	 */
	@Override
	public void onBackPressed() {
		
		dial = new DialogFragmentWarning();
		if (!isSendingData) {
			String t = view.getContext().getString(R.string.perhatian);
			String c = view.getContext().getString(R.string.apakahAndaYakinKeluarDariEditProfil);
			
			String b1 = view.getContext().getString(R.string.simpan);
			View.OnClickListener l1 = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					save();
				}
			};
			
			String b2 = view.getContext().getString(R.string.batal);
			View.OnClickListener l2 = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dial.dismiss();
				}
			};
			
			String b3 = view.getContext().getString(R.string.keluar);
			View.OnClickListener l3 = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Leaves through the superclass handler, then closes the dialog.
					onBack();
					dial.dismiss();
				}
			};
			dial.setArguments(new Bundle());
			dial.show3Btn(getSupportFragmentManager(), t, c, b1, l1, b2, l2, b3, l3);
		} else {
			onBack();
		}
	}
	
	/**
	 * Calls the superclass back handling directly and so bypasses the confirmation dialog in this
	 * class's onBackPressed. It is used by the exit button, by the pending-update case and when
	 * isBack is set.
	 */
	public void onBack() {
		super.onBackPressed();
	}
	
	/**
	 * Verified layout: hides the KTP, NIP, birth place and birth date edit fields and shows the
	 * matching tvc labels filled from the stored row. The birth date is converted from
	 * "yyyy-MM-dd" to "dd MMM yyyy", for example "2000-03-15" becomes "15 Mar 2000" in an English
	 * locale.
	 */
	private void setNotVerToVer(UserDataModel myData) {
		isVerified = true;
		
		et_ktp.setVisibility(View.GONE);
		et_nip.setVisibility(View.GONE);
		et_birthplace.setVisibility(View.GONE);
		et_birthdate.setVisibility(View.GONE);
		
		// The float labels are forced to show while their edit fields are GONE, so each read-only
		// value still has its caption.
		et_ktp.showFloatLabel();
		et_nip.showFloatLabel();
		et_birthplace.showFloatLabel();
		et_birthdate.showFloatLabel();
		
		tvc_ktp.setVisibility(View.VISIBLE);
		tvc_nip.setVisibility(View.VISIBLE);
		tvc_birthplace.setVisibility(View.VISIBLE);
		tvc_birthdate.setVisibility(View.VISIBLE);
		
		tvc_ktp.setText(myData.ID_NUMBER);
		tvc_nip.setText(myData.NIK);
		tvc_birthplace.setText(myData.BIRTH_PLACE);
		// 1900-01-01 stands for an unset birth date
		if (myData.BIRTH_DATE == null || myData.BIRTH_DATE.equalsIgnoreCase("1900-01-01")) {
			tvc_birthdate.setText("");
		} else
			tvc_birthdate.setText(DateTime.convertDateFormat(myData.BIRTH_DATE, "yyyy-MM-dd", "dd MMM yyyy"));
	}
	
	/**
	 * Unverified layout: reverses setNotVerToVer, fills the editable identity fields and wires the
	 * date picker to the birth date field. Because query() runs on every table change, the picker
	 * and both listeners are rebuilt each time.
	 */
	private void setVerToNotVer(UserDataModel myData) {
		isVerified = false;
		
		et_ktp.setVisibility(View.VISIBLE);
		et_nip.setVisibility(View.VISIBLE);
		et_birthplace.setVisibility(View.VISIBLE);
		et_birthdate.setVisibility(View.VISIBLE);
		
		tvc_ktp.setVisibility(View.GONE);
		tvc_nip.setVisibility(View.GONE);
		tvc_birthplace.setVisibility(View.GONE);
		tvc_birthdate.setVisibility(View.GONE);
		
		et_ktp.setText(myData.ID_NUMBER);
		et_nip.setText(myData.NIK);
		et_birthplace.setText(myData.BIRTH_PLACE);
		
		// Unlike the verified path, an empty stored date is also shown as blank here.
		if (myData.BIRTH_DATE == null || myData.BIRTH_DATE.equalsIgnoreCase("") || myData.BIRTH_DATE.equalsIgnoreCase("1900-01-01")) {
			et_birthdate.setText("");
		} else {
			et_birthdate.setText(DateTime.convertDateFormat(myData.BIRTH_DATE, "yyyy-MM-dd", "dd MMM yyyy"));
		}
		
		dlg_birthdate = new DatePickerDialog();
		et_birthdate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				
				// On finger lift, prepares the picker's arguments. maxDate is the current time
				// plus one day.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					Bundle args = new Bundle();
					
					Calendar cal = Calendar.getInstance();
					// Calendar rolls the added day into the next month or year when needed, so 31
					// Jan becomes 1 Feb.
					cal.set(Calendar.DATE, cal.get(Calendar.DATE)+(1)); 
					args.putLong("maxDate", cal.getTimeInMillis());
					
					// An empty field opens the picker on today. Otherwise the shown "dd MMM yyyy"
					// text is split back into year, zero-based month and day, so "15 Mar 2000"
					// becomes 2000, 2, 15. The time of day is kept from now.
					if (et_birthdate.getText().toString().equals("")) {
						args.putLong("defaultDate", Calendar.getInstance().getTimeInMillis());
						dlg_birthdate.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentDatePicker);
					} else {
						String birthdate = et_birthdate.getText().toString();
						Calendar cal1 = Calendar.getInstance();
						cal1.set(	
							Integer.parseInt(DateTime.convertDateFormat(birthdate, "dd MMM yyyy", "yyyy")),
							Integer.parseInt(DateTime.convertDateFormat(birthdate, "dd MMM yyyy", "MM")) - 1,
							Integer.parseInt(DateTime.convertDateFormat(birthdate, "dd MMM yyyy", "dd"))
							);
						args.putLong("defaultDate", cal1.getTimeInMillis());
					
						dlg_birthdate.show(getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentDatePicker);
					}
					
					dlg_birthdate.setArguments(args);
				}
				return true;
			}
		});
		// Writes the chosen date as day, short month name and year. For example, 5 March 2000 has
		// Calendar month 2; adding 1 gives "3", which "MM" to "MMM" turns into "Mar", so the field
		// shows "5 Mar 2000". The day is not zero-padded.
		dlg_birthdate.setOnDialogFinishedListener(new DatePickerDialog.OnDialogFinished() {

			@Override
			public void OnDialogResult(DialogFragment dialog, int result, long chosenDate) {
				
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(chosenDate);
				et_birthdate.setText(cal.get(Calendar.DATE)+" "+DateTime.convertDateFormat(String.valueOf(cal.get(Calendar.MONTH)+1), "MM", "MMM")+" "+cal.get(Calendar.YEAR));
			}
		});
	}
	
	/**
	 * Reads only the first row of the user-data table. When there is no row, nothing on the form
	 * changes.
	 */
	private void query() {
		UserDataModel myData = dba.query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		
		if (myData != null) {
			
			// A VERIFICATION value of 1 selects the verified layout; any other value selects the
			// editable one.
			if (myData.VERIFICATION == 1 ) {
				setNotVerToVer(myData);
			} else {
				setVerToNotVer(myData);
			}
			
			et_nickname.setText(myData.NICK_NAME);
			// Both spinners get new adapters on each query, which replace the ones set in
			// onCreate. The stored GENDER and RELATION_STATUS values are then used as positions
			// into these arrays.
			String[] gender = new String[2];
			gender[1] = view.getContext().getResources().getText(R.string.perempuan).toString();
			gender[0] = view.getContext().getResources().getText(R.string.lakilaki).toString();
			SirkletSpinnerAdapter adtGender = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, gender);
			adtGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spn_gender.setAdapter(adtGender);
			spn_gender.setSelection(myData.GENDER);
		
			et_location.setText(myData.LOCATION);
			
			String[] stat = new String[4];
			stat[0] = view.getContext().getResources().getText(R.string.single).toString();
			stat[2] = view.getContext().getResources().getText(R.string.openRelationship).toString();
			stat[1] = view.getContext().getResources().getText(R.string.inRelationship).toString();
			stat[3] = view.getContext().getResources().getText(R.string.married).toString();
			SirkletSpinnerAdapter adtStatus = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, stat);
			adtStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spn_status.setAdapter(adtStatus);
			spn_status.setSelection(myData.RELATION_STATUS);
			
			// stored as "area-number"
			String phone = myData.PHONE;
			if (phone != null && !phone.equalsIgnoreCase("")) {
				// For example, "62-81234" splits into area "62" and number "81234". A value with
				// no dash, or with more than one, goes whole into the number field and the area
				// field is left as it was.
				if (phone.split("-").length == 2) {
					et_phoneArea.setText(phone.split("-")[0]);
					et_phone.setText(phone.split("-")[1]);
				} else {
					et_phone.setText(phone);
				}
			}
			
			et_addr.setText(myData.ADDRESS);
			
			et_school1.setText(myData.SCHOOL_NAME_1);
			et_school2.setText(myData.SCHOOL_NAME_2);
			et_school3.setText(myData.SCHOOL_NAME_3);
			
			// 4: a profile update is still pending in the outbox
			if (myData.SET_FUNCTION == 4) {
				isSendingData = true;
				
				// Save stays disabled and shows loading while the update is pending. A later table
				// change that clears SET_FUNCTION re-enables it through the observer.
				btnSimpan.setLoading(true);
				btnSimpan.setEnabled(false);
			} else {
				isSendingData = false;
				
				btnSimpan.setLoading(false);
				btnSimpan.setEnabled(true);
			}
		}
	}

	/**
	 * A click on the save button runs save(). A click on the area field installs the same picker
	 * touch listener that onCreate sets.
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0.equals(et_phoneArea)) {
			et_phoneArea.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (arg1.getAction() == MotionEvent.ACTION_UP) {
						PF_PhoneArea pf_area = new PF_PhoneArea();
						pf_area.setDismissListener(new PF_PhoneArea.OnDismissListener() {
							
							@Override
							public void onDismiss(PopFrag frag, String code, String country) {
								if (code != null && country != null) {
									et_phoneArea.setText(code);
								}
								
							}
						});
						pf_area.show(getSupportFragmentManager(), "");
					}
					return true;
				}
			});
		} else if (arg0.equals(btnSimpan)) {
			save();
		}
	}
	
	
	/**
	 * Hides the keyboard and resets the four warning labels to hint style. It then runs the checks
	 * in order and stops at the first failure, which gets an error message, error styling where it
	 * has a label, and focus.
	 */
	private void save() {
		imm.hideSoftInputFromWindow(et_nickname.getWindowToken(), 0);
		
		sv.stylize(new StyleSet(tv_nicknameWarning, ThemeManager.STYLE_TV.HINT));
		sv.stylize(new StyleSet(tv_birthdateWarning, ThemeManager.STYLE_TV.HINT));
		sv.stylize(new StyleSet(tv_birthplaceWarning, ThemeManager.STYLE_TV.HINT));
		sv.stylize(new StyleSet(tv_locationWarning, ThemeManager.STYLE_TV.HINT));
		
		if (et_nickname.getText().toString().trim().length() == 0) {
			et_nickname.setError(getResources().getText(R.string.warningNP));
			sv.stylize(new StyleSet(tv_nicknameWarning, ThemeManager.STYLE_TV.ERROR));
			et_nickname.requestFocus();
			
			return;
		}
		
		// A non-blank nickname must then pass verifyUserName and checkPersonName in turn, and each
		// check has its own message.
		if (!et_nickname.getText().toString().equalsIgnoreCase("") && !ActionController.verifyUserName(et_nickname.getText().toString())) {
			et_nickname.setError(getResources().getText(R.string.warningUsername));
			sv.stylize(new StyleSet(tv_nicknameWarning, ThemeManager.STYLE_TV.ERROR));
			et_nickname.requestFocus();
			return;
		}
		
		if (!et_nickname.getText().toString().equalsIgnoreCase("") && !ActionController.checkPersonName(et_nickname.getText().toString())) {
			et_nickname.setError(getResources().getText(R.string.warningInvalidUsername));
			sv.stylize(new StyleSet(tv_nicknameWarning, ThemeManager.STYLE_TV.ERROR));
			et_nickname.requestFocus();
			return;
		}
		
		// The birth date is required only when the identity fields are editable.
		if (!isVerified && et_birthdate.getText().toString().length() == 0) {
			et_birthdate.setError(getResources().getText(R.string.warningTanggalLahir));		
			sv.stylize(new StyleSet(tv_birthdateWarning, ThemeManager.STYLE_TV.ERROR));
			et_birthdate.requestFocus();
			return;
		}
		
		// For unverified users, the birth place must have at least 3 characters after trimming.
		if (!isVerified && (et_birthplace.getText().toString().equalsIgnoreCase("") || et_birthplace.getText().toString().trim().length() < 3)) {
			
			et_birthplace.setError(getResources().getText(R.string.warningTempatLahir));		
			sv.stylize(new StyleSet(tv_birthplaceWarning, ThemeManager.STYLE_TV.ERROR));
			et_birthplace.requestFocus();
			return;
		}
		
		// A location made only of spaces counts as empty.
		if(et_location.getText().toString().trim().length() == 0) {
			et_location.setError(getResources().getText(R.string.warningLocation));
			sv.stylize(new StyleSet(tv_locationWarning, ThemeManager.STYLE_TV.ERROR));
			et_location.requestFocus();
			return;
		}
		
		// A non-empty number must pass checkPhoneNumber, which signals rejection by returning an
		// empty string.
		if (!et_phone.getText().toString().equalsIgnoreCase("")) {
			if (OthersSupport.checkPhoneNumber(et_phone.getText().toString()).equalsIgnoreCase("")) {
				et_phone.setError(getResources().getText(R.string.warningInvalidPhoneNum));
				et_phone.requestFocus();
				return;
			}
		}
		
		// The area is checked before the number. If both are empty, only the area error is shown;
		// the number error appears on the next attempt.
		if (et_phoneArea.getText().toString().equalsIgnoreCase("")) {
			et_phoneArea.setError(getResources().getText(R.string.warningPhoneArea));
			et_phoneArea.requestFocus();
			return;
		}
		
		if (et_phone.getText().toString().equalsIgnoreCase("")) {
			et_phone.setError(getResources().getText(R.string.warningTelepon));
			et_phone.requestFocus();
			return;
		}
		// Builds a model that holds only the values to write; the projection below chooses which
		// of them are stored.
		UserDataModel udm = new UserDataModel();
		udm.NICK_NAME = et_nickname.getText().toString();
		udm.GENDER = spn_gender.getSelectedItemPosition();
		udm.LOCATION = et_location.getText().toString();
		udm.RELATION_STATUS = spn_status.getSelectedItemPosition();
		
		String phoneNum = "";
		// Stored as the area, a dash and the normalised number from checkPhoneNumber. For example,
		// area "62" with a result of "81234" gives "62-81234", which query() splits back apart.
		if (!et_phone.getText().toString().equalsIgnoreCase("") && !OthersSupport.checkPhoneNumber(et_phone.getText().toString()).equalsIgnoreCase("")) {
			phoneNum = et_phoneArea.getText().toString()+"-"+OthersSupport.checkPhoneNumber(et_phone.getText().toString());	
		}
		udm.PHONE = phoneNum;
		
		udm.ADDRESS = et_addr.getText().toString();
		udm.SCHOOL_NAME_1 = et_school1.getText().toString();
		udm.SCHOOL_NAME_2 = et_school2.getText().toString();
		udm.SCHOOL_NAME_3 = et_school3.getText().toString();
		// These two values mark the row as a pending profile update. When query() next sees
		// SET_FUNCTION 4, it disables save.
		udm.OUTBOX_STATUS = 1;
		udm.SET_FUNCTION = 4;
		
		// verified users cannot change their identity fields
		String[] projection;
		// The projection lists the column names to update. The verified list leaves out IdNumber,
		// NIK, BirthDate and BirthPlace, so the stored identity values are kept.
		if (isVerified) {
			projection = new String[] {
				"NickName",
				"Gender",
				"Location",
				"RelationStatus",
				"Phone",
				"Address",
				"SchoolName1",
				"SchoolName2",
				"SchoolName3",
				"OutBoxStatus",
				"SetFunction"
			};
		} else {
			udm.ID_NUMBER = et_ktp.getText().toString();
			udm.NIK = et_nip.getText().toString();
			// Converts the shown date back to storage form, so "15 Mar 2000" becomes "2000-03-15".
			udm.BIRTH_DATE = DateTime.convertDateFormat(et_birthdate.getText().toString(), "dd MMM yyyy", "yyyy-MM-dd");
			udm.BIRTH_PLACE = et_birthplace.getText().toString();
			
			projection = new String[] {
				"NickName",	
				"Gender",
				"IdNumber",
				"NIK",
				"Location",
				"BirthDate",
				"BirthPlace",
				"RelationStatus",
				"Phone",
				"Address",
				"SchoolName1",
				"SchoolName2",
				"SchoolName3",
				"OutBoxStatus",
				"SetFunction"
			};
		}
		CtrlView_Social.updateProfile(view.getContext(), udm, projection);
			// A save started from the back dialog closes that dialog before the activity leaves.
			if (dial != null && dial.isShowing()) {
				dial.dismiss();
			}
			
			// Leaves through the superclass handler, so no confirmation dialog follows a save.
			back();
	}
	
	/**
	 * Same effect as onBack: closes through the superclass back handling.
	 */
	public void back() {
		super.onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results with RESULT_OK are passed on, and only when an image chooser has been set.
		if (resultCode == RESULT_OK && this.imgChooser != null) {
			imgChooser.onActivityResult(requestCode, resultCode, data);
		} 
	
	}

}
