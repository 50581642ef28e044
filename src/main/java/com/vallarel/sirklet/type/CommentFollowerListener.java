/*
 * Callback interface with one method for a follow and one for an unfollow.
 */
package com.vallarel.sirklet.type;

public interface CommentFollowerListener {
	public void onFollow();
	public void onUnfollow();
}
