/*
 * Runs the timetable editor screen of an Android app built on the B4A runtime. The Android
 * lifecycle callbacks at the top pass control to event subs such as _activity_create through
 * processBA.raiseEvent, and those subs read and write the SQLite database main.db. When the upd or
 * yep flag file is missing, _activity_create builds six day tables and a bells table with eight
 * rows each. Otherwise it either moves on to the rasp activity or opens the editor built by
 * _editvk_click, whose save handlers write the fields back and restart any of three services that
 * is running. Static fields hold process-wide state such as _sql and _fi, while instance fields
 * reached through mostCurrent hold the live activity's views, so the subs need a current instance.
 */
package obnevo.schoolshed.widget;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Keeps one live instance. Every onCreate after the first finishes the instance recorded in
 * previousOne, and mostCurrent points at the instance the static subs act on.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static subs dereference it
	 * directly, so they must only run while an instance is current.
	 */
	public static main mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a measured layout. It also stops a queued poll
	 * from running afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process. It decides
	 * whether onCreate builds processBA, and it is passed to activity_create as the firsttime
	 * flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide subs run once, even across many activity
     * instances.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak, so a recorded instance that the system has already collected does not stay in memory.
     * onPause sets it and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached results of processBA.subExists. Null means not looked up yet; the lookup happens on
     * the first key event.
     */
    private Boolean onKeySubExist = null,onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The process-level BA and the device scale are built only on the first create. Later
        // instances reuse the static processBA.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
		// Drops the previous activity's BA from the shared slot. afterFirstLayout stores the new
		// one once the layout has a size.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Layout size is not known inside onCreate, so a 5 ms poll waits for it before any event
        // sub runs.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			// A poll left queued after the layout was already handled returns here without
			// repeating afterFirstLayout.
			if (afterFirstLayout)
				return;
			// A width of 0 means the layout has not been measured yet, so the poll re-posts itself
			// 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size before the subs load layouts into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // activityBA must exist before globals and activity_create are raised, because those subs
        // pass mostCurrent.activityBA to every library call.
        activityBA = new BA(this, layout, processBA, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Process globals run at most once, then the per-activity globals create fresh view
        // wrappers. Both must come before activity_create loads a layout into those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If onPause cleared mostCurrent, or another instance replaced it while activity_create
		// ran, no resume event is raised for this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above the menu is rebuilt by reflection, so items added during
        // activity_create, such as the three added by _editvk_click, appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily. Items stay until the activity is recreated, because nothing
		// here removes them.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // With no items this returns false, so Android shows no options menu.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // setShowAsAction exists only from API 11, so it is called by reflection. The value 1
            // is MenuItem.SHOW_AS_ACTION_IF_ROOM.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased, and the listener adds "_click". For example, the item
			// added as "ch" raises ch_click, which reaches _ch_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item's title is passed as the event sender.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Other modules pass this class to StartActivity to open this screen.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The sub lookup runs once per instance and is then cached in the Boolean field.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. False on the back key finishes the activity.
            // False on any other key falls through to default handling.
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
		}
        return super.onKeyDown(keyCode, event);
	}
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as onKeyDown, except that a false result never finishes the activity.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// Stores the new intent so later getIntent calls see it rather than the one that started
		// the activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the pause comes before afterFirstLayout. In that case no
        // pause event is raised and mostCurrent is not cleared.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as UserClosed: true when the activity is closing, false when it is
        // only going to the background.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes any queued ResumeMessage for this instance do nothing, and
        // makes isAnyActivityVisible stop counting this screen.
        mostCurrent = null;
        // Only an instance that is paused but not finishing is recorded, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
		// A destroyed instance must not be finished again by a later onCreate.
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised inline. ResumeMessage checks again
        	// that this instance is still current when the post runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
   
    private static class ResumeMessage implements Runnable {
    	/**
    	 * Weak, so a queued message does not keep a closed activity alive.
    	 */
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skips the event if the activity paused, or was replaced, between the post and the
			// run.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
	        Common.Log("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results from activities started through processBA are routed back to it.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises the globals event, which _globals handles, to reset every per-activity field.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static String _t = "";
/**
 * The one database connection shared by all subs. It is opened on main.db in _activity_create.
 */
public static anywheresoftware.b4a.sql.SQL _sql = null;
/**
 * Set to true by each successful save in this class.
 */
public static boolean _datachanged = false;
public static anywheresoftware.b4a.objects.Timer _tmranimation = null;
/**
 * Reset to 0 by _process_globals and read by _editvk_click to choose the first sliding panel.
 */
public static int _currentpanelbeforepaused = 0;
public static float _startx = 0f;
public static float _starty = 0f;
/**
 * Slide animation length in milliseconds. _globals sets it to 400, and _jumptopanel halves it
 * while a jump is running.
 */
public static int _slidingduration = 0;
/**
 * Holds the panels, animations and current and target indexes used by the sliding-panel helpers.
 */
public slidingpanels._slidingdata _sds = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les5 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les6 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les7 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _les8 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam1 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam2 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam3 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam4 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam5 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam6 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam7 = null;
public anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper _zam8 = null;
public anywheresoftware.b4a.objects.LabelWrapper _wht = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _im1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _im2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _im3 = null;
public static String _now = "";
public static String _ex = "";
/**
 * Holds the name of the day table that _add and _read use. _urok_itemclick also stores a lesson
 * number in it.
 */
public static String _fi = "";
public anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _cdb = null;
public anywheresoftware.b4a.objects.EditTextWrapper _c1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _c2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _c3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _c4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _r1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _r2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _r3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _r4 = null;
public static int _sd = 0;
public static int _pos = 0;
public static String _poss = "";
public anywheresoftware.b4a.objects.PanelWrapper _ur1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _ur2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _ur3 = null;
public anywheresoftware.b4a.objects.collections.Map _m = null;
/**
 * The bells row, 1 to 8, that the r1..r4 fields show and _savu2_click writes.
 */
public static int _ur = 0;
public anywheresoftware.b4a.objects.SpinnerWrapper _urok = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel4 = null;
public obnevo.schoolshed.widget.nextlesson _nextlesson = null;
public obnevo.schoolshed.widget.dbutils _dbutils = null;
public obnevo.schoolshed.widget.slidingpanels _slidingpanels = null;
public obnevo.schoolshed.widget.theme _theme = null;
public obnevo.schoolshed.widget.rasp _rasp = null;
public obnevo.schoolshed.widget.nowlesson _nowlesson = null;
public obnevo.schoolshed.widget.doublelesson _doublelesson = null;
public obnevo.schoolshed.widget.backup _backup = null;
public obnevo.schoolshed.widget.restart _restart = null;

/**
 * Runs this module's process globals first and then those of the other modules. The flag is set
 * before the calls, so a failure is not retried.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        _process_globals();
nextlesson._process_globals();
dbutils._process_globals();
slidingpanels._process_globals();
theme._process_globals();
rasp._process_globals();
nowlesson._process_globals();
doublelesson._process_globals();
backup._process_globals();
restart._process_globals();
		
        } catch (Exception e) {
			// The subs throw checked exceptions, so the first one is wrapped as unchecked and
			// stops activity creation.
			throw new RuntimeException(e);
		}
    }
}
/**
 * True while any of the four activities that keep a mostCurrent field is between resume and pause.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (theme.mostCurrent != null);
vis = vis | (rasp.mostCurrent != null);
vis = vis | (backup.mostCurrent != null);
return vis;}
/**
 * Opens main.db and rebuilds it when the flag files require it. It then starts any services listed
 * in the rest file, and finally either opens the rasp activity or the editor.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.collections.List _list = null;
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _i = 0;
_sd = (int) (0);
// A failed open is only recorded through setLastException. Execution continues, and later calls on
// _sql run on the unopened object.
try { 
_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"main.db",anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
// A missing upd file triggers a full reset. The database file is deleted and reopened empty, and
// day is set back to "0".
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"upd")==anywheresoftware.b4a.keywords.Common.False) { 
_sql.Close();
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"day","0");
// Deleting yep here means the schema block below always runs after this reset.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"yep");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"main.db");
_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"main.db",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"upd","yes");
 };
// A missing yep file means the tables do not exist yet. They are created and seeded, and yep is
// written last as the marker.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"yep")==anywheresoftware.b4a.keywords.Common.False) { 
// The map here is a column spec that maps each column name to its dbutils type. The same spec is
// used for all six day tables.
mostCurrent._m.Initialize();
mostCurrent._m.Put((Object)("Id"),(Object)(dbutils._db_integer));
mostCurrent._m.Put((Object)("Lesson"),(Object)(dbutils._db_text));
mostCurrent._m.Put((Object)("Notes"),(Object)(dbutils._db_text));
dbutils._createtable(mostCurrent.activityBA,_sql,"mon",mostCurrent._m,"");
dbutils._createtable(mostCurrent.activityBA,_sql,"tue",mostCurrent._m,"");
dbutils._createtable(mostCurrent.activityBA,_sql,"wed",mostCurrent._m,"");
dbutils._createtable(mostCurrent.activityBA,_sql,"thu",mostCurrent._m,"");
dbutils._createtable(mostCurrent.activityBA,_sql,"fri",mostCurrent._m,"");
dbutils._createtable(mostCurrent.activityBA,_sql,"sat",mostCurrent._m,"");
mostCurrent._m.Initialize();
mostCurrent._m.Put((Object)("Id"),(Object)(dbutils._db_integer));
mostCurrent._m.Put((Object)("nc"),(Object)(dbutils._db_integer));
mostCurrent._m.Put((Object)("nm"),(Object)(dbutils._db_integer));
mostCurrent._m.Put((Object)("ec"),(Object)(dbutils._db_integer));
mostCurrent._m.Put((Object)("em"),(Object)(dbutils._db_integer));
dbutils._createtable(mostCurrent.activityBA,_sql,"bells",mostCurrent._m,"");
_list = new anywheresoftware.b4a.objects.collections.List();
_list.Initialize();
{
// Runs for Id 1 to 8, one row per lesson of the day.
final int step61 = 1;
final int limit61 = (int) (8);
_i = (int) (1) ;
for (;_i <= limit61 ;_i = _i + step61 ) {
// A fresh map is made for every row, so each list entry is a separate object rather than eight
// references to one map.
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._m.Initialize();
mostCurrent._m.Put((Object)("Id"),(Object)(_i));
// New lessons and notes start as a single space rather than an empty string.
mostCurrent._m.Put((Object)("Lesson"),(Object)(" "));
mostCurrent._m.Put((Object)("Notes"),(Object)(" "));
_list.Add(mostCurrent._m.getObject());
 }
};
// The same eight-row list is inserted into each day table, so every table starts with Ids 1 to 8.
dbutils._insertmaps(mostCurrent.activityBA,_sql,"mon",_list);
dbutils._insertmaps(mostCurrent.activityBA,_sql,"tue",_list);
dbutils._insertmaps(mostCurrent.activityBA,_sql,"wed",_list);
dbutils._insertmaps(mostCurrent.activityBA,_sql,"thu",_list);
dbutils._insertmaps(mostCurrent.activityBA,_sql,"fri",_list);
dbutils._insertmaps(mostCurrent.activityBA,_sql,"sat",_list);
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
{
final int step89 = 1;
final int limit89 = (int) (8);
_i = (int) (1) ;
for (;_i <= limit89 ;_i = _i + step89 ) {
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._m.Initialize();
mostCurrent._m.Put((Object)("Id"),(Object)(_i));
// Every bell time starts at 0 hours and 0 minutes until the user saves real times.
mostCurrent._m.Put((Object)("nc"),(Object)(0));
mostCurrent._m.Put((Object)("nm"),(Object)(0));
mostCurrent._m.Put((Object)("ec"),(Object)(0));
mostCurrent._m.Put((Object)("em"),(Object)(0));
_list1.Add(mostCurrent._m.getObject());
 }
};
dbutils._insertmaps(mostCurrent.activityBA,_sql,"bells",_list1);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"day","0");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"yep","yeahh");
// After setup the editor opens and the method returns, so the rest file and the firsttime branch
// are skipped on this run.
_editvk_click();
if (true) return "";
 };
// Reads the rest file as three lines, for example "1", "0", "1". Each line equal to "1" starts one
// service: nextlesson, nowlesson and doublelesson in that order.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"rest")) { 
mostCurrent._tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
mostCurrent._tr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"rest").getObject()));
if ((mostCurrent._tr.ReadLine()).equals(BA.NumberToString(1))) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(nextlesson.getObject()));};
if ((mostCurrent._tr.ReadLine()).equals(BA.NumberToString(1))) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(nowlesson.getObject()));};
if ((mostCurrent._tr.ReadLine()).equals(BA.NumberToString(1))) { 
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(doublelesson.getObject()));};
mostCurrent._tr.Close();
// The file is deleted after use, so these services are started only on the next create after it is
// written.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"rest");
 };
// The first create in a process moves on to the rasp activity. Later creates in the same process,
// such as a recreated activity, open the editor.
if (_firsttime) { 
_ch_click();
 }else {
_editvk_click();
 };
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Reads the eight lesson fields and eight note fields into arrays sized 9, so index i matches row
 * Id i and index 0 stays unused.
 */
public static String  _add() throws Exception{
anywheresoftware.b4a.objects.collections.List _costat = null;
String[] _nl = null;
String[] _nc = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
_costat = new anywheresoftware.b4a.objects.collections.List();
_costat.Initialize();
_nl = new String[(int) (9)];
;
Arrays.fill(_nl,"");
_nc = new String[(int) (9)];
;
Arrays.fill(_nc,"");
_nl[(int) (1)] = mostCurrent._les1.getText();
_nl[(int) (2)] = mostCurrent._les2.getText();
_nl[(int) (3)] = mostCurrent._les3.getText();
_nl[(int) (4)] = mostCurrent._les4.getText();
_nl[(int) (5)] = mostCurrent._les5.getText();
_nl[(int) (6)] = mostCurrent._les6.getText();
_nl[(int) (7)] = mostCurrent._les7.getText();
_nl[(int) (8)] = mostCurrent._les8.getText();
_nc[(int) (1)] = mostCurrent._zam1.getText();
_nc[(int) (2)] = mostCurrent._zam2.getText();
_nc[(int) (3)] = mostCurrent._zam3.getText();
_nc[(int) (4)] = mostCurrent._zam4.getText();
_nc[(int) (5)] = mostCurrent._zam5.getText();
_nc[(int) (6)] = mostCurrent._zam6.getText();
_nc[(int) (7)] = mostCurrent._zam7.getText();
_nc[(int) (8)] = mostCurrent._zam8.getText();
{
final int step35 = 1;
final int limit35 = (int) (8);
_i = (int) (1) ;
// For each Id from 1 to 8, the Lesson and Notes columns of that row in table _fi are updated.
for (;_i <= limit35 ;_i = _i + step35 ) {
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("Id"),(Object)(_i));
dbutils._updaterecord(mostCurrent.activityBA,_sql,_fi,"Lesson",_nl[_i],_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,_fi,"Notes",_nc[_i],_m);
 }
};
return "";
}
/**
 * Handles the af menu item added in _editvk_click.
 */
public static String  _af_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(theme.getObject()));
return "";
}
/**
 * Ends the current slide. While a jump target is set, the timer is started so _tmranimation_tick
 * runs the next step.
 */
