/*
 * Robolectric tests for the week view `rasp`, for the theme picker and for the path from `main`
 * into `rasp` on a later start. `week` seeds lessons through `dbutils` and restarts the app so
 * that `main` opens `rasp`. The tests then drive `rasp` with fractional swipes, menu clicks and
 * list clicks and compare the visible texts. Menu tests check which activity each entry starts and
 * whether the current one finishes.
 */
package obnevo.schoolshed.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeekViewTest extends AppHost {
	/** Sets up the database, fills it through dbutils (day, id, lesson, note, ...), then starts the app again. */
	private rasp week(Object... lessons) throws Exception {
		// The first launch creates `main.db`, so the records below have a table to update.
		launch();
		SQL sql = new SQL();
		sql.Initialize(app.getFilesDir().getPath(), "main.db", false);
		// `lessons` is read in groups of four: day table, row Id, lesson, note. Each group writes
		// both columns of that one row.
		for (int i = 0; i < lessons.length; i += 4) {
			Map w = new Map();
			w.Initialize();
			w.Put("Id", lessons[i + 1]);
			dbutils._updaterecord(null, sql, (String) lessons[i], "Lesson", lessons[i + 2], w);
			dbutils._updaterecord(null, sql, (String) lessons[i], "Notes", lessons[i + 3], w);
		}
		sql.Close();
		// After a fresh process, this second launch is no longer a first launch, so `main` starts
		// `rasp`. `start` then runs the activity that was asked for.
		freshProcess();
		launch();
		return start(rasp.class, started());
	}

	/**
	 * The coordinates are fractions of the root layout's size. For example, 0.9 to 0.1 on x is a
	 * leftward swipe across 80% of the width. The 600 ms idle lets the page slide finish.
	 */
	private static void swipe(rasp r, float x0, float y0, float x1, float y1) {
		View v = r.layout;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0 * v.getWidth(), y0 * v.getHeight(), 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1 * v.getWidth(), y1 * v.getHeight(), 0));
		idle(600);
	}

	private static List<String> day(String name, String first, String last) {
		// The expected screen texts for one day: the title, the day name, lesson 1, six blank
		// lessons and lesson 8.
		return Arrays.asList("Расписание", name, first, " ", " ", " ", " ", " ", " ", last);
	}

	private void opens(android.app.Activity a, String title, Class<?> c) {
		clickMenu(a, title);
		assertEquals(c.getName(), started().getComponent().getClassName());
	}

	private Bitmap asset(String name) throws Exception {
		return BitmapFactory.decodeStream(app.getAssets().open(name));
	}

	@Test
	public void laterStartRestartsTheWidgetsInRestAndGoesToTheWeek() throws Exception {
		launch();
		File rest = new File(app.getFilesDir(), "rest");
		// Three lines are written to `rest`. The next start is expected to restart exactly
		// `nextlesson` and then `doublelesson`, and to delete the file.
		Files.write(rest.toPath(), "1\n0\n1\n".getBytes());
		freshProcess();
		main m = launch();
		assertEquals(rasp.class.getName(), started().getComponent().getClassName());
		// On a start that is not the first, `main` hands over to `rasp` and finishes itself.
		assertTrue(m.isFinishing());
		assertEquals(nextlesson.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(doublelesson.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(rest.exists());
	}

	@Test
	public void weekShowsEachDayOnADarkPanelAndSwipesBetweenThem() throws Exception {
		rasp r = week("mon", 1, "Алгебра", " ", "tue", 8, "Химия", " ");
		// There are six day panels, and each must be fully opaque with every RGB channel below
		// 120.
		assertEquals(6, r._sds.Panels.length);
		for (anywheresoftware.b4a.objects.PanelWrapper p : r._sds.Panels) {
			int c = ((ColorDrawable) p.getObject().getBackground()).getColor();
			assertTrue(Color.alpha(c) == 255 && Color.red(c) < 120 && Color.green(c) < 120 && Color.blue(c) < 120);
		}
		assertEquals(day("Понедельник", "Алгебра", " "), texts(r.layout));
		// A swipe over a quarter of the width is too short to change the day. A rightward swipe on
		// Monday stays on Monday.
		swipe(r, .5f, .5f, .75f, .5f);
		swipe(r, .1f, .5f, .9f, .5f);
		assertEquals(day("Понедельник", "Алгебра", " "), texts(r.layout));
		swipe(r, .9f, .5f, .1f, .5f);
		assertEquals(day("Вторник", " ", "Химия"), texts(r.layout));
		// Two more leftward swipes reach Thursday, and one rightward swipe brings the view back to
		// Wednesday.
		swipe(r, .9f, .5f, .1f, .5f);
		swipe(r, .9f, .5f, .1f, .5f);
		swipe(r, .1f, .5f, .9f, .5f);
		assertEquals(day("Среда", " ", " "), texts(r.layout));
	}

	@Test
	public void verticalSwipesSlideTheNotesInAndOut() throws Exception {
		rasp r = week("mon", 2, "Физика", "стр. 5", "tue", 1, "Музыка", "ок", "wed", 8, "Химия", "№12");
		View notes = r._notes.getObject();
		// Both the notes panel and the detail panel start hidden.
		assertFalse(r._notes.getVisible() || r._dop.getVisible());
		swipe(r, .5f, .9f, .5f, .1f);
		assertTrue(notes.isShown());
		// An upward swipe shows the notes and moves them to the last child, which draws them above
		// the day panels.
		assertSame(notes, r.layout.getChildAt(r.layout.getChildCount() - 1));
		ListView list = r._note.getObject();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			items.addAll(texts(list.getAdapter().getView(i, null, list)));
		// Each list entry is the lesson with its day in capitals, followed by its note. Entries
		// follow day order.
		assertEquals(Arrays.asList("Физика (MON)", "стр. 5", "Химия (WED)", "№12"), items);
		// Position 1 is the Wednesday entry, so the detail panel shows "№12" and its close button.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("№12", "Закрыть"), texts(r._dop.getObject()));
		((ViewGroup) r._dop.getObject()).getChildAt(1).performClick();
		assertFalse(r._dop.getVisible());
		assertEquals("", r._label2.getText());
		// A second upward swipe hides the notes again.
		swipe(r, .5f, .9f, .5f, .1f);
		assertFalse(notes.isShown());
	}

	@Test
	public void menusOpenTheEditorThemeAndBackup() throws Exception {
		rasp r = week();
		opens(r, "Другая тема", theme.class);
		opens(r, "Бекап", backup.class);
		// Opening the theme or backup screen leaves `rasp` running. Going to the editor finishes
		// it.
		assertFalse(r.isFinishing());
		clickMenu(r, "В редактор");
		assertTrue(r.isFinishing());
		main m = start(main.class, started());
		assertEquals(Arrays.asList("К расписанию", "Смена темы", "Бекап"), menu(m));
		opens(m, "Смена темы", theme.class);
		opens(m, "Бекап", backup.class);
		opens(m, "К расписанию", rasp.class);
		// Going back to the week view from the editor finishes `main`.
		assertTrue(m.isFinishing());
	}

	@Test
	public void themeTapSetsTheWidgetImage() throws Exception {
		// The clock is fixed before the widget service is created. `GregorianCalendar` months
		// count from 0.
		SystemClock.setCurrentTimeMillis(new GregorianCalendar(2024, 8, 2, 10, 0).getTimeInMillis());
		clickMenu(launch(), "Смена темы");
		theme t = start(theme.class, started());
		for (int i = 0; i < 5; i++)
			assertTrue(((BitmapDrawable) ((ImageView) t.layout.getChildAt(i)).getDrawable()).getBitmap().sameAs(asset("t" + (i + 1) + ".png")));
		t.layout.getChildAt(2).performClick();
		// Tapping the third theme stores its asset name in the file `theme`. The `nowlesson`
		// service then shows that image in widget 1.
		assertEquals("t3.png", new String(Files.readAllBytes(new File(app.getFilesDir(), "theme").toPath())));
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1, new ComponentName(app, nowlesson.nowlesson_BR.class));
		Robolectric.buildService(nowlesson.class).create().startCommand(0, 1);
		ImageView iv = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1).findViewById(R.id.nowlesson_imageview1);
		assertTrue(((BitmapDrawable) iv.getDrawable()).getBitmap().sameAs(asset("t3.png")));
	}
}
