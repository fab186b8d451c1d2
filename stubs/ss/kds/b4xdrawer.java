// Stand-in for the drawer class module: a centre panel filling the parent and a left panel shown
// over it while open.
package ss.kds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdrawer {
    private BALayout center;
    private BALayout shade;
    private BALayout left;
    private boolean open;

    public String _initialize(BA ba, Object callback, String eventName, B4XViewWrapper parent, int leftWidth)
            throws Exception {
        ViewGroup p = (ViewGroup) parent.getObject();
        Context ctx = p.getContext();
        int w = b4xdialog.size(p, true);
        int h = b4xdialog.size(p, false);
        center = new BALayout(ctx);
        p.addView(center, new BALayout.LayoutParams(0, 0, w, h));
        // Over the centre while open: dims it and closes the drawer on a tap.
        shade = new BALayout(ctx);
        shade.setBackgroundColor(0x60000000);
        shade.setOnClickListener(v -> _setleftopen(false));
        shade.setVisibility(View.INVISIBLE);
        p.addView(shade, new BALayout.LayoutParams(0, 0, w, h));
        left = new BALayout(ctx);
        left.setBackgroundColor(0xFFFFFFFF);
        left.setClickable(true);
        left.setVisibility(View.INVISIBLE);
        p.addView(left, new BALayout.LayoutParams(0, 0, leftWidth, h));
        open = false;
        return "";
    }

    public B4XViewWrapper _getcenterpanel() {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), center);
    }

    public B4XViewWrapper _getleftpanel() {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), left);
    }

    public boolean _getleftopen() {
        return open;
    }

    public String _setleftopen(boolean value) {
        if (left == null) {
            return "";
        }
        open = value;
        if (value) {
            // Views added to the parent later (such as the halo) stay under the drawer.
            shade.bringToFront();
            left.bringToFront();
        }
        shade.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        left.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        return "";
    }
}