public static String  _animation1_animationend() throws Exception{
slidingpanels._animationend(mostCurrent.activityBA,mostCurrent._sds);
if (mostCurrent._sds.targetPanel>=0) { 
_tmranimation.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
/**
 * Handles the bb menu item added in _editvk_click.
 */
public static String  _bb_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(backup.getObject()));
return "";
}
/**
 * Maps the spinner's selected day name to its table name, in the same order the names are added in
 * _editvk_click. If no name matches, _fi keeps its previous value.
 */
public static String  _button1_click() throws Exception{
if ((mostCurrent._spinner1.getSelectedItem()).equals("Понедельник")) { 
_fi = "mon";};
if ((mostCurrent._spinner1.getSelectedItem()).equals("Вторник")) { 
_fi = "tue";};
if ((mostCurrent._spinner1.getSelectedItem()).equals("Среда")) { 
_fi = "wed";};
if ((mostCurrent._spinner1.getSelectedItem()).equals("Четверг")) { 
_fi = "thu";};
if ((mostCurrent._spinner1.getSelectedItem()).equals("Пятница")) { 
_fi = "fri";};
if ((mostCurrent._spinner1.getSelectedItem()).equals("Суббота")) { 
_fi = "sat";};
// The rows are written first. Then the flag is set, the message is shown, and any running services
// are restarted.
_add();
_datachanged = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Msgbox("Расписание успешно изменено!","Готово",mostCurrent.activityBA);
_restartservice();
return "";
}
/**
 * Keeps c1 to at most two characters by restoring the old text, then lowers any value above 23 to
 * 23. For example, "31" becomes "23". Text that does not parse as a number is only recorded by the
 * catch.
 */
