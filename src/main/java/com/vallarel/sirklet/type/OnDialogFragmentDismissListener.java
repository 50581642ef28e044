package com.vallarel.sirklet.type;

import android.os.Bundle;

public interface OnDialogFragmentDismissListener {
	/**
	 * Update view when Dialog fragment on next, or OK listener
	 */
	public void onSuccess(Bundle b);
	/**
	 * Called when the dialog closes without success, and the bundle may carry its state.
	 */
	public void onCancel(Bundle b);
}
