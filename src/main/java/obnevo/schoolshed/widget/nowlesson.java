/*
 * Runs a home-screen widget service that shows the lesson in progress, read from a local SQLite
 * database. Widget broadcasts arrive at the nested receiver, which starts the service. A start
 * that the widget does not handle itself runs _service_start. That method opens main.db, applies
 * the theme image, refreshes the text through _endupdate and schedules the next start 15 minutes
 * later. _endupdate calls _updateday to reload the day's timetable into five parallel eight-slot
 * static arrays when the stored day no longer matches, then scans those arrays against the clock.
 * All state is static, so it persists across starts within one process.
 */
package obnevo.schoolshed.widget;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.util.Arrays;

public class nowlesson extends android.app.Service {
	public static class nowlesson_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast is wrapped in an extra under "b4a_internal_intent", and handleStart
			// unwraps it so that _service_start sees the original widget intent.
			android.content.Intent in = new android.content.Intent(context, nowlesson.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static nowlesson mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return nowlesson.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		// The runtime object is built only once per process. Later service instances reuse it,
		// along with the method table that loadHtSubs fills.
		if (processBA == null) {
			processBA = new BA(this, null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.nowlesson");
			try {
				// The package's main class is located by reflection so that process globals,
				// including the _process_globals reset below, run before any event is raised.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (nowlesson) Create **");
        processBA.raiseEvent(null, "service_create");
    }
@Override
public void onStart(android.content.Intent intent, int startId) {
	handleStart(intent);
}
@Override
public int onStartCommand(android.content.Intent intent, int flags, int startId) {
	handleStart(intent);
	// The system does not recreate a killed service. The next run comes from the alarm set by
	// StartServiceAt or from a new widget broadcast.
	return android.app.Service.START_NOT_STICKY;
}
private void handleStart(android.content.Intent intent) {
	Common.Log("** Service (nowlesson) Start **");
	// Events are looked up by name in the table built by loadHtSubs. If no service_start method
	// exists, the start does nothing beyond logging.
	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
	if (startEvent != null) {
		// The handler takes an intent parameter here, so the wrapper is always passed, even when
		// it is empty because the intent was null.
		if (startEvent.getParameterTypes().length > 0) {
			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
			if (intent != null) {
				if (intent.hasExtra("b4a_internal_intent"))
					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
				else
					iw.setObject(intent);
			}
			processBA.raiseEvent(null, "service_start", iw);
		} else {
			processBA.raiseEvent(null, "service_start");
        }
	}
}
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        Common.Log("** Service (nowlesson) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public nextlesson _nextlesson = null;
public dbutils _dbutils = null;
public slidingpanels _slidingpanels = null;
public theme _theme = null;
public rasp _rasp = null;
public doublelesson _doublelesson = null;
public backup _backup = null;
public restart _restart = null;
/**
 * Holds the widget's views for the whole process. It is created in _service_create and updated in
 * place by every refresh.
 */
public static RemoteViewsWrapper _rv = null;
public static String _c = "";
public static String _m = "";
public static String _now = "";
public static String _d = "";
public static String _dp = "";
public static SQL _sqls = null;
/**
 * These five arrays hold eight lesson slots. Slot j holds the database row with Id j+1, and all
 * five arrays are filled together by _updateday.
 */
public static String[] _starthours = null;
public static String[] _startminutes = null;
public static String[] _endhours = null;
public static String[] _endminutes = null;
public static String[] _lessons = null;
public static File.TextReaderWrapper _trr = null;
public static String _ur = "";
public static String _ss = "";
public static boolean _ok = false;
public static int _p = 0;
public static String _da = "";
public static int _lo = 0;
public static Timer _t = null;
public static boolean _vyh = false;
public static String _ex = "";
public static String _ol = "";
public static String _th = "";
/**
 * _dataok is true only when the database opened and the last timetable load finished. _startme
 * forces a reload on the next _endupdate.
 */
public static boolean _dataok = false;
public static boolean _startme = false;
public static String  _endupdate() throws Exception{
_ok = false;
_now = BA.NumberToString(DateTime.getNow());
// On the first run the file is seeded with a day-of-week number. That number never equals a date
// string, so the first refresh always reloads.
if (File.Exists(File.getDirInternal(),"day")==false) { 
File.WriteString(File.getDirInternal(),"day",BA.NumberToString(DateTime.GetDayOfWeek((long)(Double.parseDouble(_now)))));
 };
_d = File.ReadString(File.getDirInternal(),"day");
_dp = DateTime.Date((long)(Double.parseDouble(_now)));
// GetDayOfWeek returns 1 for Sunday, the day off, and the lesson search is skipped.
if (DateTime.GetDayOfWeek((long)(Double.parseDouble(_now)))==1) { 
_vyh = true;
 }else {
_vyh = false;
 };
// Reload the day's lessons when the stored day changed, a reload was requested, or the service just started
if (!(_dp).equals(_d) || main._datachanged || _startme) { 
File.WriteString(File.getDirInternal(),"day",_dp);
_updateday();
main._datachanged = false;
// A failed load is tried again on the next start.
_startme = !_dataok;
 };
if (_vyh==false && _dataok) { 
_c = BA.NumberToString(DateTime.GetHour((long)(Double.parseDouble(_now))));
_m = BA.NumberToString(DateTime.GetMinute((long)(Double.parseDouble(_now))));
// Find the first lesson that starts after the current time; the one before it is the current lesson
{
final int step = 1;
final int limit = (int) (7);
_p = (int) (0) ;
// The time is before slot p when its hour is later, or when the hour is the same and its minute is
// later. For example, at 9:30 with starts 8:30, 9:25 and 10:20, the loop sets _ok at p=2, then
// steps back to p=2 and breaks. Slot 1 (9:25) is then shown.
for (;_p <= limit ;_p = _p + step ) {
if (_ok==true) { 
_p = _p-1;
if (true) break;
 };
if (Double.parseDouble(_c)<Double.parseDouble(_starthours[_p])) { 
_ok = true;
 }else 
{if (Double.parseDouble(_startminutes[_p])>Double.parseDouble(_m) && Double.parseDouble(_c)<Double.parseDouble(_starthours[_p])+1) { 
_ok = true;
 };};
 }
};
// When _ok is set at the last slot, the loop still increments to 8 before exiting. Setting p back
// to 7 makes p-1 point at slot 6. If no slot starts later, p also ends at 7, but _ok stays false.
if (_p==8) { 
_p = (int) (7);};
// p=0 means every slot starts later than now, so the day's lessons have not begun.
if (_p>0) { 
// A missing or blank slot (single space or one character) is treated as no lesson rather than displayed.
if (_ok && _lessons[_p-1]!= null && _lessons[_p-1].equals(" ")==false && _lessons[_p-1].length()>1) { 
_rv.SetVisible(processBA,"timen",true);
_rv.SetVisible(processBA,"nexnow",true);
_rv.SetText(processBA,"timen",_starthours[_p-1]+":"+_startminutes[_p-1]+" - "+_endhours[_p-1]+":"+_endminutes[_p-1]);
_rv.SetText(processBA,"predm",_lessons[_p-1].toUpperCase());
 }else {
_rv.SetVisible(processBA,"timen",false);
_rv.SetVisible(processBA,"nexnow",false);
_rv.SetText(processBA,"predm","Уроков нет");
 };
 }else {
_rv.SetVisible(processBA,"timen",false);
_rv.SetVisible(processBA,"nexnow",false);
_rv.SetText(processBA,"predm","Уроков нет");
 };
 };
_rv.UpdateWidget(processBA);
// The database is closed after every refresh, which is why _service_start opens it again on each
// start.
_sqls.Close();
return "";
}
public static String  _imageview1_click() throws Exception{
Common.StartActivity(processBA,rasp.getObject());
return "";
}
public static String  _predm_click() throws Exception{
Common.StartActivity(processBA,rasp.getObject());
return "";
}
/**
 * Every slot is filled with an empty string rather than left null before any data is loaded.
 */
public static String  _process_globals() throws Exception{
_rv = new RemoteViewsWrapper();
_c = "";
_m = "";
_now = "";
_d = "";
_dp = "";
_sqls = new SQL();
_starthours = new String[(int) (8)];
Arrays.fill(_starthours,"");
_startminutes = new String[(int) (8)];
Arrays.fill(_startminutes,"");
_endhours = new String[(int) (8)];
Arrays.fill(_endhours,"");
_endminutes = new String[(int) (8)];
Arrays.fill(_endminutes,"");
_lessons = new String[(int) (8)];
Arrays.fill(_lessons,"");
_trr = new File.TextReaderWrapper();
_ur = "";
_ss = "";
_ok = false;
_p = 0;
_da = "";
_lo = 0;
_t = new Timer();
_vyh = false;
_ex = "";
_ol = "";
_th = "";
_dataok = false;
_startme = false;
_now = "";
return "";
}
public static String  _rv_disabled() throws Exception{
// Both the scheduled restart and the running service are stopped once the widget is disabled.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
// The "rv" prefix ties widget events to the handlers named rv_disabled and rv_requestupdate.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.nowlesson_layout,"widgn","rv");
// The first refresh after creation reloads the timetable, even if the stored day already matches.
_startme = true;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _in) throws Exception{
// The refresh runs only when the widget helper did not consume the intent and the action is not a
// widget deletion. A disable action goes to _rv_disabled instead.
if (_rv.HandleWidgetEvents(processBA,_in.getObject())==false && _in.getAction().equals("android.appwidget.action.APPWIDGET_DELETED")==false) { 
if (_in.getAction().equals("android.appwidget.action.APPWIDGET_DISABLED")==false) { 
try {
_sqls.Initialize(File.getDirInternal(),"main.db",true);
_dataok = true;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_dataok = false;
 };
if (_dataok) { 
_updateim();
_endupdate();
// The next start is scheduled only after a successful open. When the database fails, nothing is
// rescheduled until another broadcast arrives.
Common.StartServiceAt(processBA,"",_timetonextupdate(),false);
 }else {
_rv.SetVisible(processBA,"timen",false);
_rv.SetVisible(processBA,"nexnow",false);
_rv.SetText(processBA,"predm","Введите уроки");
_rv.UpdateWidget(processBA);
_sqls.Close();
 };
 }else {
_rv_disabled();
 };
 };
return "";
}
public static long  _timetonextupdate() throws Exception{
long now = DateTime.getNow();
// Next refresh in 15 minutes
return now+DateTime.TicksPerMinute*15L;
}
public static String  _updateday() throws Exception{
_now = BA.NumberToString(DateTime.getNow());
// _d is overwritten here with the day-of-week number. On Sunday (1) no arrays are loaded, and the
// data from the previous load stays in them.
_d = BA.NumberToString(DateTime.GetDayOfWeek((long)(Double.parseDouble(_now))));
if (_d.equals(BA.NumberToString(1))) { 
_rv.SetVisible(processBA,"timen",false);
_rv.SetVisible(processBA,"nexnow",false);
_rv.SetText(processBA,"predm","Выходной");
 }else {
// Day numbers 2 to 7 choose the per-day table. The bells table is shared by every day.
if (_d.equals(BA.NumberToString(2))) { 
_da = "mon";};
if (_d.equals(BA.NumberToString(3))) { 
_da = "tue";};
if (_d.equals(BA.NumberToString(4))) { 
_da = "wed";};
if (_d.equals(BA.NumberToString(5))) { 
_da = "thu";};
if (_d.equals(BA.NumberToString(6))) { 
_da = "fri";};
if (_d.equals(BA.NumberToString(7))) { 
_da = "sat";};
{
final int step = 1;
final int limit = (int) (7);
int j = (int) (0) ;
for (;j <= limit ;j = j + step ) {
try {
// Each query reads one row by Id. A failure in any slot leaves the slots that already loaded
// changed and aborts the load.
_lessons[j] = _sqls.ExecQuerySingleResult2("SELECT Lesson FROM "+_da+" WHERE Id = ?",new String[]{BA.NumberToString((j+1))});
_starthours[j] = _sqls.ExecQuerySingleResult2("SELECT nc FROM bells WHERE Id = ?",new String[]{BA.NumberToString((j+1))});
_startminutes[j] = _sqls.ExecQuerySingleResult2("SELECT nm FROM bells WHERE Id = ?",new String[]{BA.NumberToString((j+1))});
_endhours[j] = _sqls.ExecQuerySingleResult2("SELECT ec FROM bells WHERE Id = ?",new String[]{BA.NumberToString((j+1))});
_endminutes[j] = _sqls.ExecQuerySingleResult2("SELECT em FROM bells WHERE Id = ?",new String[]{BA.NumberToString((j+1))});
 } 
       catch (Exception e) {
			processBA.setLastException(e);
File.WriteString(File.getDirInternal(),"fail.txt","datashit");
// The lessons are not shown from what this load left: the widget asks for them, as when main.db
// can't be opened.
_rv.SetVisible(processBA,"timen",false);
_rv.SetVisible(processBA,"nexnow",false);
_rv.SetText(processBA,"predm","Введите уроки");
_dataok = false;
return "";
 }
;
 }
};
 };
return "";
}
public static String  _updateim() throws Exception{
try {
// The stored file name selects an asset image. If the file cannot be read, t1.png is used.
_th = File.ReadString(File.getDirInternal(),"theme");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_th = "t1.png";
 };
_rv.SetImage(processBA,"ImageView1",Common.LoadBitmap(File.getDirAssets(),_th).getObject());
_rv.UpdateWidget(processBA);
return "";
}
}
