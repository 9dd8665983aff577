package obnevo.schoolshed.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What Android does for the app in the tests: a fresh process, starting activities, the clock. */
public abstract class AppHost {
	/**
	 * The modules whose statics hold process state between tests.
	 */
	static final String[] MODULES = {"main", "rasp", "backup", "theme", "nowlesson", "nextlesson", "doublelesson", "restart"};
	Application app;

	/** Clears what a process keeps in the modules' statics, as a new process would start. */
	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (String m : MODULES)
			for (Field f : Class.forName("obnevo.schoolshed.widget." + m).getDeclaredFields()) {
				// Final statics are constants and stay untouched.
				if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()))
					continue;
				f.setAccessible(true);
				// The flags go back to their start values and other object statics are nulled.
				// Primitives and fields starting with "_" are kept as they are.
				if (f.getName().equals("isFirst"))
					f.set(null, true);
				else if (f.getName().equals("afterFirstLayout") || f.getName().equals("processGlobalsRun"))
					f.set(null, false);
				else if (!f.getType().isPrimitive() && !f.getName().startsWith("_"))
					f.set(null, null);
			}
	}

	static void idle(long ms) {
		// Advances the main looper's clock, running every task posted to fall due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the activity with the intent and lets it reach its first layout. */
	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T a = Robolectric.buildActivity(activity, intent).setup().get();
		// 100 ms lets the 5 ms layout polls run, so activity_create and resume have been raised.
		idle(100);
		return a;
	}

	main launch() {
		return start(main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, main.class));
	}

	/** The next activity that the app started, or null. */
	Intent started() {
		// Each call consumes one intent, so a second call returns the next one.
		return shadowOf(app).getNextStartedActivity();
	}

	static List<String> menu(Activity a) {
		RoboMenu menu = new RoboMenu(a);
		// Items exist only once activity_create has added them, so the menu is built after start.
		a.onCreateOptionsMenu(menu);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(menu.getItem(i).getTitle().toString());
		return titles;
	}

	static void clickMenu(Activity a, String title) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(title))
				((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
	}

	SQLiteDatabase db() {
		// Opens the app's database read-write. The caller closes it, as rows does.
		return SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "main.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** The rows of a query, each row's columns joined by '|'. */
	List<String> rows(String query) {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(query, null);
		while (c.moveToNext()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				sb.append(i > 0 ? "|" : "").append(c.getString(i));
			rows.add(sb.toString());
		}
		c.close();
		db.close();
		return rows;
	}

	/** The texts of the visible views under v, in layout order; a spinner shows its selected item. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof android.widget.Spinner)
			out.add(String.valueOf(((android.widget.Spinner) v).getSelectedItem()));
		// An AdapterView's children are skipped; a spinner reports only its selected item.
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
