/*
 * Public view references for a detailed chat row, covering message text, pictures, location, file,
 * share, wizper and broadcast sections. The class holds no logic, and every field stays null until
 * a caller assigns it.
 */
package com.vallarel.sirklet.form;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.ScalePicture;

public class ViewHolder_LayoutChatBody_Full {
	public Username userName;
	public EmoTextView msg;
	public ProfilePicture pp;
	public ScalePicture img;
	public Username repostTitle;
	public ImageView locationImg;
	public TextView tanggal;
	public TextView msgTime;
	public ImageView imgStatus;
	public EmoTextView label;
	public TextView tvPesanBaru;
	public ImageButton btn_cancelimg;
	public ProgressBar pb_img;
	public ScalePicture share_img;
	public TextView sharedTitle; 
	public TextView tv_filename;
	public TextView tv_filesize;
	public TextView tv_imgsize;
	public ImageButton btn_cancelfile;
	public ImageView img_file;
	public ProgressBar pb_file;
	
	/**
	 * Typed as ViewGroup rather than as a concrete layout, so any container class can be stored in
	 * these fields.
	 */
	public ViewGroup layoutSnap;
	public ViewGroup layoutFile;
	public ViewGroup layoutImg;
	public ViewGroup layoutLocation;
	public ViewGroup layoutShare;
	
	public ImageView img_wizper_view_detail;
	public ImageView img_wizper_divider;
	public ImageView img_share_detail;
	public ViewGroup lyt_msg;
	public ViewGroup lyt_pb_img;
	public ViewGroup lyt_share_detail;
	public ViewGroup lyt_wizper_view;
	public TextView tvWizperStatus;
	public ImageView ic_wizper;
	public TextView tvWizper;
	public TextView tv_wizper_warning;
	public ViewGroup lyt_download_file;
	public TextView tv_downloadfile;
	public ImageView img_divider_file;
	public TextView tv_filename_info;
	public ImageView img_file_detail;
	public ViewGroup lyt_pb_file;
	public TextView tvShareDate;
	public ImageView img_divider_share;
	public TextView tvInfo1;
	/**
	 * tvInfo2 is an EmoTextView while tvInfo1 is a plain TextView.
	 */
	public EmoTextView tvInfo2;
	public ViewGroup layoutBroadcast;
	public ImageView ic_broadcast;
	public EmoTextView bc_msg;
}
