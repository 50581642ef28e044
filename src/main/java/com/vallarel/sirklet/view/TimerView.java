/*
 * Shows a remaining time as zero-padded minutes and seconds in a TextView inflated from its own
 * layout.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;

public class TimerView extends RelativeLayout {

    private TextView tv_time;

    public TimerView(Context context) {
        super(context);
        inflateContent();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateContent();
    }

    public void inflateContent() {
        // inflate with a root attaches the layout and returns this view, so the lookup searches
        // the new children.
        tv_time = (TextView) ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.timer_view, this)
                .findViewById(R.id.tv_time);
    }

    public void setRemainingTime(long second) {
        // The long is cast to int before dividing; e.g. 125 gives m = 2 and s = 5, shown as
        // "02:05".
        int m = (int) second / 60;
        int s = (int) second % 60;
        String str_m = m < 10 ? "0" + m : "" + m;
        String s1 = s < 10 ? "0" + s : "" + s;
        tv_time.setText(str_m + ":" + s1);
    }
}
