/*
 * Adapts a list of SnapChatAttr items into rows with an icon and a text label. Rows are reused
 * through a ViewHolder kept in the row tag. refreshList swaps the backing list and redraws it.
 * setFeatureActive decides whether rows get each item's click listener or are disabled; it does
 * not redraw, so the flag affects only rows bound after it is set.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.List;

class SnapChatAdapter extends BaseAdapter
{
	/**
	 * Caches the two child views so reused rows skip findViewById.
	 */
	static class ViewHolder
	{
		ImageView imgView;
		TextView tv_snap;
	}

	Context context;
	List<SnapChatAttr> list;
	
	SetupView setupView;
	
	public SnapChatAdapter(Context context, SetupView setupView, List<SnapChatAttr> list)
	{
		this.context = context;
		this.setupView = setupView;
		this.list = list;
	}
	
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row ID is just the position, so it changes when the list order changes.
		return position;
	}
	
	public void refreshList(List<SnapChatAttr> list)
	{
		// Only the reference is replaced; later changes to the caller's list show up after the
		// next notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}
	
	boolean isFeatureActive;
	
	public void setFeatureActive(boolean isActive)
	{
		this.isFeatureActive = isActive;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		ViewHolder viewHolder;
		
		if(view == null)
		{
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.snapchat_listitem, null);
			
			viewHolder = new ViewHolder();
			viewHolder.imgView = (ImageView) view.findViewById(R.id.imgView);
			viewHolder.tv_snap = (TextView) view.findViewById(R.id.tv_snap);
			
			// Styling is applied only when a row is inflated; reused rows keep the style they
			// already have.
			setupView.stylize(viewHolder.tv_snap, ThemeManager.STYLE_TV.DARK_S);
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		SnapChatAttr attr = list.get(position);
		
		viewHolder.imgView.setImageDrawable(attr.imgDrawable);
		viewHolder.tv_snap.setText(attr.text);
		
		// Listener and enabled state are set on every bind so a reused row does not keep the
		// previous item's state.
		if(isFeatureActive)
		{	
			view.setOnClickListener(attr.listener);
			view.setEnabled(true);
		}
		else
		{
			view.setOnClickListener(null);
			view.setEnabled(false);
		}
		
		return view;
	}

}
