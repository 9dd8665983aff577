// Stand-in for the runtime's Common keywords, on Android's own classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.io.InputStream;
import java.util.Random;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Colors Colors = new Colors();
	public static final DialogResponse DialogResponse = new DialogResponse();
	private static final Random random = new Random();

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	public static void Msgbox(String message, String title, BA ba) {
		anywheresoftware.b4a.Msgbox.show(message, title, ba);
	}

	/** A module's class, or "" for the module that calls. */
	private static Class<?> module(BA ba, Object module) throws ClassNotFoundException {
		return module instanceof Class ? (Class<?>) module : Class.forName(ba.className);
	}

	private static Intent intent(BA ba, Object module) throws ClassNotFoundException {
		return new Intent(ba.context, module(ba, module));
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent i = intent(ba, activity);
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	public static void StartService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.startService(intent(ba, service));
	}

	public static void StopService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.stopService(intent(ba, service));
	}

	/** A service is paused unless it was created and not destroyed since. */
	public static boolean IsPaused(BA ba, Object service) throws Exception {
		BA processBA = (BA) module(ba, service).getField("processBA").get(null);
		return processBA == null || processBA.sharedProcessBA.paused;
	}

	private static PendingIntent scheduled(BA ba, Object service) throws ClassNotFoundException {
		return PendingIntent.getService(ba.context, 1, intent(ba, service),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void StartServiceAt(BA ba, Object service, long time, boolean wakeUp) throws ClassNotFoundException {
		((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE))
				.set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, scheduled(ba, service));
	}

	public static void CancelScheduledService(BA ba, Object service) throws ClassNotFoundException {
		((AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE)).cancel(scheduled(ba, service));
	}

	/** Ends the process the Android way: its services stop and the process is killed. */
	public static void ExitApplication() {
		ServiceHelper.stopAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static int DipToCurrent(int dip) {
		return Math.round(dip * BALayout.scale);
	}

	public static double Abs(double value) {
		return Math.abs(value);
	}

	/** A random integer from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws java.io.IOException {
		AbsObjectWrapper<Bitmap> b = new AbsObjectWrapper<Bitmap>();
		InputStream in = File.OpenInput(dir, fileName).getObject();
		try {
			b.setObject(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
		return b;
	}

	/** The object whose event is being raised. */
	public static Object Sender(BA ba) {
		return ba.sharedProcessBA.sender;
	}
}
