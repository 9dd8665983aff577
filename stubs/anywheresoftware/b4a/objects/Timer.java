// Stand-in for the runtime's Timer, as far as the app uses one: it is switched on and off.
package anywheresoftware.b4a.objects;

public class Timer {
	private boolean enabled;

	/**
	 * This stub only keeps the flag; unlike B4A's Timer, it never raises a Tick event.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
