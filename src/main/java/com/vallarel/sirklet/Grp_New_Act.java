/*
 * Runs the screen for creating a new group: a list header holds the group picture, name and
 * description fields, today's date and an add-member button, while the list rows show the chosen
 * member ids held in Grp_New_Adapter. A picture is picked through ImageChooser; its result arrives
 * in onActivityResult, is forwarded to the chooser, and comes back through onImageChosen, which
 * stores the path in tempPP. Members are picked in a separate contact chooser whose result
 * replaces the adapter contents. Pressing create checks the name, then either creates the group at
 * once when there are no members or hands everything to DialogFragmentInvite.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.dialog.DialogFragmentInvite;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.XImage;
import com.vallarel.sirklet.type.OnDialogFragmentDismissListener;
import com.vallarel.sirklet.view.ProfilePicture;

@TargetApi(3)
public class Grp_New_Act extends Act_LoggedOn implements View.OnClickListener, IOnImageChosen {

	private View view;
	private Context context;
	
	private ProfilePicture pp;
	/**
	 * Path of the currently chosen picture; null until one is picked, then passed on to group
	 * creation or the invite dialog.
	 */
	private String tempPP;
	private EditText et_nama, et_desc;
	private TextView tv_date;
	private ImageButton btn_addNew;

	private ListView lv;
	private Grp_New_Adapter adp;
	private ViewGroup lyt_footer;
	private Button btn_create;
	
	/**
	 * Created only when the picture is tapped, so onActivityResult checks it for null before
	 * forwarding results.
	 */
	ImageChooser imgChooser;
	
	// For Creating
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBarController.setUpActionBar(this);
		
		view = getView(R.layout.grp_new_act);
		context = view.getContext();

		View header = getView(R.layout.grp_new_header);
		
		pp = (ProfilePicture) header.findViewById(R.id.roundedPP);
		// tempPP is still null here, so this first load passes no chosen image.
		updateViewPP();
		pp.setOnClickListener(this);
		
		et_nama = (EditText) header.findViewById(R.id.etName);
		et_nama.setHint(getString(R.string.hintNamaGrup));
		
		et_desc = (EditText) header.findViewById(R.id.etDesc);
		et_desc.setHint(getString(R.string.hintDeskripsiGrup));
		
		tv_date = (TextView) header.findViewById(R.id.tvCreated); 
		tv_date.setText(DateTime.getDisplayDate(DateTime.getCurrentDateandTime(), "dd MMM yyyy"));
		
		btn_addNew = (ImageButton) header.findViewById(R.id.btnAddNew);
			btn_addNew.setOnClickListener(this);
		
		lv = (ListView) view.findViewById(R.id.listview);
		// The header becomes list position 0, which is why the context menu subtracts one from the
		// clicked position.
		lv.addHeaderView(header);
		
		// The adapter starts empty; members are added only from the contact chooser result.
		adp = new Grp_New_Adapter(Grp_New_Act.this, new Integer[0]);
		lv.setAdapter(adp);
		
		lyt_footer = (ViewGroup) view.findViewById(R.id.lyt_footer);
		sv.stylize(lyt_footer, ThemeManager.STYLE_VG.FOOTER);
		
		btn_create = (Button) view.findViewById(R.id.btn_create);
		sv.stylize(btn_create, ThemeManager.STYLE_BTN.PRIMARY);
		btn_create.setOnClickListener(this);
		btn_create.setVisibility(View.VISIBLE);
		
		
		setContentView(view);
		// Makes a long-press on a row call onCreateContextMenu.
		registerForContextMenu(lv);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBarController.setUpActionBar(this);
	}
	
	@Override public void onStop() { super.onStop(); }
	
	public void updateViewPP(){
		// Reloads the header picture at size 120 from tempPP, so it is called again after every
		// new pick.
		pp.loadImage(sv.getPPFrameColor(),
				120,
				tempPP, sv.getDynamicIcon("dicon_pp_group"));
		}
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		if (v.equals(pp)){
			imgChooser = new ImageChooser(Grp_New_Act.this);
				imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
				// This activity is passed as the IOnImageChosen callback, so the picked file ends
				// up in onImageChosen.
				imgChooser.chooseImage(Sirklet_Main.getFileName(Grp_New_Act.this), 3, Grp_New_Act.this);
			}
		else if (v.equals(btn_addNew)){
			// Current member ids are sent as strings to the contact chooser; whatever it returns
			// replaces the list in onActivityResult.
			String[] pids = new String[adp.getCount()];
			for (int i=0; i<adp.getCount(); i++){
					pids[i] = String.valueOf(adp.getItem(i));}
			ActionController.open_PemilihanGrupKontak_GroupMemberNew(Grp_New_Act.this, pids);
			}
		else if (v.equals(btn_create)){
			String groupName = et_nama.getText().toString().trim();
			String groupDesc = et_desc.getText().toString().trim();
			
			// Checked after trim, so a name of only spaces also fails; the error is shown and
			// nothing is created.
			if (groupName.equals("")){
				et_nama.requestFocus();
				et_nama.setError(context.getText(R.string.warningNamaGrup));
				}
			else {
				// With no members the group is created directly, with null for the last two
				// arguments, and the screen closes.
				if (adp.getCount()==0) {
					CtrlView_Group.createGroup(view.getContext(),
											   groupName,
		        							   groupDesc,
		        							   tempPP,
		        							   null,
		        							   null);
					finish();
					}
				else // only if MemberList != empty
				{
	    	    	// With members, all group data goes to the invite dialog; the member list is
	    	    	// comma-joined, for example ids 5 and 9 become "5,9". The screen closes only
	    	    	// on onSuccess, while cancelling keeps the entered data.
	    	    	DialogFragmentInvite dlg = new DialogFragmentInvite();
		    		Bundle args = new Bundle();
		    		args.putInt(DialogFragmentInvite.KEY_TYPE, DialogFragmentInvite.TYPE_CREATE_WITH_GROUPMEMBER);
		    		args.putString(DialogFragmentInvite.KEY_GROUP_NAME, groupName);
		    		args.putString(DialogFragmentInvite.KEY_GROUP_NAME, groupName);
		    		args.putString(DialogFragmentInvite.KEY_GROUP_DESC, groupDesc);
		    		args.putString(DialogFragmentInvite.KEY_GROUP_PIC, tempPP);
		    		args.putString(DialogFragmentInvite.KEY_MEMBERLIST, adp.getMemberList());
		    		dlg.setArguments(args);
		    		dlg.setListener(new OnDialogFragmentDismissListener(){
		    				@Override
							public void onSuccess(Bundle mArgs){
		    					Grp_New_Act.this.finish();
		    			    	}
		    				@Override
							public void onCancel(Bundle mArgs){}
		    				});
		    		dlg.show(getSupportFragmentManager(), "");
					}
				}
			}
		}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.equals(lv)) {
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
			final int position = acmi.position -1; // header
			// A long-press on the header gives position -1, so no menu is built for it.
			if (position < 0) return;
	        final int pid = adp.getItem(position);
	        
	        MenuItem cm_terrace = menu.add(getString(R.string.menuTampilkanProfilPengguna));
	        cm_terrace.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
	    			@Override
	    			public boolean onMenuItemClick(MenuItem menuItem){
	        			ActionController.open_Trc_Timeline_Act(context, pid);
	        			return false;
	        			}
	        		});
	        MenuItem cm_remove = menu.add(getString(R.string.menuHapus));
	        cm_remove.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
	    			@Override
	    			public boolean onMenuItemClick(MenuItem menuItem){
	        			// The item is read again at click time by its position before being
	        			// removed from the adapter.
	        			Integer rem = adp.getItem(position);
	        			adp.remove(rem);
	        			return false;
	        			}
	        		});
			}
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, so a cancelled pick leaves the picture and members
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (imgChooser!=null)
				imgChooser.onActivityResult(requestCode, resultCode, data);
			if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_GROUP_MBR){ // open pemilihan kontak untuk group members
				int[] ids = data.getIntArrayExtra(Contact_Chooser_Act.GET_ID_SET);
				// An empty selection shows a hint and keeps the current members; otherwise
				// clearing first makes the new selection replace the old one rather than add to
				// it.
				if (ids.length==0)
					Toast.makeText(view.getContext(), getText(R.string.pilihKontak), Toast.LENGTH_SHORT).show();
				else{
					adp.clear();
					for (int id : ids)
						adp.add(id);
					}
				}
			}
		}
	
	@Override
	public void onImageChosen(int requestCode, int resultCode, String filePathName) {
		// The previous temporary picture is deleted before the new path replaces it, so only the
		// latest pick is kept.
		if (tempPP!=null)
			XImage.deleteImage(context, tempPP);
		
		tempPP = filePathName;
		updateViewPP();
		}
	}
