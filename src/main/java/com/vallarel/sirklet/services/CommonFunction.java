/*
 * Reads the phone's device ID and SIM serial through a TelephonyManager that is fetched once in
 * the constructor. Both getters take the live telephony value first. When profile is nonzero, each
 * getter then replaces that value with a fixed string picked by the profile's value, and an
 * unlisted profile gives an empty string.
 */
package com.vallarel.sirklet.services;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CommonFunction {
	private Context _context;
	private TelephonyManager tm;
	/**
	 * Zero returns the real telephony values; any other value makes both getters return a
	 * replacement.
	 */
	private int profile = 0;
    
   	public CommonFunction(Context cntx) {
		_context = cntx;
		tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
	}
    
    public String getDeviceNumber() {
        String res = tm.getDeviceId();
        
        if (profile != 0) {
        	if (profile == -1) {
        		res = "000000000000000";
        	} else if (profile == -2) {
        		res = "396772367194770";
        	} else if (profile == -3) {
        		res = "111111111111111";
        	} else if (profile == 102) {
        		res = "112233445566002";
        	} else if (profile == 109) {
        		res = "112233445566009";
        	} else if (profile == -4) {
        		res = "111111112222207";
        	} else if(profile == -5){
        		res = "111111113333330";
        	} else if (profile == 1) {
        		res = "201506050000006";
        	} else if (profile == 3) {
        		res = "359330010133112";
        	} else if (profile == 4) {
        		res = "355600827731199";
        	} else {
        		res = "";
        	}
        }
        return res;
    }
    
    public String getSimNumber() {
    	String res = tm.getSimSerialNumber();
    	if (profile != 0) {
	    	if (profile == -1) {
	    		res = "000000000000000";
	    	} else if (profile == -2) {
	    		res = "396772367194770";
	    	} else if (profile == -3) {
	    		res = "111111111111111";
	    	} else if (profile == 102) {
	    		res = "112233445566002";
	    	} else if (profile == 109) {
	    		res = "112233445566009";
	    	} else if (profile == -4) {
	    		res = "111111112222207";
	    	} else if (profile == -5) {
	    		res = "111111113333330";
	    	} else if (profile == 1) {
	    		res = "201506050000006";
	    	} else if (profile == 3) {
	    		res = "8962101113258101650f";
	    	} else if (profile == 4) {
	    		res = "8962100481324146319f";
	    	} else {
	    		res = "";
	    	}
    	}
    	return res;
    }
}