public static String  _c1_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._c1.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._c1.getText())>23) { 
mostCurrent._c1.setText((Object)(23));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
/**
 * Same rule as _c1_textchanged, with an upper limit of 59 for the minute field.
 */
public static String  _c2_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._c2.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._c2.getText())>59) { 
mostCurrent._c2.setText((Object)(59));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
/**
 * Opens the rasp activity and finishes this one, so this editor is not left underneath it.
 */
public static String  _ch_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(rasp.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _changepanel(boolean _forward) throws Exception{
slidingpanels._changepanel(mostCurrent.activityBA,mostCurrent._sds,_forward);
return "";
}
/**
 * Converts through BA.ObjectToNumber and casts to int, dropping any fraction. For example, "7.9"
 * gives 7.
 */
public static int  _cint(Object _o1) throws Exception{
return (int) (BA.ObjectToNumber(_o1));
}
/**
 * Takes one more step toward targetPanel, in the direction given by comparing it with
 * currentPanel. Once the target is reached, or none is set, the jump ends and both animations get
 * their full duration back.
 */
public static String  _continuejumping() throws Exception{
int _i = 0;
if (mostCurrent._sds.targetPanel>=0 && mostCurrent._sds.targetPanel!=mostCurrent._sds.currentPanel) { 
slidingpanels._changepanel(mostCurrent.activityBA,mostCurrent._sds,mostCurrent._sds.targetPanel>mostCurrent._sds.currentPanel);
 }else {
// The target is cleared before _animation1_animationend runs, so that handler does not restart the
// timer.
mostCurrent._sds.targetPanel = (int) (-1);
_animation1_animationend();
{
final int step6 = 1;
final int limit6 = (int) (1);
_i = (int) (0) ;
// Goes over indexes 0 and 1 of the left and right animation arrays.
for (;_i <= limit6 ;_i = _i + step6 ) {
mostCurrent._sds.LeftAnimations[_i].setDuration(_slidingduration);
mostCurrent._sds.RightAnimations[_i].setDuration(_slidingduration);
 }
};
 };
return "";
}
/**
 * Builds the editor screen. It loads the MainNew layout, adds the three menu items and the spinner
 * entries, fills the fields from the Monday table and from bells row 1, and sets up the three
 * sliding panels.
 */
public static String  _editvk_click() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper[] _panels = null;
String _nc = "";
String _nm = "";
mostCurrent._activity.LoadLayout("MainNew",mostCurrent.activityBA);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The second argument is the event name, so these items reach _ch_click, _af_click and _bb_click.
mostCurrent._activity.AddMenuItem("К расписанию","ch");
mostCurrent._activity.AddMenuItem("Смена темы","af");
mostCurrent._activity.AddMenuItem("Бекап","bb");
// The order here is the order that _button1_click and _spinner1_itemclick map to mon..sat.
mostCurrent._spinner1.Add("Понедельник");
mostCurrent._spinner1.Add("Вторник");
mostCurrent._spinner1.Add("Среда");
mostCurrent._spinner1.Add("Четверг");
mostCurrent._spinner1.Add("Пятница");
mostCurrent._spinner1.Add("Суббота");
mostCurrent._urok.Add("Первый урок");
mostCurrent._urok.Add("Второй урок");
mostCurrent._urok.Add("Третий урок");
mostCurrent._urok.Add("Четвертый урок");
mostCurrent._urok.Add("Пятый урок");
mostCurrent._urok.Add("Шестой урок");
mostCurrent._urok.Add("Седьмой урок");
mostCurrent._urok.Add("Восьмой урок");
// Monday is loaded first to match the spinner's first entry.
mostCurrent._les1.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(1)})));
mostCurrent._les2.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(2)})));
mostCurrent._les3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(3)})));
mostCurrent._les4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(4)})));
mostCurrent._les5.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(5)})));
mostCurrent._les6.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(6)})));
mostCurrent._les7.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(7)})));
mostCurrent._les8.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM mon WHERE Id = ?",new String[]{BA.NumberToString(8)})));
mostCurrent._zam1.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(1)})));
mostCurrent._zam2.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(2)})));
mostCurrent._zam3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(3)})));
mostCurrent._zam4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(4)})));
mostCurrent._zam5.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(5)})));
mostCurrent._zam6.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(6)})));
mostCurrent._zam7.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(7)})));
mostCurrent._zam8.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM mon WHERE Id = ?",new String[]{BA.NumberToString(8)})));
// Row 1's start time fills both c1/c2 and r1/r2. c3 and c4, lesson and break length, are not
// filled from the database.
_nc = _sql.ExecQuerySingleResult2("SELECT nc FROM bells WHERE Id = ?",new String[]{BA.NumberToString(1)});
_nm = _sql.ExecQuerySingleResult2("SELECT nm FROM bells WHERE Id = ?",new String[]{BA.NumberToString(1)});
mostCurrent._c1.setText((Object)(_nc));
mostCurrent._c2.setText((Object)(_nm));
mostCurrent._r1.setText((Object)(_nc));
mostCurrent._r2.setText((Object)(_nm));
mostCurrent._r3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT ec FROM bells WHERE Id = ?",new String[]{BA.NumberToString(1)})));
mostCurrent._r4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT em FROM bells WHERE Id = ?",new String[]{BA.NumberToString(1)})));
// Matches r1..r4, which show row 1.
_ur = (int) (1);
_panels = new anywheresoftware.b4a.objects.PanelWrapper[(int) (3)];
{
int d0 = _panels.length;
for (int i0 = 0;i0 < d0;i0++) {
_panels[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
// The three panels ur1, ur2 and ur3 become the pages that swipes and jumps move between.
_panels[(int) (0)] = mostCurrent._ur1;
_panels[(int) (1)] = mostCurrent._ur2;
_panels[(int) (2)] = mostCurrent._ur3;
mostCurrent._sds.Initialize();
mostCurrent._sds.Panels = _panels;
slidingpanels._initialize(mostCurrent.activityBA,mostCurrent._sds,_slidingduration);
// -1 means no multi-step jump is pending.
mostCurrent._sds.targetPanel = (int) (-1);
// currentPanel is set one below the saved index and the panels are then moved forward once. With
// the saved value 0 this starts from -1.
mostCurrent._sds.currentPanel = (int) (_currentpanelbeforepaused-1);
_changepanel(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * True when one of the four fields is empty or holds a space, so that it can't be read as a number.
 */
public static boolean  _fieldmissing(anywheresoftware.b4a.objects.EditTextWrapper _f1,anywheresoftware.b4a.objects.EditTextWrapper _f2,anywheresoftware.b4a.objects.EditTextWrapper _f3,anywheresoftware.b4a.objects.EditTextWrapper _f4) throws Exception{
return _f1.getText().length()==0 || _f2.getText().length()==0 || _f3.getText().length()==0 || _f4.getText().length()==0 || _f1.getText().contains(" ") || _f2.getText().contains(" ") || _f3.getText().contains(" ") || _f4.getText().contains(" ");
}
/**
 * Raised on every activity creation. It replaces each view wrapper and resets the editor state, so
 * a new instance keeps nothing from the previous one.
 */
public static String  _globals() throws Exception{
mostCurrent._sds = new obnevo.schoolshed.widget.slidingpanels._slidingdata();
_startx = 0f;
_starty = 0f;
_slidingduration = 0;
// 400 ms per slide, and 200 ms per step during a jump.
_slidingduration = (int) (400);
mostCurrent._spinner1 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._les1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les5 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les6 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les7 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._les8 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._zam1 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam2 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam3 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam4 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam5 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam6 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam7 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._zam8 = new anywheresoftware.b4a.objects.AutoCompleteEditTextWrapper();
mostCurrent._wht = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._im1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._im2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._im3 = new anywheresoftware.b4a.objects.ImageViewWrapper();
_now = "";
_ex = "";
_fi = "";
mostCurrent._tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
mostCurrent._tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
mostCurrent._cdb = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
mostCurrent._c1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._c2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._c3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._c4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._r1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._r2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._r3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._r4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ur1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ur2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ur3 = new anywheresoftware.b4a.objects.PanelWrapper();
_sd = 0;
_pos = 0;
_poss = "";
mostCurrent._m = new anywheresoftware.b4a.objects.collections.Map();
mostCurrent._urok = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._panel4 = new anywheresoftware.b4a.objects.PanelWrapper();
_ur = 0;
return "";
}
public static String  _im1_click() throws Exception{
// Builds a left-to-right gradient from white to a green tone for the header, then shows only
// panel1.
mostCurrent._cdb.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (255)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (152),(int) (251),(int) (152))});
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel1.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._wht.setText((Object)("Расписание"));
mostCurrent._wht.setBackground(mostCurrent._cdb.getObject());
return "";
}
public static String  _im2_click() throws Exception{
// Same tab switch as _im1_click, with a blue tone. It shows only panel2.
mostCurrent._cdb.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (255)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (51),(int) (153),(int) (255))});
mostCurrent._panel1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel3.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._wht.setText((Object)("Звонки"));
mostCurrent._wht.setBackground(mostCurrent._cdb.getObject());
return "";
}
public static String  _im3_click() throws Exception{
// Same tab switch with an orange tone. It shows only panel3.
mostCurrent._cdb.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (255),(int) (255)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (165),(int) (0))});
mostCurrent._wht.setText((Object)("Автор"));
mostCurrent._wht.setBackground(mostCurrent._cdb.getObject());
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel1.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel3.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Starts a multi-step jump. Each step uses half the slide duration, for example 400 / 2 = 200 ms.
 * Steps chain through _animation1_animationend, the timer and _continuejumping until the target is
 * reached.
 */
