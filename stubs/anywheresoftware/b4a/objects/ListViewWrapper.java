// Stand-in for the runtime's ListViewWrapper: two-line items, each with a value that a tap raises
// as <event>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	/** The labels whose colours and sizes every item copies. */
	public static class TwoLinesLayout {
		public LabelWrapper Label = new LabelWrapper(), SecondLabel = new LabelWrapper();
	}

	private static class Items extends BaseAdapter {
		final TwoLinesLayout layout = new TwoLinesLayout();
		final ArrayList<Object[]> items = new ArrayList<Object[]>();

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position)[2];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			row.addView(line(layout.Label.getObject(), items.get(position)[0]));
			row.addView(line(layout.SecondLabel.getObject(), items.get(position)[1]));
			return row;
		}

		private static TextView line(TextView style, Object text) {
			TextView t = new TextView(style.getContext());
			t.setTextColor(style.getTextColors());
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
			t.setText((CharSequence) text);
			return t;
		}
	}

	@Override
	protected void innerInitialize(final BA ba, final String event) {
		super.innerInitialize(ba, event);
		Items items = new Items();
		items.layout.Label.setObject(new TextView(ba.context));
		items.layout.SecondLabel.setObject(new TextView(ba.context));
		getObject().setAdapter(items);
		if (ba.subExists(event + "_itemclick"))
			getObject().setOnItemClickListener((parent, view, position, id) ->
					ba.raiseEvent(parent, event + "_itemclick", position, parent.getItemAtPosition(position)));
	}

	public TwoLinesLayout getTwoLinesLayout() {
		return ((Items) getObject().getAdapter()).layout;
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		Items items = (Items) getObject().getAdapter();
		items.items.add(new Object[] {text1, text2, value});
		items.notifyDataSetChanged();
	}
}
