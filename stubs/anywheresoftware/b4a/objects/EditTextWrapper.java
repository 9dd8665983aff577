// Stand-in for the runtime's EditTextWrapper: raises <event>_textchanged(old, new) on each edit.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	@Override
	protected void innerInitialize(final BA ba, final String event) {
		super.innerInitialize(ba, event);
		if (!ba.subExists(event + "_textchanged"))
			return;
		final EditText v = getObject();
		v.addTextChangedListener(new TextWatcher() {
			String old;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				old = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				ba.raiseEvent(v, event + "_textchanged", old, s.toString());
			}
		});
	}
}
