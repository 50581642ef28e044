/*
 * Builds an App with ID 1, title "Market" and icon "market.png" and stores it through DBAccess at
 * the Tbl_App URI with the default insert, which adds no isNotifyUri key.
 */
package com.vallarel.sirklet.db;

import android.content.ContentResolver;

import com.vallarel.sirklet.db.model.App;
import com.vallarel.sirklet.db.tables.Tbl_App;

public class Contoh {
	public void main(ContentResolver cr){
		DBAccess dba = new DBAccess(cr);
		App a= new App();
		a.ID=1;
		a.TITLE="Market";
		a.ICON="market.png";
		dba.insert(new Tbl_App().getUri(), a);
	}

}
