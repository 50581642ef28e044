/*
 * Shows an emoticon and sticker picker panel with two visible tab buttons and one hidden emoji
 * button. Each tab runs an SQL query whose rows are emoticon groups; the rows fill a horizontal
 * header strip and a ViewPager that holds one FragmentEmotionList page per row. Tapping a header
 * item moves the pager, and swiping the pager moves the header highlight. An emoticon that a page
 * picks is inserted into the EmoEditText. A sticker goes to the StickerListener, is recorded as
 * recent, and then the root layout hides its bottom pane. Before the first tab loads, sticker
 * groups past their end date are removed from the server bookmark list, the database and storage.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.SirkletFragment;
import com.vallarel.sirklet.controller.clientsend.ClientSend_General;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoDetailModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.StickerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

@SuppressLint("ResourceAsColor")
public class FragmentEmotion extends SirkletFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FragmentEmotionList.onEmoticonChosenListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Tab ids; setActiveTab compares against the literals 1, 2 and 3, which match these values.
	 */
	public static final int ONTAB_EMO = 1;
	public static final int ONTAB_EMOJI = 3;
	public static final int ONTAB_STICKER = 2;

	/**
	 * onCreateView compares mode only against MODE_WO_STICKER, so any other value, MODE_FULL
	 * included, shows the sticker button.
	 */
	public static int MODE_WO_STICKER = 0;
	public static int MODE_FULL = 1;

	/**
	 * These wrap a sticker union so the whole result is ordered by emoLocalSort: the recent row
	 * with sort 0 comes first and the market row with sort 9999 comes last.
	 */
	public final static String pre_sticker = //
	"SELECT * FROM (";
	public final static String post_sticker = //
	") ORDER BY emoLocalSort ASC ";

	/**
	 * The first row is a synthetic recent group with _id -1, matching ID_RECENT_EMOTICON, and
	 * dlState 1, so the header draws it from a bundled drawable. The Type=0 groups follow, with
	 * columns aliased to the SubHeaderAdapter ALIAS names.
	 */
	public static final String SQL_EMO = //
	"Select -1 AS _id,'rec0' AS iconName,'' AS dlLink,1 AS dlState UNION "
			+ " Select _id AS _id,Icon AS iconName,DownloadLink AS dlLink,DownloadStatus AS dlState "
			+ "FROM EmoGroup WHERE Type=0";

	/**
	 * A synthetic recent-sticker row with _id -2 and sort 0 is followed by Type=1 groups whose
	 * DownloadStatus is 1 or 2. The emoLocalSort column is needed because post_sticker orders by
	 * it.
	 */
	public static final String SQL_STICKER_WO_MARKET = //
	"Select -2 AS _id,'rec0' AS iconName,'' AS dlLink,1 AS dlState,0 AS emoLocalSort UNION "
			+ " Select * From (Select _id AS _id,Icon AS iconName,DownloadLink AS dlLink,"
			+ "DownloadStatus AS dlState,EmoLocalSort AS emoLocalSort FROM EmoGroup "
			+ "WHERE Type=1 AND (DownloadStatus=1 OR DownloadStatus=2) ORDER BY EmoLocalSort ASC)";

	/**
	 * This adds a market row whose _id equals ID_MARKET and whose sort of 9999 keeps it last. Only
	 * the header uses this query, so it has one more item than the pager.
	 */
	public static final String SQL_STICKER_W_MARKET = //
	SQL_STICKER_WO_MARKET + " UNION "
			+ " Select 9999 AS _id,'add_sticker' AS iconName,'' AS dlLink,1 AS dlState,9999 AS emoLocalSort";

	/**
	 * Fields are set directly on the new instance. mode must be set before onCreateView reads it,
	 * and root must be set before a sticker is chosen.
	 */
	public static FragmentEmotion newInstance(int mode, TwoPaneEmoLayout inRoot,
			EmoEditText inEmoEdit, StickerListener inSL) {
		FragmentEmotion m = new FragmentEmotion();
		m.setMode(mode);
		m.setRoot(inRoot);
		m.setEmoEditText(inEmoEdit);
		m.setStickListener(inSL);

		return m;
	}

	private View view;

	/**
	 * Records the current tab as 1, 2 or 3 and is written only by setActiveTab.
	 */
	public int activeTab = 1;
	public int activeSubTab = 0;

	private int mode;
	private TwoPaneEmoLayout root;
	private StickerListener stickListener;
	private EmoEditText emoEditText;

	private Context context;

	private Button btn_emo;
	private Button btn_sticker;
	private Button btn_emoji;
	private ImageButton btnBackspace;
	private HorizontalListView lv_subHeader;

	private ViewPager vp_content;

	private SubHeaderAdapter adp_subHeader;
	private EmoPagerAdapter adp_content;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRoot(TwoPaneEmoLayout root) {
		this.root = root;
	}

	/**
	 * A null listener is ignored, so a listener that was set earlier cannot be cleared through
	 * this setter.
	 */
	public void setStickListener(StickerListener stickListener) {
		if (stickListener != null) {
			this.stickListener = stickListener;
		}
	}

	@SuppressLint("NewApi")
	public void setEmoEditText(final EmoEditText emoEditText) {
		this.emoEditText = emoEditText;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getView(inflater, container,
				R.layout.container_fragment_emoticon);
		// context comes from the inflated view and is used for every DBAccess call. That is why
		// revalidateSticker and the first tab click run only after this line.
		context = view.getContext();

		// header
		lv_subHeader = (HorizontalListView) view.findViewById(R.id.listview);
		// The header starts with no cursor; setActiveTab supplies one for each tab.
		adp_subHeader = new SubHeaderAdapter(getActivity(), null, 1);
		lv_subHeader.setAdapter(adp_subHeader);
		lv_subHeader.setOnItemClickListener(this);

		// backspace button
		btnBackspace = (ImageButton) view.findViewById(R.id.btnBackspace);
		btnBackspace.setOnClickListener(this);

		// button
		btn_emo = (Button) view.findViewById(R.id.button1);
		btn_emo.setOnClickListener(this);

		btn_sticker = (Button) view.findViewById(R.id.button2);
		btn_sticker.setOnClickListener(this);

		// sticker button not visible without sticker mode
		if (mode == MODE_WO_STICKER) {
			btn_sticker.setVisibility(View.GONE);
		}

		btn_emoji = (Button) view.findViewById(R.id.button3);
		btn_emoji.setOnClickListener(this);
		// The emoji button is always hidden here, so tab 3 is reached only if onClick receives
		// btn_emoji some other way.
		btn_emoji.setVisibility(View.GONE);

		vp_content = (ViewPager) view.findViewById(R.id.content);

		vp_content.setOnPageChangeListener(this);
		// The pager starts empty, so getCount returns 0 until a tab swaps in a cursor. This
		// fragment is the page listener, so the pages report choices to onEmoticon and onSticker.
		adp_content = new EmoPagerAdapter(getChildFragmentManager(), null);
		adp_content.setEmoListener(this);
		vp_content.setAdapter(adp_content);

		// ตรวจและลบ sticker ที่หมดอายุใน EmoPage
		revalidateSticker();

		// call first click
		btn_emo.callOnClick();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// After the tab cursors are swapped, onItemClick is called with position 0. The id passed
		// only matters when it equals ID_MARKET, so header item 0 is selected and the pager moves
		// to page 0.
		if (v.equals(btn_emo)) {
			setActiveTab(1);
			onItemClick(lv_subHeader, null, 0, SubHeaderAdapter.ID_RECENT_EMOTICON);
		} else if (v.equals(btn_sticker)) {
			setActiveTab(2);
			onItemClick(lv_subHeader, null, 0, SubHeaderAdapter.ID_RECENT_STICKER);
		} else if (v.equals(btn_emoji)) {
			lv_subHeader.setVisibility(View.GONE);
			setActiveTab(3);
		} else if (v.equals(btnBackspace)) {
			// Dispatching a DEL ACTION_DOWN makes the edit text delete text as a hardware
			// backspace would, with the cursor handling done by the widget.
			if (emoEditText != null) {
				// ใช้เรียก key event
				emoEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL));
			}
		}
	}

	// ลบกลุ่ม sticker ที่หมดอายุ พร้อมรายละเอียดและรูป
	public void revalidateSticker() {
		// The query compares DateEnd with this string as text. The yyyy-MM-dd HH:mm:ss pattern
		// sorts in time order, so `<` finds groups that have already ended when DateEnd uses the
		// same pattern.
		String dateNow = DateTime.getDateNow("yyyy-MM-dd HH:mm:ss");
		ArrayList<EmoGroupModel> res = new DBAccess(context).query_where(
				EmoGroupModel.class,
				new Tbl_EmoGroup().getUri(),
				"Type=? AND DateEnd<?", new String[] { "1", dateNow });

		for (EmoGroupModel eg : res) {
			// delete
			int id = eg.ID;
			int serverId = eg.SERVER_ID;

			// server unbookmark
			ClientSend_General.unBookmarkEmo(context, serverId, UUID
					.randomUUID().toString());

			// delete group
			new DBAccess(context).delete(new Tbl_EmoGroup().getUri(),
					"_id=?", new String[] { id + "" });

			// delete detail
			ArrayList<EmoDetailModel> details = new DBAccess(context)
					.query_where(EmoDetailModel.class,
							new Tbl_EmoDetail().getUri(),
							"EmoGroupID=?", new String[] { id + "" });

			// Details are looked up by EmoGroupID, so they are still found after the group row is
			// gone.
			for (EmoDetailModel ed : details) {
				// ลบรูปด้วย
				String iconName = ed.PICTURE;
				File file = new File(SirkletApplication.PATH_EXT_STICKER
						+ File.separator + iconName);
				// The boolean result is ignored, so a missing image file does not stop the rest of
				// the cleanup.
				file.delete();
			}

			new DBAccess(context).delete(new Tbl_EmoDetail().getUri(),
					"EmoGroupID=?", new String[] { id + "" });
		}

	}

	public void setActiveTab(int inTab) {

		// Both emoticon adapters share one cursor, so header position i always matches page i.
		if (inTab == 1) {
			activeTab = 1;
			btn_emo.setEnabled(false);
			btn_sticker.setEnabled(true);
			btn_emoji.setEnabled(true);
			btnBackspace.setVisibility(View.VISIBLE);

			Cursor c = new DBAccess(context).rawQuery(SQL_EMO);
			adp_subHeader.swapCursor(c);
			adp_content.swapCursor(c);

		} else if (inTab == 2) {
			activeTab = 2;
			btn_emo.setEnabled(true);
			btn_sticker.setEnabled(false);
			btn_emoji.setEnabled(true);
			// Backspace is hidden in the sticker tab because stickers are not inserted as text.
			btnBackspace.setVisibility(View.GONE);

			// The header gets the query with the market row and the pager gets the one without it.
			// For example, with three downloaded groups, the header shows five items (recent,
			// three groups, market) and the pager has four pages. Header indices 0 to 3 match
			// pages 0 to 3.
			Cursor c = new DBAccess(context).rawQuery(pre_sticker
					+ SQL_STICKER_W_MARKET + post_sticker);
			adp_subHeader.swapCursor(c);

			Cursor c2 = new DBAccess(context).rawQuery(pre_sticker
					+ SQL_STICKER_WO_MARKET + post_sticker);
			adp_content.swapCursor(c2);

		} else if (inTab == 3) {
			// Tab 3 swaps no cursor, so both adapters keep the previous tab's data.
			activeTab = 3;
			btn_emo.setEnabled(true);
			btn_sticker.setEnabled(true);
			btn_emoji.setEnabled(false);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the header highlight and scroll position in step with swipes in the pager.
		lv_subHeader.setSelectedItem(position);
		lv_subHeader.setSelection(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The market id is checked before the parent, so tapping the market item opens the market
		// instead of moving the pager; it has no page of its own anyway.
		if (id == SubHeaderAdapter.ID_MARKET) {
			ActionController.open_MarketSticker(context);
		} else if (parent.equals(lv_subHeader)) {
			// The bounds check uses the header count, which can exceed the pager count by one in
			// the sticker tab, but that extra last item is the market row handled above.
			if (position >= 0 && position < adp_subHeader.getCount()) {
				lv_subHeader.setSelectedItem(position);

				vp_content.setCurrentItem(position, true);

			}
		}
	}

	@Override
	public void onEmoticon(String emoChar) {
		// Inserts at the start of the selection without replacing any selected text.
		int curPos = emoEditText.getSelectionStart();

		emoEditText.getEditableText().insert(curPos, emoChar);
	}

	@Override
	public void onSticker(String stickerCode) {
		if (stickListener != null) {
			// The sticker code gets a "#sticker_" prefix; for example, code "12" is sent as
			// "#sticker_12".
			stickListener.onChosenSticker("#sticker_" + stickerCode);
		}
		ActionController.updateRecentSticker(context, stickerCode);
		root.hideBottom();
	}

	/**
	 * Makes one FragmentEmotionList per cursor row and passes the row's _id as "idEmoGroup".
	 * Recent rows pass -1 or -2.
	 */
	class EmoPagerAdapter extends FragmentStatePagerAdapter {

		private Cursor mCursor;

		private FragmentEmotionList.onEmoticonChosenListener mListener;

		public EmoPagerAdapter(FragmentManager fm, Cursor cursor) {
			super(fm);
			mCursor = cursor;
		}

		@Override
		public Fragment getItem(int i) {
			FragmentEmotionList fel = new FragmentEmotionList();

			Bundle bundle = new Bundle();
			// If the cursor cannot reach row i, the page gets an empty Bundle.
			if (mCursor.moveToPosition(i)) {
				// ส่ง param
				int id = mCursor.getInt(mCursor
						.getColumnIndex(SubHeaderAdapter.ALIAS_ID));
				bundle.putInt("idEmoGroup", id);
			}
			fel.setArguments(bundle);

			if (mListener != null) {
				fel.setFragmentEmoticonListener(mListener);
			}

			return fel;
		}

		@Override
		public int getCount() {
			return mCursor == null ? 0 : mCursor.getCount();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is the row _id with a prefix; for example, the recent emoticon row gives
			// "EMO -1".
			mCursor.moveToPosition(position);
			String title = mCursor.getString(mCursor
					.getColumnIndex(SubHeaderAdapter.ALIAS_ID));
			return "EMO " + title;
		}

		public void swapCursor(Cursor cursor) {
			mCursor = cursor;
			notifyDataSetChanged(); // ทำ UI refresh
		}

		@Override
		public int getItemPosition(Object object) {
			// forces pages to be recreated after the cursor changes
			return POSITION_NONE;
		}

		public void setEmoListener(
				FragmentEmotionList.onEmoticonChosenListener listener) {
			mListener = listener;
		}

	}

	/**
	 * getView is overridden directly, so the bindView and newView overrides are never used to
	 * build items. Each item shows a group icon and an underline when its position equals
	 * mSelected.
	 */
	class SubHeaderAdapter extends CursorAdapter {

		public static final int ID_RECENT_EMOTICON = -1;
		public static final int ID_RECENT_STICKER = -2;
		public static final int ID_MARKET = 9999;

		public static final String ALIAS_ID = "_id";
		public static final String ALIAS_IMAGE_ICON = "iconName";
		public static final String ALIAS_DOWNLOAD_LINK = "dlLink";
		public static final String ALIAS_DOWNLOAD_STATE = "dlState";
		public static final String ALIAS_EMO_LOCAL_SORT = "emoLocalSort";

		class ViewHolder {
			ImageView img;
			ImageView under;
		}

		/**
		 * -1 means no item is underlined; setSelected changes it and redraws the list.
		 */
		int mSelected = -1;
		Context context;
		private SetupView setupView;

		public SubHeaderAdapter(FragmentActivity context, Cursor c, int flags) {
			super(context, c, flags);
			this.context = context;

			setupView = new SetupView(context);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

			if (v == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// New item views are inflated without a parent and tagged with their holder so
				// recycled views can skip the findViewById lookups.
				v = inflater.inflate(R.layout.container_emoticon_group, null);

				holder = new ViewHolder();

				holder.img = (ImageView) v.findViewById(R.id.img);
				holder.under = (ImageView) v.findViewById(R.id.underscore);

				setupView.container_emoticon_group(v);

				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			// The shared cursor must be moved to this row before any column is read.
			getCursor().moveToPosition(position);

			Resources res = context.getResources();

			getCursor().getInt(getCursor().getColumnIndex(ALIAS_ID));

			String str_img = getCursor().getString(
					getCursor().getColumnIndex(ALIAS_IMAGE_ICON));

			String str_link = getCursor().getString(
					getCursor().getColumnIndex(ALIAS_DOWNLOAD_LINK));

			int int_img = getCursor().getInt(
					getCursor().getColumnIndex(ALIAS_DOWNLOAD_STATE));

			if (position == mSelected) {
				holder.under.setVisibility(View.VISIBLE);
			} else {
				holder.under.setVisibility(View.INVISIBLE);
			}

			// dlState 1 loads a bundled drawable by name; for example, 'rec0' resolves to
			// drawable/rec0. dlState 2 loads a file from PATH_EXT_STICKER.
			if (int_img == 1) {
				int id = res.getIdentifier("drawable/" + str_img, null,
						context.getPackageName());
				holder.img.setImageResource(id);
			} else if (int_img == 2) { // มี Image
				Drawable drawable = Drawable
						.createFromPath(SirkletApplication.PATH_EXT_STICKER
								+ File.separator + str_img);

				// If the file cannot be decoded, a download is started and a loading placeholder
				// is shown. The real icon appears once the item is rebuilt after the file exists.
				if (drawable == null) {
					CtrlView_General.downloadStickerImageAndSaveToOutboxTmp(
							context, str_link, str_img, false);

					holder.img.setImageResource(R.drawable.def_thumbnailloading);
				} else {
					holder.img.setImageDrawable(drawable);
				}
			}

			return v;
		}

		public void setSelected(int position) {
			mSelected = position;
			notifyDataSetChanged();
		}
	}

}
