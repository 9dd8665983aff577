/*
 * Activity that shows five theme pictures; a tap on one saves its asset name for the widgets.
 * onCreate builds processBA on the first launch in a process, or else finishes a paused earlier
 * instance. It then polls until the layout has a size, and only after that does afterFirstLayout
 * build activityBA, run the process and activity globals, and raise activity_create followed by
 * activity_resume. Menu clicks, key events, pause and resume are forwarded to the subs of the same
 * name through processBA, and mostCurrent marks the instance those subs act on.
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

public class theme extends Activity implements B4AActivity{
	public static theme mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the process's first activity_create has been raised. It decides whether
	 * onCreate builds processBA, and it is passed as activity_create's FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it so that only one instance is left, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
        /**
         * Null until the first key event, which asks processBA once whether the sub exists and
         * keeps the answer for this instance.
         */
        private Boolean onKeySubExist = null;
        private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
public obnevo.schoolshed.widget.main _main = null;
public obnevo.schoolshed.widget.nextlesson _nextlesson = null;
public obnevo.schoolshed.widget.dbutils _dbutils = null;
public obnevo.schoolshed.widget.slidingpanels _slidingpanels = null;
public obnevo.schoolshed.widget.backup _backup = null;
public obnevo.schoolshed.widget.rasp _rasp = null;
public obnevo.schoolshed.widget.nowlesson _nowlesson = null;
public obnevo.schoolshed.widget.doublelesson _doublelesson = null;
public obnevo.schoolshed.widget.restart _restart = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.theme");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			// The earlier instance is finished only if it is still alive and is not this one.
			Activity p = previousOne.get();
			if (p != null && p != this) {
				Common.Log("Killing previous instance (theme).");
				p.finish();
			}
		}
		mostCurrent = this;
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
		// The layout has no size yet in onCreate, so the activity's creation is deferred to
		// WaitForLayout, which runs 5 ms later.
		BA.handler.postDelayed(wl, 5);

	}
    private static class WaitForLayout implements Runnable {
        public void run() {
            // Once the first layout has been handled, any further queued runs stop here.
            if (afterFirstLayout)
                return;
            // A width of 0 means no layout pass yet, so the check is posted again every 5 ms with
            // no limit on retries.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the layout params to the size measured at the first layout.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.theme");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity's subs create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Order matters: process globals come first, then the activity globals, where _globals
        // makes _iv, then activity_create, which uses _iv.
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (theme) Create, isFirst = " + isFirst + " **");
        // isFirst is cleared only after the event, so the first create of a process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If this instance stopped being mostCurrent during activity_create, resume is skipped
		// here. onPause sets mostCurrent to null and a newer onCreate replaces it.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (theme) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11, so it is called by reflection. The menu is
        // rebuilt with any items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on the first add; items appear in the menu in the order they were
		// added.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
	        // With no items the method returns false, so no menu is shown.
	        if (menuItems == null)
				return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // setShowAsAction is also found by reflection; only items flagged addToBar are
                    // asked to show in the action bar.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, so an item whose event is Backup raises
            // backup_click, with the item's title as sender.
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
		return theme.class;
	}
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result on Back finishes the
            // activity, and a false result on any other key falls through to the default handling.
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
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// The new intent only replaces getIntent(); no sub is told about it.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the pause comes before the first layout was handled; then no
        // pause event is raised.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (theme) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is kept, so that a later onCreate can finish it.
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
        	// Posted rather than raised at once; onResume during creation is skipped by the check
        	// above, because afterFirstLayout raises that first resume itself.
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// A stale message is dropped if the instance was paused again, or replaced, before it
			// ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (theme) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Results go to processBA, which holds whatever is waiting for them.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
        
        processBA.raiseEvent2(null, true, "globals", false, (java.lang.Object[])null);
	}
	public static void initializeProcessGlobals() {
    	// process globals are initialized once, by the main module
    	try {
    		Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
// One image per widget theme that the assets hold, t1.png to t5.png, one under the other.
{
final int step1 = 1;
final int limit1 = (int) (5);
_i = (int) (1) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
// Each pass makes a new wrapper, so afterwards _iv holds the fifth picture. The tag keeps the
// asset name that iv_click writes.
mostCurrent._iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._iv.Initialize(mostCurrent.activityBA,"iv");
mostCurrent._iv.setTag((Object)("t"+BA.NumberToString(_i)+".png"));
mostCurrent._iv.setBitmap(Common.LoadBitmap(Common.File.getDirAssets(),"t"+BA.NumberToString(_i)+".png").getObject());
// Each picture is 30% wide at 35% from the left and 18% high at 20*(i-1)% from the top. For i=3 it
// spans 40% to 58% of the height, a 2% gap below the one above; i=5 ends at 98%.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._iv.getObject()),Common.PerXToCurrent((float) (35),mostCurrent.activityBA),Common.PerYToCurrent((float) (20*(_i-1)),mostCurrent.activityBA),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (18),mostCurrent.activityBA));
 }
};
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Only a placeholder; activity_create replaces it for every picture.
mostCurrent._iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
return "";
}
/**
 * The tapped image's asset name goes into the file "theme", which each widget reads at its next
 * update.
 */
public static String  _iv_click() throws Exception{
// Repoints _iv at the tapped view through Sender, so the tag read is the clicked picture's.
// Tapping the third picture writes t3.png.
mostCurrent._iv.setObject((android.widget.ImageView)(Common.Sender(mostCurrent.activityBA)));
Common.File.WriteString(Common.File.getDirInternal(),"theme",BA.ObjectToString(mostCurrent._iv.getTag()));
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
