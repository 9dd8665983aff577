/*
 * Backs up the app's data into a zip archive at the root of external storage and restores it from
 * such an archive. The activity lifecycle methods hand control to handler subs by name through
 * processBA: "globals" runs _globals, "activity_create" loads the layout, and the _click methods
 * are named for the views on that layout. For a backup, n1 or n2 stores a type in _tipe and shows
 * the name panel, then button2 writes a backinfo list, zips, and deletes that list. For a restore,
 * n3 unzips a chosen archive into a temp folder and shows what backinfo says, then oke stops the
 * lesson services, closes both databases, copies files back, records the service states, schedules
 * the restart service and exits; nono instead deletes the temp files. Static fields carry the
 * chosen types and the service flags from one click handler to the next.
 */
package obnevo.schoolshed.widget;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The static handlers below reach views and other modules through mostCurrent, so they depend on
 * an instance being current when they run.
 */
public class backup extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared to null in onPause.
	 */
	public static backup mostCurrent;
	/**
	 * Reset to false on every onCreate and set to true once WaitForLayout sees a measured layout,
	 * which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create event has been raised; while true, onCreate
	 * builds the process-wide BA.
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
     * Holds an instance that was paused without finishing; onCreate finishes it when a different
     * instance is created, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
        /**
         * Filled on first use from processBA.subExists, so null means the lookup has not happened
         * yet.
         */
        private Boolean onKeySubExist = null;
        private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _n1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _n2 = null;
public com.AB.ABZipUnzip.ABZipUnzip _zip = null;
public anywheresoftware.b4a.objects.PanelWrapper _nameb = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _et = null;
/**
 * Backup type set by n1 (1) or n2 (2) and reset to 0 by button3; button2_click zips the whole
 * internal directory for 1 and only main.db plus backinfo for any other value.
 */
public static int _tipe = 0;
/**
 * Name typed into et, used in the archive file name by button2_click.
 */
public static String _na = "";
public anywheresoftware.b4a.objects.ButtonWrapper _n3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _oke = null;
public anywheresoftware.b4a.objects.ButtonWrapper _nono = null;
public anywheresoftware.b4a.objects.LabelWrapper _okne = null;
public anywheresoftware.b4a.objects.LabelWrapper _dat = null;
public anywheresoftware.b4a.objects.LabelWrapper _tipp = null;
public anywheresoftware.b4a.objects.PanelWrapper _rest = null;
/**
 * Restore type read from the third line of backinfo: 1 for "T1", otherwise 2. The restore methods
 * set it back to 0.
 */
public static int _rety = 0;
/**
 * Set by _stoservice for each lesson service that was running, then written out by _starserv;
 * _oke_click clears all three first.
 */
public static boolean _nextlessonran = false;
public static boolean _nowlessonran = false;
public static boolean _doublelessonran = false;
/**
 * Set by _basedet only for a database connection it actually closed.
 */
