package com.vallarel.sirklet.browseFile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.type.IOnSendContactListener;

/**
 * Picks one phone number from the phone's contacts and passes "name: number" to the listener.
 * The host activity must forward its results here.
 */
public class ContactChooser {
	private FragmentActivity fragAct;
	private IOnSendContactListener listener;

	public ContactChooser(FragmentActivity inAct, IOnSendContactListener lst) {
		this.fragAct = inAct;
		this.listener = lst;
	}

	public void openAllContact() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		// Request code 13 must match the case handled in onActivityResult.
		fragAct.startActivityForResult(intent, SirkletApplication.REQUEST_CODE_SEND_CONTACT);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == SirkletApplication.REQUEST_CODE_SEND_CONTACT && data != null && data.getData() != null) {
			Cursor c = fragAct.getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					listener.onSendContactListener(c.getString(0) + ": " + c.getString(1));
				}
				c.close();
			}
		}
	}
}
