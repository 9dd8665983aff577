// Stand-in for the runtime's RemoteViewsWrapper: the views of a home-screen widget. A view is named
// without its module prefix: "predm" in nowlesson is the id nowlesson_predm.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;

public class RemoteViewsWrapper {
	private static final String TAPPED = "b4a_widget_view";
	private RemoteViews views;
	private String module;
	private Class<?> receiver;

	/** Each view that has a <view>_click sub in the service sends its taps to the module's receiver. */
	public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventName)
			throws ClassNotFoundException {
		RemoteViewsWrapper w = new RemoteViewsWrapper();
		w.module = ba.className.substring(ba.className.lastIndexOf('.') + 1);
		w.receiver = Class.forName(ba.className + "$" + w.module + "_BR");
		w.views = new RemoteViews(ba.context.getPackageName(), layoutId);
		for (String sub : ba.htSubs.keySet()) {
			int id = sub.endsWith("_click") ? w.id(ba, sub.substring(0, sub.length() - 6)) : 0;
			if (id != 0)
				w.views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(ba.context, id,
						new Intent(ba.context, w.receiver).putExtra(TAPPED, sub.substring(0, sub.length() - 6)),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		return w;
	}

	private int id(BA ba, String view) {
		return ba.context.getResources().getIdentifier(module + "_" + view.toLowerCase(BA.cul), "id",
				ba.context.getPackageName());
	}

	public void SetText(BA ba, String view, String text) {
		views.setTextViewText(id(ba, view), text);
	}

	public void SetVisible(BA ba, String view, boolean visible) {
		views.setViewVisibility(id(ba, view), visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void SetImage(BA ba, String view, Bitmap image) {
		views.setImageViewBitmap(id(ba, view), image);
	}

	/** Shows the views in every widget of the module's receiver. */
	public void UpdateWidget(BA ba) {
		AppWidgetManager m = AppWidgetManager.getInstance(ba.context);
		m.updateAppWidget(m.getAppWidgetIds(new ComponentName(ba.context, receiver)), views);
	}

	/** True for a tap on a widget view, after raising <view>_click. */
	public boolean HandleWidgetEvents(BA ba, Intent intent) {
		// This stub handles only taps on widget views; B4A's RemoteViews also raises
		// <event>_requestupdate and <event>_disabled for widget broadcasts.
		if (intent == null || !intent.hasExtra(TAPPED))
			return false;
		ba.raiseEvent(this, intent.getStringExtra(TAPPED) + "_click");
		return true;
	}
}
