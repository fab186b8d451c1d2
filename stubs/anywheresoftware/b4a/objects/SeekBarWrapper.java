// Stand-in for the runtime's SeekBarWrapper: a SeekBar raising _valuechanged(value, userChanged).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.SeekBar;

/**
 * Unlike B4A's SeekBar, it has no Max property.
 */
public class SeekBarWrapper extends ViewWrapper<SeekBar> {
    @Override
    protected SeekBar newView(Context context) {
        SeekBar sb = new SeekBar(context);
        sb.setMax(100);
        return sb;
    }

    public int getValue() {
        return getObject().getProgress();
    }

    public void setValue(int value) {
        getObject().setProgress(value);
    }
}
