// Stand-in for the runtime's ViewWrapper: a view and the events it raises in its module.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/** The id given to the last view made in code. */
	public static int lastId;

	protected void initialize(BA ba, T view, String eventName) {
		view.setId(++lastId);
		setObject(view);
		innerInitialize(ba, eventName.toLowerCase(BA.cul));
	}

	/** Wires the view's taps and touches to the subs <event>_click and <event>_touch, where they exist. */
	protected void innerInitialize(final BA ba, final String event) {
		T v = getObject();
		if (ba.subExists(event + "_click") && !(v instanceof AdapterView))
			v.setOnClickListener(view -> ba.raiseEvent(view, event + "_click"));
		if (ba.subExists(event + "_touch"))
			v.setOnTouchListener((view, e) -> {
				ba.raiseEvent(view, event + "_touch", e.getAction(), e.getX(), e.getY());
				return true;
			});
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setLeft(int left) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getObject().getLayoutParams();
		lp.leftMargin = left;
		getObject().setLayoutParams(lp);
	}

	public void setTop(int top) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getObject().getLayoutParams();
		lp.topMargin = top;
		getObject().setLayoutParams(lp);
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void SendToBack() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		parent.removeView(getObject());
		parent.addView(getObject(), 0);
	}
}
