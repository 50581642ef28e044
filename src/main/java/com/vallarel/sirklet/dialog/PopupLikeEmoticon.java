/*
 * Popup with a row of like emoticon buttons read from the local database in ascending OrderNumber;
 * tapping one reports its ID to the listener and closes the popup. The FragmentActivity
 * constructor does all the setup: it queries the emoticon table, creates one ImageButton per
 * record and fills parallel button and ID arrays with matching indices. onClick finds the clicked
 * button in that array to pick the ID. showAsDropDown places the popup near the anchor's
 * horizontal centre, above the anchor when its bottom is past the screen height. The other
 * constructors only pass through to PopupWindow and set no listener or content.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoLikeModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoLike;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PopupLikeEmoticon extends PopupWindow implements android.view.View.OnClickListener{

	private Context context;
	private View view;
	/**
	 * imageButton[i] and listOfEmoID[i] both come from arr.get(i).
	 */
	private ImageButton[] imageButton;
	private ArrayList<EmoLikeModel> arr;
	private int[] listOfEmoID;
	private IOnLikeImageButtonClickListener listener;
	
	public PopupLikeEmoticon(Context context) {
		super(context);
	}
	
	public PopupLikeEmoticon(Context context,AttributeSet attrs) {
		super(context,attrs );
	}
	
	public PopupLikeEmoticon(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	
	public PopupLikeEmoticon(FragmentActivity act,IOnLikeImageButtonClickListener listener) {
		super(act.getBaseContext());
		this.listener = listener;
		context = act.getBaseContext();
		
		// A background drawable is set so the outside-touch setting below can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		view = LayoutInflater.from(context).inflate(R.layout.popup_like_emoticon_layout, null);

		SetupView setupView = new SetupView(act);
		setupView.popup_like_emoticon_layout(view);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		
		arr = getEmoList();
		imageButton = new ImageButton[arr.size()];
		listOfEmoID = new int[arr.size()];
		for (int i=0;i<arr.size();i++) {
			EmoLikeModel elm = arr.get(i);
			listOfEmoID[i] = elm.ID;
			imageButton[i] = new ImageButton(context);
			imageButton[i].setBackgroundDrawable(null);
			imageButton[i].setImageResource(ActionController.getEmoLike(act,elm.ID));
			imageButton[i].setOnClickListener(this);
			imageButton[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageButton[i].setPadding(0, 0, 0, 0);
			
			// Sizes are in pixels: a 45 by 45 button with 5-pixel margins on every side takes 55
			// by 55.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(45, 45);
			layoutParams.bottomMargin = 5;
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.topMargin = 5;
			layout.addView(imageButton[i], layoutParams);
		}
		
		setContentView(view);
	}

	private ArrayList<EmoLikeModel> getEmoList() {
		DBAccess dba = new DBAccess(context);
		// No projection or selection, so every column of every row is read.
		ArrayList<EmoLikeModel> arr = dba.query(EmoLikeModel.class,new Tbl_EmoLike().getUri(), null,null,null,"OrderNumber ASC");
		return arr;
	}

    @Override
    public void onClick(View v) {
    	// Linear search over the buttons; the listener receives the ID stored at the matching
    	// index.
    	for (int i=0;i<arr.size();i++) {
    		if (v.equals(imageButton[i])) {
    			listener.onSelectedLikeListener(listOfEmoID[i]);
    			dismiss();
    		}
    	}
    }

	/**
	 * Returns the view's bounds in screen coordinates, or null when the view is null or
	 * getLocationOnScreen throws a NullPointerException. A 50 by 30 view at (100, 200) gives the
	 * rectangle (100, 200, 150, 230).
	 */
	public Rect locateView(View v)
	{
		Rect location = null;
		int[] loc_int = new int[2];
		if (v == null) return location;
		try
		{
			//Location on screen
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe)
		{
			return location;
		}
		location = new Rect();
		location.left = loc_int[0];
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();
		return location;
	}
	
	@Override
    public void showAsDropDown(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // Anchor centre shifted 15 pixels left; an anchor at x 100 with width 60 gives x = 115.
        int x = loc[0] + anchor.getWidth()/2 - 15;
        int y;
        // If the anchor's bottom is beyond SCREEN_HEIGHT, y is one anchor height above its top
        // plus 5, otherwise its bottom minus 5. With top 1000, height 80 and screen height 1050,
        // 1080 exceeds 1050, so y = 925.
        if (loc[1]+anchor.getHeight()>SirkletApplication.SCREEN_HEIGHT) {
        	y = loc[1] - anchor.getHeight() + 5;
        }
        else {
        	y = loc[1] + anchor.getHeight() - 5;
        }
        showAtLocation(anchor, Gravity.TOP|Gravity.LEFT, x, y);
    }
}
