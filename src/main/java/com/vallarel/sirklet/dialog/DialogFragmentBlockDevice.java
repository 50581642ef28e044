/*
 * Shows a title-less warning dialog that the user cannot dismiss. Its title and message come from
 * fixed string resources, and its view comes from the layout returned by the parent class's
 * getView.
 */
package com.vallarel.sirklet.dialog;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.vallarel.sirklet.R;

public class DialogFragmentBlockDevice extends SirkletDialogFragment{
    
    private TextView tvTitle, content;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        view = getView(R.layout.dialog_warning);
        tvTitle = (TextView)view.findViewById(R.id.title);
        content = (TextView)view.findViewById(R.id.content);
        
        tvTitle.setText(R.string.perhatian);
        content.setText(R.string.aplikasiAndaTerblok);
        
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The back key and outside touches cannot close the dialog, so only code can close it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        
        return dialog;
    }
    
}
