// Stand-in for the runtime's Msgbox: shows message dialogs and closes them when their activity pauses.
package anywheresoftware.b4a;

import android.app.AlertDialog;

import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	private static final ArrayList<AlertDialog> showing = new ArrayList<AlertDialog>();

	public static void show(String message, String title, BA ba) {
		showing.add(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show());
	}

	/** Closes the dialogs that are showing. */
	public static void dismiss(boolean pausing) {
		isDismissing = pausing;
		for (AlertDialog d : showing)
			d.dismiss();
		showing.clear();
	}
}
