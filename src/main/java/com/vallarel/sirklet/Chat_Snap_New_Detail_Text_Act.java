/*
 * Body for a text snap. The user types text with an emoji panel and may attach one sticker, and on
 * send the two are joined into one string. That string is returned with type 0 and the selected
 * duration and expiry. Stickers arrive through onChosenSticker and go to checkImage, which asks
 * before replacing one already shown.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.ClosableImageView;
import com.vallarel.sirklet.type.StickerListener;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.FragmentEmotion;

public class Chat_Snap_New_Detail_Text_Act extends Chat_Snap_New_Detail implements StickerListener {

    private ClosableImageView closableImageView1;
    private TextView tvDesc;
    private EmoEditText emoEditText;
    private ImageButton imgEmo;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        view = getLayoutInflater().inflate(R.layout.chat_snap_new_detail_text, lyt_content);
        sv.stylize(view, ThemeManager.STYLE_VG.FORM);

        imgEmo = (ImageButton) view.findViewById(R.id.imgEmo);
        emoEditText = (EmoEditText) view.findViewById(R.id.emoEditText);
        sv.stylize(emoEditText, ThemeManager.STYLE_ET.FLAT);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        sv.stylize(tvDesc, ThemeManager.STYLE_TV.DARK_S);

        emoEditText.setFloatLabel(tvDesc);

        closableImageView1    = (ClosableImageView) view.findViewById(R.id.closableImageView1);
        // Hidden until a sticker is chosen; checkImage makes it visible.
        closableImageView1.setVisibility(View.GONE);

        ic_snap.setImageDrawable(sv.getDynamicIcon("dicon_text"));
        tv_title.setText(R.string.wizper_type_text);
        // Hands the edit text, the emoji button and the root layout to the parent, with this
        // activity as the sticker listener.
        super.registerViews(FragmentEmotion.MODE_FULL, this, root, emoEditText, imgEmo);
    }

    @Override
    public void onChosenSticker(String stickerCode){
        checkImage(closableImageView1, stickerCode);
    }

    @Override
    protected View.OnClickListener getSendListener() {
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override public void onClick(View v) {

				boolean isSuccess = false;

                String sendText = "";
                String fileName = "";
                int duration    = selectedDuration;
                // selectedExp times 60, truncated; for example, 9.5 gives 570.
                int exp         = (int) (selectedExp*60);

				if (duration == 0) {
					Toast.makeText(view.getContext(), getText(R.string.warningSelectDuration), Toast.LENGTH_SHORT).show();
				} else {
					// Sending needs at least text or a sticker. If both are empty, only a toast
					// appears and the screen stays open.
					if (emoEditText.getEmoText().toString().equalsIgnoreCase("") &&
                            closableImageView1.getPictureName().equalsIgnoreCase("")) {
						Toast.makeText(view.getContext(), R.string.warningBlankStatus, Toast.LENGTH_SHORT).show();
					} else {
						isSuccess = true;
                        String text = emoEditText.getEmoText().toString();
                        String sticker = closableImageView1.getPictureName();
                        // The sticker name always comes first, so the text "hi" with no sticker is
                        // sent as ";hi", and a sticker alone ends with ";".
                        sendText = sticker+";"+text;
					}
				}

				if (isSuccess) {
					Bundle extras = new Bundle();
					extras.putString("Text", sendText);
					// Filename stays empty for text snaps.
					extras.putString("Filename", fileName);
					extras.putInt("Type", 0);
					extras.putInt("Duration", duration);
					extras.putInt("Expired", exp);
					setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
					finish();
				}
			}
		};
		return ocl;
	}

}
