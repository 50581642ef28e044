/*
 * An edit box that re-marks its content on every text change. It passes the text to
 * EmoTextView.parse_emoticon and adds spans for web URLs, thread-link tags and [IMG] picture tags.
 * A thread-link tag is shown as its name only, and the full tag is kept as the URLSpan's URL.
 * getEmoText runs replaceSpans to put each URL back, so the returned string holds the raw markup.
 * setMaxLength caps input and can drive a live count in another TextView.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.TextView;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoEditText extends HintEditText {
	private TextView tvCount;
	private int maxChar;
	
	public EmoEditText(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		setAttr();
	}
	public EmoEditText(Context context, AttributeSet attr) {
		super(context, attr);
		setAttr();
	}
	public EmoEditText(Context context) {
		super(context);
		setAttr();
	}
	private void setAttr()
	{
		setClickable(true);
		setLongClickable(true);
	}
	public void setMaxLength(int maxChar){
		this.maxChar = maxChar;
		// Replaces any existing filters with a single length filter.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(maxChar);
		setFilters(FilterArray);
	}
	public void setMaxLength(TextView tv, int maxchar){
		tvCount = tv;
		setMaxLength(maxchar);
		// Each call adds another watcher; the counter shows the current length over maxChar, for
		// example 12/140.
		addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {/*do nothing*/}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {/*do nothing*/}
			@Override
			public void afterTextChanged(Editable s) {
				if(tvCount!=null)
					tvCount.setText(""+s.length()+"/"+maxChar);
			}
		});
	}
	@Override
	@SuppressLint("NewApi")
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// When text shrinks, clickable spans (URLSpans included) in the changed range are removed,
		// so a partly deleted link stops acting as one. The parse calls below then re-add spans
		// for whatever still matches.
		if(lengthBefore>lengthAfter){
			ClickableSpan[] spans =  getEditableText().getSpans(start, start+lengthAfter, ClickableSpan.class);
			for(ClickableSpan span : spans)
				getEditableText().removeSpan(span);
		}
		if(this.getEditableText() instanceof Editable)
		{
			EmoTextView.parse_emoticon(getContext(), getText());
			parse_url(getContext(), getText());
			parse_threadLink(getContext(), getText());
			parse_forumPic(getContext(), getText());
		}
	}
	public String replaceSpans(Editable editable) {
		String string = editable.toString();
		URLSpan[] span = editable.getSpans(0, editable.length(), URLSpan.class);
		// Sorting by start lets the backward loop rewrite the string from the end, so each earlier
		// span's offsets still point at the right characters.
		Arrays.sort(span, new Comparator<URLSpan>() {
			@Override
			public int compare(URLSpan a, URLSpan b) {
				return editable.getSpanStart(a) - editable.getSpanStart(b);
			}
		});
		// For "go Foo now" with a span on Foo at 3..6 whose URL is a thread tag, the result is "go
		// " + tag + " now".
		for( int i = span.length - 1; i >= 0; i-- ) {
			String tempString = "";
			int start = editable.getSpanStart(span[i]);
			int end = editable.getSpanEnd(span[i]); 
			
			//substring of not clickable char in front of span
			if(start!=0) tempString += string.substring(0, start);
			
			//substring of span object
			tempString += span[i].getURL();
			
			//substring of not clickable char behind span
			if(end!=string.length()) tempString += string.substring(end,string.length());
			
			string = tempString;
		}
		return string;
	}
	public static void parse_url(Context context,Spannable arg){
		Pattern pattern = Patterns.WEB_URL;
		Matcher matcher = pattern.matcher(arg);
		// Each match becomes a URLSpan whose URL is the matched text itself, so replaceSpans
		// leaves plain URLs unchanged.
		while (matcher.find()) {
			String matched = arg.subSequence(matcher.start(), matcher.end()).toString();
			URLSpan span = new URLSpan(matched);
			arg.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	public void parse_threadLink(Context context,Editable arg) {
		//Regular expression untuk matches #threadId="num" name="str"#
		String patternStr = "#threadId=\"\\d*\" name=\"[ -\u0fff]*?\"#";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(arg);
		while (matcher.find()) {
			String matched = arg.subSequence(matcher.start(), matcher.end()).toString();
			//Regular expression untuk split thread ID dan Name
			Pattern patternValue = Pattern.compile("\" name=\"");
			Matcher matcherValue = patternValue.matcher(matched);
			if(matcherValue.find()) {
				// The ID lies between the fixed prefix and the name separator; the name lies
				// between the separator and the closing quote and hash.
				String str_threadId = matched.substring("#threadId=\"".length(), matcherValue.start());
				String str_name = matched.substring(matcherValue.end(),matched.length()-("\"#").length());
				try 
				{
					// \d* also accepts an empty ID, and a long digit run can exceed int. parseInt
					// throws for both, and the tag then stays as raw text.
					Integer.parseInt(str_threadId);
					URLSpan span = new URLSpan(matched);
					// Replacing the tag with the name shortens the text, so the span is set
					// afterward over just the name's length, keeping the full tag as its URL.
					arg.replace(matcher.start(), matcher.end(), str_name);
					arg.setSpan(span, matcher.start(), matcher.start()+str_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The text changed length, so matching restarts from the beginning on a fresh
					// matcher. The replaced tag no longer matches, so the loop moves on.
					matcher = pattern.matcher(arg);//kudu gati regexp kq corak span e langsung ghaib yen gati arg
				}
				catch(NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public void parse_forumPic(Context context,Spannable text) {
		//Regular expression untuk matches [IMG]filename[/IMG]
		String patternStr = "\\[IMG\\][a-zA-Z_0-9.]*\\[/IMG\\]";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String matched = text.subSequence(matcher.start(), matcher.end()).toString();
			
			String fileName = matched.substring("[IMG]".length(),matched.length()-"[/IMG]".length());
			Act_LoggedOn.checkStaticVariable(context);
			File file = new File(SirkletApplication.PATH_PICTURE,fileName);
			Bitmap bitmap = null;
			try {
				InputStream fis = context.getContentResolver().openInputStream(Uri.fromFile(file));
				try {
					bitmap=BitmapFactory.decodeStream(fis);
				} finally {
					try { fis.close(); } catch (IOException ignored) { }
				}
				} 
			catch (FileNotFoundException e) {
				e.printStackTrace();
				};
			// A missing file or an undecodable stream leaves bitmap null, and the loading
			// placeholder drawable is shown instead.
			if(bitmap==null)
				bitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.def_thumbnailloading);

			float newHeight= bitmap.getHeight();
			float newWidth = bitmap.getWidth();
			// Integer division; a 600x900 image becomes 200x300, and 900x600 becomes 400x266.
			// Square images are never scaled.
			if(bitmap.getHeight()>bitmap.getWidth()&& bitmap.getHeight()>300 )
			{
				newHeight = 300;
				newWidth = 300*bitmap.getWidth()/bitmap.getHeight();
			}
			else if(bitmap.getWidth()>bitmap.getHeight()&& bitmap.getWidth()>400)
			{
				newWidth = 400;
				newHeight = 400*bitmap.getHeight()/bitmap.getWidth();
			}
			
			int w = (int) newWidth;
			int h=(int) newHeight;
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
			
			// The image span covers the tag text without replacing it, so getEmoText still returns
			// the [IMG]...[/IMG] markup.
			ImageSpan is = new ImageSpan(context,bitmap);
			text.setSpan(is, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	public String getEmoText()
	{
		// Only URLSpans are expanded; other spans leave their underlying characters unchanged in
		// the returned string.
		String editable = this.replaceSpans(super.getText());
		return editable;
	}
}