public static String  _jumptopanel(int _targetpanel) throws Exception{
int _i = 0;
mostCurrent._sds.targetPanel = _targetpanel;
{
final int step3 = 1;
final int limit3 = (int) (1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
mostCurrent._sds.LeftAnimations[_i].setDuration((long) (_slidingduration/(double)2));
mostCurrent._sds.RightAnimations[_i].setDuration((long) (_slidingduration/(double)2));
 }
};
_continuejumping();
return "";
}
/**
 * Replaces panel2 with panel4. _nexto_click reverses the swap.
 */
public static String  _next_click() throws Exception{
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _nexto_click() throws Exception{
mostCurrent._panel4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._panel2.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Turns a horizontal swipe on panel1 into a panel change. Touches are ignored while panel1 is
 * hidden.
 */
public static String  _panel1_touch(int _action,float _x,float _y) throws Exception{
if (mostCurrent._panel1.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// switchObjectToInt gives 0 for ACTION_DOWN and 1 for ACTION_UP. Other actions, such as moves,
// match no case.
switch (BA.switchObjectToInt(_action,mostCurrent._activity.ACTION_DOWN,mostCurrent._activity.ACTION_UP)) {
case 0: {
_startx = _x;
_starty = _y;
 break; }
case 1: {
// A swipe counts only if it moved less than 20% of the height vertically and more than 30% of the
// width horizontally. On a 1080 px wide screen that is 324 px. A right swipe moves back and a left
// swipe moves forward.
if (anywheresoftware.b4a.keywords.Common.Abs(_y-_starty)>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA)) { 
if (true) return "";};
if (_x-_startx>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA)) { 
_changepanel(anywheresoftware.b4a.keywords.Common.False);
 }else if(_startx-_x>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA)) { 
_changepanel(anywheresoftware.b4a.keywords.Common.True);
 };
 break; }
}
;
return "";
}
/**
 * Runs once per process from initializeProcessGlobals. It creates the SQL object and the timer
 * that outlive each activity.
 */
