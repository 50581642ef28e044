/*
 * Composes a broadcast message. The send button checks the text and then opens a contact chooser,
 * and the chosen recipients come back through onActivityResult. That method passes text and ids to
 * CtrlView_Chat.newBroadcast and closes the screen. While resumed, a content observer on the
 * broadcast outbox pulls the oldest failed broadcast into an empty editor and deletes it from the
 * outbox, so it can be sent again.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.model.Bcst_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Bcst_Outbox;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;

import java.util.ArrayList;

public class Bcst_New_Act extends TwoPaneEmoActivity implements
		View.OnClickListener {

	private Context context;
	private TextView tv_broadcast, tv_chooseContact;

	private EmoEditText editBroadcast;
	private ImageButton btnLink;
	private ImageButton imgSend, btnEmo;
	private ViewGroup lyt_header, lyt_content, lyt_footer;
    private TwoPaneEmoLayout root;
    ContentObserver obs;

	@Override
	public void onCreate(Bundle saves) {
		super.onCreate(saves);
		view = getLayoutInflater().inflate(R.layout.bcst_new_act, null);
        root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

		context = view.getContext();

		lyt_header = (ViewGroup) view.findViewById(R.id.lyt_header);
		sv.stylize(lyt_header, ThemeManager.STYLE_VG.HEADER);
		lyt_content = (ViewGroup) view.findViewById(R.id.lyt_content);
		sv.stylize(lyt_content, ThemeManager.STYLE_VG.FORM);
		lyt_footer = (ViewGroup) view.findViewById(R.id.lyt_footer);
		sv.stylize(lyt_footer, ThemeManager.STYLE_VG.FOOTER_IMGBTN);

		tv_chooseContact = (TextView) view.findViewById(R.id.tv_chooseContact);
		sv.stylize(tv_chooseContact, ThemeManager.STYLE_TV.DARK_S);
		
		tv_broadcast = (TextView) view.findViewById(R.id.tv_broadcast);
		editBroadcast = (EmoEditText) view.findViewById(R.id.editText);
		editBroadcast.setHint(R.string.masukkanPesanBroadcastAndaDisini);
		sv.stylize(editBroadcast, ThemeManager.STYLE_ET.FLAT);
        editBroadcast.setFloatLabel(tv_broadcast);

		btnLink = (ImageButton) view.findViewById(R.id.imgLink);
		btnLink.setImageDrawable(sv.getThemeManager().getDrawable("dicon_link"));
		sv.stylize(btnLink, ThemeManager.STYLE_IMGBTN.PLAIN);
		btnLink.setOnClickListener(this);

		btnEmo = (ImageButton) view.findViewById(R.id.imgEmo);
		sv.stylize(btnEmo, ThemeManager.STYLE_IMGBTN.PLAIN);
		btnEmo.setOnClickListener(this);

		imgSend = (ImageButton) view.findViewById(R.id.imgSend);
		imgSend.setImageDrawable(sv.getThemeManager().getDrawable("dicon_kirim"));
		sv.stylize(imgSend, ThemeManager.STYLE_IMGBTN.ACCENT);
		imgSend.setOnClickListener(this);
		
        // Created once here; onResume registers it on the outbox URI and onStop removes it.
        obs = new ContentObserver(new Handler()) {
        	@Override 
        	public void onChange(boolean selfChange) {
        		query();
        	}
        };
        
        // Links the emoticon panel, in its no-sticker mode, to the editor and emoticon button
        // inside the two-pane root.
        super.registerViews(FragmentEmotion.MODE_WO_STICKER, null, root, editBroadcast, btnEmo);
        
		setContentView(view);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Unregistering first keeps the observer registered at most once across repeated resumes.
        getContentResolver().unregisterContentObserver(obs);
        getContentResolver().registerContentObserver(new Tbl_Bcst_Outbox().getUri(), false, obs);
    }
	
    private void query() {
		// Only an empty editor is refilled, so text the user has typed is never replaced by a
		// failed message.
		if(editBroadcast.getEmoText().toString().equalsIgnoreCase("")) {
			// "DateSent ASC LIMIT 1" in the sort argument picks the single oldest broadcast marked
			// as failed.
			ArrayList<Bcst_Outbox> res = dba.query(Bcst_Outbox.class,
					new Tbl_Bcst_Outbox().getUri(), null,
					"FailedStatus = ?",
					new String[] { "1" }, 
					"DateSent ASC LIMIT 1");
			if (res.size() > 0) {
				editBroadcast.setText(res.get(0)
						.CONTENT);
				// Deleting the row moves the failed message from the outbox into the editor. While
				// the editor holds it, later outbox changes pull nothing more.
				dba.delete(
						new Tbl_Bcst_Outbox().getUri(),
						"_id=?",
						new String[] { String.valueOf(res.get(0).ID) });
			} else {
				// With nothing to restore, the editor is cleared and its hint set again.
				editBroadcast.setText("");
				editBroadcast.setHint(R.string.masukkanPesanBroadcastAndaDisini);
			}
		}
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (obs != null) getContentResolver().unregisterContentObserver(obs);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnLink)) {
			ActionController.checkPasteLink(getSupportFragmentManager(), view.getContext(), editBroadcast);
		} else if (v.equals(imgSend)) {
			actionSendBroadcast();
		}
	}

	private void actionSendBroadcast() {
		// The empty check uses the raw text, but the length rule uses trimmed text. Two spaces
		// pass the first check, then trim to length 0 and get the minimum-length warning.
		if (editBroadcast.getEmoText().toString().equalsIgnoreCase("")) {
			Toast.makeText(view.getContext(), view.getContext().getText(R.string.warningBroadcastKosong), Toast.LENGTH_SHORT).show();
		} else if (editBroadcast.getEmoText().toString().trim().length() < 3) {
			Toast.makeText(
					view.getContext(),
					view.getContext().getText(R.string.warningPesanBroadcastMinimal) + " 3 " + view.getContext().getText(R.string.karakter),
					Toast.LENGTH_SHORT).show();
		} else {
			// The newest outbox entry is compared with the draft, ignoring case, so sending the
			// same text as the last broadcast is refused. With an empty outbox the chooser opens
			// directly.
			ArrayList<Bcst_Outbox> res = dba.query_sort(Bcst_Outbox.class,
					new Tbl_Bcst_Outbox().getUri(),
					"DateSent DESC LIMIT 1");
			if (res.size() > 0) {
				Bcst_Outbox row = res.get(0);
				if (row.CONTENT.equalsIgnoreCase(editBroadcast
						.getEmoText().toString())) {
					Toast.makeText(view.getContext(), view.getContext().getText(R.string.warningIsiBroadcastSama), Toast.LENGTH_SHORT).show();
				} else {
					openPilihKontak();
				}
			} else {
				openPilihKontak();
			}
		}
	}

	private void openPilihKontak() {
		ActionController.open_PemilihanGrupKontak_Broadcast(this, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 
		// Results are handled only when the chooser returns OK for the broadcast request code;
		// cancels and other requests are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SirkletApplication.REQUEST_CODE_PEMILIHAN_KONTAK_BROADCAST) {
				String listOfUserId = data.getStringExtra(Contact_Chooser_Act.GET_ID_SET_STRING);

				// The chooser returns ids joined by ";", and at least two parts are needed:
				// "12;34" splits into 2 and is sent, while "12" splits into 1 and shows the
				// recipient warning.
				if(listOfUserId.equalsIgnoreCase("") || listOfUserId.split(";").length < 2) {
					ActionController.showWarningToast(context, getText(R.string.warningBroadcastRecipient).toString());
				} else {
					// The text is read from the editor again here, after the chooser returns, so
					// edits made meanwhile are what gets sent.
					CtrlView_Chat.newBroadcast(context, editBroadcast.getEmoText().toString(), listOfUserId);
					Bcst_New_Act.this.finish();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
}
