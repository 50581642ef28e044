/*
 * List-click callback with two forms: one passes a Fragment and position, the other a position, id
 * and isMyPost flag.
 */
package com.vallarel.sirklet.type;

import android.support.v4.app.Fragment;

public interface MultiPaneListener {
	public void onListItemClick(Fragment fragment, int position);
	public void onListItemClick(int position, int id, boolean isMyPost);
}
