// Stand-in for the runtime's ServiceHelper: keeps the process' services, so that ExitApplication
// can stop them.
package anywheresoftware.b4a.objects;

import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceHelper {
	private static final ArrayList<WeakReference<Service>> services = new ArrayList<WeakReference<Service>>();

	public ServiceHelper(Service service) {
		services.add(new WeakReference<Service>(service));
	}

	/** Forgets the services that are gone. */
	public static void init() {
		services.removeIf(s -> s.get() == null);
	}

	public static void stopAll() {
		for (WeakReference<Service> s : services)
			if (s.get() != null)
				s.get().stopSelf();
		services.clear();
	}
}
