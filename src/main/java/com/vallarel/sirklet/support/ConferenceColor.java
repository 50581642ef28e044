/*
 * Picks chat name colours from a ThemeManager: both My methods use slot 0, and other positions are
 * spread over the slots after it.
 */
package com.vallarel.sirklet.support;

import com.vallarel.sirklet.form.ThemeManager;

public class ConferenceColor {
	
	public static int MyChatNameColor(ThemeManager tm) {
		return tm.getChatColor(0);
	}
	
	public static int MyConferenceChatNameColor(ThemeManager tm) {
		return tm.getChatColor(0);
	}

	public static int ChatNameColor(ThemeManager tm, int urutan) {
		// Positions wrap modulo 9 and shift up by one; for example, 10 becomes slot 2 and 8
		// becomes slot 9, while negative values skip the wrap.
		if (urutan >= getColorCount())
			urutan = urutan % getColorCount();
		return tm.getChatColor(urutan + 1);
	}
	
	public static int getColorCount() {

		return 9;
	}
}
