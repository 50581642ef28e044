/*
 * Abstract callback that receives an index and a member number together.
 */
package com.vallarel.sirklet.itf;

public abstract class IOnMemberSelectedListener {
	public abstract void onMemberSelected(int index, int member);
}
