/*
 * Asks the user for a page number from 1 to a maximum. A valid entry is passed to the page chooser
 * listener and closes the dialog; an out-of-range number shows a warning. show(fm, maxNum) stores
 * the maximum, onCreateDialog writes it into tv_max, and the OK handler reads it back from that
 * text view.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.view.Frm_PageControl;

@SuppressLint("NewApi")
public class DialogFragmentGotopage extends SirkletDialogFragment implements View.OnClickListener{
    
    private Button btnOK, btnCancel;
    private EditText et_page;
    private TextView tv_max, tv_warning;
    private int max;
    private Frm_PageControl.PageChooserListener pcl;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        view = getView(R.layout.dialog_gotopage);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog dismisses it without notifying the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        btnOK = (Button) view.findViewById(R.id.button1);
        btnOK.setOnClickListener(this);
        btnCancel = (Button) view.findViewById(R.id.button2);
        btnCancel.setOnClickListener(this);
        et_page = (EditText) view.findViewById(R.id.editTextPageNum);
        tv_max = (TextView) view.findViewById(R.id.maxPage);
        tv_warning = (TextView) view.findViewById(R.id.warningText);
        tv_warning.setVisibility(View.GONE);
        tv_max.setText(""+max);
        dialog.setContentView(view);
        
        return dialog;
    }
   

	/**
	 * super.show commits the fragment transaction asynchronously, so max is assigned before
	 * onCreateDialog runs and reads it.
	 */
	public void show(FragmentManager fm, int maxNum){
        super.show(fm, "");
        max = maxNum;
    }

	@Override
	public void onClick(View v) {
		
		if(v.equals(btnOK)){
			// With no listener set, OK does nothing and the dialog stays open.
			if(pcl!=null){
				String input = et_page.getText().toString();
				try{
					int page = Integer.parseInt(input);
					int max = Integer.parseInt(tv_max.getText().toString());
			    	// Only values from 1 to max count; for example, with a maximum of 12, entering
			    	// 0 or 13 shows the warning.
			    	if(page > 0 && page <= max){
						pcl.onPageChosen(-1, page);
						dismiss();
					} else {
						tv_warning.setVisibility(View.VISIBLE);
					}
				} catch (Exception ex){
					
				}
			}
		} else if(v.equals(btnCancel)){
			dismiss();
		}
	}
	
	public void setPageChooserListener(Frm_PageControl.PageChooserListener inPcl){
		pcl = inPcl;
	}
}
