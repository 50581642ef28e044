/*
 * Converts locations to and from a compact latitude_longitude string and builds map URLs for them:
 * one for a static map image and one for a full map, which openFullMap hands to an app picker. The
 * Location overloads only unpack the coordinates and call the double versions.
 */
package com.vallarel.sirklet.util;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.vallarel.sirklet.R;

public class LocationUtil {
	private static final String PARAM_CENTER = "center=";
	private static final String PARAM_ZOOM = "zoom=";
	private static final String PARAM_MARKERS = "markers=";
	private static final String PARAM_SIZE = "size=";
	private static final String PARAM_SENSOR = "sensor=";
	
	public static final String LOCATION_SEPARATOR = "_";
	
	private static final String PARAM_ZOOM_DEFAULT = "16";
	private static final String PARAM_MARKERS_DEFAULT = "color:red%7C";
	private static final String PARAM_SENSOR_DEFAULT = "false";
	
	public static String serialize(Location loc) {
		// Example: latitude -6.2 and longitude 106.8 give "-6.2_106.8", the form that deserialize
		// reads back.
		String r = loc.getLatitude() + LOCATION_SEPARATOR + loc.getLongitude();
		return r;
	}
	
	public static Location deserialize(String str) {
		Location r = null;
	
		try {
			String[] str_loc = str.split(LOCATION_SEPARATOR);
			// Any count other than exactly two parts leaves r null. Exceptions, including one from
			// a null input, are printed, not thrown.
			if (str_loc.length==2) {
				r = new Location("Unknown");
				r.setLatitude(Double.parseDouble(str_loc[0]));
				r.setLongitude(Double.parseDouble(str_loc[1]));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return r;
	}

	public static String getURL_StaticMap(double latitude, double longitude, int width, int height) {
		String r = "http://maps.google.com/maps/api/staticmap?";
		String ll = latitude + "," + longitude;
		r += "&" + PARAM_CENTER + ll;
		r += "&" + PARAM_ZOOM + PARAM_ZOOM_DEFAULT;
		// The marker goes at the map center. Example: (1.5, 2.5, 300, 200) adds center=1.5,2.5,
		// zoom=16, a red marker at 1.5,2.5, size=300x200 and sensor=false.
		r += "&" + PARAM_MARKERS + PARAM_MARKERS_DEFAULT + ll;
		r += "&" + PARAM_SIZE + width + "x" + height;
		r += "&" + PARAM_SENSOR + PARAM_SENSOR_DEFAULT;
		
		return r;
	}
	
	public static String getURL_StaticMap(Location loc, int width, int height) {
		return getURL_StaticMap(loc.getLatitude(), loc.getLongitude(), width, height);
	}
	
	public static String getURL_FullMap(double latitude, double longitude) {
		String r = "https://maps.google.com/maps?q=loc:";
		r += latitude + "," + longitude;
		return r;
	}
	
	public static String getURL_FullMap(Location loc) {
		return getURL_FullMap(loc.getLatitude(), loc.getLongitude());
	}
	
	public static void openFullMap(Activity caller, Location loc) {
		String url = getURL_FullMap(loc);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		
		// The chooser lets the user pick which app opens the URL; request code 0 comes back to the
		// caller's onActivityResult.
		caller.startActivityForResult(Intent.createChooser(i, caller.getText(R.string.pilihProgram)), 0);
	}
	
}
