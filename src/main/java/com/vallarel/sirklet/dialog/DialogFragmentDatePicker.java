/*
 * Shows a DatePicker in a title-less dialog. When its button is pressed, the picked date is
 * written into a caller's EditText as "dd MMM yyyy" and the dialog closes. setEditText must be
 * called before the dialog is shown. The two-argument form also passes a "yyyy-MM-dd" string that
 * sets the picker's starting date.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.support.DateTime;

@TargetApi(Build.VERSION_CODES.DONUT)
public class DialogFragmentDatePicker extends SirkletDialogFragment{
    
    private DatePicker datePicker;
    private Button button;
    private EditText editText;
    /**
     * Expected in "yyyy-MM-dd" form; null or empty leaves the picker at its own default date.
     */
    private String tgl;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = getView(R.layout.dialog_date_picker);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        
        datePicker = (DatePicker) view.findViewById(R.id.datePicker1);
        
        if (tgl != null) {
            if (!tgl.equalsIgnoreCase("")) {
                // The month is reduced by one because DatePicker months are zero-based, while the
                // text stores them from 1.
                datePicker.init(
                     Integer.parseInt(DateTime.convertDateFormat(tgl, "yyyy-MM-dd", "yyyy")),
                     Integer.parseInt(DateTime.convertDateFormat(tgl, "yyyy-MM-dd", "MM"))-1,
                     Integer.parseInt(DateTime.convertDateFormat(tgl, "yyyy-MM-dd", "dd")),
                     null);
            }
        }

        button = (Button) view.findViewById(R.id.button1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a zero-padded "yyyy-MM-dd" string. For example, month index 2 and day 7
                // become "-03-07", which matches the pattern convertDateFormat is given.
                String date = "";
                date += datePicker.getYear()+"-";
                if(datePicker.getMonth()+1<10) date += "0"+(datePicker.getMonth()+1)+"-";
                else date += (datePicker.getMonth()+1)+"-";
                if(datePicker.getDayOfMonth()<10) date += "0"+datePicker.getDayOfMonth();
                else date += datePicker.getDayOfMonth();
                // editText is null unless setEditText was called first.
                editText.setText(DateTime.convertDateFormat(date, "yyyy-MM-dd", "dd MMM yyyy"));
                dismiss();
            }
        });
        
        return dialog;
    }
    
    public void setEditText(EditText editText){
        this.editText = editText;
    }
    
    public void setEditText(EditText editText, String tgl){
        this.tgl = tgl;
        this.editText = editText;
    }
}
