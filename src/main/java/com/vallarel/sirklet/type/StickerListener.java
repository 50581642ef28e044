/*
 * One-method callback receiving the chosen sticker string, handed to FragmentEmotion.
 */
package com.vallarel.sirklet.type;

public interface StickerListener {
	public void onChosenSticker(String inS);
}