public static String  _process_globals() throws Exception{
_t = "";
_sql = new anywheresoftware.b4a.sql.SQL();
_datachanged = false;
_tmranimation = new anywheresoftware.b4a.objects.Timer();
_currentpanelbeforepaused = 0;
return "";
}
/**
 * Keeps r1 to at most two characters and lowers any value above 59 to 59. r2..r4 follow the same
 * rule.
 */
public static String  _r1_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._r1.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._r1.getText())>59) { 
mostCurrent._r1.setText((Object)(59));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
public static String  _r2_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._r2.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._r2.getText())>59) { 
mostCurrent._r2.setText((Object)(59));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
public static String  _r3_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._r3.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._r3.getText())>59) { 
mostCurrent._r3.setText((Object)(59));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
public static String  _r4_textchanged(String _old,String _new) throws Exception{
if (_new.length()>2) { 
mostCurrent._r4.setText((Object)(_old));};
try { 
if ((int) Double.parseDouble(mostCurrent._r4.getText())>59) { 
mostCurrent._r4.setText((Object)(59));};
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
/**
 * The table name in _fi is joined into the SQL text because SQL cannot bind a table name as a
 * parameter. Only the Id is bound.
 */
public static String  _read() throws Exception{
mostCurrent._les1.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(1)})));
mostCurrent._les2.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(2)})));
mostCurrent._les3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(3)})));
mostCurrent._les4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(4)})));
mostCurrent._les5.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(5)})));
mostCurrent._les6.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(6)})));
mostCurrent._les7.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(7)})));
mostCurrent._les8.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(8)})));
mostCurrent._zam1.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(1)})));
mostCurrent._zam2.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(2)})));
mostCurrent._zam3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(3)})));
mostCurrent._zam4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(4)})));
mostCurrent._zam5.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(5)})));
mostCurrent._zam6.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(6)})));
mostCurrent._zam7.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(7)})));
mostCurrent._zam8.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Notes FROM "+_fi+" WHERE Id = ?",new String[]{BA.NumberToString(8)})));
return "";
}
/**
 * Each of the three services is stopped and started again only if it is running. Services that are
 * paused stay paused.
 */
