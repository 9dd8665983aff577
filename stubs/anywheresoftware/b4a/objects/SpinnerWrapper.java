// Stand-in for the runtime's SpinnerWrapper: a drop-down list that raises <event>_itemclick(position, value)
// when the user picks another item.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	@Override
	protected void innerInitialize(final BA ba, final String event) {
		super.innerInitialize(ba, event);
		final Spinner v = getObject();
		v.setAdapter(new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item));
		if (ba.subExists(event + "_itemclick"))
			v.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// The first item is selected when the list fills; that is not a pick.
				int last = 0;

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position == last)
						return;
					last = position;
					ba.raiseEvent(v, event + "_itemclick", position, parent.getItemAtPosition(position));
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
	}

	@SuppressWarnings("unchecked")
	public void Add(String item) {
		((ArrayAdapter<String>) getObject().getAdapter()).add(item);
	}

	public String getSelectedItem() {
		return String.valueOf(getObject().getSelectedItem());
	}
}
