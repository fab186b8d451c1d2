// Stand-in for the runtime's ButtonWrapper: a Button (its text as written, not upper-cased).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

public class ButtonWrapper extends TextViewWrapper<Button> {
    @Override
    protected Button newView(Context context) {
        Button b = new Button(context);
        b.setAllCaps(false);
        return b;
    }
}
