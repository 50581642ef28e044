/*
 * Creates or renames a gallery album. The KEY_LOCAL_ALBUM_ID argument picks the mode: 0 or absent
 * means create, any other value is the id of an existing Glr_User row whose name is prefilled.
 * Save rejects blank input with a toast; otherwise it calls CtrlView_Gallery to create or rename
 * and dismisses.
 */
package com.vallarel.sirklet.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.view.HintEditText;

public class DialogFragment_Glr_Album extends DlgFrag {

	private View view;
	private HintEditText editText;
	private TextView tvInfo;
	private Button btnSave;
	private int localAlbumId = 0;
	public static final String KEY_LOCAL_ALBUM_ID = "albumId";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.dialogfragment_glr_album, null);
		
		tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		sv.stylize(tvInfo, ThemeManager.STYLE_TV.DARK_S);
		
		editText = (HintEditText) view.findViewById(R.id.editText);
		editText.setFloatLabel(tvInfo);
		sv.stylize(editText, ThemeManager.STYLE_ET.FLAT);
		
		btnSave = (Button) view.findViewById(R.id.btnSave);
		sv.stylize(btnSave, ThemeManager.STYLE_BTN.PRIMARY);
		
		// Arguments must be set before showing, since getInt is called on the bundle directly.
		Bundle bundle = getArguments();
		localAlbumId = bundle.getInt(KEY_LOCAL_ALBUM_ID, 0);
		if (localAlbumId==0) { //album to be created
			setTitle(getText(R.string.newAlbum));
			tvInfo.setText(getText(R.string.nameOfAlbum));
			tvInfo.setVisibility(View.VISIBLE);
			editText.setHint(getText(R.string.nameOfAlbum));
		} else { //album to be edited
			setTitle(getText(R.string.renameAlbum));
			tvInfo.setVisibility(View.GONE);
			editText.setHint(getText(R.string.renameAlbum));
			
			DBAccess dba = new DBAccess(view.getContext());
			// If no row is found the field stays empty, but saving still renames that id.
			Glr_User glr_User = dba.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), localAlbumId);
			if (glr_User!=null) {
				editText.setText(glr_User.NAME);
			}
		}
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				//validate
				if (editText.getText().toString().trim().length()==0) {
					Toast.makeText(view.getContext(), R.string.warningAlbumName, Toast.LENGTH_SHORT).show();
				} else {
					if (localAlbumId==0) {
						CtrlView_Gallery.createNewAlbum(view.getContext(), editText.getText().toString());
						dismiss();
					} else if (localAlbumId!=0) {
						CtrlView_Gallery.renameAlbum(view.getContext(), localAlbumId, editText.getText().toString());
						dismiss();
					}
				}		
			}
		});
		
		return view;
	}
}