public static boolean _mainsqlclosed = false;
public static boolean _raspsqlclosed = false;
public obnevo.schoolshed.widget.main _main = null;
public obnevo.schoolshed.widget.nextlesson _nextlesson = null;
public obnevo.schoolshed.widget.dbutils _dbutils = null;
public obnevo.schoolshed.widget.slidingpanels _slidingpanels = null;
public obnevo.schoolshed.widget.theme _theme = null;
public obnevo.schoolshed.widget.rasp _rasp = null;
public obnevo.schoolshed.widget.nowlesson _nowlesson = null;
public obnevo.schoolshed.widget.doublelesson _doublelesson = null;
public obnevo.schoolshed.widget.restart _restart = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // On the first creation, builds the process-wide BA, loads the handler subs and sets the
        // device scale. On later creations, finishes a stale paused instance other than this one.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.backup");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
        }
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				Common.Log("Killing previous instance (backup).");
				p.finish();
			}
		}
		mostCurrent = this;
        // Drops the old activity BA reference until afterFirstLayout creates a new one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size until Android measures it, so setup is deferred to a poll that
        // starts 5 ms later.
        WaitForLayout wl = new WaitForLayout();
		BA.handler.postDelayed(wl, 5);

	}
    private static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            // A width of 0 means the layout is not measured yet; the runnable posts itself again 5
            // ms later and keeps doing so until a size appears.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Fixes the layout params to the measured size before handler subs start adding views.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    /**
     * The order matters: activityBA must exist before the ActivityWrapper, and "globals" runs
     * _globals to create fresh wrappers before activity_create loads the layout.
     */
    private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.backup");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();		
        initializeGlobals();
        
        Common.Log("** Activity (backup) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, this one raises no resume
		// event.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        Common.Log("** Activity (backup) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11 and is called reflectively; any failure
        // there is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items collected here are only turned into real menu entries in onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
	        // With no items collected, returning false shows no menu.
	        if (menuItems == null)
				return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are asked to show in the action bar, through a
                    // reflective call that is likewise limited to API 11+.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased, so an item with event name "Save" raises "save_click".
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
		return backup.class;
	}
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The existence check runs once per instance and is cached in onKeySubExist.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result from activity_keypress consumes the key. A false result for
            // the back key finishes the activity; false for any other key falls through to the
            // default handling.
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
        // Same caching and consume rule as onKeyDown, but with no special case for back.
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
		// Stores the new intent so later getIntent calls see it and not the one that started the
		// activity.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null if the pause comes before afterFirstLayout ran, so no pause event is
        // raised then.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        Common.Log("** Activity (backup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance paused without finishing is remembered, so that a later onCreate can
        // finish it.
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
        	// Posting delays the resume event until after onResume returns.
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
			// Skipped if this instance was paused or replaced before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (backup) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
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
/**
 * Loads the "back" layout into the activity; the view fields used by the click handlers come from
 * it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("back",mostCurrent.activityBA);
return "";
}
public static String  _activity_pause(boolean _UserClosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Closes the SQL connections held by the main and rasp modules so their files can be replaced,
 * skipping any connection that is not initialized.
 */
