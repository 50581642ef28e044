/*
 * Lists backup files by name and date in list rows, each with an edit icon that opens a popup to
 * rename or delete that file. The owner supplies entries through refreshList, which replaces the
 * contents and redraws. Rename and delete choices go to the IOnBackupSelectListener given to the
 * constructor. Rows are recycled with a ViewHolder kept in the view tag.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.dialog.PopupOption;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

class ViewBackupAdapter extends BaseAdapter {

	/**
	 * The adapter owns this list; refreshList copies entries into it, so later changes to the
	 * caller's list are not seen.
	 */
	private ArrayList<ViewBackupObject> viewBackupObject;
	/**
	 * Overwritten on every getView; the click listener copies it into its own item field so each
	 * row keeps its own entry.
	 */
	private ViewBackupObject obj;
	private SetupView sv;
	private Context context;
	private IOnBackupSelectListener listener;
	
	public ViewBackupAdapter(Context context,IOnBackupSelectListener listener){
		viewBackupObject= new ArrayList<ViewBackupObject>();
		sv=new SetupView(context);
		this.context=context;
		this.listener=listener;
	}
	
	public void refreshList(ArrayList<ViewBackupObject> obj){
		this.viewBackupObject.clear();
		this.viewBackupObject.addAll(obj);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return viewBackupObject==null?0:viewBackupObject.size();
	}

	@Override
	public Object getItem(int arg0) {
		return viewBackupObject.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Inflating, icon and text styling happen only for new rows; recycled rows take the holder
		// from their tag and get only new text.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.chat_view_backup_listitem, null);
			holder = new ViewHolder();
			holder.img_edit = (ImageView) v.findViewById(R.id.img_edit);
			holder.img_edit.setImageDrawable(sv.getDynamicIcon("dicon_edit"));
			holder.tvDate=(TextView) v.findViewById(R.id.tvDate);
			sv.stylize(holder.tvDate, ThemeManager.STYLE_TV.DARK_S);
			holder.tvTitle=(TextView) v.findViewById(R.id.tvTitle);
			sv.stylize(holder.tvTitle, ThemeManager.STYLE_TV.DARK_P);
			
			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		obj=viewBackupObject.get(position);
		holder.tvTitle.setText(obj.getFileName());
		holder.tvDate.setText(obj.getFileDate());
		// A new listener is set on every bind, replacing the one from the row's previous position.
		holder.img_edit.setOnClickListener(new View.OnClickListener() {
			private ViewBackupObject item=obj;
			@Override
			public void onClick(View v) {
				View.OnClickListener listener_rename=new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.actionRename(item.getFileName(),item.getFileDate());
					}
				};
				View.OnClickListener listener_delete=new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.actionDelete(item.getFileName());
					}
				};
				
				String[] text=new String[]{
						context.getString(R.string.backup_renamefile),
						context.getString(R.string.backup_deletefile)};
				// This local array shadows the listener field only from here on, so the rename and
				// delete listeners above still call the field; text and listener entries must stay
				// in the same order.
				View.OnClickListener[] listener=new View.OnClickListener[]{
						listener_rename,
						listener_delete};
				PopupOption popupOption=new PopupOption(context,text,listener,false);
				popupOption.showAsDropDown(v);
			}
		});
		
		return v;
	}
	
	class ViewHolder{
		public TextView tvTitle,tvDate;
		public ImageView img_edit;
		
	}

}
