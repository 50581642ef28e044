/*
 * Abstract callback that receives an untyped Object on dismissal.
 */
package com.vallarel.sirklet.itf;

public abstract class IOnDialogDismissListener {
	public abstract void onDismiss(Object data);
}
