// Stand-in for the runtime's B4AActivity: an activity that takes menu items from its module.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
