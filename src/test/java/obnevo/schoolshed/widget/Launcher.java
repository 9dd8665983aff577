package obnevo.schoolshed.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher would (MAIN/LAUNCHER intent), under Robolectric, and prints
 * what its first screen shows. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppHost {
	@Test
	public void start() {
		Activity a = launch();
		System.out.println("Screen of " + a.getClass().getSimpleName() + ": " + a.getTitle());
		// android.R.id.content holds only the activity's own layout, so window decor and the
		// action bar are not listed.
		for (String text : texts(a.findViewById(android.R.id.content)))
			System.out.println("  [" + text + "]");
		System.out.println("Menu: " + menu(a));
	}
}
