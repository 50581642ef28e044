/*
 * Shows a horizontally scrolling forum breadcrumb: a home button plus one TextView rebuilt as home
 * ► category ► subcategory ► thread. Each setFor* method clears the text and then calls the level
 * above it with isActive false. The chain setForThread → setForCatSub → setForCat → setForHome
 * therefore appends text from the root outwards. Ancestors become clickable spans that open their
 * level through ActionController, while the requested level is drawn in activedColor, which
 * setForHome takes from the SetupView.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Frm_Cat;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Cat;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.SirkletClickableSpan;

public class Frm_Breadcrumb extends HorizontalScrollView
{

	private TextView tv_breadcrumb;
	private View view;
	private ImageButton btn_home;


	/**
	 * Colour of the current crumb. It is assigned only in setForHome, so it holds that colour only
	 * after a chain has reached that method.
	 */
	private int activedColor;

	public Frm_Breadcrumb(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setAttr();
	}

	public Frm_Breadcrumb(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAttr();
	}

	public Frm_Breadcrumb(Context context)
	{
		super(context);
		setAttr();
	}

	/**
	 * Shared by all three constructors: inflates the breadcrumb layout and adds it as this scroll
	 * view's only child.
	 */
	private void setAttr()
	{
		view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frm_breadcrumb, null, true);
		tv_breadcrumb = (TextView)view.findViewById(R.id.tvBreadcrumb);
		btn_home = (ImageButton)view.findViewById(R.id.home);


		// A single line keeps long paths scrolling sideways instead of wrapping, and
		// LinkMovementMethod is needed for the clickable spans to receive taps.
		tv_breadcrumb.setSingleLine();
		tv_breadcrumb.setMovementMethod(LinkMovementMethod.getInstance());
		tv_breadcrumb.setEllipsize(TextUtils.TruncateAt.END);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		addView(view, params);

	}



	/**
	 * Builds home ► category ► subcategory ► title, with the title in the active colour and the
	 * subcategory built as inactive so it stays clickable. A thread with no title ends the path at
	 * the subcategory, with no trailing delimiter.
	 */
	public void setForThread(SetupView setupView, int threadId)
	{
		tv_breadcrumb.setText("");

		DBAccess dba = new DBAccess(getContext());
		Frm_Thread thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadId);

		if(thread != null)
		{
			// This call clears the text again and rebuilds every ancestor before the title is
			// appended.
			setForCatSub(setupView, thread.CATSUB_ID, false);

			if(thread.TITLE != null)
			{
				SpannableString str_span = new SpannableString(thread.TITLE);

				str_span.setSpan(new ForegroundColorSpan(activedColor),
						0,
						str_span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


				appendDelimiter(setupView);
				tv_breadcrumb.append(str_span);


			}
		}
	}

	public void setForCatSub(SetupView setupView, final int catSubId)
	{
		setForCatSub(setupView,catSubId, true);
	}

	/**
	 * When the subcategory row is not found, nothing is appended and the text stays cleared.
	 */
	public void setForCatSub(SetupView setupView, final int catSubId, boolean isActive)
	{
		tv_breadcrumb.setText("");

		DBAccess dba = new DBAccess(getContext());
		Frm_CatSub catSub = dba.query_byID(Frm_CatSub.class,new Tbl_Frm_CatSub().getUri(),catSubId);

		if(catSub != null)
		{
			// setForCat appends the home delimiter and the category name but no delimiter after
			// the name, which is why appendDelimiter runs before the subcategory name below.
			setForCat(setupView, catSub.FORUMCAT_ID, false);

			SpannableString str_span = new SpannableString(catSub.NAME);

			if(isActive)
			{
				str_span.setSpan(new ForegroundColorSpan(activedColor),
						0,
						str_span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				SirkletClickableSpan span = new SirkletClickableSpan()
				{
					@Override
					public void onClick(View widget)
					{
						ActionController.open_ForumCatSub(Frm_Breadcrumb.this.getContext(), catSubId);
					}
				};

				// Inactive crumbs use the normal breadcrumb colour and open their own level when
				// tapped.
				span.setAttr(setupView.getBreadcrumbTextColor(), false);

				str_span.setSpan(span,0, str_span.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			appendDelimiter(setupView);
			tv_breadcrumb.append(str_span);
		}

	}


	public void setForCat(SetupView setupView, final int catId)
	{
		setForCat(setupView,catId, true);
	}


	/**
	 * Appends no trailing delimiter; callers for deeper levels add one before their own crumb.
	 */
	public void setForCat(SetupView setupView, final int catId, boolean isActive)
	{
		tv_breadcrumb.setText("");

		DBAccess dba = new DBAccess(getContext());
		Frm_Cat cat = dba.query_byID(Frm_Cat.class,new Tbl_Frm_Cat().getUri(),catId);

		if(cat != null)
		{
			setForHome(setupView,false);

			SpannableString str_span = new SpannableString(cat.NAME);

			if(isActive)
			{
				str_span.setSpan(new ForegroundColorSpan(activedColor),
						0,
						str_span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				SirkletClickableSpan span = new SirkletClickableSpan()
				{
					@Override
					public void onClick(View widget)
					{
						ActionController.open_ForumCat(Frm_Breadcrumb.this.getContext(), catId);
					}
				};

				span.setAttr(setupView.getBreadcrumbTextColor(), false);

				str_span.setSpan(span,0, str_span.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tv_breadcrumb.append(str_span);
		}
	}

	public void setForHome(SetupView setupView)
	{
		setForHome(setupView, true);
	}

	/**
	 * Sets activedColor first, so every caller must reach this method before it colours its active
	 * span. With isActive false the home button opens the forum; with true, this method sets no
	 * listener. It ends with a delimiter so the next crumb can be appended directly.
	 */
	public void setForHome(SetupView setupView, boolean isActive)
	{
		activedColor = setupView.getForumBreadcrumbTextActiveColor();

		setupView.frm_breadcrumb(this,isActive);


		if(!isActive)
		{
			btn_home.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ActionController.open_Forum(getContext());
				}
			});
		}

		appendDelimiter(setupView);
	}

	/**
	 * Builds home ► text, with the text in the active colour, for screens that are not a category,
	 * subcategory or thread.
	 */
	public void setCustom(SetupView setupView, String text)
	{
		tv_breadcrumb.setText("");

		setForHome(setupView, false);

		SpannableString str_span = new SpannableString(text);

		str_span.setSpan(new ForegroundColorSpan(activedColor),
				0,
				str_span.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_breadcrumb.append(str_span);
	}


	public void appendDelimiter(SetupView setupView)
	{
        tv_breadcrumb.append(" ");

		int intColor = setupView.getBreadcrumbTextColor();

		// Drops the alpha byte to form an HTML colour: 0xFF336699 masks to 0x336699 and formats as
		// "#336699".
		String hexColor = String.format("#%06X", (0xFFFFFF & intColor));

		// right-pointing triangle in the breadcrumb colour
		String htmltext = "<font color=\""+hexColor+"\">&#9658;</font>";

		Spanned sp = Html.fromHtml(htmltext);

		tv_breadcrumb.append(sp);



		tv_breadcrumb.append(" ");
	}
	
	
	
}
