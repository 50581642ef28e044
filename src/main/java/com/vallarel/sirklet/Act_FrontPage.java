/*
 * Shows the sign-in screen, where the user enters a PIN, opens a help popup, goes to registration,
 * or switches the interface language. A logo page loads into a transparent web view, which is
 * shown only if loading finishes without a title mismatch or a host lookup error. Login sends the
 * PIN through LG_CtrlSend behind a loading dialog the user cannot cancel, then handles the reply
 * on the UI thread and passes code 10 replies to LG_CtrlRcv. The static LANG value is shared with
 * Act_LoggedOff, which turns it into the locale each time a screen of that family is created.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.LG_Constraint;
import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.dialog.PopupText;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.support.LoadingDialog;

import java.util.Locale;

public class Act_FrontPage extends Act_LoggedOff implements View.OnClickListener {
	
	public static final String LANG_EN = "en";
	public static final String LANG_IN = "in";
	/**
	 * Current language code, static so it outlives any single activity instance; toggleLanguage
	 * only writes LANG_EN or LANG_IN into it.
	 */
	public static String LANG = "en";
	
	private View view;
	
	private TextView tv_lang;
	
	private EditText et_pin;
	
	private ImageButton btn_pinHelp;
	
	private Button btn_login, btn_signUp;
	
	private WebView webView;
	
	/**
	 * Set by a wrong page title or a failed host lookup, and read when the page finishes to decide
	 * whether the web view is shown.
	 */
	private boolean isPageError = false;
	
	private LoadingDialog loadingDialog;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarVisibility(View.GONE);
		
		// The layout goes through Act_LoggedOff.setContentView, so it fills the base content frame
		// instead of replacing the toolbar shell.
		view = getLayoutInflater().inflate(R.layout.act_frontpage, null);
		setContentView(view);
		
		tv_lang = (TextView) view.findViewById(R.id.tv_lang);
		
		et_pin = (EditText) view.findViewById(R.id.et_pin);
		// Letters are converted to upper case as they are typed, so the PIN is sent in capitals.
		et_pin.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
		btn_pinHelp = (ImageButton) view.findViewById(R.id.btn_pinHelp);
		btn_pinHelp.setOnClickListener(this);
		
		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_login.setActivated(true);
		btn_login.setOnClickListener(this);
		
		btn_signUp = (Button) view.findViewById(R.id.btn_signUp);
		btn_signUp.setOnClickListener(this);
		
		webView = (WebView) view.findViewById(R.id.webView);
		// A fully transparent background lets the screen behind show through the logo page.
		webView.setBackgroundColor(0x00000000);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page counts as failed unless its title equals VALLAREL, ignoring case.
				// Nothing resets the flag, so one bad title keeps the web view hidden for the life
				// of this activity.
				if (!title.equalsIgnoreCase("VALLAREL")) {
					isPageError = true;
				}
			}

		});
		
		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) { 

				// Only a load with no flagged error becomes visible; otherwise the view is removed
				// from the layout.
				if (!isPageError) {
					webView.setVisibility(View.VISIBLE);
				} else {
					webView.setVisibility(View.GONE);
				}
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Other error codes leave the flag as it is, so here only a failed host lookup
				// marks the page as failed.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					isPageError = true;
				}
			}

			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate problem cancels the load instead of continuing it.
				handler.cancel();
			}

		});
		webView.loadUrl(LG_Constraint.getLOGO_URL());
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		
		// The label names the language a tap would switch to: with LANG equal to en it reads IN,
		// otherwise EN.
		if (Act_FrontPage.LANG.equalsIgnoreCase(Act_FrontPage.LANG_EN)) {
			tv_lang.setText(Act_FrontPage.LANG_IN.toUpperCase());
		} else {
			tv_lang.setText(Act_FrontPage.LANG_EN.toUpperCase());
		}
		
		tv_lang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleLanguage();
			}

		});
	}
	
	private void toggleLanguage() {
		// The label is set from LANG before the flip, so it names the language being left, which
		// becomes the next switch target; for example, with LANG en the label becomes EN and LANG
		// becomes in.
		tv_lang.setText(LANG.toUpperCase());
		if (LANG.equalsIgnoreCase(Act_FrontPage.LANG_EN)) {
			LANG = Act_FrontPage.LANG_IN;
		} else {
			LANG = Act_FrontPage.LANG_EN;
		}
		
		Configuration config = getResources().getConfiguration();
		config.locale = Locale.ENGLISH;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		// ActionController.open_FrontPage is called after the flip; whenever a screen of this
		// family is created, Act_LoggedOff.onCreate sets the locale from the new LANG.
		ActionController.open_FrontPage(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_pinHelp)) {
			PopupText pu_pin = new PopupText(this);
			pu_pin.setText(getString(R.string.frontpage_pinHelp));
			pu_pin.show(btn_pinHelp);
		} else if (v.equals(btn_login)) {
			// An empty PIN only marks the field with an error, and nothing is sent.
			if (et_pin.getText().length()==0) {
				et_pin.setError(getString(R.string.frontpage_pinError));
			} else {
				sendLoginData();
			}
		} else if (v.equals(btn_signUp)) {
			ActionController.open_Register(this, false);
		}
	}
	
	public void sendLoginData() {
		
		// Because the dialog cannot be cancelled, it stays up until one of the listener callbacks
		// below dismisses it.
		loadingDialog.show();
		
		IConnectorRcvListener iConnectorRcvListener =
				new IConnectorRcvListener() {
					
			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {
				// Reply code 10 passes the server text and the PIN on for checking; any other code
				// shows the invalid PIN toast.
				if (jsonString.Code.equalsIgnoreCase("10")) {
					// The dialog and views are touched only inside runOnUiThread, which runs the
					// work on the main thread whichever thread delivers the callback.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							// The PIN is read from the field when this runs, not when the request
							// was sent.
							LG_CtrlRcv.validatePin(Act_FrontPage.this, jsonString.Text, et_pin.getText().toString());
						}

					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(view.getContext(), getText(R.string.warningInvalidPin).toString(), Toast.LENGTH_SHORT).show();
						}

					});
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.noConnection).toString(), Toast.LENGTH_SHORT).show();
					}

				});
			}

		};

		// Sends the PIN text as typed; the listener above handles either the reply or a connection
		// failure.
		LG_CtrlSend.validatePin(view.getContext(), et_pin.getText().toString(), iConnectorRcvListener);
	}
	
}