public static String  _restartservice() throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(nextlesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(nextlesson.getObject()));
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(nextlesson.getObject()));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(nowlesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(nowlesson.getObject()));
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(nowlesson.getObject()));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(doublelesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(doublelesson.getObject()));
anywheresoftware.b4a.keywords.Common.StartService(mostCurrent.activityBA,(Object)(doublelesson.getObject()));
 };
return "";
}
public static String  _savu_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
int _hour = 0;
int _lessonlength = 0;
int _minute = 0;
int _i = 0;
int _breaklength = 0;
if (_fieldmissing(mostCurrent._c1,mostCurrent._c2,mostCurrent._c3,mostCurrent._c4)) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Не заполнено одно из полей","Внимание!",mostCurrent.activityBA);
 }else {
_hour = 0;
_lessonlength = 0;
_minute = 0;
_breaklength = 0;
// c1/c2: first lesson start hour/minute, c3: lesson length, c4: break length (minutes)
_hour = (int) (_cint((Object)(mostCurrent._c1.getText())));
_minute = (int) (_cint((Object)(mostCurrent._c2.getText())));
_lessonlength = (int) (_cint((Object)(mostCurrent._c3.getText())));
_breaklength = (int) (_cint((Object)(mostCurrent._c4.getText())));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("Id"),(Object)(1));
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nc",(Object)(_hour),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nm",(Object)(_minute),_m);
// Worked example with c1=8, c2=30, c3=45, c4=10. Row 1 starts at 8:30. 30+45=75 minutes, so the
// minute becomes 15 and the hour 9, and row 1 ends at 9:15.
_minute = (int) (_minute+_lessonlength);
// A loop rather than a single subtraction handles totals of 120 or more. For example, 130 minutes
// become 10 and the hour goes up by 2. The hour is never wrapped at 24.
while (_minute>=60) { 
_minute = (int) (_minute-60);
_hour = (int) (_hour+1);
};
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","ec",(Object)(_hour),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","em",(Object)(_minute),_m);
{
final int step36 = 1;
final int limit36 = (int) (8);
// The loop starts at 2 because row 1 is written above from the raw inputs. Each later row starts a
// break after the previous end and ends a lesson length after its own start, so every row depends
// on the running _hour/_minute from the one before.
_i = (int) (2) ;
for (;_i <= limit36 ;_i = _i + step36 ) {
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("Id"),(Object)(_i));
// The break is added to the previous lesson's end, which is still held in _hour/_minute, to give this
// lesson's start.
_minute = (int) (_minute+_breaklength);
while (_minute>=60) { 
_minute = (int) (_minute-60);
_hour = (int) (_hour+1);
 };
// Continuing the example, row 2 starts at 9:25 (15+10 minutes) and ends at 10:10. Row 3 then runs
// from 10:20 to 11:05.
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nc",(Object)(_hour),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nm",(Object)(_minute),_m);
_minute = (int) (_minute+_lessonlength);
while (_minute>=60) { 
_minute = (int) (_minute-60);
_hour = (int) (_hour+1);
 };
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","ec",(Object)(_hour),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","em",(Object)(_minute),_m);
 }
};
_datachanged = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Msgbox("Звонки успешно изменены!","Готово",mostCurrent.activityBA);
 };
