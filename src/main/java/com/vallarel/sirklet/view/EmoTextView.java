/*
 * A TextView that decorates its text with spans each time the text changes. It turns parenthesised
 * emoticon codes into images, web addresses and emails into links, thread-link tokens into their
 * names, and [IMG] tokens into scaled pictures that open a photo viewer. The link flag and the two
 * picture ids are read inside onTextChanged, so their setters must run before the text is set.
 * onTouchEvent fires every ClickableSpan except URLSpan. setSticker is a separate entry point that
 * replaces the text with a single sticker image or a download placeholder.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoDetailModel;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.model.Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_EmoDetail;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.support.SirkletClickableSpan;
import com.vallarel.sirklet.type.Emoticon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoTextView extends TextView {

	/**
	 * Maximum size of inline forum pictures. These fields are static, so every instance shares
	 * them, and setAttr may shrink them for narrow screens.
	 */
	private static int resizeW = 400;
	private static int resizeH = 300;
	/**
	 * When both picture ids are 0, parse_forumPic does no database lookup and passes picture id 0
	 * to the viewer.
	 */
	private int picCommentId = 0;
	private int picThreadId = 0;
	/**
	 * When true, links become click handlers; when false they become plain URLSpans, which
	 * onTouchEvent does not fire.
	 */
	private boolean isLinkEnable = true;

	public EmoTextView(Context context) {
		super(context);
		setAttr();
	}

	public EmoTextView(Context context, AttributeSet attr) {
		super(context, attr);
		setAttr();
	}

	public EmoTextView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setAttr();
	}

	public void setAttr() {
		setDuplicateParentStateEnabled(true);
		
		// Keeps 150 px of margin and uses a 4:3 box. For example, a 480 px screen gives w = 330
		// and resizeH = (int)(0.75 × 330) = 247; screens of 550 px or more keep 400×300.
		int w = SirkletApplication.SCREEN_WIDTH - 150;
		if (w<400) {
			resizeW = w;
			resizeH = (int)(0.75f*resizeW);
		}
	}

	public void setLinkEnabled(boolean enabled) {
		isLinkEnable = enabled;
	}

	public void setPicCommentId(int commentId) {
		this.picCommentId = commentId;
	}

	public void setPicThreadId(int threadId) {
		this.picThreadId = threadId;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN and ACTION_UP are handled; every other action returns false.
		boolean retvalue = false;
		int action = event.getAction();

		Spannable buffer = (Spannable) getText();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			if (getLayout() != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates into layout coordinates by removing padding and adding
				// scroll, so the offset lookup matches the glyph under the finger.
				x -= getTotalPaddingLeft();
				y -= getTotalPaddingTop();

				x += getScrollX();
				y += getScrollY();

				Layout layout = getLayout();
				int line = layout.getLineForVertical(y);
				int lineEnd = layout.getLineEnd(line);
				int off = layout.getOffsetForHorizontal(line, x);

				ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

				// off == lineEnd means the touch fell past the last character of the line, where
				// the offset snaps to the line end. Such touches must not trigger a span that ends
				// there.
				if (link.length != 0 && off != lineEnd) {
					if (link[0] instanceof ClickableSpan
							&& !(link[0] instanceof URLSpan)) {
						// DOWN only highlights the span's range as a selection. The click itself
						// fires on UP.
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(this);
						}

						else if (action == MotionEvent.ACTION_DOWN) {
							Selection.setSelection(buffer,
									buffer.getSpanStart(link[0]),
									buffer.getSpanEnd(link[0]));
						}
						retvalue = true;
					} else {
						// URLSpans and empty areas clear the selection and fall back to the
						// default scrolling touch behaviour, returning false.
						Selection.removeSelection(buffer);
						Touch.onTouchEvent(this, buffer, event);
						retvalue = false;
					}
				} else {
					Selection.removeSelection(buffer);
					Touch.onTouchEvent(this, buffer, event);
					retvalue = false;
				}
			}
		}

		return retvalue;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Prevent EMOTEXT persist on alpha transparent
		setAlpha(1f);

		// First Time only. Cannot modify EMOTEXT from CHARACTER
		if (!(getText() instanceof Editable)) {
			// Re-setting the text as EDITABLE calls onTextChanged again. On that pass getText() is
			// Editable, so this branch is skipped and recursion stops after one level.
			setText(text, BufferType.EDITABLE);
		}

		// SPARSE Span
		if (getText() instanceof Editable) {
			// Emoticons are parsed first so their ImageSpans exist before the later passes. Thread
			// links rewrite the text, so they run after the URL and email passes.
			parse_emoticon(getContext(), getEditableText()); // EmoticonList

			parse_url(getContext(), getEditableText(), isLinkEnable); // Universal
																						// URL.
			parse_email((Spannable) getText(), isLinkEnable); // Universal Email
			parse_threadLink(getContext(), (Editable) getText(), isLinkEnable);
			parse_forumPic(getContext(), getEditableText(), picThreadId, picCommentId);
		}
	}

	public static void parse_emoticon(Context context, Spannable text) {
		Map<String, Integer> emoList = Emoticon.getEmoticon(context);

		// Matches a parenthesised run of word characters, spaces, hyphens, '?', '!' and '.'. The
		// whole match, brackets included, is the key looked up in the emoticon map.
		String patternStr = "\\([\\w\\ \\-?!.]+\\)";
		
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			String matched = text.subSequence(matcher.start(), matcher.end())
					.toString();
			//Prevent Overlap
			int pos = ((matcher.start() + 1));
			boolean isExist = text
				.getSpans(pos, pos, ImageSpan.class).length != 0;
			
			Integer emoDrawable = emoList.get(matched);
			if (emoDrawable != null && isExist==false) {
				int resId = emoDrawable;

				ImageSpan is = new ImageSpan(context, resId);
				text.setSpan(is, matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public static void parse_url(final Context context, Editable arg,
			final boolean isLinkEnable) {

		Pattern pattern = Patterns.WEB_URL;
		Matcher matcher = pattern.matcher(arg);
		
		while (matcher.find()) {
			final String matched = arg.subSequence(matcher.start(), matcher.end()).toString();
			
			if (isLinkEnable) {
				// The click builds an ACTION_VIEW intent from the matched text. NEW_TASK is set
				// because the captured context is not required to be an Activity.
				ClickableSpan clickSpan = new SirkletClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						Uri uri =Uri.parse(matched);
						if (uri.getScheme() == null)
							uri = Uri.parse("http://"+ matched);
						i.setData(uri);

						context.startActivity(i);
					}
				};

				arg.setSpan(clickSpan,
						matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
					
				URLSpan span = new URLSpan(matched);
				
				arg.setSpan(span, matcher.start(), matcher.start()
								+ matched.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public static void parse_email(Spannable arg, boolean isClickable) {
		Pattern pattern = Patterns.EMAIL_ADDRESS;
		Matcher matcher = pattern.matcher(arg);
		
		while (matcher.find()) {
			final String email = arg.subSequence(matcher.start(),
					matcher.end()).toString();
			
			if (isClickable) {
				ClickableSpan clickSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// Opens a send chooser with the address in EXTRA_EMAIL, using the clicked
						// view's context.
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
												
						widget.getContext().startActivity(i);
					}
				};
				arg.setSpan(clickSpan, matcher.start(),
						matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				String matched = arg.subSequence(matcher.start(), matcher.end())
						.toString();
				// The URLSpan is built from the raw address text, with no scheme added.
				URLSpan span = new URLSpan(matched);
				
				arg.setSpan(span, matcher.start(), matcher.start()
								+ matched.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	public void parse_threadLink(Context context, Editable arg, boolean isLinkEnable) {
		// ERS_Threads: #threadId="345" name="test"# {Converted To} test

		String patternStr = "#threadId=\"\\d*\" name=\"[ -\u0fff]*?\"#";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(arg);

		while (matcher.find()) {
			String matched = arg.subSequence(matcher.start(), matcher.end()).toString();
			
			Pattern patternValue = Pattern.compile("\" name=\"");
			Matcher matcherValue = patternValue.matcher(matched);

			if (matcherValue.find()) {
				// 11 is the length of the prefix #threadId=" and length-2 drops the closing "#.
				// For example, #threadId="345" name="test"# gives id "345" and name "test".
				String str_threadId = matched.substring(11,matcherValue.start());
				String str_name = matched.substring(matcherValue.end(),matched.length() - 2);

				try {
					// \d* also accepts an empty id. parseInt then throws, and the token is left
					// unreplaced with no span.
					final int threadId = Integer.parseInt(str_threadId);

					if (isLinkEnable) {
						ClickableSpan clickSpan = new SirkletClickableSpan() {
							@Override
							public void onClick(View view) {
								ActionController.open_ForumThreadByServerId(view.getContext(),threadId, false, false);
							}
						};
						
						//=== Must Replace... Prevent Over Lap
						arg.replace(matcher.start(), matcher.end(),str_name);

						// matcher.start() still gives the old match start, which is also where the
						// replacement name begins, so the span covers exactly the name.
						arg.setSpan(clickSpan, matcher.start(),
								matcher.start() + str_name.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						//=== Dont Forget to Resume Pattern after Replace.
						matcher = pattern.matcher(arg);
					} else {
						// In non-link mode the span keeps the whole original token, not the id or
						// the name.
						URLSpan span = new URLSpan(matched);

						//=== Must Replace... Prevent Over Lap
						arg.replace(matcher.start(), matcher.end(),str_name);

						arg.setSpan(span, matcher.start(), matcher.start()
								+ str_name.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						//=== Dont Forget to Resume Pattern after Replace.
						matcher = pattern.matcher(arg);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void parse_forumPic(final Context context, Spannable text, final int tid, final int cid) {
		// [IMG]783d83248dde5dd485565ff456dd1377.jpg[/IMG] >>
		// {/storage/sdcard.../SirkletOnline/783d83248dde5dd485565ff456dd1377.jpg}

		DBAccess dba = new DBAccess(context);

		// Matches [IMG]name[/IMG] where the name uses only letters, digits, '_' and '.'. The
		// substring removes the 5-character opening tag and the 6-character closing tag.
		String patternStr = "\\[IMG\\][a-zA-Z_0-9.]*\\[/IMG\\]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			String matched = text.subSequence(matcher.start(), matcher.end()).toString();
			final String fileName = matched.substring(5, matched.length() - 6);

			int picId = 0;
			// The picture record is looked up by owner id and by Tag equal to the full token. A
			// thread id takes precedence over a comment id here, and picId stays 0 when neither id
			// is set or no row is found.
			if (tid != 0) {
				Frm_ThreadPicture tPics = dba.query_first(Frm_ThreadPicture.class,
											new Tbl_Frm_ThreadPicture().getUri(),
											"ThreadId=? AND Tag=?",
											new String[] { tid + "", matched },
											null);
				if (tPics != null) {
					picId = tPics.ID;
				}
			} else if (cid !=0){
				Frm_ThreadCommentPicture cPics = dba.query_first(
						Frm_ThreadCommentPicture.class,
						new Tbl_Frm_ThreadCommentPicture().getUri(),
						"ThreadCommentId=? AND Tag=?",
						new String[] { cid + "", matched }, null);
				if (cPics != null) {
					picId = cPics.ID;
				}
			}

			// Called before SirkletApplication.PATH_PICTURE is read to build the local file path.
			Act_LoggedOn.checkStaticVariable(context);
			File file = new File(SirkletApplication.PATH_PICTURE,fileName);

			Bitmap bitmap = null;
			InputStream fis;
			try {
				fis = context.getContentResolver().openInputStream(
						Uri.fromFile(file));
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// When the file is missing or cannot be decoded, a loading thumbnail is drawn instead,
			// so bitmap is never null below.
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.def_thumbnailloading);
			}					

			float newHeight = bitmap.getHeight();
			float newWidth = bitmap.getWidth();

			// Scales only the longer side down to its limit, keeping the ratio with integer
			// arithmetic. For example, 600×900 with resizeH 300 gives width 300×600/900 = 200.
			// Square images and images within the limits keep their size.
			if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > resizeH) { // Portrait
				newHeight = resizeH;
				newWidth = (resizeH * bitmap.getWidth()) / bitmap.getHeight();
			} else if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > resizeW) {
				newWidth = resizeW;
				newHeight = (resizeW * bitmap.getHeight()) / bitmap.getWidth();
			}
			
			int w = (int) newWidth;
			int h = (int) newHeight;
			
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);

			ImageSpan is = new ImageSpan(context, bitmap);
			text.setSpan(is, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			final int refID = picId;
			// The same range carries both the image and a click handler. onTouchEvent finds the
			// ClickableSpan and opens the viewer with the file name, the fixed value 9, a save
			// function name and the record id.
			ClickableSpan clickSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					String servFunc = "";
					// Here a comment id takes precedence over a thread id, the reverse of the
					// lookup order above.
					if (cid != 0) {
						servFunc = "SaveComment";
					} else if (tid != 0) {
						servFunc = "SaveForum";
					}

					ActionController.open_ViewPhoto(view.getContext(), fileName,9,
							servFunc, refID);
				}
			};
			text.setSpan(clickSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	public void setSticker(String text) {
		// Clearing first means every branch below starts from empty text, so append adds exactly
		// one sticker.
		setText("");
		if (text.startsWith("#sticker_")) {
			// 9 is the length of "#sticker_". The rest is the sticker's file or resource name.
			String iconName = text.substring(9);

			DBAccess dba = new DBAccess(getContext());
			EmoDetailModel emoD = dba.query_first(EmoDetailModel.class,
					new Tbl_EmoDetail().getUri(), "Picture=?",
					new String[] { iconName }, null);
			if (emoD != null) {
				EmoGroupModel emoG = dba.query_first(EmoGroupModel.class,
						new Tbl_EmoGroup().getUri(), "_id=?",
						new String[] { emoD.EMOGROUP_ID + "" }, null);

				// A group with DOWNLOAD_STATUS 1 is resolved as a drawable resource of the same
				// name. Any other group is loaded from the external sticker folder.
				if (emoG != null && emoG.DOWNLOAD_STATUS == 1) {
					// it means the sticker is in groups emo
					int iconResID = getContext().getResources().getIdentifier(
							"drawable/" + iconName, null,
							getContext().getPackageName());
					Bitmap bmp = BitmapFactory.decodeResource(getContext()
							.getResources(), iconResID);
					if (bmp != null) {
						ImageSpan img = new ImageSpan(getContext(), bmp);
						// A single placeholder character carries the ImageSpan, so the view shows
						// just the image.
						SpannableString str = new SpannableString("a");
						str.setSpan(img, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						append(str);
						setAlpha(1f);
					}
				} else {
					// it means the biggies sticker...
					Bitmap bmp = BitmapFactory.decodeFile(SirkletApplication.PATH_EXT_STICKER+ File.separator + iconName);
					if (bmp != null) {
						ImageSpan img = new ImageSpan(getContext(), bmp);
						SpannableString str = new SpannableString("a");
						str.setSpan(img, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						append(str);
						setAlpha(1f);
					} else {// it means the biggies sticker dont exist already
						setText("Downloading Sticker...");
						// Alpha is dimmed after setText because the text change resets it to 1.
						// The detail request is then made so the sticker can be fetched.
						setAlpha(0.3f);

						CtrlView_General.getEmoDetail(getContext(), text);
					}
				}
			} else {
				setText("Downloading Sticker...");
				setAlpha(0.3f);

				CtrlView_General.getEmoDetail(getContext(), text);
			}
		} else {
			// Plain text goes through onTextChanged and receives the usual emoticon and link
			// spans.
			setText(text);
		}
	}
}
