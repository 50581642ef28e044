/*
 * Binds notification rows from a cursor into a list. Each row shows an optional date header, an
 * icon chosen by the type column, the message text and an unread highlight. getView reuses one
 * ViewHolder per row view and moves the shared cursor to the row. It reads that row's columns,
 * then steps to the previous row to decide whether the date header is needed. It then moves back
 * before reading the rest. Columns are read by the ALIAS names, so the query feeding this adapter
 * must select columns with exactly those names.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Social;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.view.EmoTextView;

class NotifAdapter extends SimpleCursorAdapter{
	
    /**
     * Overwritten on every getView call, so these hold the values of the most recently drawn row,
     * not of any particular one.
     */
    int refID;
    int refAppID;
    /**
     * View ids from the caller; to[0] must be the icon view and to[1] the text view, so at least
     * two entries are needed.
     */
    int[] to;
    private SetupView setupView;
    public Context context;
    Dialog home;

    public static final String ALIAS_DATETIME= 		"datetime";
    public static final String ALIAS_DATE= 			"date";
    public static final String ALIAS_APP_ID= 		"appID";
    public static final String ALIAS_TEXT= 			"text";
    public static final String ALIAS_PROFILE_ID = 	"uID";
    public static final String ALIAS_TYPE = 		"tipe";
    public static final String ALIAS_FLAG = 		"flag";
    public static final String ALIAS_ADDITIONAL_INFO= "additionalInfo";
	
	@SuppressWarnings("deprecation")
	public NotifAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, Activity act) {
		super(context, layout, c, from, to, flags);
		this.to = to;
        this.context = context;
        // Styles each newly inflated row and supplies the icons drawn by type.
        setupView = new SetupView(act);
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
        final ViewHolder holder;
        if (view == null) {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated and styled by setupView only when no recycled view exists; later calls get
            // the same holder back from the tag.
            view = inflater.inflate(R.layout.container_notification_fragment, null);
            holder = new ViewHolder();
            
            holder.layoutBody 	= 	(LinearLayout)	view.findViewById(R.id.body);
            holder.tvTanggal 	=		(TextView)	view.findViewById(R.id.tanggal);
            holder.img			=		(ImageView)	view.findViewById(to[0]);
            holder.tv 			=		(EmoTextView)view.findViewById(to[1]);
            // Links are turned off in the message text of the row.
            holder.tv.setLinkEnabled(false);
            setupView.container_notification_fragment(view);
            
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The cursor is shared by all rows, so it is positioned before every read.
        getCursor().moveToPosition(position);
        
        // Alternates the row style: position 0 gets false, position 1 true, position 2 false
        // again.
        if (position % 2 == 0){
    		setupView.setSPLViewStyle(view, false);
    	}else{
    		setupView.setSPLViewStyle(view, true);	
    	}
        
        //Set read status
        int flag = getCursor().getInt(getCursor().getColumnIndex(ALIAS_FLAG));
        // Flag 0 highlights the row as unread and 1 clears it; any other value keeps whatever
        // background the view already had.
        if (flag == 0) {
			holder.layoutBody.setBackgroundColor(context.getResources().getColor(R.color.notif_unread_color));
		} else if (flag == 1) {
			holder.layoutBody.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
        
        //Menampilkan konten
        int jenis = getCursor().getInt(getCursor().getColumnIndex(ALIAS_TYPE));
        String content = getCursor().getString(getCursor().getColumnIndex(ALIAS_TEXT));
        // Formats as "dd MMM yyyy", so rows from the same day produce equal strings for the
        // comparison below.
        String curDate = DateTime.getDisplayDate(getCursor().getString(getCursor().getColumnIndex(ALIAS_DATETIME)), "dd MMM yyyy");
        refID = getCursor().getInt(getCursor().getColumnIndex(ALIAS_PROFILE_ID));
        refAppID = getCursor().getInt(getCursor().getColumnIndex(ALIAS_APP_ID));
        //Ini Untuk cek Tanggal
        String prevDate = null;
        // Row 0 has no previous row, so prevDate stays null and its header is always shown.
        if(position != 0){
        	getCursor().moveToPosition(position-1);
        	prevDate = DateTime.getDisplayDate(getCursor().getString(getCursor().getColumnIndex(ALIAS_DATETIME)), "dd MMM yyyy");
        }
        
        if (prevDate == null) {
			holder.tvTanggal.setVisibility(View.VISIBLE);
			holder.tvTanggal.setText(curDate);
		} else {
			// If rows 4 and 5 format to the same day string, row 5 hides its header and appears
			// under row 4's date.
			if (curDate.equalsIgnoreCase(prevDate)) {
				holder.tvTanggal.setVisibility(View.GONE);
			} else {
				holder.tvTanggal.setVisibility(View.VISIBLE);
				holder.tvTanggal.setText(curDate);
			}
		}
        
        // Moves back from the previous row so that additionalInfo, read below, belongs to this
        // row.
        getCursor().moveToPosition(position);
        // Picks the icon by type; several types share one icon. Types 0 and 19 also append status
        // text from additionalInfo, and any type not listed here falls through to the
        // cancelsending drawable.
        if (jenis == 0) {
        	holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_chat"));
        	String status = getCursor().getString(getCursor().getColumnIndex(ALIAS_ADDITIONAL_INFO));
        	if (status != null && !status.equalsIgnoreCase("")) {
        		// additionalInfo is split at the first dash. For "7-hello-world" the code passes
        		// "7" and "hello-world". For "abc" it passes "abc" and substring(min(4, 3)), which
        		// is empty.
        		String[] additional = status.split("-");
        		String sts = Ctrl_Social.wrapStatusContent(mContext, additional[0], status.substring(Math.min(additional[0].length()+1, status.length())));
        		content = content+sts;
			}
        	
		} else if (jenis == 1) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_birthday"));
		} else if (jenis == 2) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_broadcast"));
		} else if (jenis == 3) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_chat"));
		} else if (jenis == 4) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_conference"));
		} else if (jenis == 6) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_friend_pending"));
		} else if (jenis == 7) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_friend_pending"));
		} else if (jenis == 10) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_group_pending"));
		} else if (jenis == 9) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_group_pending"));
		} else if (jenis == 8) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_group_pending"));
		} else if (jenis == 11) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_chat"));
		} else if (jenis == 12) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_chat"));
		} else if (jenis == 13) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_favorite"));
		} else if (jenis == 5) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_forumchat"));
		} else if (jenis == 14) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_friend_pending"));
		}else if (jenis == 15) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_conference"));
		}else if (jenis == 17) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_tab_ru_following"));
		}else if (jenis == 18) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_tab_chatlist_stranger"));
		}else if (jenis == 19) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_like"));
			String status = getCursor().getString(getCursor().getColumnIndex(ALIAS_ADDITIONAL_INFO));
			if (status != null && !status.equalsIgnoreCase("")) {
        		String[] additional = status.split("-");
        		String sts = Ctrl_Social.wrapStatusContent(mContext, additional[0], status.substring(Math.min(additional[0].length()+1, status.length())));
        		content = content+sts;
			}
		}else if (jenis == 20) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_notif_conference"));
		}else if (jenis == 21) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_like"));
		}else if (jenis == 22) {
			holder.img.setImageDrawable(setupView.getDynamicIcon("dicon_sendcontact"));
		}else if (jenis == 23 || jenis == 24) {
			// Types 23 and 24 use a packaged drawable rather than a dynamic icon from setupView.
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.verified));
		}else {
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.cancelsending));
		}
        
        holder.tv.setText(content);
        
        return view;
	}
	
	/**
	 * Caches the child views of one row view so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		LinearLayout layoutBody;
		ImageView img;
		EmoTextView tv;
        TextView tvTanggal;
    }
}
