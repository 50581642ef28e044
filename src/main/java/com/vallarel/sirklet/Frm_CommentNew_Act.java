/*
 * Screen for writing a comment on one forum thread. onCreate reads the thread id and optional
 * starting text from the intent extras and loads the thread and its sub-category from the local
 * database to fill the breadcrumb, category slider and thread header. It also registers the
 * comment box and emoticon button with the base class's two-pane emoticon layout. Button clicks
 * paste a link, toggle a quote taken from the application-wide quote clip, append an image tag
 * through ImageChooser, or send. Sending passes the attached quote followed by the typed text to
 * CtrlView_Forum, then closes the screen.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vallarel.sirklet.browseFile.IOnImageChosen;
import com.vallarel.sirklet.browseFile.ImageChooser;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.support.TwoPaneEmoLayout;
import com.vallarel.sirklet.type.TwoPaneEmoActivity;
import com.vallarel.sirklet.util.Quote;
import com.vallarel.sirklet.util.QuoteManipulator;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.FragmentEmotion;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.Frm_Thread_Header;
import com.vallarel.sirklet.view.SliderCatSub;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class Frm_CommentNew_Act extends TwoPaneEmoActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener
{
    private Frm_Breadcrumb breadcrumb;
    private SliderCatSub slider;
    private Frm_Thread_Header header;
    private EmoEditText et_comment;
    private ImageButton btn_pasteThread,btn_pasteQuote,btn_image,btn_send, btn_emo;
    private ViewGroup lyt_quote;
    private EmoTextView tv_quotedComment;
    private TextView tv_quotedOwner;

    private TwoPaneEmoLayout root;

    /**
     * Set from the threadID extra and left at 0 when the intent has no extras. It is used for the
     * thread query, the breadcrumb and the sent comment.
     */
    private int threadID;
    private String commentPrefix;
    /**
     * Raw quote text currently attached, or null. It serves as the toggle state for the
     * paste-quote button and is placed before the typed text on send.
     */
    private String curQuote;

    /**
     * A new chooser is created on each image click and kept here so onActivityResult can hand it
     * the returned intent.
     */
    private ImageChooser imgChooser;

    private Frm_Thread thread;
    private Frm_CatSub catSub;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBarController.setUpActionBar(this);
        view = getView(R.layout.frm_commentnew_act);
        root = (TwoPaneEmoLayout) view.findViewById(R.id.root);

        // get thread id
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            threadID = extra.getInt("threadID");
            commentPrefix = extra.getString("comment");
        }

        // The sub-category lookup depends on the thread row being found. When no thread is found,
        // catSub stays null and the slider is not shown.
        thread = dba.query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), threadID);
        if (thread != null)
            catSub = dba.query_byID(Frm_CatSub.class, new Tbl_Frm_CatSub().getUri(), thread.CATSUB_ID);

        breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
        breadcrumb.setForThread(sv, threadID);

        slider = (SliderCatSub) view.findViewById(R.id.slider);
        if (catSub != null)
            slider.show(this, catSub.FORUMCAT_ID);

        // thread header
        header = (Frm_Thread_Header) view.findViewById(R.id.header);
        header.setAttr(this, thread, false);

        // quote
        lyt_quote = (ViewGroup) view.findViewById(R.id.lytQuote);
        lyt_quote.setVisibility(View.GONE);
        tv_quotedOwner = (TextView) view.findViewById(R.id.tvQuotedOwner);
        tv_quotedComment = (EmoTextView) view.findViewById(R.id.tvQuotedComment);

        // box komentar
        et_comment = (EmoEditText) view.findViewById(R.id.etComment);
        // The comment box is capped at 2000 characters, and any starting text from the extras is
        // placed in it.
        et_comment.setMaxLength(2000);
        if (commentPrefix != null)
        {
            et_comment.setText(commentPrefix);
        }

        btn_pasteThread = (ImageButton) view.findViewById(R.id.btnPasteThread);
        btn_pasteThread.setOnClickListener(this);

        btn_pasteQuote = (ImageButton) view.findViewById(R.id.btnPasteQuote);
        btn_pasteQuote.setOnClickListener(this);

        btn_image = (ImageButton) view.findViewById(R.id.btnImage);
        btn_image.setOnClickListener(this);

        btn_emo = (ImageButton) view.findViewById(R.id.btnEmo);
        btn_send = (ImageButton) view.findViewById(R.id.btnSend);
        btn_send.setOnClickListener(this);

        btn_send.requestFocus();
        setContentView(view);

        // Connects the base class's emoticon pane to root, the comment box and the emoticon
        // button, in the mode without stickers; btn_emo gets no listener in this class.
        super.registerViews(
                FragmentEmotion.MODE_WO_STICKER,
                null,
                root,
                et_comment,
                btn_emo);


    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop() { super.onStop(); }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the clicked view with the stored buttons.
        if (v.equals(btn_pasteThread)) {
            // panggil metode check paste
            ActionController.checkPasteLink(getSupportFragmentManager(), view.getContext(), et_comment);
        }
        else if(v.equals(btn_pasteQuote))
        {
            // When the shared quote clip is empty, a one-button warning is shown, and its button
            // only dismisses the dialog.
            if (SirkletApplication.quoteCommentClip.equals("")) {
                final DialogFragmentWarning dialog = new DialogFragmentWarning();
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };

                dialog.show1Btn(getSupportFragmentManager(), getString(R.string.perhatian), getString(R.string.warningPasteQuote), getString(R.string.kembali), listener);
            }
            else //Sudah Di Buffer
            {
                // With a clip present, the button toggles: if no quote is attached the clip is
                // quoted, otherwise the attached quote is removed.
                if (curQuote == null)
                    quote(SirkletApplication.quoteCommentClip); //ini Paste Quote
                else
                    unquote();
            }
        }
        else if(v.equals(btn_image)) {
            IOnImageChosen listener = new IOnImageChosen() {
                @Override
                public void onImageChosen(int requestCode, int resultCode,
                        String fileName) {
                    // The chosen file name is wrapped in IMG tags on its own line at the end of
                    // the box; for example, a.jpg appends a newline, [IMG]a.jpg[/IMG] and another
                    // newline.
                    et_comment.append("\n[IMG]" + fileName + "[/IMG]\n");
                }
            };

            imgChooser = new ImageChooser(this);
            // Thumbnails go to PATH_PICTURE with the values 300 and 400, and the chooser is
            // started with request code 3 under a file name from Sirklet_Main.
            imgChooser.enableThumbnail(SirkletApplication.PATH_PICTURE, 300, 400);
            imgChooser.chooseImage(Sirklet_Main.getFileName(view.getContext()),
                    3, listener);

        }
        else if(v.equals(btn_send)) {
            sendComment();
        }
    }
    @Override
    @SuppressLint("NewApi")
	public boolean onMenuItemClick(MenuItem item)
    {
        return false;
    }

    public void quote(String text)
    {
        // When getQuote returns null nothing changes: curQuote keeps its value and the panel stays
        // as it was. The owner and comment labels are set only for non-null parts; otherwise they
        // keep their earlier text.
        Quote q = QuoteManipulator.getQuote(this, text);

        if (q != null)
        {
            curQuote = text;
            lyt_quote.setVisibility(View.VISIBLE);

            if (q.quotedOwner != null)
                tv_quotedOwner.setText(q.quotedOwner);

            if (q.quotedComment != null)
                tv_quotedComment.setText(q.quotedComment);
        }
    }

    public void unquote()
    {
        curQuote = null;
        lyt_quote.setVisibility(View.GONE);
    }

    public void sendComment()
    {
        // An empty box shows an error and nothing is sent, even when a quote is attached.
        if (et_comment.length() == 0) {
            et_comment.setError(getText(R.string.warningIsiKomentarKosong));
            et_comment.requestFocus();
        }
        else
        {
            int profileID = ActionController.actionGetMyProfileID(this);
            String commentContent = "";
            // The content is the raw quote text directly followed by the editor's getEmoText
            // result, with no separator between them.
            if (curQuote != null)
                commentContent += curQuote;
            commentContent += et_comment.getEmoText();

            CtrlView_Forum.createThreadComment(view.getContext(), threadID, profileID, commentContent);

            // The keyboard is hidden before finish closes the screen. The comment itself was
            // already handed to CtrlView_Forum with the profile id from ActionController.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
            finish();
        }
    }

    // callback activity buat tarik balik hasil dari file chooser
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The result is forwarded only when it is RESULT_OK and a chooser was created by an
        // earlier image click.
        if (resultCode == RESULT_OK && imgChooser != null) {
            imgChooser.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }
}
