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

/**
 * Lists one row per conference from the cursor, showing the conference name and a checkbox that is
 * ticked when the row's id is in the shared UniqueSet. Rows are built directly in getView, which
 * inflates and styles a row only when no recycled view is given and otherwise reuses the
 * ViewHolder stored in its tag.
 */
class Chat_Conference_Chooser_Adapter extends CursorAdapter {
	
	private FragmentActivity act;
	private SetupView setupView;
	private final Context	context;
	/**
	 * Holds the caller's UniqueSet reference rather than a copy, so changes made to that set show
	 * up the next time rows are drawn.
	 */
	private UniqueSet<String> curSet;
	
	class ViewHolder {

		public ProfilePicture	roundedPP;
		public Username	 username;
		public TextView	 name;
		public CheckBox  checkbox;

	}
	
	public Chat_Conference_Chooser_Adapter(FragmentActivity inAct, Cursor c, int flags, UniqueSet<String> inSet) {
		super(inAct, c, flags);
		act = inAct;
		context = act;
		setupView = new SetupView(act);
		curSet = inSet;
	}
	
	public void setData(UniqueSet<String> inSet){
		curSet = inSet;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.chat_chooser_list_item, null);
			holder = new ViewHolder();

			holder.roundedPP = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.username = (Username) view.findViewById(R.id.username);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
			
			view.setTag(holder);

			// Styling and hiding the name field happen only when a row is first inflated; recycled
			// rows keep that setup.
			setupView.chat_chooser_list_item(view);
			
			holder.name.setVisibility(View.GONE);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		Cursor cursor = getCursor();
		cursor.moveToPosition(position);
		
		// Every row gets the same conference icon with an empty image path, and the loading
		// indicator is hidden because nothing is fetched.
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, "", setupView.getDynamicIcon("dicon_conf"));
		holder.roundedPP.setLoadingVisibility(View.GONE);
		
		holder.username.setText(cursor.getString(cursor.getColumnIndex(Chat_Conference_Chooser_Frag.ALIAS_CONF_NAME)));
		
		// The conference id is read as a string so it can be matched against the string ids in
		// curSet.
		String confId = cursor.getString(cursor.getColumnIndex(Chat_Conference_Chooser_Frag.ALIAS_ID));
		
		if (curSet != null){
			if (curSet.contain(confId)){
				holder.checkbox.setChecked(true);
			} else {
				holder.checkbox.setChecked(false);
			}
		}
				
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}
}
