/*
 * Runs a forum-style pager with seven buttons (first, two back, one back, current, one forward,
 * two forward, last) and a text field showing the current page, over a 1-based page cur and a page
 * count max. Every page change goes through moveToPage, which rejects unchanged or out-of-range
 * pages, redraws the buttons through revalidateButton and then tells the registered listener. The
 * current-page button opens a go-to-page dialog whose choice feeds back into moveToPage. That
 * dialog is shown with the fragment manager stored by show, so show should run before that button
 * can be tapped.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.dialog.DialogFragmentGotopage;

public class Frm_PageControl extends LinearLayout implements View.OnClickListener {
	
	/**
	 * The array order is fixed by setAttr, and revalidateButton and onClick rely on each index.
	 */
	private Button[] btn_page;
	private int cur;
	private int max;
	private Context appContext;
	private DialogFragmentGotopage gtp;
	private PageChooserListener pcl;
	private FragmentManager fm;
	private EditText etPaging;
	
	public int getCur() {
		return cur;
	}
	
	/**
	 * Both -1 and 0 become 1, so an empty or unknown count still yields one page; the buttons are
	 * redrawn at once.
	 */
	public void setMax(int inMax) {
		if(inMax==-1||inMax==0) {
			max=1;
		} else {
			max=inMax;
		}
		revalidateButton();
	}
	
	public int getMax() {
		return max;
	}

	public void moveToPage(int page) {
		moveToPage(page, true);
	}

	/**
	 * Example: with cur 3 and max 10, moveToPage(5) sets cur to 5, redraws and sends (3, 5);
	 * moveToPage(3) or moveToPage(11) does nothing and sends nothing.
	 */
	public void moveToPage(int page, boolean notify) {
		if(page!=cur&&inRange(page)) {
			int prePage=cur;
			cur=page;
			revalidateButton();
			if(pcl!=null&&notify) {
				pcl.onPageChosen(prePage, cur);
			}
		}
	}

	/**
	 * Pages are 1-based and inclusive: with max 10, pages 0 and 11 are out, and pages 1 and 10 are
	 * in.
	 */
	public boolean inRange(int page) {
		return page>0&&page<=max;
	}
	
	@SuppressLint("NewApi")
	public Frm_PageControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		appContext=context;
		setAttr();
	}

	public Frm_PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext=context;
		setAttr();
	}

	public Frm_PageControl(Context context) {
		super(context);
		appContext=context;
		setAttr();
	}
	
	public void setAttr() {
		LayoutInflater vi = (LayoutInflater)appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = vi.inflate(R.layout.forum_paging_layout, null, true);
		etPaging=(EditText) view.findViewById(R.id.etPaging);
		// Starts on page 1; the buttons stay disabled and invisible until revalidateButton first
		// runs.
		this.cur = 1;
		btn_page = new Button[7];
		
		btn_page[0]=(Button) view.findViewById(R.id.button_first_page);
		btn_page[1]=(Button) view.findViewById(R.id.button_pre_2);
		btn_page[2]=(Button) view.findViewById(R.id.button_pre_1);
		btn_page[3]=(Button) view.findViewById(R.id.button_cur);
		btn_page[4]=(Button) view.findViewById(R.id.button_aft_1);
		btn_page[5]=(Button) view.findViewById(R.id.button_aft_2);
		btn_page[6]=(Button) view.findViewById(R.id.button_last_page);
		
		for(Button b : btn_page) {
			b.setOnClickListener(this);
			b.setEnabled(false);
			b.setVisibility(INVISIBLE);
		}
		
		gtp=new DialogFragmentGotopage();
		// A page picked in the dialog goes through moveToPage, so it is range-checked and reaches
		// pcl as a normal change.
		gtp.setPageChooserListener(new PageChooserListener() {
			@Override
			public void onPageChosen(int pageBefore, int pageNum) {
				moveToPage(pageNum);
			}
		});

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}
	
	public void show(FragmentManager inFM, int curPage, int maxPage) {
		fm=inFM;
		// Only a positive max with curPage inside 1..maxPage is applied; otherwise cur and max
		// keep their values, yet the buttons are still redrawn and shown.
		if(maxPage>0&&curPage>0&&curPage<=maxPage) {
			if(maxPage==-1) {
				max=1;
			} else {
				max=maxPage;
			}
			moveToPage(curPage);
		}
		revalidateButton();
	}
	
	/**
	 * All buttons are first shown and enabled, then neighbours whose page falls outside 1..max are
	 * hidden. Example: cur 2 and max 3 hide the two-back button (page 0) and the two-forward
	 * button (page 4), keep one-back and one-forward, and leave first and last enabled.
	 */
	public void revalidateButton() {
		// show Button
		for(int i=0; i<btn_page.length; i++) {
			btn_page[i].setEnabled(true);
			btn_page[i].setVisibility(VISIBLE);
		}
		
		// decide next numbered text
		btn_page[1].setText(String.valueOf(cur-2));
		etPaging.setVisibility(VISIBLE);
		etPaging.setText(String.valueOf(cur));
		btn_page[5].setText(String.valueOf(cur+2));
		
		// disable | hide some Button based on current position
		if(cur==1) {
			btn_page[0].setEnabled(false);
		}
		if(!inRange(cur-2)) {
			btn_page[1].setVisibility(INVISIBLE);
		}
		if(!inRange(cur-1)) {
			btn_page[2].setVisibility(INVISIBLE);
		}
		if(!inRange(cur+1)) {
			btn_page[4].setVisibility(INVISIBLE);
		}
		if(!inRange(cur+2)) {
			btn_page[5].setVisibility(INVISIBLE);
		}
		if(cur>=max) {
			btn_page[6].setEnabled(false);
		}
	}
	
	/**
	 * Everything goes GONE, so the control takes no space; the next revalidateButton call makes it
	 * visible again.
	 */
	public void hide() {
		etPaging.setVisibility(GONE);
		for(int i=0; i<btn_page.length; i++) {
			btn_page[i].setEnabled(true);
			btn_page[i].setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Hidden buttons need no extra guard here because moveToPage rejects any target outside
		// 1..max.
		if(v.equals(btn_page[0])) { moveToPage(1); }
		else if(v.equals(btn_page[1])) { moveToPage(cur-2); }
		else if(v.equals(btn_page[2])) { moveToPage(cur-1); }
		else if(v.equals(btn_page[3])) { gtp.show(fm, max); }
		else if(v.equals(btn_page[4])) { moveToPage(cur+1); }
		else if(v.equals(btn_page[5])) { moveToPage(cur+2); }
		else if(v.equals(btn_page[6])) { moveToPage(max); }
	}
	
	public void setPageListener(PageChooserListener inPcl) {
		pcl=inPcl;
	}
	
	public boolean isOnLastPage() {
		return cur==max;
	}
	
	public void moveToLastPage() {
		moveToPage(max);
	}
	
	/**
	 * Receives the page before and after the change.
	 */
	public interface PageChooserListener {
		public void onPageChosen(int pageBefore, int pageNum);
	}
}
