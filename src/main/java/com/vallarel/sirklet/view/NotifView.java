/*
 * A compound view that shows an icon from the action_recent layout with a small notification
 * marker, which starts hidden and is toggled by setNewNotif.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;

public class NotifView extends LinearLayout {

    private ImageView vIcon;
    private ImageView vNotif;

    public NotifView(Context context) {
        super(context);
        init();
    }

    public NotifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        init();
    }

    /**
     * Called by every constructor. It attaches the inflated layout to this view and hides the
     * marker, so a new view never shows a notification until setNewNotif(true) is called.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.action_recent, this, true);

        vIcon = (ImageView) findViewById(R.id.iv);
        vNotif = (ImageView) findViewById(R.id.iv_notif);
        vNotif.setVisibility(View.GONE);
    }

    /**
     * GONE rather than INVISIBLE when false, so the hidden marker takes no layout space.
     */
    public void setNewNotif(boolean anyNewNotif) {

        if (anyNewNotif)
            vNotif.setVisibility(View.VISIBLE);
        else
            vNotif.setVisibility(View.GONE);
    }

}
