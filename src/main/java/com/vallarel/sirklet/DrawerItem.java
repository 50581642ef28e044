/*
 * Plain holder for two ints and an int array, stored uncopied.
 */
package com.vallarel.sirklet;

class DrawerItem {
	int resid_icon;
	int resid_name;
	int[] notifId;
	
	public DrawerItem(int ri_icon, int ri_name, int[] ii_notifId) {
		resid_icon = ri_icon;
		resid_name = ri_name;
		notifId = ii_notifId;
	}
}
