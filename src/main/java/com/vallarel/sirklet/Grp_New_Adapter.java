/*
 * Adapts a list of user ids for the new-group member list: each row looks up that user in the
 * database and fills the shared member list-item layout, reusing Grp_Member_Adapter.ViewHolder.
 * getMemberList turns the ids into one comma-separated string for the invite dialog.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.UserAll;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class Grp_New_Adapter extends ArrayAdapter<Integer> {

	private FragmentActivity act;
	private SetupView setupView;

	public Grp_New_Adapter(FragmentActivity act, Integer[] data) {
		// Resource id 0 is passed because getView inflates its own layout instead of relying on
		// the default one.
		super(act, 0);
		this.act = act;
		setupView = new SetupView(act);
		// Null or empty input leaves the adapter empty.
		if (data!=null && data.length!=0)
			addAll(data);
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Grp_Member_Adapter.ViewHolder holder;
		// Rows are inflated only when no recycled view is given; the holder is kept in the view
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.grp_member_list_item, null);
			
			holder = new Grp_Member_Adapter.ViewHolder();
			holder.pp         = (ProfilePicture)view.findViewById(R.id.roundedPP);
			holder.userName   = (Username)      view.findViewById(R.id.userName);
			holder.status     = (EmoTextView)   view.findViewById(R.id.status);
			holder.status.setLinkEnabled(false);
			holder.imgJabatan = (ImageView)     view.findViewById(R.id.imgJabatan);
			
			setupView.grp_member_list_item(view);
			
			view.setTag(holder);
		} else {
			holder = (Grp_Member_Adapter.ViewHolder) view.getTag();
			}
		
		Integer pid = getItem(position);
		// ambil data
		UserAll user = new DBAccess(act).query_byID(UserAll.class, DBProvider.URI_USER_ALL, pid.intValue());
		
		String picName = user.PICTURE;
		String  name   = user.NICK_NAME;
		int actState   = user.ACTIVE_STATUS;
		int olState    = user.AVAILABLE_STATUS;
		int verState   = user.VERIFICATION;
		String status  = user.LAST_UPDATE_STATUS;
		
		// olah
		holder.pp.loadImage(setupView.getPPFrameColor(), 50, picName);
		holder.pp.setLoadingVisibility(View.GONE);
		holder.userName.setName(verState, name, actState);
		holder.userName.appendOnline(olState);
		holder.status.setText(status);
		// The role image is hidden for every row in this list.
		holder.imgJabatan.setVisibility(View.GONE);
		return view;
		}
	
	public String getMemberList(){
		// Joins ids with commas and no trailing comma, e.g. 5, 9, 12 gives "5,9,12"; with no items
		// the result is "".
		String r = "";
		for (int i=0; i<this.getCount(); i++)
			r += 
		(i==0 ? "" : ",") + String.valueOf(this.getItem(i)) ;
		return r;
		}

	}
