package com.vallarel.sirklet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the manifest's launcher activity on a phone with a device id and a SIM
 * serial, against the stand-in server. Run alone it is the start command (README), and saves a
 * picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@After
	public void tearDown() throws Exception {
		Harness.stopServer();
	}

	@Test
	public void launcherShowsLoadingScreen() throws Exception {
		Harness.startServer();
		Harness.phone("356938035643809", "8962100000000000001");
		Activity activity = Harness.launch().get();
		assertTrue(activity instanceof Sirklet_Main);
		View image = activity.findViewById(R.id.imageView1);
		assertTrue(image.isShown());
		assertTrue(image.getBackground() instanceof AnimationDrawable);
		Harness.picture(activity, new File(System.getProperty("sirklet.picture", "target/sirklet-start.png")));
	}
}
