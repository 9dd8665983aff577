/*
 * Runs a home-screen widget service that shows the next lesson of the day and the one in progress,
 * read from the main.db schedule. A broadcast receiver forwards each widget broadcast to the
 * service. handleStart unwraps it and raises service_start, which opens the database and sets the
 * theme image. Then _endupdate reloads the day through _updateday, fills the widget views and
 * closes the database. Each normal start schedules the service again 15 minutes ahead, so the
 * widget refreshes by polling. All state lives in static fields shared between these steps and
 * reset by _process_globals.
 */
package obnevo.schoolshed.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.Arrays;

public class doublelesson extends Service {

    /**
     * Forwards any broadcast it receives to the service, packing the original intent under
     * "b4a_internal_intent" so handleStart can pass it on unchanged; a null intent starts the
     * service with no extra.
     */
    public static class doublelesson_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, doublelesson.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Set in onCreate and cleared in onDestroy; _endupdate reads main's data-changed flag through
     * it, so that sub must run while the service exists.
     */
    static doublelesson mostCurrent;
    public static BA processBA;
    public static RemoteViewsWrapper _rv = null;
    public static String _c = "";
    public static String _m = "";
    public static String _now = "";
    public static String _d = "";
    public static String _dp = "";
    public static SQL _sqls = null;
    /**
     * Five parallel arrays of eight slots; slot x holds row Id x+1 of the day's table and of
     * bells, as loaded by _updateday.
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
    /**
     * _p ends each _endupdate on the slot of the next lesson, and _ok tells whether such a slot
     * was found.
     */
    public static int _p = 0;
    public static String _da = "";
    public static int _lo = 0;
    public static Timer _t = null;
    /**
     * _vyh marks the day-off day (day of week 1), _dataok whether the schedule loaded, and
     * _startme forces a reload on the first update after creation.
     */
    public static boolean _vyh = false;
    public static String _ex = "";
    public static String _ol = "";
    public static String _th = "";
    public static boolean _dataok = false;
    public static boolean _startme = false;
    private ServiceHelper _service;
    public Common __c = null;
    public main _main = null;
    public nextlesson _nextlesson = null;
    public dbutils _dbutils = null;
    public slidingpanels _slidingpanels = null;
    public theme _theme = null;
    public rasp _rasp = null;
    public nowlesson _nowlesson = null;
    public backup _backup = null;
    public restart _restart = null;

