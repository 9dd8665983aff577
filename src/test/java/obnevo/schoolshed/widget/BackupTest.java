/*
 * Robolectric tests for the backup screen. Each test sets the clock, launches main, changes
 * Monday's first lesson, and opens backup from main's menu before working its buttons. The round
 * trip makes a full or a schedule-only archive, changes the lesson and the theme, restores through
 * the file-pick dialog, and then follows the restart chain: alarm, the restart service, main in a
 * cleared process, the widget service, and the rasp screen. The cancel test checks that cancelled,
 * unsuitable or declined restores reset the screen and leave the database as it was.
 */
package obnevo.schoolshed.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppHost {
	main m;

	backup open() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 5, 10, 0);
		// A fixed clock makes the date that backup writes into backinfo known in advance.
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
		m = launch();
		lesson("Алгебра");
		clickMenu(m, "Бекап");
		// started() returns the intent that main's menu click sent, and backup is started from it.
		return start(backup.class, started());
	}

	void lesson(String name) throws Exception {
		Map where = new Map();
		where.Initialize();
		where.Put("Id", 1);
		// Sets the Lesson column of row Id 1 in table mon, the row that later queries read back.
		dbutils._updaterecord(m.activityBA, main._sql, "mon", "Lesson", name, where);
	}

	static void click(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
		((View) v.getObject()).performClick();
	}

	/**
	 * Clicks the backup button n, which must show the name box, enters the name a and confirms.
	 * The archive must then exist as MPSB+a.zip in external storage, with the success message
	 * shown.
	 */
	static void make(backup b, anywheresoftware.b4a.objects.ViewWrapper<?> n) {
		click(n);
		assertTrue(b._nameb.getVisible());
		b._et.getObject().setText("a");
		click(b._button2);
		assertFalse(b._nameb.getVisible());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MPSB+a.zip").exists());
		assertTrue(message().startsWith("Копия создана."));
	}

	static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static int color(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
		return ((ColorDrawable) ((View) v.getObject()).getBackground()).getColor();
	}

	/** Clicks n3 with the dialog's pick (or its Cancel) posted first; fails if the dialog stays open. */
	static void pick(backup b, int item, boolean ok) {
		// The pick runs from the main looper while click(n3) is being handled. hung is queued only
		// after the button press and removed once the click returns, so it fires only if the
		// looper keeps turning inside the click.
		Handler h = new Handler(Looper.getMainLooper());
		Runnable hung = () -> fail("the dialog stayed open");
		h.post(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(d).clickOnItem(item);
			d.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
			h.post(hung);
		});
		click(b._n3);
		h.removeCallbacks(hung);
	}

	void backupAndRestore(boolean full, String type) throws Exception {
		backup b = open();
		make(b, full ? b._n1 : b._n2);
		try (ZipFile z = new ZipFile(new File(Environment.getExternalStorageDirectory(), "MPSB+a.zip"))) {
			// backinfo has three lines; the third is T1 for a full backup and T2 for a
			// schedule-only one.
			assertEquals("SSW A2\n03/05/2024\n" + (full ? "T1" : "T2") + "\n", new String(z.getInputStream(z.getEntry("backinfo")).readAllBytes()));
		}
		lesson("Физика");
		// Changing the theme file and starting nowlesson give the restore something to undo, stop
		// and record.
		Common.File.WriteString(Common.File.getDirInternal(), "theme", "t3.png");
		Robolectric.buildService(nowlesson.class).create();
		pick(b, 0, true);
		assertEquals(Color.GREEN, color(b._okne));
		// The date and type labels show what the backup's backinfo holds.
		assertEquals(Arrays.asList("подходит", "03/05/2024", type), Arrays.asList(b._okne.getText(), b._dat.getText(), b._tipp.getText()));
		assertTrue(b._oke.getObject().isEnabled() && b._rest.getVisible());
		click(b._oke);
		assertTrue(message().startsWith("Данные восстановлены."));
		// Restoring stops nowlesson, the service running at that time.
		assertEquals(nowlesson.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The rest file holds one flag per line, with 1 for nowlesson, the only service started.
		assertEquals("0\n1\n0\n", Common.File.ReadString(Common.File.getDirInternal(), "rest"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A full restore leaves no theme file, while a schedule restore keeps the one written
		// above.
		assertEquals(!full, new File(app.getFilesDir(), "theme").exists());
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
		// The alarm is set 3000 ms after the current clock; firing it starts restart.
		assertEquals(DateTime.getNow() + 3000, alarm.triggerAtTime);
		shadowOf(app).clearStartedServices();
		am.fireAlarm(alarm);
		// The restart service is built from the intent the alarm started and receives one start
		// command, which makes it start main.
		Robolectric.buildService(restart.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Intent i = started();
		// Clears the modules' statics, as the killed process would have lost them.
		freshProcess();
		start(main.class, i);
		assertEquals(nowlesson.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// nowlesson is the only service main starts again.
		assertNull(shadowOf(app).getNextStartedService());
		// The restored database has the backed-up lesson again, in place of the later change.
		assertEquals(Arrays.asList("Алгебра"), rows("SELECT Lesson FROM mon WHERE Id = 1"));
		assertTrue(texts(start(rasp.class, started()).findViewById(android.R.id.content)).contains("Алгебра"));
	}

	@Test
	public void fullBackupRestoredOverChangedData() throws Exception {
		backupAndRestore(true, "полная");
	}

	@Test
	public void scheduleBackupRestoredOverChangedData() throws Exception {
		backupAndRestore(false, "расписание");
	}

	@Test
	public void cancellingKeepsTheData() throws Exception {
		backup b = open();
		click(b._n1);
		click(b._button3);
		assertFalse(b._nameb.getVisible());
		make(b, b._n2);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "old.zip")))) {
			z.putNextEntry(new ZipEntry("backinfo"));
			z.write("SSW A1\n01/01/2020\nT1\n".getBytes());
		}
		// Cancel (the neutral button) closes the dialog without showing the restore panel.
		pick(b, 0, false);
		assertFalse(b._rest.getVisible());
		pick(b, 1, true);
		assertEquals("не подходит", b._okne.getText());
		assertEquals(Color.RED, color(b._okne));
		// After an unsuitable file, both OK and the full-backup button are disabled.
		assertFalse(b._oke.getObject().isEnabled() || b._n1.getObject().isEnabled());
		click(b._nono);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "short.zip")))) {
			z.putNextEntry(new ZipEntry("backinfo"));
			// This backinfo has no third line, yet it is accepted and shown as a schedule backup.
			z.write("SSW A2\n01/01/2020\n".getBytes());
		}
		pick(b, 2, true);
		assertEquals(Arrays.asList("подходит", "01/01/2020", "расписание"), Arrays.asList(b._okne.getText(), b._dat.getText(), b._tipp.getText()));
		click(b._nono);
		pick(b, 0, true);
		assertTrue(b._oke.getObject().isEnabled());
		click(b._nono);
		assertFalse(b._rest.getVisible());
		// nono clears all three labels and enables the three buttons again.
		assertEquals("", b._okne.getText() + b._dat.getText() + b._tipp.getText());
		assertTrue(b._n1.getObject().isEnabled() && b._n2.getObject().isEnabled() && b._n3.getObject().isEnabled());
		// None of the cancelled restores leaves a file in the temp folder.
		assertEquals(0, new File(app.getExternalFilesDir(null), "temp").list().length);
		assertEquals(Arrays.asList("Алгебра"), rows("SELECT Lesson FROM mon WHERE Id = 1"));
	}
}
