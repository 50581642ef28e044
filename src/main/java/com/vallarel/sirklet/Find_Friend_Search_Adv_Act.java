/*
 * Collects advanced friend-search criteria from a form, stores them as a new search-history row
 * and opens the result screen for that row. onCreate builds the two spinner adapters, inflates and
 * styles the form, and wires the back and search buttons to onClick. Pressing search runs
 * newSearch. newSearch first calls formValidation to delete any stored search with exactly the
 * same ten criteria, then inserts the new row with page 0 and a fresh transaction id. Both methods
 * turn the spinner positions into the same strings, so they must stay in step for the duplicate
 * match to work.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.db.model.UserSearchHistory;
import com.vallarel.sirklet.db.tables.Tbl_UserSearchHistory;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.HintEditText;

import java.util.UUID;

@TargetApi(3)
public class Find_Friend_Search_Adv_Act extends Act_LoggedOn implements View.OnClickListener {

	private View view;
	private ImageView divider;
	private ImageView btn_back;
	private TextView tv_search;
	private ImageButton btn_search;
	private ViewGroup lyt_content;
	private TextView nickname;
	private HintEditText et_nickname;
	private TextView pin;
	private HintEditText et_pin;
	private TextView gender;
	private Spinner spn_gender;
	private TextView fullname;
	private HintEditText et_fullname;
	private TextView birthplace;
	private HintEditText et_birthplace;
	private TextView email;
	private HintEditText et_email;
	private TextView location;
	private HintEditText et_location;
	private TextView status;
	private Spinner spn_status;
	private TextView phone;
	private HintEditText et_phone;
	private TextView address;
	private HintEditText et_address;

	/**
	 * Adapters for the gender and status spinners. Index 0 of each list is the undefined choice,
	 * which the search methods store as an empty criterion.
	 */
	private SirkletSpinnerAdapter adp_gender;
	private SirkletSpinnerAdapter adp_status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: the stored gender code is the position minus one. Position 0 is stored as
		// "", position 1 as "0" and position 2 as "1".
		String[] str_gender = {
				getString(R.string.tidakTerdefinisi),
				getString(R.string.lakilaki),
				getString(R.string.perempuan)
		};
		adp_gender = new SirkletSpinnerAdapter(this,
				R.layout.spinner_style,
				str_gender);
		adp_gender.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		
		// Same scheme as gender: status positions 1 to 4 are stored as "0" to "3", and position 0
		// as an empty string.
		String[] str_status = {
				getString(R.string.tidakTerdefinisi),
				getString(R.string.single),
				getString(R.string.openRelationship),
				getString(R.string.inRelationship),
				getString(R.string.married)
		};
		adp_status = new SirkletSpinnerAdapter(this,
				R.layout.spinner_style,
				str_status);
		adp_status.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		
		// The inflated root is kept in view so every lookup below searches this layout.
		view = getLayoutInflater().inflate(R.layout.find_friend_search_adv, null);
		setContentView(view);

		divider = (ImageView) view.findViewById(R.id.divider);
		sv.stylize(divider, ThemeManager.STYLE_IMG.DIVIDER);

		btn_back = (ImageView) view.findViewById(R.id.btn_back);
		btn_back.setImageDrawable(sv.getDynamicIcon("dicon_back"));
		btn_back.setOnClickListener(this);
		
		tv_search = (TextView) view.findViewById(R.id.tv_search);
		sv.stylize(tv_search, ThemeManager.STYLE_TV.DARK_P);

		btn_search = (ImageButton) view.findViewById(R.id.btn_search);
		sv.stylize(btn_search, ThemeManager.STYLE_IMGBTN.ACCENT);
		btn_search.setImageDrawable(sv.getDynamicIcon("dicon_search"));
		btn_search.setOnClickListener(this);
		
		lyt_content = (ViewGroup) view.findViewById(R.id.lyt_content);
		sv.stylize(lyt_content, ThemeManager.STYLE_VG.FORM);
		
		nickname = (TextView) view.findViewById(R.id.nickname);
		sv.stylize(nickname, ThemeManager.STYLE_TV.DARK_S);
		et_nickname = (HintEditText) view.findViewById(R.id.et_nickname);
		sv.stylize(et_nickname, ThemeManager.STYLE_ET.FLAT);
		// Each edit field gets its caption TextView through setFloatLabel; the same pairing
		// repeats for every text field below.
		et_nickname.setFloatLabel(nickname);
		
		pin = (TextView) view.findViewById(R.id.pin);
		sv.stylize(pin, ThemeManager.STYLE_TV.DARK_S);
		et_pin = (HintEditText) view.findViewById(R.id.et_pin);
		sv.stylize(et_pin, ThemeManager.STYLE_ET.FLAT);
		et_pin.setFloatLabel(pin);
		
		gender = (TextView) view.findViewById(R.id.gender);
		sv.stylize(gender, ThemeManager.STYLE_TV.DARK_S);
		spn_gender = (Spinner) view.findViewById(R.id.spn_gender);
		sv.stylize(spn_gender, ThemeManager.STYLE_SPN.POPUP);
		spn_gender.setAdapter(adp_gender);
		
		fullname = (TextView) view.findViewById(R.id.fullname);
		sv.stylize(fullname, ThemeManager.STYLE_TV.DARK_S);
		et_fullname = (HintEditText) view.findViewById(R.id.et_fullname);
		sv.stylize(et_fullname, ThemeManager.STYLE_ET.FLAT);
		et_fullname.setFloatLabel(fullname);
		
		birthplace = (TextView) view.findViewById(R.id.birthplace);
		sv.stylize(birthplace, ThemeManager.STYLE_TV.DARK_S);
		et_birthplace = (HintEditText) view.findViewById(R.id.et_birthplace);
		sv.stylize(et_birthplace, ThemeManager.STYLE_ET.FLAT);
		et_birthplace.setFloatLabel(birthplace);
		
		email = (TextView) view.findViewById(R.id.email);
		sv.stylize(email, ThemeManager.STYLE_TV.DARK_S);
		et_email = (HintEditText) view.findViewById(R.id.et_email);
		sv.stylize(et_email, ThemeManager.STYLE_ET.FLAT);
		et_email.setFloatLabel(email);
		
		location = (TextView) view.findViewById(R.id.location);
		sv.stylize(location, ThemeManager.STYLE_TV.DARK_S);
		et_location = (HintEditText) view.findViewById(R.id.et_location);
		sv.stylize(et_location, ThemeManager.STYLE_ET.FLAT);
		et_location.setFloatLabel(location);
		
		status = (TextView) view.findViewById(R.id.status);
		sv.stylize(status, ThemeManager.STYLE_TV.DARK_S);
		spn_status = (Spinner) view.findViewById(R.id.spn_status);
		sv.stylize(spn_status, ThemeManager.STYLE_SPN.POPUP);
		spn_status.setAdapter(adp_status);
		
		phone = (TextView) view.findViewById(R.id.phone);
		sv.stylize(phone, ThemeManager.STYLE_TV.DARK_S);
		et_phone = (HintEditText) view.findViewById(R.id.et_phone);
		sv.stylize(et_phone, ThemeManager.STYLE_ET.FLAT);
		et_phone.setFloatLabel(phone);
		
		address = (TextView) view.findViewById(R.id.address);
		sv.stylize(address, ThemeManager.STYLE_TV.DARK_S);
		et_address = (HintEditText) view.findViewById(R.id.et_address);
		sv.stylize(et_address, ThemeManager.STYLE_ET.FLAT);
		et_address.setFloatLabel(address);
	}

	/**
	 * Reads the current form values and deletes every search-history row whose ten criteria
	 * columns all equal them. A search repeated with identical criteria therefore leaves only one
	 * stored row once newSearch inserts it again.
	 */
	public void formValidation() {

		String str_nickname = et_nickname.getText().toString();
		String str_pin = et_pin.getText().toString();
		// getSelectedItemPosition is 0 for the undefined entry and -1 when nothing is selected.
		// Any result below zero therefore becomes an empty string instead of "-1" or "-2".
		String str_gender = (spn_gender.getSelectedItemPosition()-1)+"";
		if((spn_gender.getSelectedItemPosition()-1)<0) {
			str_gender = "";
		}
		String str_fullname = et_fullname.getText().toString();
		String str_birthplace = et_birthplace.getText().toString();
		String str_email = et_email.getText().toString();
		String str_location = et_location.getText().toString();
		String str_status = (spn_status.getSelectedItemPosition()-1)+"";
		if((spn_status.getSelectedItemPosition()-1)<0) {
			str_status = "";
		}
		String str_phone = et_phone.getText().toString();
		String str_address = et_address.getText().toString();
		
		// remove an identical earlier search before storing the new one
		dba.delete(new Tbl_UserSearchHistory().getUri(),
				new StringBuilder()
				.append("searchNickName").append("=?")
				.append(" AND ")
				.append("searchPin").append("=?")
				.append(" AND ")
				.append("searchGender").append("=?")
				.append(" AND ")
				.append("searchFullName").append("=?")
				.append(" AND ")
				.append("searchBirthPlace").append("=?")
				.append(" AND ")
				.append("searchEmail").append("=?")
				.append(" AND ")
				.append("searchCity").append("=?")
				.append(" AND ")
				.append("searchRelationStatus").append("=?")
				.append(" AND ")
				.append("searchPhone").append("=?")
				.append(" AND ")
				.append("searchAddress").append("=?")
				.toString(),
				new String[]{
						str_nickname,
						str_pin,
						str_gender,
						str_fullname,
						str_birthplace,
						str_email,
						str_location,
						str_status,
						str_phone,
						str_address
				});
	}
	
	/**
	 * formValidation must run before the insert. The delete matches on the same ten values, so
	 * running it afterwards would remove the row just inserted.
	 */
	public void newSearch() {
		
		formValidation();
		
		// Re-reads the form with the same mapping as formValidation. If the two mappings differed,
		// a repeated search would no longer match and delete its earlier copy.
		String str_nickname = et_nickname.getText().toString();
		String str_pin = et_pin.getText().toString();
		String str_gender = (spn_gender.getSelectedItemPosition()-1)+"";
		if((spn_gender.getSelectedItemPosition()-1)<0) {
			str_gender = "";
		}
		String str_fullname = et_fullname.getText().toString();
		String str_birthplace = et_birthplace.getText().toString();
		String str_email = et_email.getText().toString();
		String str_location = et_location.getText().toString();
		String str_status = (spn_status.getSelectedItemPosition()-1)+"";
		if((spn_status.getSelectedItemPosition()-1)<0) {
			str_status = "";
		}
		String str_phone = et_phone.getText().toString();
		String str_address = et_address.getText().toString();

		UserSearchHistory search = new UserSearchHistory();
		search.SEARCH_NICKNAME = str_nickname;
		search.SEARCH_PIN = str_pin;
		search.SEARCH_GENDER = str_gender;
		search.SEARCH_FULLNAME = str_fullname;
		search.SEARCH_BIRTHPLACE = str_birthplace;
		search.SEARCH_EMAIL = str_email;
		search.SEARCH_CITY = str_location;
		search.SEARCH_RELATION_STATUS = str_status;
		search.SEARCH_PHONE = str_phone;
		search.SEARCH_ADDRESS = str_address;
		// Every new search starts at page 0; the result screen advances the page as more results
		// are requested.
		search.SEARCH_PAGE = 0;

		// A random transaction id is stored with the row; the result screen passes it with every
		// page request for this search.
		search.TRANSACTION_ID = UUID.randomUUID().toString();
		
		// The id returned by insert names the new row and is passed to the result screen, which
		// uses it as its search id.
		int id = dba.insert(new Tbl_UserSearchHistory().getUri(), 
				search);
		
		ActionController.open_FindFriend_Search_Adv_Result(
				this, id);
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so only the two wired buttons have any effect.
		if(v.equals(btn_search)) {
			newSearch();
		}
		else if(v.equals(btn_back)) {
			finish();
		}
	}
	
}
