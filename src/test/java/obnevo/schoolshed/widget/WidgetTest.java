/*
 * Robolectric tests of the three home-screen widget services, checked against a fixed clock.
 * `bind` registers widget ids 1–3 before each test, and `fill` enters a Monday schedule through
 * the editor. `update` broadcasts a widget update, and `run` then plays the service stops and
 * starts that the app requested, keeping one controller per running service in `running`. `shown`
 * joins the three widgets' texts into one string that each test compares.
 */
package obnevo.schoolshed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppHost {
	/**
	 * `W[i]` is bound to widget id `i + 1`. `tapOnTheImageOrTheLessonOpensTheWeekView` depends on
	 * this order.
	 */
	static final Class<?>[] W = {nowlesson.class, nextlesson.class, doublelesson.class};
	/**
	 * Maps each service class name to its live controller. A stop removes the entry, and the next
	 * start creates the service anew.
	 */
	final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	ShadowAppWidgetManager widgets;
	ShadowAlarmManager alarms;

	@Before
	public void bind() {
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		alarms = shadowOf(app.getSystemService(AlarmManager.class));
		for (int i = 0; i < 3; i++)
			widgets.bindAppWidgetId(i + 1, receiver(W[i]));
	}

	ComponentName receiver(Class<?> w) {
		// Builds the nested receiver name, for example `nowlesson$nowlesson_BR` for `nowlesson`.
		return new ComponentName(app, w.getName() + "$" + w.getSimpleName() + "_BR");
	}

	/** Sets the clock to 2024-01-(15 + day) h:m, local time; the 15th is a Monday. */
	static long at(int day, int h, int m) {
		Calendar c = Calendar.getInstance();
		// `clear` zeroes the seconds and milliseconds, so the returned time is an exact minute. An
		// offset of 0 is Monday, and -1 is the Sunday before it.
		c.clear();
		c.set(2024, Calendar.JANUARY, 15 + day, h, m);
		assertTrue(SystemClock.setCurrentTimeMillis(c.getTimeInMillis()));
		return c.getTimeInMillis();
	}

	static View view(Activity a, String name) {
		return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	/** Monday in the editor: Алгебра, Физика, "x"; bells from 8:00, 45 min lessons, 15 min breaks. */
	main fill() {
		main m = launch();
		// The texts are name/value pairs. `c1`–`c4` give 8:00, 45-minute lessons and 15-minute
		// breaks, so lesson 1 is 8:00–8:45 and lesson 2 is 9:00–9:45.
		String[] f = {"les1", "Алгебра", "les2", "Физика", "les3", "x", "c1", "8", "c2", "0", "c3", "45", "c4", "15"};
		for (int i = 0; i < f.length; i += 2)
			((TextView) view(m, f[i])).setText(f[i + 1]);
		// `button1` saves the lessons and `savu` saves the bells, in this order, both on Monday.
		view(m, "button1").performClick();
		view(m, "savu").performClick();
		return m;
	}

	/** Runs what the app asked of Android: stopped services end, started ones get their intent (created first if not running). */
	void run() {
		// `idle(0)` delivers pending broadcasts and posted work before the request queues are
		// read.
		idle(0);
		// Stops are handled before starts, so a stop followed by a start rebuilds the service.
		// Each stopped service must already be in `running`.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; )
			running.remove(i.getComponent().getClassName()).destroy();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			ServiceController<? extends Service> c = running.get(i.getComponent().getClassName());
			if (c == null)
				running.put(i.getComponent().getClassName(), c = Robolectric.buildService(service(i), i).create());
			// An already running service gets `onStartCommand` again with the new intent.
			c.withIntent(i).startCommand(0, 1);
		}
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Service> service(Intent i) {
		try {
			return (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	void update() {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1, 2, 3}));
		run();
	}

	/** The visible texts of the three widgets. */
	String shown() {
		// Each list prints as "[a, b]", so widget 1 comes first, then 2, then 3, with no separator
		// between them.
		return "" + texts(widgets.getViewFor(1)) + texts(widgets.getViewFor(2)) + texts(widgets.getViewFor(3));
	}

	@Test
	public void updateShowsTheLessonsAgainstTheTime() {
		fill();
		// Each row is a day offset, an hour, a minute and the expected joined text. The current
		// lesson stays on through the following break: at 8:50 Algebra is still shown even though
		// it ended at 8:45. The third lesson "x" counts as no lesson. At 10:20, inside its
		// 10:00–10:45 slot, the widgets show none. Times print without zero padding, as in "8:0".
		Object[][] cases = {
				{-1, 9, 20, "[Выходной][Выходной][Выходной]"},
				{0, 7, 30, "[Уроков нет][Следующий:, АЛГЕБРА, 8:0 - 8:45][Сейчас нет урока, Далее:, АЛГЕБРА, 8:0 - 8:45]"},
				{0, 8, 50, "[Сейчас:, АЛГЕБРА, 8:0 - 8:45][Следующий:, ФИЗИКА, 9:0 - 9:45][Сейчас:, АЛГЕБРА, 8:0 - 8:45, Далее:, ФИЗИКА, 9:0 - 9:45]"},
				{0, 9, 20, "[Сейчас:, ФИЗИКА, 9:0 - 9:45][Уроков нет][Сейчас:, ФИЗИКА, 9:0 - 9:45, Уроков нет]"},
				{0, 10, 20, "[Уроков нет][Уроков нет][Нет уроков]"},
				{0, 16, 0, "[Уроков нет][Уроков нет][Нет уроков]"}};
		for (Object[] c : cases) {
			at((Integer) c[0], (Integer) c[1], (Integer) c[2]);
			update();
			assertEquals(c[1] + ":" + c[2], c[3], shown());
		}
	}

	@Test
	public void refreshRunsEachWidgetAgain15MinutesLater() {
		fill();
		long t = at(0, 8, 50);
		update();
		// One refresh alarm is scheduled per widget.
		assertEquals(3, alarms.getScheduledAlarms().size());
		at(0, 9, 5);
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// Each alarm is due 15 minutes after the update, give or take 1 second.
			assertEquals(t + 15 * 60000, a.getTriggerAtMs(), 1000);
			alarms.fireAlarm(a);
		}
		run();
		assertEquals("[Сейчас:, ФИЗИКА, 9:0 - 9:45][Уроков нет][Сейчас:, ФИЗИКА, 9:0 - 9:45, Уроков нет]", shown());
	}

	@Test
	public void aDatabaseThatCannotOpenAsksForLessonsAndSchedulesNothing() {
		// A directory under the database's name makes the database fail to open.
		new File(app.getFilesDir(), "main.db").mkdirs();
		at(0, 8, 50);
		update();
		assertEquals("[Введите уроки][Введите уроки][Сейчас:, Введите уроки, , ]", shown());
		// When the database cannot be read, no refresh is scheduled.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void aMissingLessonRowCountsAsNoLesson() {
		fill();
		try (SQLiteDatabase db = db()) {
			// Monday loses row 1. At 7:30 even the next-lesson widget shows none, while at 8:50 it
			// shows Physics from row 2.
			db.execSQL("DELETE FROM mon WHERE Id = 1");
		}
		at(0, 7, 30);
		update();
		assertEquals("[Уроков нет][Уроков нет][Нет уроков]", shown());
		at(0, 8, 50);
		update();
		assertEquals("[Уроков нет][Следующий:, ФИЗИКА, 9:0 - 9:45][Сейчас нет урока, Далее:, ФИЗИКА, 9:0 - 9:45]", shown());
	}

	@Test
	public void aScheduleThatCannotLoadAsksForLessonsAndLoadsAgainNextTime() {
		fill();
		try (SQLiteDatabase db = db()) {
			// With `mon` renamed the schedule cannot load. The refresh alarms stay scheduled, so
			// after the table is restored the next firing loads the schedule again.
			db.execSQL("ALTER TABLE mon RENAME TO old");
		}
		at(0, 8, 50);
		update();
		assertEquals("[Введите уроки][Введите уроки][Введите уроки]", shown());
		try (SQLiteDatabase db = db()) {
			db.execSQL("ALTER TABLE old RENAME TO mon");
		}
		at(0, 9, 5);
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			alarms.fireAlarm(a);
		run();
		assertEquals("[Сейчас:, ФИЗИКА, 9:0 - 9:45][Уроков нет][Сейчас:, ФИЗИКА, 9:0 - 9:45, Уроков нет]", shown());
	}

	@Test
	public void savingInTheEditorReloadsTheRunningWidgets() {
		main m = fill();
		at(0, 8, 50);
		update();
		((TextView) view(m, "les1")).setText("Химия");
		view(m, "button1").performClick();
		run();
		assertEquals("[Сейчас:, ХИМИЯ, 8:0 - 8:45][Следующий:, ФИЗИКА, 9:0 - 9:45][Сейчас:, ХИМИЯ, 8:0 - 8:45, Далее:, ФИЗИКА, 9:0 - 9:45]", shown());
	}

	@Test
	public void tapOnTheImageOrTheLessonOpensTheWeekView() {
		launch();
		at(0, 8, 50);
		update();
		int[] ids = {R.id.nowlesson_imageview1, R.id.nowlesson_predm, R.id.nextlesson_imageview1, R.id.nextlesson_predm, R.id.doublelesson_imageview1, R.id.doublelesson_predm};
		for (int k = 0; k < ids.length; k++) {
			// `k / 2 + 1` maps each image/lesson pair of ids to widget 1, 2 or 3.
			widgets.getViewFor(k / 2 + 1).findViewById(ids[k]).performClick();
			run();
			assertEquals(rasp.class.getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void disablingCancelsTheRefreshAndStopsTheService() {
		launch();
		at(0, 8, 50);
		update();
		for (Class<?> w : W)
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(receiver(w)));
		run();
		for (Class<?> w : W)
			assertEquals(w.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
