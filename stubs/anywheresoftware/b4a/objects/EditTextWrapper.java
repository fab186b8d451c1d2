// Stand-in for the runtime's EditTextWrapper: a one-line EditText (password or number input comes
// from the layout).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText newView(Context context) {
        EditText e = new EditText(context);
        e.setSingleLine(true);
        return e;
    }
}
