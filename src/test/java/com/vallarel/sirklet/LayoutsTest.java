/*
 * Inflates every layout in R.layout under a plain AppCompat activity with the app theme. If
 * SetupView has a method of the same name, it runs that method on the view, then sets the view as
 * the content and drains the main looper so posted work runs too. Failures are collected per
 * layout rather than thrown, so one run reports every layout that breaks.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.vallarel.sirklet.form.SetupView;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates, shows, and its SetupView method (the one named after it) runs on it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflatesAndIsSetUp() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		activity.setTheme(R.style.AppTheme);
		List<String> failed = new ArrayList<String>();
		// Layout ids are read by reflection from R.layout's public fields. The field name is both
		// the layout's name and the SetupView method to look for.
		for (Field layout : R.layout.class.getFields()) {
			if (layout.getName().startsWith("abc_"))
				continue; // appcompat's own
			try {
				View view = activity.getLayoutInflater().inflate(layout.getInt(null), null);
				Method setup = null;
				try {
					setup = SetupView.class.getMethod(layout.getName(), View.class);
				} catch (NoSuchMethodException e) {
					// a layout that nothing styles
				}
				if (setup != null)
					setup.invoke(new SetupView(activity), view);
				activity.setContentView(view);
				shadowOf(Looper.getMainLooper()).idle();
			} catch (Throwable t) {
				// Reflection wraps an exception thrown inside the SetupView method in
				// InvocationTargetException. The cause is listed instead, so the report names the
				// real error.
				failed.add(layout.getName() + ": " + (t instanceof InvocationTargetException ? t.getCause() : t));
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
