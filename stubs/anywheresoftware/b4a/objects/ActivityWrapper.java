// Stand-in for the runtime's ActivityWrapper: the activity's root layout, its layouts and its menu.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

public class ActivityWrapper extends PanelWrapper {
	public final int ACTION_DOWN = MotionEvent.ACTION_DOWN, ACTION_UP = MotionEvent.ACTION_UP;
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
		innerInitialize(ba, eventName);
	}

	/**
	 * Adds the layout resource of that name (lower case) and binds each view that has an id: the
	 * module's field _<id> gets it, and its events raise <id>_<event>. The views of a <merge> layout
	 * become the activity's own children, as a designer layout's views do.
	 */
	public void LoadLayout(String name, BA ba) throws Exception {
		// This stub inflates an Android layout resource, unlike B4A, whose LoadLayout reads a
		// designer layout file from the assets.
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		int n = getObject().getChildCount();
		LayoutInflater.from(ba.context).inflate(id, getObject(), true);
		for (int i = n; i < getObject().getChildCount(); i++)
			bind(getObject().getChildAt(i), ba);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, BA ba) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId());
			Field field = null;
			try {
				field = ba.activity.getClass().getField("_" + name);
			} catch (NoSuchFieldException e) {
				// no field: the view's events are still raised
			}
			ViewWrapper w = field != null ? (ViewWrapper) field.getType().getDeclaredConstructor().newInstance()
					: v instanceof Spinner ? new SpinnerWrapper() : v instanceof ListView ? new ListViewWrapper()
					: v instanceof EditText ? new EditTextWrapper() : new ViewWrapper<View>();
			w.setObject(v);
			w.innerInitialize(ba, name);
			if (field != null)
				field.set(ba.activity, w);
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba);
	}

	public void AddMenuItem(String title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
	}

	public void Finish() {
		ba.activity.finish();
	}
}
