/*
 * Callback that hands back a location id and name when the dialog is dismissed.
 */
package com.vallarel.sirklet.type;

public interface OnDialogFragmentLocationDismissListener {
	public void setOnDialogFragmentDismissListener(int locationId, String locationName);
}
