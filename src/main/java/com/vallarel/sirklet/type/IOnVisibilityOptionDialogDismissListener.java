/*
 * Callback run when the dialog is dismissed, passing an int type value.
 */
package com.vallarel.sirklet.type;

public interface IOnVisibilityOptionDialogDismissListener {
	public void onDismissListener(int type);
}
