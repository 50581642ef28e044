/*
 * Mutable record of one like: its id, likePP, likePID and emoticon id.
 */
package com.vallarel.sirklet.type;

public class LikeObject {
	public int likeId;
	public String likePP;
	public int likePID;
	public int likeEmoId;
}
