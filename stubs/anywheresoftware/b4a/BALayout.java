// Stand-in for the runtime's BALayout: the root view of an activity and of panels made in code.
// Children are placed by their left and top margins.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.FrameLayout;

public class BALayout extends FrameLayout {
	public static float scale = 1;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float deviceScale) {
		scale = deviceScale;
	}
}
