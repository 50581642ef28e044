/*
 * Gives sound and vibration feedback. playBuzz vibrates for 1000 ms and plays the ting sound right
 * away. playNotif sets sound and vibration on a notification builder, but only when the static
 * LAST_PLAY_SOUND timestamp is empty or falls outside the LIMIT_TIME window checked by
 * DateTime.isInRange.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.support.DateTime;

public class Sound 
{
	private static final int LIMIT_TIME = 2;
	
	/**
	 * Static, so the throttle is shared by every caller in the process.
	 */
	private static String LAST_PLAY_SOUND = "";
	
	public static void playBuzz(Context con)
	{
		Vibrator v = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(1000);
		MediaPlayer mp = MediaPlayer.create(con, R.raw.ting);
		mp.start();
	}
	
	public static void playNotif(Context con, NotificationCompat.Builder mBuilder)
	{
		// Within the window the builder is left untouched, so that notification gets neither sound
		// nor vibration from here.
		if (LAST_PLAY_SOUND == null || LAST_PLAY_SOUND.equalsIgnoreCase("") ||
			!DateTime.isInRange(LAST_PLAY_SOUND, LIMIT_TIME))
		{
			LAST_PLAY_SOUND = DateTime.getCurrentDateandTime();
		
			String[] values = new String[]{"NOTIF_ALERT", "NOTIF_VIBRATE"};
			String[] arrVal = Ctrl_General.getSettingFromXML(con, values);
			
			boolean canSound = true, canVibrate = true;
			
			// arrVal must be non-null with two entries; only the value "CLOSE", in any case, turns
			// a feature off.
			if(arrVal[0].equalsIgnoreCase("CLOSE"))
				canSound = false;
			if(arrVal[1].equalsIgnoreCase("CLOSE"))
				canVibrate = false;
			
			// when sound on
			if (canSound)
			{
				// A different sound resource is used depending on whether Act_LoggedOn reports the
				// app as running.
				if(Act_LoggedOn.appIsRunning()) // app is running
				{
					mBuilder.setSound(
						Uri.parse("android.resource://" + 
								  con.getPackageName() + "/" + R.raw.notif_running));
				}
				else
				{
					mBuilder.setSound(
						Uri.parse("android.resource://" + 
								  con.getPackageName() + "/" + R.raw.notif_background));
				}
			}

			// when vibration on
			if (canVibrate)
			{	// wait 0 ms, then vibrate 500 ms
				mBuilder.setVibrate(new long[] { 0, 500,}); 
			}
		}
	}
}