public static String  _basedet() throws Exception{
if (mostCurrent._main._sql.IsInitialized()) { 
mostCurrent._main._sql.Close();
_mainsqlclosed = anywheresoftware.b4a.keywords.Common.True;
 };
if (mostCurrent._rasp._sql.IsInitialized()) { 
mostCurrent._rasp._sql.Close();
_raspsqlclosed = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Re-enables the three choice buttons, takes the typed name and hides the name panel before
 * building the archive. Example: name "abc" gives the archive root-external-dir + "/MPSB+abc.zip".
 */
public static String  _button2_click() throws Exception{
String _now = "";
anywheresoftware.b4a.objects.collections.List _info = null;
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_na = mostCurrent._et.getText();
mostCurrent._nameb.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._et.setText("");
_now = "";
_info = new anywheresoftware.b4a.objects.collections.List();
// backup info: format tag, creation date and backup type
_now = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_info.Initialize();
_info.Add((Object)("SSW A2"));
_info.Add((Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date((long)(Double.parseDouble(_now))))) ;
if (_tipe==1) { 
_info.Add((Object)("T1"));
// backinfo is written into the internal directory first, so the full-directory zip includes it.
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"backinfo",_info);
mostCurrent._zip.ABZipDirectory(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MPSB+"+mostCurrent._na+".zip");
anywheresoftware.b4a.keywords.Common.Msgbox("Копия создана. Вы можете найти ее в корне карты памяти","Готово!",mostCurrent.activityBA);
 }else {
_info.Add((Object)("T2"));
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"backinfo",_info);
// main.db and backinfo are each passed to ABZipfile with the same archive path.
mostCurrent._zip.ABZipfile(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/","main.db",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MPSB+"+mostCurrent._na+".zip");
mostCurrent._zip.ABZipfile(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/","backinfo",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/MPSB+"+mostCurrent._na+".zip");
anywheresoftware.b4a.keywords.Common.Msgbox("Копия создана. Вы можете найти ее в корне карты памяти","Готово!",mostCurrent.activityBA);
 };
// In both branches, the temporary backinfo is removed from internal storage once zipping is done.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"backinfo");
return "";
}
/**
 * Cancels the name entry: hides the panel, clears the text, resets the type to 0 and re-enables
 * the choices.
 */
public static String  _button3_click() throws Exception{
mostCurrent._nameb.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._et.setText("");
_tipe = (int) (0);
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Runs on each activity creation, so every static flag and type here is reset along with the fresh
 * view wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._n1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._n2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._zip = new com.AB.ABZipUnzip.ABZipUnzip();
mostCurrent._nameb = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._button2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._button3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._et = new anywheresoftware.b4a.objects.EditTextWrapper();
_tipe = 0;
_na = "";
mostCurrent._n3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._oke = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._nono = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._okne = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._dat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._tipp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._rest = new anywheresoftware.b4a.objects.PanelWrapper();
_rety = 0;
_nextlessonran = false;
_nowlessonran = false;
_doublelessonran = false;
_mainsqlclosed = false;
_raspsqlclosed = false;
return "";
}
/**
 * Picks the full backup and locks the three choices until button2 or button3 unlocks them.
 */
public static String  _n1_click() throws Exception{
mostCurrent._nameb.setVisible(anywheresoftware.b4a.keywords.Common.True);
_tipe = (int) (1);
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _n2_click() throws Exception{
mostCurrent._nameb.setVisible(anywheresoftware.b4a.keywords.Common.True);
_tipe = (int) (2);
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Lets the user pick a .zip archive under external storage root, unpacks it and fills the restore
 * panel from its backinfo.
 */
public static String  _n3_click() throws Exception{
int _r = 0;
InputDialog.FileDialog _fd = null;
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
String _line = "";
_r = 0;
_fd = new InputDialog.FileDialog();
_fd.setFastScroll(anywheresoftware.b4a.keywords.Common.True);
_fd.setFilePath(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal());
_fd.setFileFilter(".zip");
_r = _fd.Show("Выберите бекап","Ок","Отмена","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Continues only when the dialog was not cancelled and a file name was chosen.
if (_r!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL && _fd.getChosenName().equals("") == false) { 
// Unpacks into DirDefaultExternal/temp; the restore methods later copy from this folder.
mostCurrent._zip.ABUnzip(_fd.getFilePath()+"/"+_fd.getChosenName(),anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp");
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_reader.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp","backinfo").getObject()));
_line = "";
_line = _reader.ReadLine();
// A first line other than the format tag turns the status label red and disables oke, so that
// archive cannot be restored.
if (("SSW A2").equals(_line)) { 
mostCurrent._okne.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._okne.setText("подходит");
mostCurrent._oke.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._okne.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._okne.setText("не подходит");
mostCurrent._oke.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// Line two is the backup date and is shown as it is; line three decides the restore type.
mostCurrent._dat.setText(_reader.ReadLine());
_line = _reader.ReadLine();
if (("T1").equals(_line)) { 
_rety = (int) (1);
mostCurrent._tipp.setText("полная");
}else {
_rety = (int) (2);
mostCurrent._tipp.setText("расписание");
};
_reader.Close();
mostCurrent._rest.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Abandons a restore: deletes every file in the temp folder, hides the restore panel, clears its
 * labels and re-enables the choices.
 */
public static String  _nono_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
_files = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp");
{
final int step3 = 1;
// The limit is size minus 1 and the bound is inclusive. With 2 files, _i runs 0 and 1; with an
// empty folder, the limit is -1 and nothing runs.
final int limit3 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp",String.valueOf(_files.Get(_i)));
 }
};
mostCurrent._rest.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._okne.setText("");
mostCurrent._dat.setText("");
mostCurrent._tipp.setText("");
mostCurrent._n1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._n3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The order matters: services are stopped and their states recorded, and both databases are
 * closed, before any file is replaced. The "rest" file is then written, the restart service is
 * scheduled 3000 ms from now, and the app exits.
 */
public static String  _oke_click() throws Exception{
_nextlessonran = anywheresoftware.b4a.keywords.Common.False;
_nowlessonran = anywheresoftware.b4a.keywords.Common.False;
_doublelessonran = anywheresoftware.b4a.keywords.Common.False;
_mainsqlclosed = anywheresoftware.b4a.keywords.Common.False;
_raspsqlclosed = anywheresoftware.b4a.keywords.Common.False;
_stoservice();
_basedet();
if (_rety==1) { 
_restoreall();
}else {
_restoreras();
};
_starserv();
anywheresoftware.b4a.keywords.Common.Msgbox("Данные восстановлены. Приложение перезапустится.","Готово...",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.StartServiceAt(mostCurrent.activityBA,(Object)(mostCurrent._restart.getObject()),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+3000,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * backinfo is deleted from temp first so it is not copied into internal storage. Then every
 * internal file is deleted and every remaining temp file is copied in under the same name.
 */
public static String  _restoreall() throws Exception{
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
int _i5 = 0;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp","backinfo");
_files = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirInternal());
{
final int step2 = 1;
final int limit2 = (int) (_files.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),String.valueOf(_files.Get(_i)));
 }
};
_files = new anywheresoftware.b4a.objects.collections.List();
_files.Initialize();
_files = anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp");
{
final int step15 = 1;
final int limit15 = (int) (_files.getSize()-1);
_i5 = (int) (0) ;
for (;_i5 <= limit15 ;_i5 = _i5 + step15 ) {
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp",String.valueOf(_files.Get(_i5)),anywheresoftware.b4a.keywords.Common.File.getDirInternal(),String.valueOf(_files.Get(_i5)));
 }
};
_rety = (int) (0);
return "";
}
/**
 * A schedule-only restore: replaces just main.db in internal storage, then removes main.db and
 * backinfo from the temp folder.
 */
public static String  _restoreras() throws Exception{
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"main.db");
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp","main.db",anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"main.db");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp","main.db");
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/temp","backinfo");
_rety = (int) (0);
return "";
}
/**
 * Writes a three-line list to the internal file "rest", in the order nextlesson, nowlesson,
 * doublelesson. For example, with only nowlesson running before the restore, the lines are 0, 1,
 * 0.
 */
public static String  _starserv() throws Exception{
anywheresoftware.b4a.objects.collections.List _states = null;
_states = new anywheresoftware.b4a.objects.collections.List();
_states.Initialize();
// one line per service: "1" if it was running before the restore
if (_nextlessonran==anywheresoftware.b4a.keywords.Common.True) { 
_states.Add((Object)("1"));
}else {
_states.Add((Object)("0"));
};
if (_nowlessonran==anywheresoftware.b4a.keywords.Common.True) { 
_states.Add((Object)("1"));
}else {
_states.Add((Object)("0"));
};
if (_doublelessonran==anywheresoftware.b4a.keywords.Common.True) { 
_states.Add((Object)("1"));
}else {
_states.Add((Object)("0"));
};
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"rest",_states);
return "";
}
/**
 * IsPaused returning false means the service is running; each running service is stopped and its
 * flag set, so _starserv can record it.
 */
public static String  _stoservice() throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._nextlesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._nextlesson.getObject()));
_nextlessonran = anywheresoftware.b4a.keywords.Common.True;};
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._nowlesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
_nowlessonran = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._nowlesson.getObject()));};
if (anywheresoftware.b4a.keywords.Common.IsPaused(mostCurrent.activityBA,(Object)(mostCurrent._doublelesson.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
_doublelessonran = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._doublelesson.getObject()));};
return "";
}
}
