/*
 * Provides a clickable header row, with a label and an open/closed icon, that shows or hides a
 * separate content view. init inflates and themes the layout and starts in the activated, open
 * state. setContentView then links the content view and installs the click handler that toggles
 * it.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class ButtonExpandable extends LinearLayout {
	private View contentView, view;
	private TextView tv;
	private ImageView iv, iv_div;
	private SetupView sv;
	
	public ButtonExpandable(Context context) {
        super(context);
        init();
    }
 
    public ButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
     
    @SuppressLint("NewApi")
	public ButtonExpandable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	public void init() {    	
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sv = new SetupView(getContext());
        view = inflater.inflate(R.layout.button_expandable, null);
        if(view instanceof ViewGroup)
        {
            sv.stylize(view, ThemeManager.STYLE_VG.SUBCONTENT);
        }
        
        iv_div = (ImageView)view.findViewById(R.id.iv_divider);
        sv.stylize(iv_div, ThemeManager.STYLE_IMG.DIVIDER);
        tv = (TextView)view.findViewById(R.id.tv);
        sv.stylize(tv, ThemeManager.STYLE_TV.DARK_S);
        iv = (ImageView)view.findViewById(R.id.iv);
        // No content view exists yet at this point, so only the icon is set. The content keeps
        // whatever visibility it has until the first click or setActivated call.
        setActivated(true);
        
        addView(view);
    }
	
	public void setText(CharSequence text) {
		tv.setText(text);
	}
	
	/**
	 * Opening shows the content and requests focus for it; closing sets it GONE, so it takes no
	 * layout space.
	 */
	@Override
	public void setActivated(boolean activated) {
		if(activated)
		{
			iv.setImageDrawable(sv.getThemeManager().getDrawable("dicon_expandable_open"));
			if(contentView!=null)
			{
				contentView.setVisibility(View.VISIBLE);
				contentView.requestFocus();
			}
		}
		else
		{
			iv.setImageDrawable(sv.getThemeManager().getDrawable("dicon_expandable_close"));
			if(contentView!=null)
			{
				contentView.setVisibility(View.GONE);
			}
		}
		super.setActivated(activated);
	}
	
	public void setContentView(View view) {
		contentView = view;
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle reads the content's visibility rather than the activated state. So
				// content that is visible while the button shows the closed icon is hidden on the
				// first click.
				if(contentView.getVisibility() == View.GONE)
				{
					setActivated(true);
				}
				else
				{
					setActivated(false);
				}
				
			}
		});
	}
}
