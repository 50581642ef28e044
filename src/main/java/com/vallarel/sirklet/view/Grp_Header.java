/*
 * Shows a group's picture, name, description and creation date in a header. setAttr inflates and
 * themes the layout and stores its views and SetupView, so it must run before updateView.
 * updateView reads the group by id from the local database and fills those views. An unknown id
 * leaves the views as they were.
 */
package com.vallarel.sirklet.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;

public class Grp_Header extends LinearLayout {
	private View view;
	private ProfilePicture pp;
	private TextView tv_name;
	private TextView tv_description;
	private TextView tv_created;
	private SetupView setupView;
	private Context context;
	
	public Grp_Header(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	public Grp_Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public Grp_Header(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * Each call inflates and appends a new copy of the layout, and the fields then refer to the
	 * newest copy.
	 */
	public void setAttr(Activity act) {
		LayoutInflater vi = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.grp_header, null, true);
		
		setupView=new SetupView(act);
		setupView.grp_header(view);
		
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The added layout spans the width, aligns left and takes weight 1 within this
		// LinearLayout.
		params.gravity=Gravity.LEFT;
		params.weight=1;

		pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
		tv_name = (TextView) view.findViewById(R.id.tvName);
		tv_description = (TextView) view.findViewById(R.id.tvDesc);
		tv_created=(TextView) view.findViewById(R.id.tvCreated);
		addView(view, params);
	}
	
	public void updateView(int gid) {
		DBAccess dba = new DBAccess(getContext());
		final Grp group = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), gid);
		if(group!=null) {
			// Loads the picture at size 90 in the themed frame colour and passes the themed group
			// icon as well.
			pp.loadImage(setupView.getPPFrameColor(), 90, group.PICTURE, setupView.getDynamicIcon("dicon_pp_group"));
			tv_name.setText(group.NAME);
			tv_description.setText(group.DESCRIPTION);
			tv_created.setText(DateTime.getDisplayDate(group.DATE_CREATED, "dd MMM yyyy"));
			// A tap opens the group picture in the photo viewer, using the group captured at this
			// update.
			pp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionController.open_ViewPhoto(view.getContext(), group.PICTURE, 3, "GroupLogo", group.ID);
				}
			});
		}
	}
}
