// Stand-in for the expandable list items class module: collapses a list item to its title (the
// panel's first child) and expands it back to its full height.
package ss.kds;

import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import b4a.example3.customlistview;

public class clvexpandable {
    private customlistview clv;

    /** The value kept in the list for an expandable item. */
    public static class _expandablevalue {
        public int CollapsedHeight;
        public int ExpandedHeight;
        public boolean Expanded;
        public Object Value;
    }

    public String _initialize(BA ba, customlistview clv) throws Exception {
        this.clv = clv;
        return "";
    }

    public Object _createvalue(B4XViewWrapper panel, Object value) throws Exception {
        _expandablevalue v = new _expandablevalue();
        v.ExpandedHeight = panel.getHeight();
        ViewGroup g = (ViewGroup) panel.getObject();
        v.CollapsedHeight = g.getChildCount() > 0 ? ViewWrapper.heightOf(g.getChildAt(0)) : v.ExpandedHeight;
        v.Expanded = true;
        v.Value = value;
        return v;
    }

    public String _expanditem(int index) throws Exception {
        set(index, true);
        return "";
    }

    public String _collapseitem(int index) throws Exception {
        set(index, false);
        return "";
    }

    public String _toggleitem(int index) throws Exception {
        set(index, !((_expandablevalue) clv._getvalue(index)).Expanded);
        return "";
    }

    private void set(int index, boolean expanded) throws Exception {
        _expandablevalue v = (_expandablevalue) clv._getvalue(index);
        v.Expanded = expanded;
        clv._resizeitem(index, expanded ? v.ExpandedHeight : v.CollapsedHeight);
    }
}
