/*
 * Draws a list of groups with a picture, a name and a checkbox from a cursor, ticking each row
 * whose group id is in a shared UniqueSet. All binding happens in getView, which inflates or
 * reuses a row through a view holder. It then moves the adapter's cursor to the row and reads
 * columns by the alias names defined in Group_Picture_Chooser_Frag.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.ProfilePicture;

class Chat_Group_Picture_Chooser_Adapter extends CursorAdapter {
	private final Context context;
	private FragmentActivity act;
	private SetupView setupView;
	private UniqueSet<String> curSet;
	
	/**
	 * Keeps a reference to the selection set it is given, so later changes to that set show up the
	 * next time rows are drawn.
	 */
	public Chat_Group_Picture_Chooser_Adapter(FragmentActivity inAct, Cursor c, int flags, UniqueSet<String> inSet) {
		super(inAct, c, flags);
		this.act = inAct;
		context = act;
		this.setupView = new SetupView(act);
		this.curSet = inSet;
	}
	
	/**
	 * Replaces the set that decides row checks; rows already on screen change only when getView
	 * runs for them again.
	 */
	public void setData(UniqueSet<String> inSet) {
		this.curSet = inSet;
	}

	/**
	 * Left empty, like newView, because getView is overridden to inflate and bind rows itself.
	 */
	public void bindView(View v, Context context, Cursor c) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View m_View = convertView;
		ViewHolder m_ViewHolder;
		if (m_View == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			m_View = inflater.inflate(R.layout.chat_chooser_list_item, null);
			m_ViewHolder = new ViewHolder();
			m_ViewHolder.roundedPP = (ProfilePicture)
					m_View.findViewById(R.id.roundedPP);
			m_ViewHolder.username = (Username)
					m_View.findViewById(R.id.username);
			m_ViewHolder.name = (TextView)m_View.findViewById(R.id.name);
			m_ViewHolder.checkbox = (CheckBox)m_View.findViewById(R.id.checkbox);
			m_View.setTag(m_ViewHolder);
			// SetupView styles the row once at inflation, and the unused name field is hidden
			// because the group name goes into username.
			setupView.chat_chooser_list_item(m_View);
			m_ViewHolder.name.setVisibility(View.GONE);
		} else {
			m_ViewHolder = (ViewHolder) m_View.getTag();
		}
		Cursor c = getCursor();
		// Moves the adapter's own cursor to this row, since binding here does not go through
		// bindView.
		c.moveToPosition(position);
		
		m_ViewHolder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, 
				c.getString(c.getColumnIndex(Group_Picture_Chooser_Frag.ALIAS_GROUP_PICTURE)), 
				R.drawable.dicon_pp_group);
		m_ViewHolder.roundedPP.setLoadingVisibility(View.GONE);
		m_ViewHolder.username.setText(
				c.getString(c.getColumnIndex(Group_Picture_Chooser_Frag.ALIAS_GROUP_NAME)));
		String confId = c.getString(c.getColumnIndex(Group_Picture_Chooser_Frag.ALIAS_ID));
		// With a null set the checkbox is not touched, so a reused row keeps whatever check it
		// showed before.
		if (curSet!=null) {
			if (curSet.contain(confId)) {
				m_ViewHolder.checkbox.setChecked(true);
			}else {
				m_ViewHolder.checkbox.setChecked(false);
			}
		}
		return m_View;
	}
	
	
	
	
	/**
	 * Caches the row's child views in the view tag so reused rows skip findViewById.
	 */
	class ViewHolder {
		public ProfilePicture roundedPP;
		public Username username;
		public TextView name;
		public CheckBox checkbox;
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

}
