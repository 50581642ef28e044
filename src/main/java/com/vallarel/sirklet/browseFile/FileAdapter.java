/*
 * Binds File entries to the rows of a file-explorer list or grid, and reuses recycled row views
 * through a ViewHolder stored as the view's tag. The layout is chosen from viewMode, which is
 * fixed when the adapter is built, so every recycled view has the same child ids. The first entry
 * is shown as a ".." parent folder when its path is shallower than curPath. Other entries show a
 * folder icon, or for files a thumbnail or file icon, a readable size and a last-modified time.
 */
package com.vallarel.sirklet.browseFile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileAdapter extends ArrayAdapter<File> {
	public final static int MODE_LIST = 1;
	public final static int MODE_GRID = 2;
	/**
	 * Only MODE_GRID selects the grid layout; any other value, including MODE_LIST, falls back to
	 * the list layout.
	 */
	private int viewMode;
	/**
	 * Directory being shown; only its depth is used, to spot the parent entry.
	 */
	private String curPath;

	public FileAdapter(Context context, String inPath, File[] files, int viewMode) {
		super(context, 0, files);
		this.curPath = inPath;
		this.viewMode = viewMode;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view;
		ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView != null) {
			view = convertView;
			// A recycled row already carries its holder, so its children are not looked up again.
			holder = (ViewHolder) view.getTag();
		} else {
			if (viewMode == MODE_GRID) {
				view = inflater.inflate(R.layout.explorer_grid_item, null);
			} else {
				view = inflater.inflate(R.layout.explorer_list_item, null);
			}
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_fileSize = (TextView) view.findViewById(R.id.tv_fileSize);
			holder.tv_lastMod = (TextView) view.findViewById(R.id.tv_lastMod);
			view.setTag(holder);
		}
		File file = getItem(position);
		// Depth is the number of pieces after splitting on the separator; "/sdcard/docs" gives
		// ["", "sdcard", "docs"], which is 3.
		int fileDepth = file.getAbsoluteFile().getAbsolutePath().split(File.separator).length;
		int curDepth = curPath.split(File.separator).length;

		// the first entry shallower than the current path is the parent folder
		if (position == 0 && fileDepth < curDepth) {
			holder.iv_icon.setImageResource(R.drawable.icon_folder);
			holder.tv_name.setText("..");
			// Every branch sets the visibility of the size and date fields, because a recycled row
			// may still carry the visibility of a different entry.
			holder.tv_fileSize.setVisibility(View.GONE);
			holder.tv_lastMod.setVisibility(View.GONE);
		} else {
			if (file.isDirectory()) {
				holder.iv_icon.setImageResource(R.drawable.icon_folder);
				holder.tv_fileSize.setVisibility(View.GONE);
				holder.tv_lastMod.setVisibility(View.GONE);
			} else {
				if (FileUtility.isImageFile(file)) {
					holder.iv_icon.setImageBitmap(FileUtility.getThumbnail(file, 200));
				} else {
					holder.iv_icon.setImageResource(R.drawable.icon_file);
				}
				
				// FILE SIZE
				float sizeInBytes = file.length();
				// "#.00" always prints two decimals and no leading zero, so 1536 bytes gives "1.50
				// KB" and an empty file gives ".00 B".
				DecimalFormat df = new DecimalFormat("#.00");
				String outSize;
				if (sizeInBytes < 1024) {
					outSize = df.format(sizeInBytes)+" B";
				} else if (sizeInBytes < (1024*1024)) {
					outSize = df.format(sizeInBytes/1024)+" KB";
				} else if (sizeInBytes < (1024*1024*1024)) {
					outSize = df.format(sizeInBytes/(1024*1024))+" MB";
				} else {
					outSize = df.format(sizeInBytes/(1024*1024*1024))+" GB";
				}
				holder.tv_fileSize.setVisibility(View.VISIBLE);
				holder.tv_fileSize.setText(outSize);
				
				// LAST MODIFIED
				Date lastMod = new Date(file.lastModified());
				holder.tv_lastMod.setVisibility(View.VISIBLE);
				holder.tv_lastMod.setText(new SimpleDateFormat("HH:mm dd/MM/yyyy").format(lastMod));
			}
			holder.tv_name.setText(file.getName());
		}
		return view;
	}

	/**
	 * Caches the four child views of a row so that findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_fileSize;
		TextView tv_lastMod;
	}
}
