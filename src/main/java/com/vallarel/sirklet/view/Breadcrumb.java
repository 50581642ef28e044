/*
 * Builds a single-line, end-ellipsized navigation trail out of text spans, for either a gallery
 * photo, a group, or a group picture or topic. Each setter looks up rows by local id through
 * DBAccess, clears the text and appends clickable spans that open the related screen through
 * ActionController. appendDelimiter puts a colored triangle between steps. setGrp_Picture and
 * setGrp_Topic first call setGrp to draw the group step, then add the item title in a highlight
 * color that does not respond to clicks.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.SirkletClickableSpan;

public class Breadcrumb extends TextView {
	private Context context;
	private int activedColor;

	/**
	 * Reassigned on each setGlr_Photo call. The spans copy the ids they need when they are
	 * created, so a later reassignment does not change where an earlier span navigates.
	 */
	Glr_UserPicture glr_userPicture;
	Glr_User glr_User;

	public Breadcrumb(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setAttr();
		setHeight(50);
		setPadding(10, 5, 10, 5);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public Breadcrumb(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setAttr();
		setHeight(50);
		setPadding(10, 5, 10, 5);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public Breadcrumb(Context context) {
		super(context);
		this.context = context;
		setAttr();
		setHeight(50);
		setPadding(10, 5, 10, 5);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private void setAttr() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setSingleLine();
		// LinkMovementMethod is what passes touches to the clickable spans; without it the trail
		// would draw but never navigate.
		setMovementMethod(LinkMovementMethod.getInstance());
		setEllipsize(TextUtils.TruncateAt.END);

		activedColor = getContext().getResources().getColor(R.color.yellow);
	}
	
	public void setGlr_Photo(final SetupView setupView, int localPhotoId) {
		setText("");
		DBAccess dba = new DBAccess(getContext());
		
		//ambil picture
		glr_userPicture = dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), localPhotoId);
		if(glr_userPicture != null) {
			
			//ambil album
			glr_User = dba.query_byID(Glr_User.class, new Tbl_Glr_User().getUri(), glr_userPicture.USER_GALLERY_ID);
			if(glr_User != null) {
				String gallery = getResources().getText(R.string.gallery).toString();
				SpannableString str_span_gallery = new SpannableString(gallery);
				
				SirkletClickableSpan scs_gallery = new SirkletClickableSpan() {
					// Copied into the span when it is built, so a click uses this call's profile
					// id.
					int profileId = glr_User.PID;
					
					@Override
					public void onClick(View widget) {
						ActionController.open_Glr_Act(getContext(), profileId, false);
					}
				};
				scs_gallery.setAttr(setupView.getBreadcrumbTextColor(), false);
				
				str_span_gallery.setSpan(scs_gallery, 0, str_span_gallery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				append(str_span_gallery);
				appendDelimiter(setupView);

				SirkletClickableSpan scs_foto = new SirkletClickableSpan() {
					int albumId = glr_userPicture.USER_GALLERY_ID;
					
					@Override
					public void onClick(View v) {
						ActionController.open_Glr_Picture_Act(getContext(), albumId);
					}
				};
				scs_foto.setAttr(setupView.getBreadcrumbTextColor(), false);
				
				// When the album name is not stored yet, the trail stops at the gallery step and
				// its delimiter, and a gallery details request is started. Nothing here redraws
				// the trail, so the name appears only if setGlr_Photo runs again.
				if(glr_User.NAME!=null) {
					SpannableString str_span_foto = new SpannableString(glr_User.NAME);
					str_span_foto.setSpan(scs_foto, 0, str_span_foto.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					append(str_span_foto);
				} else {
					//panggil service
					CtrlView_Gallery.getGalleryDetails(context, glr_User.SERVER_ID);
				}
				
			}
			
		}
		
		// Here styling is applied after the spans are appended, while setGrp applies it before
		// clearing the text.
		setupView.breadcrumb(this);
	}
	
	public void appendDelimiter(SetupView setupView) {
		append(" ");
									
		int intColor = setupView.getBreadcrumbTextColor();
		// Masking drops the alpha byte so the HTML font tag gets six hex digits; for example
		// 0xFF336699 becomes #336699.
		String hexColor = String.format("#%06X", (0xFFFFFF & intColor));
		
		// &#9658; is the right-pointing triangle character.
		String htmltext = "<font color=\""+hexColor+"\">&#9658;</font>";
		
		Spanned  sp = Html.fromHtml(htmltext);
		append(sp);
		
		append(" ");
	}
	
	/**
	 * Returns the group that was looked up, or null when no row matches the id, in which case the
	 * text is left empty.
	 */
	public Grp setGrp(FragmentActivity act, final int groupId) {
		DBAccess dba = new DBAccess(act);
		Grp grp = dba.query_byID(Grp.class, new Tbl_Grp().getUri(), groupId);

		SetupView setupView = new SetupView(act);
		setupView.breadcrumb(this);
		
		setText("");

		if(grp!=null) {
			SpannableString str_span_grp = new SpannableString(grp.NAME);

			SirkletClickableSpan scs_grp = new SirkletClickableSpan() {

				@Override
				public void onClick(View v) {
					ActionController.open_GroupProfile(getContext(), groupId);
				}

			};
			scs_grp.setAttr(setupView.getBreadcrumbTextColor(), false);
			
			str_span_grp.setSpan(scs_grp, 0, str_span_grp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			append(str_span_grp);
		}
		
		return grp;
		
	}
	
	public Grp_Picture setGrp_Picture(FragmentActivity act, final int picId) {
		DBAccess dba = new DBAccess(act);
		
		Grp_Picture picture = dba.query_byID(Grp_Picture.class, new Tbl_Grp_Picture().getUri(), picId);

		if(picture!=null) {
			
			// setGrp resets the text, so the group step always comes first and any earlier trail
			// is discarded. If the group row is missing, the trail starts with the delimiter.
			setGrp(act, picture.GROUP_ID);
			
			appendDelimiter(new SetupView(act));
			
			SpannableString str_span = new SpannableString(picture.TITLE);
			str_span.setSpan(new ForegroundColorSpan(activedColor), 0, str_span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			append(str_span);
			
		}
		
		return picture;
		
	}

	public Grp_Topic setGrp_Topic(FragmentActivity act, final int topicId) {
		DBAccess dba = new DBAccess(act);
		Grp_Topic topic = dba.query_byID(Grp_Topic.class, new Tbl_Grp_Topic().getUri(), topicId);

		if(topic!=null) {
			setGrp(act, topic.GROUP_ID);
			
			appendDelimiter(new SetupView(act));

			SpannableString str_span = new SpannableString(topic.TITLE);
			str_span.setSpan(new ForegroundColorSpan(activedColor), 0, str_span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			append(str_span);
		}

		return topic;
	}
}