 public static Class<?> getObject() {
  return doublelesson.class;
 }
	@Override
	public void onCreate() {
        mostCurrent = this;
		// processBA is built once per process; later service instances reuse it and skip the
		// global setup and sub lookup below.
		if (processBA == null) {
			processBA = new BA(this, null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.doublelesson");
			try {
				// Runs main's process-global setup by reflection; any failure aborts creation as a
				// RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").
					getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's subs so raiseEvent can find service_create, service_start and
            // the widget handlers by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
		}
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (doublelesson) Create **");
        processBA.raiseEvent(null, "service_create");
	}
	@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	handleStart(intent);
        // Not sticky: if the process is killed, the system does not restart the service, so
        // refreshes depend on the StartServiceAt schedule.
        return Service.START_NOT_STICKY;
    }
    private void handleStart(Intent intent) {
    	Common.Log("** Service (doublelesson) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
        	// Only a handler that takes a parameter gets the intent. The receiver's wrapped
        	// original is preferred, so the handler sees the widget broadcast rather than the
        	// start intent, and a null intent leaves the wrapper empty.
        	if (startEvent.getParameterTypes().length > 0) {
        		IntentWrapper iw = new IntentWrapper();
        		if (intent != null) {
        			if (intent.hasExtra("b4a_internal_intent"))
        				iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
        			else
        				iw.setObject(intent);
        		}
        		processBA.raiseEvent(null, "service_start", iw);
        	}
        	else {
        		processBA.raiseEvent(null, "service_start");
        	}
        }
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	
	@Override
	public void onDestroy() {
        Common.Log("** Service (doublelesson) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

public static String  _button1_click() throws Exception{
return "";
}
public static String  _endupdate() throws Exception{
boolean _nonextlesson = false;
boolean _nocurrentlesson = false;
_ok = Common.False;
// The current time is kept as a numeric string in _now and parsed back for each date call.
_now = BA.NumberToString(Common.DateTime.getNow());
_dp = Common.DateTime.Date((long) Double.parseDouble(_now));
// Day 1 is the one that _updateday has no table name for, and it is shown as a day off.
if (Common.DateTime.GetDayOfWeek((long) Double.parseDouble(_now))==1) { 
_vyh = Common.True;
 }else {
_vyh = Common.False;
 };
 // Reload the day's schedule when the day changed or a reload was requested
if (!(_dp).equals(_d) || doublelesson.mostCurrent._main._datachanged || _startme) { 
Common.File.WriteString(Common.File.getDirInternal(),"day",_dp);
_updateday();
doublelesson.mostCurrent._main._datachanged = Common.False;
_startme = Common.False;
 };
// A failed load shows only "Введите уроки", in the day-off view.
if (_vyh==Common.False && _dataok) { 
_c = BA.NumberToString(Common.DateTime.GetHour((long) Double.parseDouble(_now)));
_m = BA.NumberToString(Common.DateTime.GetMinute((long) Double.parseDouble(_now)));
 // Find the first lesson that has not ended yet
for (_p = 0; _p < 8; _p++) {
// Once a slot matches, the next pass steps _p back to it and leaves. A match on the last slot ends
// the loop with _p at 8, and no match also leaves _p at 8 with _ok false; both are clamped to 7
// below.
if (_ok) { 
_p = _p - 1;
break;
 }
// A slot matches when its start is still ahead: an earlier hour, or the same hour with a later
// start minute. Example at 9:40 with starts 8:30, 9:30 and 10:30: slots 0 and 1 fail, slot 2
// matches, so _p ends at 2.
if (Double.parseDouble(_c) < Double.parseDouble(_starthours[_p])) { 
_ok = Common.True;
 }else if ((Double.parseDouble(_startminutes[_p]) > Double.parseDouble(_m)) && (Double.parseDouble(_c) < Double.parseDouble(_starthours[_p]) + 1)) { 
_ok = Common.True;
 };
 }
if (_p==8) { 
_p = 7;
 };
// A slot counts as a lesson only if it has a text that is longer than one character and is not a
// single space.
if (_ok && _lessons[_p]!= null && !(_lessons[_p]).equals(" ") && (_lessons[_p].length()>1)) { 
// Slot _p is shown as the next lesson in pred, with its time range in timen2.
_rv.SetVisible(processBA,"timen2",Common.True);
_rv.SetVisible(processBA,"nexnow",Common.True);
_rv.SetText(processBA,"timen2",_starthours[_p]+":"+_startminutes[_p]+" - "+_endhours[_p]+":"+_endminutes[_p]);
_rv.SetText(processBA,"pred",_lessons[_p].toUpperCase());
_nonextlesson = Common.False;
 }else {
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetVisible(processBA,"timen2",Common.False);
_rv.SetText(processBA,"pred","Уроков нет");
_nonextlesson = Common.True;
 };
// "Выходной" and "Нет уроков" hide predm, and the widget keeps that: show it again for this update.
_rv.SetVisible(processBA,"predm",Common.True);
// The slot before the next one is treated as the lesson in progress; with _p at 0 the first lesson
// has not started, so there is none. In the example above, slot 1 at 9:30 fills predm and timen.
if (_p>0) { 
if (_ok && _lessons[_p-1]!= null && !(_lessons[_p-1]).equals(" ") && (_lessons[_p-1].length()>1)) { 
_rv.SetVisible(processBA,"timen",Common.True);
_rv.SetVisible(processBA,"noww",Common.True);
_rv.SetVisible(processBA,"predm",Common.True);
_rv.SetText(processBA,"timen",_starthours[_p-1]+":"+_startminutes[_p-1]+" - "+_endhours[_p-1]+":"+_endminutes[_p-1]);
_rv.SetText(processBA,"predm",_lessons[_p-1].toUpperCase());
_nocurrentlesson = Common.False;
}else {
_rv.SetVisible(processBA,"noww",Common.False);
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetText(processBA,"predm","Сейчас нет урока");
_nocurrentlesson = Common.True;
};
 }else {
_rv.SetVisible(processBA,"noww",Common.False);
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetText(processBA,"predm","Сейчас нет урока");
_nocurrentlesson = Common.True;
 };
 }else {
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetVisible(processBA,"timen2",Common.False);
_rv.SetVisible(processBA,"noww",Common.False);
_rv.SetVisible(processBA,"predm",Common.False);
_rv.SetText(processBA,"pred",_dataok ? "Выходной" : "Введите уроки");
_nonextlesson = Common.False;
_nocurrentlesson = Common.False;
 };
// When there is neither a next nor a current lesson, both lines collapse into one message that
// replaces the texts set above.
if (_nonextlesson && _nocurrentlesson) { 
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetVisible(processBA,"timen2",Common.False);
_rv.SetVisible(processBA,"noww",Common.False);
_rv.SetVisible(processBA,"predm",Common.False);
_rv.SetText(processBA,"pred","Нет уроков");
 };
// Pushes all view changes to the widget, then closes the database that _service_start opened;
// _endupdate must run after that Initialize.
_rv.UpdateWidget(processBA);
_sqls.Close();
return "";
}
public static String  _imageview1_click() throws Exception{
// Both click handlers open the rasp activity.
Common.StartActivity(processBA,(Object)(doublelesson.mostCurrent._rasp.getObject()));
return "";
}
public static String  _predm_click() throws Exception{
Common.StartActivity(processBA,(Object)(doublelesson.mostCurrent._rasp.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
_rv = new RemoteViewsWrapper();
_c = "";
_m = "";
_now = "";
_d = "";
_dp = "";
_sqls = new SQL();
// Every schedule array starts with eight empty strings, so slots that were never loaded hold text
// rather than null.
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
_p = (int) (0);
_da = "";
_lo = (int) (0);
_t = new Timer();
_vyh = Common.False;
_ex = "";
_ol = "";
_th = "";
_dataok = Common.False;
_startme = Common.False;
_now = "";
return "";
}
public static String  _rv_disabled() throws Exception{
// Runs when the last widget instance is removed: it cancels the pending 15-minute start and stops
// the service, which ends the refresh cycle.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
// Builds the widget's views from doublelesson_layout; the "rv" name ties widget events to the _rv_
// subs.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.doublelesson_layout,"widgwide","rv");
_startme = Common.True;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Intents consumed as widget events, and widget deletions, end here without opening the database
// or scheduling again.
if ((_rv.HandleWidgetEvents(processBA,(Intent)(_startingintent.getObject()))==Common.True) || ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED"))) { 
if (true) return "";
 }else if((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED")) { 
_rv_disabled();
 }else {
try {
// Opening main.db with create set to true makes the file if it is missing. The schedule queries
// then fail, and _updateday clears _dataok.
_sqls.Initialize(Common.File.getDirInternal(),"main.db",true);
_dataok = Common.True;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_dataok = Common.False;
 };
// Order matters: _updateim and _endupdate both use _rv, and _endupdate needs the open database,
// which it then closes.
if (_dataok) { 
_updateim();
_endupdate();
// Asks for this service to start again 15 minutes from now, so each run schedules the next.
Common.StartServiceAt(processBA,(Object)(""),_timetonextupdate(),Common.False);
 }else {
 // No schedule database yet
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetText(processBA,"predm","Введите уроки");
_rv.UpdateWidget(processBA);
_sqls.Close();
 };
 };
return "";
}
public static long  _timetonextupdate() throws Exception{
// DateTime ticks are milliseconds, so this is now plus 15 × 60000.
return (long) (Common.DateTime.getNow()+Common.DateTime.TicksPerMinute*15);
}
public static String  _updateday() throws Exception{
int _x = 0;
_now = BA.NumberToString(Common.DateTime.getNow());
_d = BA.NumberToString(Common.DateTime.GetDayOfWeek((long) Double.parseDouble(_now)));
// On day 1 no table is read: the views get the day-off look below, and the arrays keep their
// previous content.
if ((_d).equals(BA.NumberToString(1)) == false) { 
// Days 2 to 7 select the tables mon to sat.
if (_d.equals("2")) { 
_da = "mon";
 };
if (_d.equals("3")) { 
_da = "tue";
 };
if (_d.equals("4")) { 
_da = "wed";
 };
if (_d.equals("5")) { 
_da = "thu";
 };
if (_d.equals("6")) { 
_da = "fri";
 };
if (_d.equals("7")) { 
_da = "sat";
 };
 // Load the day's lessons and bell times
while (_x < 8) {
try {
// Each slot runs five single-value queries with Id x+1: the lesson text from the day's table, and
// the start and end hour and minute from bells. _x advances only after all five succeed.
_lessons[_x] = _sqls.ExecQuerySingleResult2("SELECT Lesson FROM " + _da + " WHERE Id = ?",new String[]{BA.NumberToString(_x + 1)});
_starthours[_x] = _sqls.ExecQuerySingleResult2("SELECT nc FROM bells WHERE Id = ?",new String[]{BA.NumberToString(_x + 1)});
_startminutes[_x] = _sqls.ExecQuerySingleResult2("SELECT nm FROM bells WHERE Id = ?",new String[]{BA.NumberToString(_x + 1)});
_endhours[_x] = _sqls.ExecQuerySingleResult2("SELECT ec FROM bells WHERE Id = ?",new String[]{BA.NumberToString(_x + 1)});
_endminutes[_x] = _sqls.ExecQuerySingleResult2("SELECT em FROM bells WHERE Id = ?",new String[]{BA.NumberToString(_x + 1)});
_x++;
 } 
       catch (Exception e) {
			// On a query error the loading stops early, and _dataok tells _endupdate not to show what
			// the arrays hold.
			processBA.setLastException(e);
// Writes a marker file to internal storage when a load fails.
Common.File.WriteString(Common.File.getDirInternal(),"fail.txt","datashit");
_dataok = Common.False;
return "";
 };
 }
return "";
 };
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetVisible(processBA,"timen2",Common.False);
_rv.SetVisible(processBA,"noww",Common.False);
_rv.SetVisible(processBA,"predm",Common.False);
_rv.SetText(processBA,"pred","Выходной");
return "";
}
public static String  _updateim() throws Exception{
// The theme file holds an asset image name; if it cannot be read, t1.png is used.
try { _th = Common.File.ReadString(Common.File.getDirInternal(),"theme");
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
_th = "t1.png";
 };
// The image is loaded from assets, so the theme name must match an asset file.
_rv.SetImage(processBA,"ImageView1",Common.LoadBitmap(Common.File.getDirAssets(),_th).getObject());
_rv.UpdateWidget(processBA);
return "";
}
}
