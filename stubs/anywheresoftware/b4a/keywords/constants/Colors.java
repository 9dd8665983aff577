// Stand-in for the runtime's Colors keyword.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int White = Color.WHITE, Yellow = Color.YELLOW, Green = Color.GREEN, Red = Color.RED;

	public static int RGB(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
}
