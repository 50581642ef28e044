/*
 * Shared screen for composing a timed snap message. It builds the header, a close button that ends
 * the activity, and two pickers, one for duration and one for expiry, each made of three quick
 * buttons plus a spinner with a longer list of values. Buttons and spinners both go through
 * onDurationSelected and onExpSelected, which store the value in selectedDuration or selectedExp
 * and then sync every control to it. Subclasses inflate their own body into lyt_content after
 * super.onCreate and supply the send button's listener through getSendListener, which reads the
 * two stored values when tapped.
 */
package com.vallarel.sirklet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.ClosableImageView;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;

public abstract class Chat_Snap_New_Detail extends TwoPaneEmoActivity {

	private ViewGroup lyt_header, lyt_chooser;
	private TextView tvExp, tvDuration;
	private Spinner spnDuration, spnExp;
	private ImageButton btn_close, btn_action;
	private ImageButton[] btnDur = new ImageButton[3];
	private ImageButton[] btnExp = new ImageButton[3];

	protected ImageView ic_snap;
	protected TextView tv_title;
	protected ViewGroup lyt_content;

	public static final int REQUEST_CODE_SEND_TEXT = 100;

	/**
	 * Quick-pick values, stored as button tags and compared with the stored selection to decide
	 * which button shows as selected.
	 */
	private Integer[] duration = {5, 10, 30};
	private Integer[] exp = {1, 12, 24};

	private int durationDefault = duration[1];
	private int durationStart = 40;
	private int durationEnd = 300;
	private int durationRange = 10;
	private double expDefault = exp[2];
	private double expStart = 1;
	private double expMiddle = 10;
	private double expEnd = 24;
	private double expRange1 = .5;
	private double expRange2 = 1;

	protected double selectedExp;
	protected int selectedDuration;
	protected TwoPaneEmoLayout root;
	private Integer[] durationSpinner;
	private double[] expSpinner;

	DialogFragmentWarning warning;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getLayoutInflater().inflate(R.layout.chat_snap_new_detail, null);
		setContentView(view);

