/*
 * Public view references for one chat row, with separate containers for each side, a header and a
 * body, and image and file groups that carry retry, cancel, save and progress controls. Every
 * field is null until a caller assigns it.
 */
package com.vallarel.sirklet.form;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;

public class ViewHolder_LayoutChatBody {
	
	public ImageView imgStatus;
	public Username confText;
	public EmoTextView msg;
	public TextView confTextDate;
	public TextView msgDate;
	public ImageButton img;

	public ImageView sticker; 
	
	public LinearLayout layout_img;
	public TextView tvTanggal;
	public TextView tvPesanBaru;
	public ImageView imageLocation;
	
	public Username userName;
	public ImageView ppImg;
	/**
	 * myLayout and othersLayout are two separate containers in the same row, and choosing which
	 * one to show is left to the caller.
	 */
	public LinearLayout myLayout, othersLayout;
	public LinearLayout headerLayout, bodyLayout;
	public LinearLayout textLayout; 

	// protokol file
	public LinearLayout layout_file; 
	public ImageButton btn_retryfile;
	public ImageButton btn_cancelfile;
	public ImageButton btn_savefile;
	public ImageButton img_file; 
	public TextView tv_filesize;
	public TextView tv_imgsize;
	public TextView tv_filename;
	public ProgressBar pb_img;
	public ImageButton btn_retryimg;
	public ImageButton btn_cancelimg;
	public ProgressBar pb_file;
}
