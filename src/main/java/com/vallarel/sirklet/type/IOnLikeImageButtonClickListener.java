/*
 * Like-button callback: unlike carries nothing, while like carries an emoted value.
 */
package com.vallarel.sirklet.type;

public interface IOnLikeImageButtonClickListener {
	public void onSelectedUnlikeListener();
	public void onSelectedLikeListener(int emoted);
}
