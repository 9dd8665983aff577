// Stand-in for the runtime's DialogResponse keyword: the Cancel button of a dialog.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int CANCEL = android.content.DialogInterface.BUTTON_NEUTRAL;
}
