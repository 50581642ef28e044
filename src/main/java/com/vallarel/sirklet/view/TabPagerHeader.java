/*
 * Compound header view that inflates its own layout into itself and exposes a title text and a
 * notification icon. Each constructor runs onCreate, which must finish before setContent,
 * setEnabled or setNotifVisibility, since those use the child views it looks up.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class TabPagerHeader extends LinearLayout {
    private LayoutInflater inflater;
    private SetupView sv;
    /** Components */
    private ImageView iv_notif;
    private TextView tv_title;

    public TabPagerHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }

    public TabPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public TabPagerHeader(Context context) {
        super(context);
        onCreate();
    }

    public void onCreate() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this with attachToRoot true puts the layout's children directly under this
        // LinearLayout, so findViewById below finds them.
        inflater.inflate(R.layout.tab_pager_header, this, true);

        sv = new SetupView(getContext());

        iv_notif = (ImageView) findViewById(R.id.iv_notif);
        tv_title = (TextView)  findViewById(R.id.title);
        sv.stylize(tv_title, ThemeManager.STYLE_TV.LIGHT_P);
    }

    public void setContent(String inTitle) {
        // A null title hides the view with GONE so it takes no space; any non-null string, even
        // empty, shows it upper-cased, e.g. "Inbox" becomes "INBOX".
        if (inTitle == null) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(inTitle.toUpperCase());
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        tv_title.setEnabled(isEnabled);
    }

    /**
     * Takes a View visibility constant and applies it to the icon only.
     */
    public void setNotifVisibility(int visibility) {
        iv_notif.setVisibility(visibility);
    }

}