		root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER);

		ic_snap	= (ImageView) view.findViewById(R.id.ic_snap);

		btn_close = (ImageButton) view.findViewById(R.id.btn_close);
		btn_close.setImageDrawable(sv.getThemeManager().getDrawable("dicon_pf_close"));
		sv.stylize(btn_close, ThemeManager.STYLE_IMGBTN.PLAIN);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		btn_action = (ImageButton) view.findViewById(R.id.btn_action);
		sv.stylize(btn_action, ThemeManager.STYLE_IMGBTN.ACCENT);
		btn_action.setImageDrawable(sv.getDynamicIcon("dicon_kirim"));

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		sv.stylize(tv_title, ThemeManager.STYLE_TV.DARK_P);

		lyt_content = (ViewGroup) view.findViewById(R.id.lyt_content);
		lyt_chooser = (ViewGroup) view.findViewById(R.id.lyt_chooser);
		sv.stylize(lyt_chooser, ThemeManager.STYLE_VG.HEADER);

		tvDuration = (TextView) view.findViewById(R.id.tvDuration);
		sv.stylize(tvDuration, ThemeManager.STYLE_TV.DARK_S);

		btnDur[0] = (ImageButton) view.findViewById(R.id.btnDur1);
		btnDur[1] = (ImageButton) view.findViewById(R.id.btnDur2);
		btnDur[2] = (ImageButton) view.findViewById(R.id.btnDur3);
		spnDuration = (Spinner) view.findViewById(R.id.spnDuration);

		tvExp = (TextView) view.findViewById(R.id.tvExp);
		sv.stylize(tvExp, ThemeManager.STYLE_TV.DARK_S);

		btnExp[0] = (ImageButton) view.findViewById(R.id.btnExp1);
		btnExp[1] = (ImageButton) view.findViewById(R.id.btnExp2);
		btnExp[2] = (ImageButton) view.findViewById(R.id.btnExp3);
		spnExp = (Spinner) view.findViewById(R.id.spnExp);

		for (int i=0; i<duration.length; i++) {
			sv.stylize(btnDur[i], ThemeManager.STYLE_IMGBTN.SNAP_DUR, ""+duration[i]);
			// The value travels as the button's tag, so the shared listener reads it back with
			// getTag instead of capturing the loop index.
			btnDur[i].setTag(duration[i]);
			btnDur[i].setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Integer duration = (Integer) v.getTag();
					onDurationSelected(duration);
				}
			});
		}
		for (int i=0; i<exp.length; i++) {
			sv.stylize(btnExp[i], ThemeManager.STYLE_IMGBTN.SNAP_EXP, ""+exp[i]);
			btnExp[i].setTag(exp[i]);
			btnExp[i].setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Integer expired = (Integer) v.getTag();
					onExpSelected(expired);
				}
			});
		}

		// Spinner

		int durationSize = (durationEnd - durationStart)/durationRange + 2;
		// durationSize is (300-40)/10 + 2 = 28. Slot 0 is the "..." placeholder with value -1, and
		// slots 1 to 27 hold 40 to 300; for example, slot 27 gives (26*10)+40 = 300.
		String[] durSpinnerContent = new String[durationSize];
		durationSpinner = new Integer[durationSize];
		durationSpinner[0] = -1;
		durSpinnerContent[0] = "...";
		for (int i = 1; i < durationSize; i++) {
			int option = ((i-1)*durationRange) + durationStart;
			durationSpinner[i] = option;
			durSpinnerContent[i] = option + "";
		}

        SirkletSpinnerAdapter adtDuration = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, durSpinnerContent, ThemeManager.STYLE_TV.ERROR);
		adtDuration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnDuration.setAdapter(adtDuration);

		// expSize1 = (10-1)/0.5 = 18 and expSize2 = (24-10)/1 = 14, so the list has 33 entries:
		// 1.0, 1.5 ... 9.5 for the first 18, then 10.0 ... 24.0. The +1 is what includes the end
		// value 24.
		int expSize1 = (int) ((expMiddle -expStart)/expRange1);
		int expSize2 = (int) ((expEnd - expMiddle)/expRange2);

		double[] expSpinner = new double[expSize1 + expSize2 + 1];
		String[] expSpinnerContent = new String[expSize1 + expSize2 + 1];
		for (int i=0; i<expSize1 + expSize2 + 1; i++) {
			double option;
			if (i<expSize1) option = ((i)*expRange1) + expStart;
			else option = ((i-expSize1)*expRange2) + expMiddle;
			expSpinner[i] = option;
			expSpinnerContent[i] = option + "";
		}
		
        SirkletSpinnerAdapter adtExp = new SirkletSpinnerAdapter(view.getContext(), R.layout.spinner_style, expSpinnerContent, ThemeManager.STYLE_TV.ERROR);
		adtExp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnExp.setAdapter(adtExp);
		this.expSpinner = expSpinner;

		spnDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView <?> parent, View selectedView, int position, long id) {
				// Position 0 is the placeholder. Skipping it matters because onDurationSelected
				// moves the spinner to 0 when a quick-button value isn't in the list, and that
				// must not overwrite the stored duration with -1.
				if (position!=0) {
					onDurationSelected(durationSpinner[position]);
				}
			}
			@Override public void onNothingSelected(AdapterView <?> parent) {}
		});
		spnExp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView <?> parent, View selectedView, int position, long id) {
				// No placeholder here, so every position, including 0 (value 1.0), is a real
				// expiry.
				onExpSelected(expSpinner[position]);
			}
			@Override public void onNothingSelected(AdapterView <?> parent) {}
		});

		// Must run after durationSpinner and the expSpinner field are filled, since both sync
		// methods search them.
		onDurationSelected(durationDefault);
		onExpSelected(expDefault);

		btn_action.setOnClickListener(getSendListener());
	}

	private void onDurationSelected(int selectedDuration) {
		this.selectedDuration = selectedDuration;

		int selectedIndex = 0;
		// The search stops at the first match after index 0, and no match leaves 0. So picking 10
		// from a button shows "..." in the spinner, while picking 50 from the spinner selects
		// index 2 and deselects all three buttons.
		for (int i=0; i<durationSpinner.length && selectedIndex==0; i++) {
			if (durationSpinner[i] == selectedDuration) selectedIndex = i;
		}
		spnDuration.setSelection(selectedIndex);
		for (int i=0; i<duration.length; i++) {
			btnDur[i].setSelected(duration[i] == selectedDuration);
		}
	}

	private void onExpSelected(double selectedExp) {
		this.selectedExp = selectedExp;

		int selectedIndex = 0;
		// Here index 0 is a real value, so a match at 1.0 and no match both give 0. The button
		// values 1, 12 and 24 all appear in the list.
		for (int i=0; i<expSpinner.length && selectedIndex==0; i++) {
			if (expSpinner[i] == selectedExp) selectedIndex = i;
		}
		spnExp.setSelection(selectedIndex);
		for (int i=0; i<exp.length; i++) {
			// Each Integer is unboxed and widened to double, so choosing 12.0 from the spinner
			// also highlights the 12 button.
			btnExp[i].setSelected(exp[i] == selectedExp);
		}
	}

	protected void checkImage(final ClosableImageView closableImageView1, final String name){
		// getPictureName must not be null. An empty name means no picture is shown yet, so the
		// sticker is placed at once; otherwise a yes/no dialog asks first, and only "yes" replaces
		// it.
		if(!closableImageView1.getPictureName().equalsIgnoreCase("")){
			View.OnClickListener listener1 =  new View.OnClickListener() {
				public void onClick(View v) {
					closableImageView1.setSticker(name, R.drawable.def_pp_male);
					closableImageView1.setVisibility(View.VISIBLE);
				}
			};
			View.OnClickListener listener2 =  new View.OnClickListener() {
				public void onClick(View v) {
					// Dismisses through the shared warning field, which each call reassigns to its
					// newest dialog.
					warning.dismiss();
				}
			};
			warning = new DialogFragmentWarning();
			warning.show2Btn(getSupportFragmentManager(), getText(R.string.warning).toString(), getText(R.string.warningReplaceImage).toString(), getText(R.string.ya).toString(), listener1, getText(R.string.tidak).toString(), listener2);

		}else{
			closableImageView1.setSticker(name, R.drawable.def_pp_male);
			closableImageView1.setVisibility(View.VISIBLE);
		}
	}

	protected abstract View.OnClickListener getSendListener();
}
