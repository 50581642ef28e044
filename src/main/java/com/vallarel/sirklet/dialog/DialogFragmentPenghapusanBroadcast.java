/*
 * Lists received broadcasts with their senders and lets the user tick some or all of them, then
 * delete the ticked rows after a confirmation. onCreateDialog runs a raw join on the readable
 * database and hands the cursor to PenghapusanBroadcastAdapter, which also receives the delete
 * button and the select-all checkbox. onClick handles closing, deleting and toggling all rows, and
 * it reads the selection from the adapter's data set.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBHelper;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Inbox;

import java.util.ArrayList;

public class DialogFragmentPenghapusanBroadcast extends SirkletDialogFragment implements View.OnClickListener
{
	private Context context;
	private LinearLayout layoutAtas;
    private CheckBox cbCheckAll;
	private Button btnHapus;
	private Button btnKembali;
	private ListView lv;

	/**
	 * Holds the list cursor and the selected ids that onClick reads back.
	 */
	private PenghapusanBroadcastAdapter adapter;

	private DialogFragmentWarning dialogWarning;
	
	@Override
	@SuppressLint("NewApi")
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		view = getView(R.layout.dialog_penghapusan_broadcast);
		Dialog dialog = new Dialog(getActivity());
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(view);
	    dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
		
		context = view.getContext();
		btnHapus = (Button) view.findViewById(R.id.btnHapus);
		btnKembali = (Button) view.findViewById(R.id.btnKembali);
		btnHapus.setOnClickListener(this);
		btnKembali.setOnClickListener(this);
		lv = (ListView) view.findViewById(R.id.listView);
		
		//init
		String  sql = 
		"SELECT "+
			SQLWrapper.select_bulk("Bcst_Inbox",new String[][]{
				{"_id","_id"},
				{"DateSent","aliasBroadcastDate"},
				{"Content","aliasBroadcastContent"},
				{"ReadStatus","aliasBroadcastReadStatus"}
			})+", "+
			SQLWrapper.select_bulk("UserProfile",new String[][]{
				{"_id","aliasUserProfileId"},
				{"NickName","aliasUserName"},
				{"Verification","aliasUserVerified"},
				{"Picture","aliasUserPicture"},
				{"AvailableStatus","aliasUserAvStatus"},
				{"ActiveStatus","aliasUserActiveStatus"}
			})+
		" FROM "+
			"Bcst_Inbox"+","+
			"UserProfile"+
		" WHERE "+
			"Bcst_Inbox.PidSender"+"="+"UserProfile._id"+
		" ORDER BY "+
			"DateSent"+
		" DESC";
		
		// The join keeps only broadcasts whose PidSender matches a UserProfile row, newest
		// DateSent first, and the alias names become the cursor's column names.
		DBHelper db = new DBHelper(view.getContext());
		SQLiteDatabase ro = db.getReadableDatabase();
		Cursor cursor = ro.rawQuery(sql,null);
		
		layoutAtas = (LinearLayout) view.findViewById(R.id.layoutAtas);
		cbCheckAll = (CheckBox) view.findViewById(R.id.checkBoxDelete);
		layoutAtas.setOnClickListener(this);
		
		//set adapter
		adapter = new PenghapusanBroadcastAdapter(view.getContext(),R.layout.dialogfragmentpenghapusanbroadcast_listitem,cursor,new String[] {},new int[] {},1,this);
		adapter.setButtonHapus(btnHapus);
		adapter.setCheckBox(cbCheckAll);
		//refresh
		lv.setAdapter(adapter);
		
        return dialog;
	}
	@Override
	public void onClick(View arg0)
	{
		if(arg0.equals(btnKembali))
		{
			dismiss();
		}
		else if(arg0.equals(btnHapus))
		{
			// An empty selection only shows a toast, and no confirmation opens.
			if(adapter.getDataSet().size()==0)
			{
				Toast.makeText(view.getContext(), getString(R.string.warningMarkBroadcast), Toast.LENGTH_SHORT).show();
			}
			else
			{
				dialogWarning = new DialogFragmentWarning();
				String title = context.getString(R.string.perhatian);
				String content = context.getString(R.string.warningHapusBroadcast);
				String btnYesText = context.getString(R.string.ya);
				View.OnClickListener listenerYes = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						//delete selected
						ArrayList<Integer> deleteID = adapter.getDataSet().getSelSet();
						// Builds one OR chain so that all rows go in a single delete; for example,
						// selected ids 3 and 7 give _id=3 OR _id=7.
						String sql = "";
						for(int i=0; i<deleteID.size(); i++)
						{
							if(i!=0)
							{
								sql += " OR ";
							}
							sql += "_id="+deleteID.get(i);
						}
						// The delete goes through the Bcst_Inbox content URI, not through the raw
						// database used for the list.
						new DBAccess(context).delete(new Tbl_Bcst_Inbox().getUri(), sql, null);
						//return to list
						dialogWarning.dismiss();
						dismiss();
					}
				};
				String btnNoText = context.getString(R.string.tidak);
				View.OnClickListener listenerNo = new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Declining also closes both the warning and this dialog, so the user does
						// not return to the list.
						dialogWarning.dismiss();
						dismiss();
					}
				};
				// show2Btn takes the yes text and handler before the no text and handler.
				dialogWarning.show2Btn(getFragmentManager(),title,content,btnYesText,listenerYes,btnNoText,listenerNo);
			}
		}
		else if(arg0.equals(layoutAtas))
		{
			// The header row toggles every item: a checked box clears all of them, otherwise all
			// are ticked, and the box is then set to match.
			if(cbCheckAll.isChecked())
			{
				adapter.checkAll(false);
				cbCheckAll.setChecked(false);
			}
			else
			{
				adapter.checkAll(true);
				cbCheckAll.setChecked(true);
			}
		}
	}
}
