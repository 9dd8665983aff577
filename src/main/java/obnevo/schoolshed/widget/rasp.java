/*
 * Shows a week's timetable as six sliding day panels read from a local SQLite database, with a
 * separate panel listing lesson notes. Android lifecycle callbacks are passed to the B4A runtime
 * through the shared processBA, which raises named events such as activity_create, globals, the
 * menu clicks and panels_touch; these run the static underscore-prefixed methods of the same name.
 * Creation is deferred: onCreate installs a BALayout and polls until it has a width, then
 * afterFirstLayout builds the activity BA, resets globals and raises activity_create, which builds
 * the panels before filling the notes list. Swipes and a timer move between panels through the
 * slidingpanels module and the shared _sds state, and mostCurrent is the instance every static
 * handler acts on.
 */
package obnevo.schoolshed.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class rasp extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so a static handler running while the
	 * activity is paused would find it null.
	 */
	public static rasp mostCurrent;
	/**
	 * Reset in every onCreate so that WaitForLayout polls again for the new instance; set once
	 * that instance's layout has been measured.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process; it decides whether onCreate builds
	 * processBA and is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, created on the first onCreate and reused by later instances; every event
	 * in this class is raised through it.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Holds a paused instance that was not finishing, so that a later onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;
    public Common __c = null;
public static anywheresoftware.b4a.objects.Timer _tmranimation = null;
/**
 * loadrasp starts currentPanel one below this value before calling _changepanel(true).
 */
public static int _currentpanelbeforepaused = 0;
public static anywheresoftware.b4a.sql.SQL _sql = null;
public static float _startx = 0f;
public static float _starty = 0f;
/**
 * Slide duration in milliseconds; _globals sets it to 500, _jumptopanel halves it during a
 * multi-panel jump and _continuejumping restores it.
 */
public static int _slidingduration = 0;
public static String _now = "";
/**
 * Records which notes animation is running: 1 slides the panel in, 2 slides it out; read by
 * _animation_animationend.
 */
public static int _ani = 0;
/**
 * Six table names indexed by day 0 to 5, filled by loadrasp and queried by loadnote.
 */
public static String[] _daytables = null;
/**
 * Sliding state shared with the slidingpanels module: Panels, currentPanel, targetPanel (-1 when
 * no jump is pending) and the left and right animations.
 */