// Runs after either branch, so running services are restarted even when a field was missing.
_restartservice();
return "";
}
public static String  _savu2_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
// _ur is the lesson whose bells r1..r4 show: 1 when the editor opens, then the one picked in _urok.
_m.Put((Object)("Id"),(Object)(_ur));
// The raw field text is stored here, unlike _savu_click, which stores ints. The *_textchanged
// handlers limit each field to two characters. As in _savu_click, every field must be non-empty and
// space-free: the widgets parse these values.
if (_fieldmissing(mostCurrent._r1,mostCurrent._r2,mostCurrent._r3,mostCurrent._r4)) { 
anywheresoftware.b4a.keywords.Common.Msgbox("Не заполнено одно из полей","Внимание!",mostCurrent.activityBA);
return "";
};
// Only row _ur changes, and the other seven rows keep their times.
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nc",(Object)(mostCurrent._r1.getText()),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","nm",(Object)(mostCurrent._r2.getText()),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","ec",(Object)(mostCurrent._r3.getText()),_m);
dbutils._updaterecord(mostCurrent.activityBA,_sql,"bells","em",(Object)(mostCurrent._r4.getText()),_m);
_datachanged = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.Msgbox("Звонки успешно изменены","Готово",mostCurrent.activityBA);
_restartservice();
return "";
}
/**
 * Sets _fi to the table of the tapped day, then reloads all sixteen fields from it through _read.
 */
