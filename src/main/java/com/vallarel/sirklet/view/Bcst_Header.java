/*
 * Shows a header strip for one broadcast outbox row: the newest sent row with SetFunction 3 and no
 * failure, otherwise the oldest failed row, otherwise it hides itself. setAttr must run first,
 * since it inflates the layout and sets the text view, icon and style helper that query uses.
 * query then registers a content observer on the outbox URI whose onChange calls query again. The
 * header therefore refreshes whenever that table changes, until it is detached from the window.
 */
package com.vallarel.sirklet.view;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Bcst_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Outbox;
import com.vallarel.sirklet.form.SetupView;

public class Bcst_Header extends LinearLayout  {
	private Context context;
	private SetupView setupView;
	private View view;
	private EmoTextView txt;
	private ImageView imgStatus;
	ContentObserver obs;
	
	public Bcst_Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Bcst_Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Bcst_Header(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setAttr(Activity act) {
		view = ((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bcst_header, null, true);
		
		setupView = new SetupView(act);
		setupView.bcst_header(view);
		
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		params.weight = 1;
		
		imgStatus = (ImageView) view.findViewById(R.id.imgStatus);
		txt = (EmoTextView) view.findViewById(R.id.txtBroadcast);
		txt.setLinkEnabled(false);
		
		addView(view, params);
		
		query();
	}
	
	/**
	 * The first lookup sorts by DateSent DESC to take the latest sent broadcast. The fallback
	 * sorts ASC so that the earliest failed one is shown.
	 */
	private void query() {
		DBAccess dba = new DBAccess(getContext());
		Bcst_Outbox bcst = dba.query_first(Bcst_Outbox.class, 
				new Tbl_Bcst_Outbox().getUri(), 
				"SetFunction=? AND FailedStatus=?", 
				new String[]{"3", "0"}, 
				"DateSent DESC");
		
		if(bcst!=null) {
			imgStatus.setImageDrawable(setupView.getDynamicIcon("dicon_kirim"));
			txt.setText(bcst.CONTENT);
			setVisibility(VISIBLE);
		} else {
			Bcst_Outbox bcst2 = dba.query_first(Bcst_Outbox.class, 
					new Tbl_Bcst_Outbox().getUri(), 
					"FailedStatus=?", 
					new String[]{"1"}, 
					"DateSent ASC");
			
			if(bcst2!=null) {
				imgStatus.setImageDrawable(setupView.getDynamicIcon("dicon_chat_failed"));
				txt.setText(bcst2.CONTENT);
				setVisibility(VISIBLE);
			} else {
				txt.setText("");
				setVisibility(GONE);
			}
			
		}
		
		// drop the previous observer so only one stays registered
		unregisterContentObserver();
		
		// The Handler binds to the calling thread's looper, so onChange, and the requery it
		// starts, run on that thread.
		obs = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				query();
			}
			
		};
		
		view.getContext().getContentResolver().registerContentObserver(new Tbl_Bcst_Outbox().getUri(), false, obs);
		
	}
	
	public void refresh() {
		query();
	}
	
	public void unregisterContentObserver() {
		if(obs != null){
			view.getContext().getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterContentObserver();
	}
	
	/**
	 * Empty text forces GONE whatever value is passed, so the header is never shown with nothing
	 * in it. This reads txt, so it relies on setAttr having run.
	 */
	@Override public void setVisibility(int visibility) {
        if(txt.getText().toString().equalsIgnoreCase("")) {
            super.setVisibility(GONE);
        } else {
        	super.setVisibility(visibility);
        }
    }
	
	
}
