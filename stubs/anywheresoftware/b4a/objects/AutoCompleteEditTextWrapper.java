// Stand-in for the runtime's AutoCompleteEditTextWrapper: a field that can suggest entries.
package anywheresoftware.b4a.objects;

public class AutoCompleteEditTextWrapper extends EditTextWrapper {
}
