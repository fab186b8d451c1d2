// Stand-in for the runtime's ProgressBarWrapper: a horizontal ProgressBar, busy (indeterminate)
// until a progress is set.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar newView(Context context) {
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb.setIndeterminate(true);
        return pb;
    }
}
