/*
 * Lets the user pick a date either on a CalendarView or, after tapping the year, with a year
 * NumberPicker, and shows the chosen weekday, month, day and year in header text views.
 * onCreateView themes the layout, works out the default, minimum and maximum dates (arguments can
 * override each one), and applies them to both pickers. The calendar's date is the one shared
 * value: each change handler writes to it or reads it back, then calls onDateChange to refresh the
 * header. OK and Cancel dismiss the dialog and report to the listener set with
 * setOnDialogFinishedListener, if one was set.
 */
package com.vallarel.sirklet.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.StyleSet;
import com.vallarel.sirklet.form.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerDialog extends DialogFragment implements View.OnClickListener, CalendarView.OnDateChangeListener, NumberPicker.OnValueChangeListener {
	/**
	 * Result codes passed to OnDialogResult: RESULT_OK comes with the calendar's current date, and
	 * RESULT_CANCEL comes with defDate.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 0;
	
	/**
	 * Argument keys, each read as a long in epoch milliseconds; a missing key keeps the default
	 * computed in onCreateView.
	 */
	public static final String ARG_DEFAULT_DATE = "defaultDate";
	public static final String ARG_MIN_DATE = "minDate";
	public static final String ARG_MAX_DATE = "maxDate";

	/**
	 * Holds the latest pulse animation; each animateView call replaces it with a new set.
	 */
	AnimatorSet anim;
	
	private SetupView sv;
	private View view;
	private TextView tv_day, tv_year, tv_month, tv_date;
	private ViewGroup lyt_dateMonth, lyt_chosenDay;
	private CalendarView vCal;
	private NumberPicker calYear;
	private Button btn_ok, btn_cancel;
	
	/**
	 * Epoch milliseconds, all set in onCreateView; defDate is also the value reported on cancel.
	 */
	private long defDate, minDate, maxDate;
	
	private OnDialogFinished listener;
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Dialog dialog = new Dialog(getActivity());
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// A BitmapDrawable with no bitmap replaces the default window background, so the window
    	// draws nothing behind the inflated view.
    	dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(getActivity().getResources()));
    	return dialog;
    }
	
    @SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	sv = new SetupView(inflater.getContext());
    	view = inflater.inflate(R.layout.datepickerdialog, null);
    	view.setBackgroundColor(sv.getThemeManager().getColor("layout_form"));
    	tv_day = (TextView) view.findViewById(R.id.dpd_day);
    	sv.stylize(new StyleSet(tv_day, ThemeManager.STYLE_TV.LIGHT_P));
    	tv_day.setBackgroundColor(sv.getThemeManager().getColor("primary_D"));
    	lyt_chosenDay = (ViewGroup) view.findViewById(R.id.dpd_lytChosenDay);
    	lyt_chosenDay.setBackgroundColor(sv.getThemeManager().getColor("primary"));
    	lyt_dateMonth = (ViewGroup) view.findViewById(R.id.dpd_lytDateMonth);
    	
    	tv_month = (TextView) view.findViewById(R.id.dpd_month);
    	tv_month.setOnClickListener(this);
    	sv.stylize(new StyleSet(tv_month, ThemeManager.STYLE_TV.LIGHT_P));
    	tv_date = (TextView) view.findViewById(R.id.dpd_date);
    	tv_date.setOnClickListener(this);
    	sv.stylize(new StyleSet(tv_date, ThemeManager.STYLE_TV.LIGHT_P));
    	tv_year = (TextView) view.findViewById(R.id.dpd_year);
    	tv_year.setOnClickListener(this);
    	sv.stylize(new StyleSet(tv_year, ThemeManager.STYLE_TV.LIGHT_S));
    	vCal = (CalendarView) view.findViewById(R.id.dpd_cal);
    	vCal.setOnDateChangeListener(this);
    	
    	// These CalendarView color setters exist only from API 16, which is why the version check
    	// and the NewApi suppression are needed.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    		vCal.setUnfocusedMonthDateColor(sv.getThemeManager().getColor("text_dark_sec"));
	    	vCal.setFocusedMonthDateColor(sv.getThemeManager().getColor("text_dark_prim"));
	    	vCal.setSelectedWeekBackgroundColor(sv.getThemeManager().getColor("primary_L"));
	    	// Color 0 is fully transparent, so the week separator lines are not visible.
	    	vCal.setWeekSeparatorLineColor(0);
    	}
    	
    	calYear = (NumberPicker) view.findViewById(R.id.dpd_calYear);
    	calYear.setOnValueChangedListener(this);
    	
    	btn_cancel = (Button) view.findViewById(R.id.dpd_btnCancel);
    	btn_cancel.setOnClickListener(this);
    	sv.stylize(new StyleSet(btn_cancel, ThemeManager.STYLE_BTN.PRIMARY_FLAT));
		btn_ok = (Button) view.findViewById(R.id.dpd_btnOk);
		btn_ok.setOnClickListener(this);
		sv.stylize(new StyleSet(btn_ok, ThemeManager.STYLE_BTN.PRIMARY_FLAT));
		
		// Defaults are now, 1 January 1910 and 31 December 2037. Calendar months are zero-based,
		// so 0 is January and 11 is December, and set(y, m, d) keeps the current time of day.
		Calendar cal = Calendar.getInstance();
		defDate = cal.getTimeInMillis();
		cal.set(1910, 0, 1);
		minDate = cal.getTimeInMillis();
		cal.set(2037, 11, 31);
		maxDate = cal.getTimeInMillis();
		
		// Each argument overrides its own default independently, so a caller can pass only a
		// minimum date.
		if(getArguments() != null){
			defDate = getArguments().getLong(ARG_DEFAULT_DATE, defDate);
			minDate = getArguments().getLong(ARG_MIN_DATE, minDate);
			maxDate = getArguments().getLong(ARG_MAX_DATE, maxDate);
		}
		
		cal.setTimeInMillis(minDate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		calYear.setMinValue(year);
		// The year picker's bounds are the years of minDate and maxDate, and the calendar gets the
		// exact instants.
		vCal.setMinDate(cal.getTimeInMillis());
		
		cal.setTimeInMillis(maxDate);
		calYear.setMaxValue(cal.get(Calendar.YEAR));
		vCal.setMaxDate(cal.getTimeInMillis());
		
		cal.setTimeInMillis(defDate);
		calYear.setValue(cal.get(Calendar.YEAR));
		// setDate is called only after the bounds are set, and it throws IllegalArgumentException
		// if defDate lies outside [minDate, maxDate]. It does not animate, and it centers the date
		// in view.
		vCal.setDate(defDate, false, true);
		
		// Fills the header from the calendar before the view is first shown.
		onDateChange();
		return view;
	}
    
    /**
     * The view shrinks on both axes to 0.8 over 400 ms while speeding up, then grows back to 1
     * over 500 ms with an overshoot, for about 900 ms in total.
     */
    private void animateView(View view) {
        anim = new AnimatorSet();
        
        ObjectAnimator anim_XDown = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f);
        anim_XDown.setDuration(400);
        anim_XDown.setInterpolator(new AccelerateInterpolator());
        
        ObjectAnimator anim_YDown = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f);
        anim_YDown.setDuration(400);
        anim_YDown.setInterpolator(new AccelerateInterpolator());
        
        ObjectAnimator anim_XUp = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
        anim_XUp.setDuration(500);
        anim_XUp.setInterpolator(new OvershootInterpolator());
        
        ObjectAnimator anim_YUp = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f);
        anim_YUp.setDuration(500);
        anim_YUp.setInterpolator(new OvershootInterpolator());
        
        anim.play(anim_XDown).with(anim_YDown);
        // The grow phase is chained to the end of the X shrink, and the Y grow is paired with the
        // X grow, so both axes move together in each phase.
        anim.play(anim_XUp).after(anim_XDown);
        anim.play(anim_XUp).with(anim_YUp);
        
        anim.start();
    }

	/**
	 * Views are matched by identity. A header tap shows one picker and hides the other, and
	 * restyles the tapped part as primary and the rest as secondary.
	 */
	@Override
	public void onClick(View v) {
		if(v.equals(tv_month) || v.equals(tv_date)){
			animateView(lyt_dateMonth);
			sv.stylize(new StyleSet(tv_date, ThemeManager.STYLE_TV.LIGHT_P));
	    	sv.stylize(new StyleSet(tv_month, ThemeManager.STYLE_TV.LIGHT_P));
	    	sv.stylize(new StyleSet(tv_year, ThemeManager.STYLE_TV.LIGHT_S));
			vCal.setVisibility(CalendarView.VISIBLE);
			calYear.setVisibility(CalendarView.GONE);
		}else if(v.equals(tv_year)){
			animateView(tv_year);
			sv.stylize(new StyleSet(tv_date, ThemeManager.STYLE_TV.LIGHT_S));
	    	sv.stylize(new StyleSet(tv_month, ThemeManager.STYLE_TV.LIGHT_S));
	    	sv.stylize(new StyleSet(tv_year, ThemeManager.STYLE_TV.LIGHT_P));
			vCal.setVisibility(CalendarView.GONE);
			calYear.setVisibility(CalendarView.VISIBLE);
		}else if(v.equals(btn_cancel)){
			// The dialog is dismissed before the listener runs. Cancel reports defDate, which is
			// the starting date after any argument override, not the date last shown.
			dismiss();
			if(listener != null){
				listener.OnDialogResult(this, RESULT_CANCEL, defDate);
			}
		}else if(v.equals(btn_ok)){
			dismiss();
			if(listener != null){
				listener.OnDialogResult(this, RESULT_OK, vCal.getDate());
			}
		}
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		// Date changes from any other CalendarView are ignored.
		if(view.equals(vCal)){
			onDateChange();
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if(picker.equals(calYear)){
			Calendar curCal = Calendar.getInstance();
			curCal.setTimeInMillis(vCal.getDate());
			curCal.set(Calendar.YEAR, newVal);
			// If the new date falls outside the bounds, for example 1 March 1910 when the minimum
			// is 15 June 1910, setDate throws. The exception is caught, and the calendar and
			// header keep the previous date.
			try {
				vCal.setDate(curCal.getTimeInMillis());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			vCal.setShowWeekNumber(vCal.getShowWeekNumber());
			onDateChange();
		}
	}
	
	/**
	 * Formats with the default locale and time zone as full weekday name, short month, two-digit
	 * day and four-digit year; day 5 of the month shows as "05".
	 */
	public void onDateChange(){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		tv_day.setText(sdf.format(vCal.getDate()));
		sdf = new SimpleDateFormat("MMM");
		tv_month.setText(sdf.format(vCal.getDate()));
    	sdf = new SimpleDateFormat("dd");
    	tv_date.setText(sdf.format(vCal.getDate()));
    	sdf = new SimpleDateFormat("yyyy");
    	tv_year.setText(sdf.format(vCal.getDate()));
	}
	
	/**
	 * date is in epoch milliseconds, and result is RESULT_OK or RESULT_CANCEL.
	 */
	public static interface OnDialogFinished{
		public void OnDialogResult(DialogFragment dialog, int result, long date);
	}
	
	/**
	 * The listener is kept only in this field, not in the arguments, so a fragment that the system
	 * recreates starts with no listener and reports nothing.
	 */
	public void setOnDialogFinishedListener(OnDialogFinished onDialogFinished){
		listener = onDialogFinished;
	}
}
