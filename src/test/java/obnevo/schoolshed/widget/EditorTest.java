/*
 * Robolectric tests that drive the editor activity `main` through its views and check the results
 * in the database, in the newest dialog, in view visibility and in the services the app stops and
 * starts. The static helpers at the top wrap each interaction and then let the main looper idle,
 * so that posted work such as spinner selection callbacks or slide animations has finished before
 * a test asserts. Each test begins with `launch()`, so it sees the state of a first launch. In
 * that state every lesson cell is a single space and every bell time is zero.
 */
package obnevo.schoolshed.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditorTest extends AppHost {
	<T extends View> T v(main m, String id) {
		return m.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
	}

	/**
	 * The idle lets the selection handler run, so the day's fields are already loaded when the
	 * test reads them.
	 */
	static void pick(Spinner s, int i) {
		s.setSelection(i);
		idle(100);
	}

	/**
	 * Appends one character at a time, as typing would, so each keystroke passes the field's input
	 * handling. A single `setText` would skip that. `fieldsKeepTwoDigitsWithinHourAndMinuteLimits`
	 * depends on this.
	 */
	static void type(TextView v, String s) {
		for (char c : s.toCharArray())
			v.append(String.valueOf(c));
	}

	static void click(View v) {
		v.performClick();
		idle(100);
	}

	/**
	 * Reads only the most recently shown dialog, so a message has to be checked before the next
	 * dialog opens.
	 */
	static String msg() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Both events share the down time `t`, and the up event comes 100 ms later, so the gesture
	 * lasts 100 ms. The coordinates are pixels inside `p`. The 500 ms idle gives the slide time to
	 * finish.
	 */
	static void swipe(View p, float x0, float x1, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		idle(500);
	}

	/**
	 * Returns which of the three `_ur` panels is visible, counting from 1, or -1 if none is. The
	 * assert inside fails as soon as a second visible panel is found.
	 */
	static int page(main m) {
		View[] ur = {m._ur1.getObject(), m._ur2.getObject(), m._ur3.getObject()};
		int shown = -1;
		for (int i = 0; i < 3; i++)
			if (ur[i].getVisibility() == View.VISIBLE) {
				assertEquals(-1, shown);
				shown = i + 1;
			}
		return shown;
	}

	/**
	 * Spinner index 1 is the second day, which the assertions read from table `tue`. Index 0 is
	 * Monday, table `mon`. Both services are created first so that saving has running widgets to
	 * restart.
	 */
	@Test
	public void scheduleOfADayIsReadAndSavedAndRunningWidgetsRestart() {
		main m = launch();
		Robolectric.buildService(nowlesson.class).create();
		Robolectric.buildService(doublelesson.class).create();
		pick(m._spinner1.getObject(), 1);
		for (int i = 1; i <= 8; i++) {
			this.<EditText>v(m, "les" + i).setText("L" + i);
			this.<EditText>v(m, "zam" + i).setText("N" + i);
		}
		click(v(m, "button1"));
		assertEquals("Расписание успешно изменено!", msg());
		assertTrue(main._datachanged);
		assertEquals(Arrays.asList("1|L1|N1", "2|L2|N2", "3|L3|N3", "4|L4|N4", "5|L5|N5", "6|L6|N6", "7|L7|N7", "8|L8|N8"),
				rows("SELECT Id, Lesson, Notes FROM tue ORDER BY Id"));
		// Monday's eight rows still hold their first-launch spaces, so saving wrote only the
		// selected day's table.
		assertEquals(8, rows("SELECT * FROM mon WHERE Lesson = ' '").size());
		// For each service the test expects a stop and then a start, in this order. The
		// `assertNull` after the loop shows that no other service was started.
		for (Class<?> c : new Class<?>[] {nowlesson.class, doublelesson.class}) {
			assertEquals(c.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertEquals(c.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
		assertNull(shadowOf(app).getNextStartedService());
		// Switching to Monday and back reloads Tuesday from the table, which proves the values
		// were stored and are not just left in the fields.
		pick(m._spinner1.getObject(), 0);
		assertEquals(" ", m._les8.getText());
		pick(m._spinner1.getObject(), 1);
		assertEquals("L8", m._les8.getText());
		assertEquals("N3", m._zam3.getText());
	}

	@Test
	public void tabsShowTheirPanelAndTitle() {
		main m = launch();
		String[] titles = {"Расписание", "Звонки", "Автор"};
		int[] colors = {0xFF98FB98, 0xFF3399FF, 0xFFFFA500};
		// The tabs are clicked in the order 2, 3, 1, so each click also has to hide the panel of a
		// different previous tab. `panel4` is never shown by a tab.
		for (int i : new int[] {2, 3, 1}) {
			click(v(m, "im" + i));
			for (int p = 1; p <= 4; p++)
				assertEquals("panel" + p, p == i, v(m, "panel" + p).getVisibility() == View.VISIBLE);
			assertEquals(titles[i - 1], m._wht.getText());
			// The title background is expected to be a two-colour gradient: white first, then the
			// colour of that tab.
			assertArrayEquals(new int[] {0xFFFFFFFF, colors[i - 1]}, ((GradientDrawable) m._wht.getObject().getBackground()).getColors());
		}
	}

	@Test
	public void swipesOnPanel1SlideThePages() {
		main m = launch();
		View p = m._panel1.getObject();
		// The swipe row `y` lies halfway between the spinner's bottom and the first page's top.
		float w = p.getWidth(), h = m.layout.getHeight(), y = (v(m, "spinner1").getBottom() + m._ur1.getObject().getTop()) / 2f;
		// This swipe covers only 20% of the width, and the next one drifts down by a quarter of
		// the height. The page is still 1 after both, so neither moved it. A drift of 15% does
		// move to page 2.
		swipe(p, w * 0.9f, w * 0.7f, y, y);
		swipe(p, w * 0.9f, w * 0.1f, y, y + h * 0.25f);
		assertEquals(1, page(m));
		swipe(p, w * 0.9f, w * 0.1f, y, y + h * 0.15f);
		assertEquals(2, page(m));
		swipe(p, w * 0.1f, w * 0.9f, y, y);
		assertEquals(1, page(m));
		// The leftward swipe is made while tab 2 hides `panel1`. After returning to tab 1, page 1
		// is expected.
		click(v(m, "im2"));
		swipe(p, w * 0.9f, w * 0.1f, y, y);
		click(v(m, "im1"));
		assertEquals(1, page(m));
	}

	/**
	 * The texts go into `c1`, `c2`, … in order. The tests use first start hour, start minute,
	 * lesson length in minutes and break length.
	 */
	void fill(main m, String... texts) {
		for (int i = 0; i < texts.length; i++)
			this.<EditText>v(m, "c" + (i + 1)).setText(texts[i]);
		click(v(m, "savu"));
	}

	@Test
	public void bellsOfTheWholeDayFollowFromFirstStartLengthAndBreak() {
		main m = launch();
		click(v(m, "im2"));
		fill(m, "8", "30", "45", "10");
		assertEquals("Звонки успешно изменены!", msg());
		// A worked case: 8:30 plus 45 minutes gives 9:15. Adding the 10-minute break gives 9:25
		// for lesson 2, and so on up to lesson 8 at 14:55–15:40. The columns are Id, start hour,
		// start minute, end hour and end minute.
		assertEquals(Arrays.asList("1|8|30|9|15", "2|9|25|10|10", "3|10|20|11|5", "4|11|15|12|0", "5|12|10|12|55",
				"6|13|5|13|50", "7|14|0|14|45", "8|14|55|15|40"), rows("SELECT * FROM bells ORDER BY Id"));
	}

	@Test
	public void bellsNeedEveryFieldAndCarryEachFullHour() {
		main m = launch();
		click(v(m, "im2"));
		fill(m, "8", "30", "", "10");
		assertEquals("Не заполнено одно из полей", msg());
		// A trailing space counts as unfilled, like an empty field.
		fill(m, "8", "30", "4 ", "10");
		assertEquals("Не заполнено одно из полей", msg());
		// All eight rows still have their zero defaults, so neither rejected save wrote anything.
		assertEquals(8, rows("SELECT * FROM bells WHERE nc = 0 AND em = 0").size());
		fill(m, "7", "59", "99", "99");
		// Minutes carry over as many full hours as needed. 7:59 plus 99 minutes is 479 + 99 = 578
		// minutes, which is 9:38. Adding the 99-minute break gives 677 minutes, 11:17. Adding the
		// next lesson gives 776 minutes, 12:56.
		assertEquals(Arrays.asList("1|7|59|9|38", "2|11|17|12|56"), rows("SELECT * FROM bells WHERE Id < 3"));
	}

	@Test
	public void fieldsKeepTwoDigitsWithinHourAndMinuteLimits() {
		main m = launch();
		String[] fields = {"c1", "c2", "r1", "r2", "r3", "r4"};
		for (String f : fields) {
			EditText e = v(m, f);
			e.setText("");
			// Typing "9" and then "9" gives 99. That value goes over the limit and is clamped: to
			// 23 for the hour field `c1`, and to 59 for every other field.
			type(e, "99");
			assertEquals(f, f.equals("c1") ? "23" : "59", e.getText().toString());
			e.setText("1");
			// The field already holds "1", and typing "2" gives "12". The "3" would make a third
			// digit, so it is dropped.
			type(e, "23");
			assertEquals(f, "12", e.getText().toString());
		}
	}

	@Test
	public void bellsOfOneLessonAreShownAndSaved() {
		main m = launch();
		click(v(m, "im2"));
		click(v(m, "next"));
		// `next` swaps the bells panel for the per-lesson panel.
		assertEquals(View.VISIBLE, v(m, "panel4").getVisibility());
		assertEquals(View.INVISIBLE, v(m, "panel2").getVisibility());
		// `r1`–`r4` are the selected lesson's start hour, start minute, end hour and end minute.
		// The lesson spinner starts on Id 1.
		m._r2.setText("30");
		click(v(m, "savu2"));
		assertEquals(Arrays.asList("1|0|30|0|0"), rows("SELECT * FROM bells WHERE Id = 1"));
		m._r1.setText("");
		click(v(m, "savu2"));
		assertEquals("Не заполнено одно из полей", msg());
		assertEquals(Arrays.asList("1|0|30|0|0"), rows("SELECT * FROM bells WHERE Id = 1"));
		try (SQLiteDatabase db = db()) {
			// The row is changed behind the editor's back, so the next pick must read it from the
			// table.
			db.execSQL("UPDATE bells SET nc = 10, nm = 20, ec = 11, em = 5 WHERE Id = 3");
		}
		// Spinner index 2 loads row Id 3, which is the index plus 1.
		pick(m._urok.getObject(), 2);
		assertEquals(Arrays.asList("10", "20", "11", "5"), Arrays.asList(m._r1.getText(), m._r2.getText(), m._r3.getText(), m._r4.getText()));
		m._r2.setText("25");
		m._r4.setText("10");
		click(v(m, "savu2"));
		assertEquals("Звонки успешно изменены", msg());
		assertEquals(Arrays.asList("3|10|25|11|10"), rows("SELECT * FROM bells WHERE Id = 3"));
		// Only row 3 changed. Rows 1, 2 and 4–8 keep start hour 0, which makes 7.
		assertEquals(7, rows("SELECT * FROM bells WHERE nc = 0").size());
		// `nexto` switches back to the bells panel.
		click(v(m, "nexto"));
		assertEquals(View.INVISIBLE, v(m, "panel4").getVisibility());
		assertEquals(View.VISIBLE, v(m, "panel2").getVisibility());
	}
}
