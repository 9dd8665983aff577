/*
 * Keeps an app widget showing the next lesson of the day, read from main.db. A broadcast receiver
 * forwards widget intents to the service, whose start path opens the database, sets the theme
 * image, reloads the day's eight lessons and bell times into static arrays when needed, picks the
 * first lesson not yet started, and schedules another start 15 minutes later. The process-wide BA
 * object is created once in onCreate and routes lifecycle calls to the service_create,
 * service_start and service_destroy handlers. State lives in static fields, so it lasts between
 * starts while the process lives.
 */
package obnevo.schoolshed.widget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class nextlesson extends  android.app.Service{
	public static class nextlesson_BR extends android.content.BroadcastReceiver {

		// Forwards widget broadcasts to the service.
		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// The original broadcast rides along as an extra so handleStart can hand it to
			// service_start unchanged.
			android.content.Intent in = new android.content.Intent(context, nextlesson.class);
			// A null intent still starts the service, just without the extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; _endupdate reaches main through it.
     */
    static nextlesson mostCurrent;
	/**
	 * Shared by every instance in the process and created only by the first onCreate, so later
	 * creations reuse the handler table already loaded.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return nextlesson.class;
	}

	@Override
	public void onCreate() {
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.nextlesson");
            try {
                // Main's process globals are initialised before any handler here can run; a
                // failure aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart searches for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (nextlesson) Create **");
        processBA.raiseEvent(null, "service_create");
    }
    @Override
    public void onStart(android.content.Intent intent, int startId) {
        handleStart(intent);
    }
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        handleStart(intent);
        // Not sticky: if the process is killed the system won't restart the service on its own, so
        // the next run comes from the schedule set in _service_start or a new widget broadcast.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	Common.Log("** Service (nextlesson) Start **");
        // With no handler found, a start is only logged.
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
                if (intent != null) {
                    // Intents from nextlesson_BR carry the widget broadcast as an extra, which is
                    // unwrapped so the handler sees the widget action; other intents are passed as
                    // they are.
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
		// Binding isn't supported; the service is used only through starts.
		return null;
	}
	@Override
	public void onDestroy() {
        Common.Log("** Service (nextlesson) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        // Cleared after service_destroy runs, so that handler can still use the service reference.
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public main _main = null;
public dbutils _dbutils = null;
public slidingpanels _slidingpanels = null;
public theme _theme = null;
public rasp _rasp = null;
public nowlesson _nowlesson = null;
public doublelesson _doublelesson = null;
public backup _backup = null;
public restart _restart = null;
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
public static String _c = "";
public static String _m = "";
public static String _now = "";
public static String _d = "";
public static String _dp = "";
public static anywheresoftware.b4a.sql.SQL _sqls = null;
/**
 * Each of these five arrays has eight slots; slot i holds the values for Id i+1 from the day table
 * and the bells table.
 */
public static String[] _starthours = null;
public static String[] _startminutes = null;
public static String[] _endhours = null;
public static String[] _endminutes = null;
public static String[] _lessons = null;
public static anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _trr = null;
public static String _ur = "";
public static String _ss = "";
/**
 * Set once the search in _endupdate finds a lesson that hasn't started.
 */
public static boolean _ok = false;
public static int _p = 0;
public static String _da = "";
public static int _lo = 0;
public static anywheresoftware.b4a.objects.Timer _t = null;
/**
 * True when the day-of-week number is 1; no lesson search runs then.
 */
public static boolean _vyh = false;
public static String _ex = "";
public static String _ol = "";
public static String _th = "";
/**
 * True only after main.db opened and the last reload read all eight rows.
 */
public static boolean _dataok = false;
/**
 * Forces a reload on the next _endupdate; set on creation and whenever a reload fails.
 */
public static boolean _startme = false;
public static String  _endupdate() throws Exception{
_ok = Common.False;
_now = BA.NumberToString(Common.DateTime.getNow());
// On the very first run the stored day equals today, so only _startme triggers the first load.
if (Common.File.Exists(Common.File.getDirInternal(),"day")==Common.False) {
Common.File.WriteString(Common.File.getDirInternal(),"day",BA.NumberToString(Common.DateTime.GetDayOfWeek((long)(Double.parseDouble(_now)))));
 };
_d = Common.File.ReadString(Common.File.getDirInternal(),"day");
_dp = BA.NumberToString(Common.DateTime.GetDayOfWeek((long)(Double.parseDouble(_now))));
// Day 1 gets no table in _updateday and is handled as a day off.
if ((_dp).equals(BA.NumberToString(1))) {
_vyh = Common.True;
 }else {
_vyh = Common.False;
 };
// Reload the timetable when the day changed or a reload was requested.
if ((_dp).equals(_d) == false || mostCurrent._main._datachanged || _startme) { 
// The new day is stored before _updateday runs. A load that fails clears _dataok, and _startme then
// makes the next start load again.
Common.File.WriteString(Common.File.getDirInternal(),"day",_dp);
_updateday();
mostCurrent._main._datachanged = Common.False;
_startme = _dataok==Common.False;
 };
if (_vyh==Common.False && _dataok) {
_c = BA.NumberToString(Common.DateTime.GetHour((long)(Double.parseDouble(_now))));
_m = BA.NumberToString(Common.DateTime.GetMinute((long)(Double.parseDouble(_now))));
// Find the first lesson that has not started yet.
_p = (int) (0);
// Each pass tests slot _p; when one matches, _ok is set and _p still advances, so the next pass
// steps back by one and breaks, leaving _p on the match. Example at 9:40: a lesson at 9:30 fails,
// one at 9:45 passes the second test (45 > 40 and 9 < 10), and one at 10:00 would pass the hour
// test.
while (_p<8) {
if (_ok==Common.True) {
_p = (int) (_p-1);
if (true) break;
 }else {
if (Double.parseDouble(_c)<Double.parseDouble(_starthours[_p])) {
_ok = Common.True;
 }else {
// Same hour, later minute: with whole-hour values, an hour below start+1 means the hour equals the
// start.
if (Double.parseDouble(_startminutes[_p])>Double.parseDouble(_m) && Double.parseDouble(_c)<Double.parseDouble(_starthours[_p])+1) {
_ok = Common.True;
 };
 };
 };
_p = (int) (_p+1);
 }
;
// _p ends at 8 either when no slot matched or when the match was slot 7; both then read slot 7,
// and _ok tells the cases apart.
if (_p==8) {
_p = (int) (7);
 };
// A lesson name that is missing, a single space or only one character counts as empty.
if (_ok && _lessons[_p]!= null && _lessons[_p].equals(" ") == false && _lessons[_p].length()>1) {
_rv.SetVisible(processBA,"timen",Common.True);
_rv.SetVisible(processBA,"nexnow",Common.True);
_rv.SetText(processBA,"timen",_starthours[_p]+":"+_startminutes[_p]+" - "+_endhours[_p]+":"+_endminutes[_p]);
_rv.SetText(processBA,"predm",_lessons[_p].toUpperCase());
 }else {
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetText(processBA,"predm","Уроков нет");
 };
 };
// Pushed in every case, day off and failed loads included, so texts set by _updateday reach the
// widget.
_rv.UpdateWidget(processBA);
// The database opened in _service_start is closed here, so _endupdate must be the last step that
// queries it.
_sqls.Close();
return "";
}
/**
 * Both taps open the rasp activity.
 */
public static String  _imageview1_click() throws Exception{
Common.StartActivity(processBA,(Object)(mostCurrent._rasp.getObject()));
return "";
}
public static String  _predm_click() throws Exception{
Common.StartActivity(processBA,(Object)(mostCurrent._rasp.getObject()));
return "";
}
/**
 * Resets every static field; the arrays are sized 8 to match the loops in _endupdate and
 * _updateday.
 */
public static String  _process_globals() throws Exception{
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_c = "";
_m = "";
_now = "";
_d = "";
_dp = "";
_sqls = new anywheresoftware.b4a.sql.SQL();
_starthours = new String[(int) (8)];
java.util.Arrays.fill(_starthours,"");
_startminutes = new String[(int) (8)];
java.util.Arrays.fill(_startminutes,"");
_endhours = new String[(int) (8)];
java.util.Arrays.fill(_endhours,"");
_endminutes = new String[(int) (8)];
java.util.Arrays.fill(_endminutes,"");
_lessons = new String[(int) (8)];
java.util.Arrays.fill(_lessons,"");
_trr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_ur = "";
_ss = "";
_ok = false;
_p = 0;
_da = "";
_lo = 0;
_t = new anywheresoftware.b4a.objects.Timer();
_vyh = false;
_ex = "";
_ol = "";
_th = "";
_dataok = false;
_now = "";
_startme = false;
return "";
}
public static String  _rv_disabled() throws Exception{
// Reached from _service_start on the APPWIDGET_DISABLED action, instead of opening the database.
Common.CancelScheduledService(processBA,"");
Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
// Wraps the nextlesson_layout views; the "rv" prefix matches the _rv_ handlers in this module.
_rv = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.nextlesson_layout,"widg","rv");
_startme = Common.True;
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Other work runs only when the wrapper didn't handle the intent itself and the widget isn't being
// deleted.
if (_rv.HandleWidgetEvents(processBA,(android.content.Intent)(_startingintent.getObject()))==Common.False && _startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DELETED")==Common.False) { 
if (_startingintent.getAction().equals("android.appwidget.action.APPWIDGET_DISABLED")) { 
_rv_disabled();
 }else {
// Assumed good until opening fails.
_dataok = Common.True;
try {
// If opening main.db fails, _dataok stays false and the widget asks the user to enter lessons instead.
_sqls.Initialize(Common.File.getDirInternal(),"main.db",Common.True);
 } catch (Exception e6) {
			processBA.setLastException(e6);
_dataok = Common.False;
 };
if (_dataok) {
// The image is set before _endupdate, which closes the database at its end.
_updateim();
_endupdate();
Common.StartServiceAt(processBA,"",_timetonextupdate(),Common.False);
 }else {
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetText(processBA,"predm","Введите уроки");
_rv.UpdateWidget(processBA);
_sqls.Close();
 };
 };
 };
return "";
}
public static long  _timetonextupdate() throws Exception{
long now = Common.DateTime.getNow();
// The widget is refreshed every 15 minutes.
return now + 15 * Common.DateTime.TicksPerMinute;
}
public static String  _updateday() throws Exception{
_now = BA.NumberToString(Common.DateTime.getNow());
// Reads the day afresh rather than using _dp, so on the same call it matches the day _endupdate
// stored.
_d = BA.NumberToString(Common.DateTime.GetDayOfWeek((long)(Double.parseDouble(_now))));
if ((_d).equals(BA.NumberToString(1)) == false) {
if ((_d).equals(BA.NumberToString(2))) {
_da = "mon";
 };
if ((_d).equals(BA.NumberToString(3))) {
_da = "tue";
 };
if ((_d).equals(BA.NumberToString(4))) {
_da = "wed";
 };
if ((_d).equals(BA.NumberToString(5))) {
_da = "thu";
 };
if ((_d).equals(BA.NumberToString(6))) {
_da = "fri";
 };
if ((_d).equals(BA.NumberToString(7))) {
_da = "sat";
 };
// Rows are read by Id 1 to 8; an error from any query stops the load at that slot, and earlier
// slots keep their new values.
int i = 0;
while (i<8) {
try {
_lessons[i] = _sqls.ExecQuerySingleResult2("SELECT Lesson FROM "+_da+" WHERE Id = ?",new String[]{BA.NumberToString((i+1))});
_starthours[i] = _sqls.ExecQuerySingleResult2("SELECT nc FROM bells WHERE Id = ?",new String[]{BA.NumberToString((i+1))});
_startminutes[i] = _sqls.ExecQuerySingleResult2("SELECT nm FROM bells WHERE Id = ?",new String[]{BA.NumberToString((i+1))});
_endhours[i] = _sqls.ExecQuerySingleResult2("SELECT ec FROM bells WHERE Id = ?",new String[]{BA.NumberToString((i+1))});
_endminutes[i] = _sqls.ExecQuerySingleResult2("SELECT em FROM bells WHERE Id = ?",new String[]{BA.NumberToString((i+1))});
 } catch (Exception e10) {
			processBA.setLastException(e10);
// Writes a marker file in the internal directory recording the failed load.
Common.File.WriteString(Common.File.getDirInternal(),"fail.txt","datashit");
// The lessons are not shown from what this load left: the widget asks for them, as when main.db
// can't be opened.
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetText(processBA,"predm","Введите уроки");
_dataok = Common.False;
// Returning here leaves _dataok false, which _endupdate turns into _startme for the next start.
if (true) return "";
 };
i = i+1;
 }
;
 }else {
_rv.SetVisible(processBA,"timen",Common.False);
_rv.SetVisible(processBA,"nexnow",Common.False);
_rv.SetText(processBA,"predm","Выходной");
 };
return "";
}
public static String  _updateim() throws Exception{
try {
// The theme file holds the name of an image in assets; if it can't be read, t1.png is used.
_th = Common.File.ReadString(Common.File.getDirInternal(),"theme");
 } catch (Exception e3) {
			processBA.setLastException(e3);
_th = "t1.png";
 };
_rv.SetImage(processBA,"ImageView1",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_th).getObject()));
_rv.UpdateWidget(processBA);
return "";
}
}
