/*
 * Service that, once started, brings up the main activity and then stops itself. Its Android
 * callbacks are passed on to the static _service_* subs through processBA. onCreate builds
 * processBA once per process, runs main's process globals by reflection and indexes this class's
 * subs, all before service_create is raised. Each start then looks up service_start in that index
 * and passes it the starting intent if the sub takes a parameter.
 */
package obnevo.schoolshed.widget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class restart extends android.app.Service {
    static restart mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return restart.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		// processBA is static, so only the first instance in a process builds it. Later instances
		// reuse it and only rebind its service field below.
		if (processBA == null) {
			processBA = new BA(this, null, null, "obnevo.schoolshed.widget", "obnevo.schoolshed.widget.restart");
			try {
				// Runs main's initializeProcessGlobals by reflection, so the globals exist even
				// when the process starts with this service and not with an activity. Any failure
				// is rethrown unchecked and aborts creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Indexes this class's subs by lowercase name; handleStart finds service_start in this
            // index, so it has to be loaded before any start arrives.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        Common.Log("** Service (restart) Create **");
        processBA.raiseEvent(null, "service_create");
    }
@Override
public void onStart(android.content.Intent intent, int startId) {
	handleStart(intent);
}
@Override
public int onStartCommand(android.content.Intent intent, int flags, int startId) {
	handleStart(intent);
	// START_NOT_STICKY means that if the system kills the process, the service is not recreated
	// later with a null intent.
	return android.app.Service.START_NOT_STICKY;
}
private void handleStart(android.content.Intent intent) {
	Common.Log("** Service (restart) Start **");
	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
	if (startEvent != null) {
		// The sub gets a wrapped intent only if it declares a parameter. _service_start does, so
		// it always receives one, which has no object set when the intent is null.
		if (startEvent.getParameterTypes().length > 0) {
			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
			if (intent != null) {
				// An intent nested under the b4a_internal_intent extra is passed on in place of
				// the outer intent that carried it.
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
        Common.Log("** Service (restart) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        // Cleared only after service_destroy has run, so the sub still sees the service while it
        // handles the event.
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
public nowlesson _nowlesson = null;
public doublelesson _doublelesson = null;
public backup _backup = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Set to run by backup after a restore: it starts the app again, whose main then restarts the
 * widget services listed in "rest", and stops itself.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
Common.StartActivity(processBA,(Object)(main.getObject()));
Common.StopService(processBA,"");
return "";
}
}
