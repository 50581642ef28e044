/*
 * Fills a scrollable terms list by inflating one row layout per entry of a string-array resource
 * and appending the rows, in array order, to a LinearLayout inside the fragment's own layout.
 */
package com.vallarel.sirklet;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

@TargetApi(3)
public class Diamond_TnC_Frag extends SirkletFragment {
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = getView(inflater, container, R.layout.diamond_tnc_frag);

		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout);
		String[] syarat = getResources().getStringArray(R.array.diamond_tnc);

        for (int i = 0; i < syarat.length; i++) {
            // The row is inflated with a null parent, so it is not attached yet; addView below
            // attaches it, once per array entry.
            View tnc = inflater.inflate(R.layout.diamond_tnc_textview, null);
            setupView.diamond_tnc_textview(tnc);
            TextView textView = (TextView) tnc.findViewById(R.id.textView);
            textView.setText(syarat[i]);

            linearLayout.addView(tnc);
        }

		return v;
	}
}