public obnevo.schoolshed.widget.slidingpanels._slidingdata _sds = null;
public anywheresoftware.b4a.objects.PanelWrapper _notes = null;
public anywheresoftware.b4a.objects.ListViewWrapper _note = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _dop = null;
public obnevo.schoolshed.widget.main _main = null;
public obnevo.schoolshed.widget.nextlesson _nextlesson = null;
public obnevo.schoolshed.widget.dbutils _dbutils = null;
public obnevo.schoolshed.widget.slidingpanels _slidingpanels = null;
public obnevo.schoolshed.widget.theme _theme = null;
public obnevo.schoolshed.widget.nowlesson _nowlesson = null;
public obnevo.schoolshed.widget.doublelesson _doublelesson = null;
public obnevo.schoolshed.widget.backup _backup = null;
public obnevo.schoolshed.widget.restart _restart = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Only the first creation builds processBA and loads the subs; later creations reuse it
        // and finish any earlier instance still alive.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.rasp");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (rasp).");
				p.finish();
			}
		}
        mostCurrent = this;
		// No activity BA is exposed until afterFirstLayout creates the one for this instance.
		processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        BA.handler.postDelayed(wl, 5);
	}
	// Polls until the layout has been measured, then finishes the activity creation.
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params so the layout keeps exactly that
			// width and height.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.rasp");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance will create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (rasp) Create, isFirst = " + isFirst + " **");
        // isFirst is passed before it is cleared, so only the first create of the process sees
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current while activity_create ran, the resume step is left to
		// it.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (rasp) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API level 11 and is found by reflection; calling
        // it rebuilds the menu from the items activity_create added.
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
		// The list is created on the first item; items keep the order of their addMenuItem calls,
		// which is the order onCreateOptionsMenu adds them.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        // With no items, returning false shows no menu.
        if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes in the
				        // action bar when space allows.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click raises the lowercased name plus "_click"; for example "ch" raises
			// ch_click, which runs _ch_click.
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
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return rasp.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Whether the handler exists is looked up once and cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A handler returning true, or returning no value, consumes the key; only false lets
			// Back finish the activity or other keys reach the default handling.
			if (res == null || res == true)
				return true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means creation never reached afterFirstLayout, so no pause event is
        // raised.
        if (_activity == null)
            return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (rasp) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not finishing leaves a reference, letting the next onCreate finish
        // this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
     private static class ResumeMessage implements Runnable {
    	 private final WeakReference<Activity> activity;
    	 public ResumeMessage(Activity activity) {
    		 this.activity = new WeakReference<Activity>(activity);
    	 }
		public void run() {
			// The resume is dropped if this instance was paused or replaced before the posted
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (rasp) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
     }
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.LabelWrapper _secondlabel = null;
try {
// Opens main.db in the internal directory, creating it if needed; a failure is stored with
// setLastException instead of being thrown.
_sql.Initialize(File.getDirInternal(),"main.db",Common.True);
 } 
 catch (Exception e3) {
			processBA.setLastException(e3);
 };
mostCurrent._activity.LoadLayout("rnote",mostCurrent.activityBA);
_label = mostCurrent._note.getTwoLinesLayout().Label;
_secondlabel = mostCurrent._note.getTwoLinesLayout().SecondLabel;
_label.setTextColor(Colors.Yellow);
_label.setTextSize((float) (14));
_secondlabel.setTextColor(Colors.White);
_secondlabel.setTextSize((float) (18));
// loadrasp must run before loadnote because it fills _daytables with the day table names that loadnote
// queries.
_loadrasp();
_loadnote();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _af_click() throws Exception{
// The "af" menu item opens the theme activity.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._theme.getObject()));
return "";
}
public static String  _animation_animationend() throws Exception{
if (_ani==1) { 
// A translate animation moves only the drawing, not the view, so after sliding in the panel's top
// is set to 0 to keep it on screen; after sliding out it is hidden behind the other views.
mostCurrent._notes.setTop(Common.PerYToCurrent((float) (0),mostCurrent.activityBA));
 }else {
mostCurrent._notes.SendToBack();
mostCurrent._notes.setVisible(Common.False);
 };
return "";
}
public static String  _animation1_animationend() throws Exception{
mostCurrent._slidingpanels._animationend(mostCurrent.activityBA,mostCurrent._sds);
// While a jump target is pending, the timer is enabled so its tick can start the next step.
if (mostCurrent._sds.targetPanel>=0) { 
_tmranimation.setEnabled(Common.True);
 };
return "";
}
public static String  _bb_click() throws Exception{
// The "bb" menu item opens the backup activity.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._backup.getObject()));
return "";
}
public static String  _button1_click() throws Exception{
// Hides the note detail panel opened by _note_itemclick and clears its text.
mostCurrent._dop.setVisible(Common.False);
mostCurrent._label2.setText((Object)(""));
return "";
}
public static String  _ch_click() throws Exception{
// The "ch" menu item opens main and finishes this activity, so Back does not return to it.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _changepanel(boolean _forward) throws Exception{
mostCurrent._slidingpanels._changepanel(mostCurrent.activityBA,mostCurrent._sds,_forward);
return "";
}
public static int  _cint(Object _v) throws Exception{
// The double is truncated toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
if (true) return (int)(BA.ObjectToNumber(_v));
return 0;
}
public static String  _continuejumping() throws Exception{
int _i = 0;
// Moves one panel per call toward the target, forward when the target is higher; for example from
// panel 1 to target 4, each animation end enables the timer, whose tick calls this again, until
// currentPanel equals 4.
if (mostCurrent._sds.targetPanel>=0 && mostCurrent._sds.targetPanel!=mostCurrent._sds.currentPanel) { 
mostCurrent._slidingpanels._changepanel(mostCurrent.activityBA,mostCurrent._sds,(double) (mostCurrent._sds.targetPanel)>(double) (mostCurrent._sds.currentPanel));
 }else {
mostCurrent._sds.targetPanel = (int) (-1);
// With targetPanel now -1, this call runs the animation end without re-enabling the timer, so the
// jump stops.
_animation1_animationend();
{
final int step18 = 1;
final int limit18 = (int) (1);
_i = (int) (0) ;
// Indexes 0 and 1 are both animations on each side; this restores their full duration after a jump
// had halved it.
for (;(step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18) ;_i = ((int)(0 + _i + step18))  ) {
mostCurrent._sds.LeftAnimations[_i].setDuration((long) (_slidingduration));
mostCurrent._sds.RightAnimations[_i].setDuration((long) (_slidingduration));
 }
};
 };
return "";
}
public static void initializeProcessGlobals() {
		try {
			// Process globals are set up by the main class of the same package, reached by
			// reflection; any failure is rethrown as a RuntimeException.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			return;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
public static String  _globals() throws Exception{
mostCurrent._sds = new obnevo.schoolshed.widget.slidingpanels._slidingdata();
_startx = 0f;
_starty = 0f;
_slidingduration = 0;
_slidingduration = (int) (500);
_now = "";
mostCurrent._notes = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._note = new anywheresoftware.b4a.objects.ListViewWrapper();
_ani = 0;
// Six empty names, replaced by loadrasp before loadnote reads them.
_daytables = new String[(int) (6)];
java.util.Arrays.fill(_daytables,"");
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._dop = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _jumptopanel(int _pan) throws Exception{
int _i = 0;
mostCurrent._sds.targetPanel = _pan;
{
final int step2 = 1;
final int limit2 = (int) (1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
// Each step of a jump runs at half speed; with the default 500 ms each slide takes 250 ms.
mostCurrent._sds.LeftAnimations[_i].setDuration((long) (_slidingduration/(double)2));
mostCurrent._sds.RightAnimations[_i].setDuration((long) (_slidingduration/(double)2));
 }
};
_continuejumping();
return "";
}
// Lists every lesson of the week that has a note longer than two characters.
public static String  _loadnote() throws Exception{
int _i2 = 0;
int _e = 0;
String _ee = "";
{
final int step2 = 1;
final int limit2 = (int) (5);
_i2 = (int) (0) ;
// Six days times eight slots, so 48 note queries are made.
for (;(step2 > 0 && _i2 <= limit2) || (step2 < 0 && _i2 >= limit2) ;_i2 = ((int)(0 + _i2 + step2))  ) {
{
final int step3 = 1;
final int limit3 = (int) (7);
_e = (int) (0) ;
for (;(step3 > 0 && _e <= limit3) || (step3 < 0 && _e >= limit3) ;_e = ((int)(0 + _e + step3))  ) {
_ee = "";
// Table names cannot be bound as parameters, so the day code from _daytables is joined into the SQL; only
// the Id is bound. Ids run 1 to 8, one per lesson slot.
_ee = _sql.ExecQuerySingleResult2("SELECT Notes FROM "+_daytables[_i2]+" WHERE Id = ?",new String[]{BA.NumberToString(_e+1)});
// Notes of two characters or fewer are skipped; "ok" is not listed, "abc" is.
if (_ee.length()>2) { 
// The first line is the lesson name followed by the day code in capitals, for example "(MON)"; the
// second line and the click value are the note itself.
mostCurrent._note.AddTwoLines2(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_daytables[_i2]+" WHERE Id = ?",new String[]{BA.NumberToString(_e+1)})+" ("+_daytables[_i2].toUpperCase()+")",_ee,(Object)(_ee));
 };
 }
};
 }
};
return "";
}
// Builds one sliding panel per weekday with its eight lessons.
public static String  _loadrasp() throws Exception{
String[] _d = null;
anywheresoftware.b4a.objects.PanelWrapper[] _pan = null;
int _i = 0;
int _u = 0;
int _e = 0;
anywheresoftware.b4a.objects.LabelWrapper _title = null;
anywheresoftware.b4a.objects.LabelWrapper _title2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lesson = null;
anywheresoftware.b4a.objects.ImageViewWrapper _imgv = null;
_d = new String[(int) (6)];
java.util.Arrays.fill(_d,"");
// Each day label shares its index with the table name in _daytables and with panel _pan[i].
_d[(int) (0)] = "Понедельник";
_d[(int) (1)] = "Вторник";
_d[(int) (2)] = "Среда";
_d[(int) (3)] = "Четверг";
_d[(int) (4)] = "Пятница";
_d[(int) (5)] = "Суббота";
_daytables[(int) (0)] = "mon";
_daytables[(int) (1)] = "tue";
_daytables[(int) (2)] = "wed";
_daytables[(int) (3)] = "thu";
_daytables[(int) (4)] = "fri";
_daytables[(int) (5)] = "sat";
_pan = new anywheresoftware.b4a.objects.PanelWrapper[(int) (6)];
{
int d0 = _pan.length;
for (int i0 = 0;i0 < d0;i0++) {
_pan[i0] = new anywheresoftware.b4a.objects.PanelWrapper();
}
}
;
{
final int step5 = 1;
final int limit5 = (int) (_pan.length-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_pan[_i].Initialize(mostCurrent.activityBA,"panels");
// Each colour channel is drawn by Rnd from 0 to 120, giving dark shades behind the white text.
_pan[_i].setColor(Colors.RGB(Common.Rnd((int) (0),(int) (120)),Common.Rnd((int) (0),(int) (120)),Common.Rnd((int) (0),(int) (120))));
_title = new anywheresoftware.b4a.objects.LabelWrapper();
_title.Initialize(mostCurrent.activityBA,"");
_title.setText((Object)("Расписание"));
_title.setTextSize((float) (28));
_title.setTextColor(Colors.White);
_pan[_i].AddView((android.view.View)(_title.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (3),mostCurrent.activityBA),Common.PerXToCurrent((float) (60),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
_title2 = new anywheresoftware.b4a.objects.LabelWrapper();
_title2.Initialize(mostCurrent.activityBA,"");
_title2.setText((Object)(_d[_i]));
_title2.setTextSize((float) (25));
_title2.setTag((Object)(_d[_i]));
_title2.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_title2.setTextColor(Colors.White);
_pan[_i].AddView((android.view.View)(_title2.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA),Common.PerXToCurrent((float) (60),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
// Vertical positions are in percent of height: lesson u sits at 25 + 8u and its divider at 32 +
// 8u, so lesson 7 is at 81% and the last divider at 88%.
_e = (int) (25);
{
final int step16 = 1;
final int limit16 = (int) (7);
_u = (int) (0) ;
for (;(step16 > 0 && _u <= limit16) || (step16 < 0 && _u >= limit16) ;_u = ((int)(0 + _u + step16))  ) {
_lesson = new anywheresoftware.b4a.objects.LabelWrapper();
_lesson.Initialize(mostCurrent.activityBA,"");
// Slot u reads the row whose Id is u + 1.
_lesson.setText((Object)(_sql.ExecQuerySingleResult2("SELECT Lesson FROM "+_daytables[_i]+" WHERE Id = ?",new String[]{BA.NumberToString(_u+1)})));
_lesson.setTextSize((float) (20));
_lesson.setTextColor(Colors.White);
_pan[_i].AddView((android.view.View)(_lesson.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (1),mostCurrent.activityBA)*_e,Common.PerXToCurrent((float) (60),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
_e = (int) (_e+7);
_imgv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_imgv.Initialize(mostCurrent.activityBA,"");
_imgv.setColor(Colors.White);
_pan[_i].AddView((android.view.View)(_imgv.getObject()),Common.PerXToCurrent((float) (10),mostCurrent.activityBA),Common.PerYToCurrent((float) (1),mostCurrent.activityBA)*_e,Common.PerXToCurrent((float) (60),mostCurrent.activityBA),Common.DipToCurrent((int) (2)));
_e = (int) (_e+1);
 }
};
// Each full-size panel is placed one screen width to the right, off screen, until slidingpanels
// moves it in.
mostCurrent._activity.AddView((android.view.View)(_pan[_i].getObject()),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
 }
};
mostCurrent._sds.Initialize();
mostCurrent._sds.Panels = _pan;
mostCurrent._slidingpanels._initialize(mostCurrent.activityBA,mostCurrent._sds,_slidingduration);
// No jump is pending at start.
mostCurrent._sds.targetPanel = (int) (-1);
mostCurrent._sds.currentPanel = (int) (_currentpanelbeforepaused-1);
_changepanel(Common.True);
// The event names ch, af and bb lead to _ch_click, _af_click and _bb_click.
mostCurrent._activity.AddMenuItem("В редактор","ch");
mostCurrent._activity.AddMenuItem("Другая тема","af");
mostCurrent._activity.AddMenuItem("Бекап","bb");
return "";
}
public static String  _note_itemclick(int _position,Object _val) throws Exception{
// The clicked item's value is the note text, shown in the detail panel.
mostCurrent._label2.setText(_val);
mostCurrent._dop.setVisible(Common.True);
return "";
}
// A vertical swipe shows or hides the notes panel; a horizontal swipe changes the day.
public static String  _panels_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.AnimationWrapper _anim = null;
// switchObjectToInt gives 0 for down and 1 for up; any other action, such as a move, matches no
// case and is ignored.
switch (BA.switchObjectToInt(_action,new Object[]{mostCurrent._activity.ACTION_DOWN,mostCurrent._activity.ACTION_UP})) {
case 0: {
// The touch start is kept in the statics so the up event can measure the swipe distance.
_startx = _x;
_starty = _y;
 break; }
case 1: {
// A vertical swipe must exceed 30% of the height; on a 1000-pixel-tall screen that is more than
// 300 pixels.
if (Common.Abs(_y-_starty)>Common.PerYToCurrent((float) (30),mostCurrent.activityBA)) { 
_anim = new anywheresoftware.b4a.objects.AnimationWrapper();
if (mostCurrent._notes.getVisible()==Common.False) { 
mostCurrent._notes.setVisible(Common.True);
_ani = (int) (1);
mostCurrent._notes.BringToFront();
// Slides the panel from one full height below to its place; _animation_animationend then sets its
// top to 0.
_anim.InitializeTranslate(mostCurrent.activityBA,"Animation",Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA));
_anim.setDuration((long) (500));
_anim.Start((android.view.View)(mostCurrent._notes.getObject()));
 }else {
_ani = (int) (2);
// Slides the panel from its place down by a full height; _animation_animationend then hides it.
_anim.InitializeTranslate(mostCurrent.activityBA,"Animation",Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (0),mostCurrent.activityBA),Common.PerXToCurrent((float) (0),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
_anim.setDuration((long) (500));
_anim.Start((android.view.View)(mostCurrent._notes.getObject()));
 };
 };
// Checked apart from the vertical test, so a diagonal swipe past both thresholds toggles the notes
// and changes the day; a swipe to the right goes back, to the left goes forward.
if (_x-_startx>Common.PerXToCurrent((float) (30),mostCurrent.activityBA)) { 
_changepanel(Common.False);
 }else if(_startx-_x>Common.PerXToCurrent((float) (30),mostCurrent.activityBA)) { 
_changepanel(Common.True);
 };
 break; }
}
;
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so the timer, the saved panel and the database object persist across
// activity instances.
_tmranimation = new anywheresoftware.b4a.objects.Timer();
_currentpanelbeforepaused = 0;
_sql = new anywheresoftware.b4a.sql.SQL();
return "";
}
public static String  _tmranimation_tick() throws Exception{
// Disabled first so each enable gives exactly one step; _animation1_animationend enables it again
// while a jump is pending.
_tmranimation.setEnabled(Common.False);
_continuejumping();
return "";
}
}