public static String  _spinner1_itemclick(int _position,Object _value) throws Exception{
if ((_value).equals((Object)("Понедельник"))) { 
_fi = "mon";};
if ((_value).equals((Object)("Вторник"))) { 
_fi = "tue";};
if ((_value).equals((Object)("Среда"))) { 
_fi = "wed";};
if ((_value).equals((Object)("Четверг"))) { 
_fi = "thu";};
if ((_value).equals((Object)("Пятница"))) { 
_fi = "fri";};
if ((_value).equals((Object)("Суббота"))) { 
_fi = "sat";};
_read();
return "";
}
public static String  _tmranimation_tick() throws Exception{
// The timer is stopped first, so each animation end gives exactly one tick and one step.
_tmranimation.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_continuejumping();
return "";
}
/**
 * Each lesson entry sets _ur to its number from 1 to 8, and sets _fi to the same number as text.
 * If no entry matches, both keep their previous values.
 */
public static String  _urok_itemclick(int _position,Object _value) throws Exception{
if ((_value).equals((Object)("Первый урок"))) { 
_fi = BA.NumberToString(1);_ur = (int) (1);};
if ((_value).equals((Object)("Второй урок"))) { 
_fi = BA.NumberToString(2);_ur = (int) (2);};
if ((_value).equals((Object)("Третий урок"))) { 
_fi = BA.NumberToString(3);_ur = (int) (3);};
if ((_value).equals((Object)("Четвертый урок"))) { 
_fi = BA.NumberToString(4);_ur = (int) (4);};
if ((_value).equals((Object)("Пятый урок"))) { 
_fi = BA.NumberToString(5);_ur = (int) (5);};
if ((_value).equals((Object)("Шестой урок"))) { 
_fi = BA.NumberToString(6);_ur = (int) (6);};
if ((_value).equals((Object)("Седьмой урок"))) { 
_fi = BA.NumberToString(7);_ur = (int) (7);};
if ((_value).equals((Object)("Восьмой урок"))) { 
_fi = BA.NumberToString(8);_ur = (int) (8);};
// The four r fields are loaded from that bells row, with the Id bound as the query parameter.
mostCurrent._r1.setText((Object)(_sql.ExecQuerySingleResult2("SELECT nc FROM bells WHERE Id = ?",new String[]{_fi})));
mostCurrent._r2.setText((Object)(_sql.ExecQuerySingleResult2("SELECT nm FROM bells WHERE Id = ?",new String[]{_fi})));
mostCurrent._r3.setText((Object)(_sql.ExecQuerySingleResult2("SELECT ec FROM bells WHERE Id = ?",new String[]{_fi})));
mostCurrent._r4.setText((Object)(_sql.ExecQuerySingleResult2("SELECT em FROM bells WHERE Id = ?",new String[]{_fi})));
return "";
}
}
