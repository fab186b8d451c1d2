// Stand-in for the custom list view class module: a vertical scrolling list of item panels on a
// layout's base panel.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class customlistview {
    private BA ba;
    private String eventName;
    private BALayout base;
    private ScrollView scroll;
    private BALayout items;
    private final ArrayList<Item> list = new ArrayList<>();
    private int lastFirst = Integer.MIN_VALUE;
    private int lastLast = Integer.MIN_VALUE;
    private boolean atEnd;
    private boolean checkPosted;
    private boolean forceRange;
    private int laidWidth = -1;

    /** One row: a clickable holder with the app's panel in it. */
    private static class Item {
        BALayout holder;
        View panel;
        Object value;
        int top;
        int height;
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        // The callback argument is ignored: events are raised through ba with this object as the
        // sender, while the library's list calls its event subs on the callback object.
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        return "";
    }

    /**
     * The label and the designer properties in props are ignored, so the divider size, divider
     * colour and other designer settings of the library's list have no effect here, and the items
     * touch each other.
     */
    public String _designercreateview(Object base, LabelWrapper label, Map props) throws Exception {
        this.base = (BALayout) base;
        scroll = new ScrollView(this.base.getContext());
        scroll.setVerticalScrollBarEnabled(true);
        items = new BALayout(this.base.getContext());
        scroll.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        this.base.addView(scroll, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.setOnScrollChangeListener((v, x, y, ox, oy) -> postCheck(false));
        // Item widths follow the base when the app resizes it.
        this.base.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != laidWidth) {
                laidWidth = r - l;
                BA.handler.post(this::fitWidths);
            }
            if (b - t != ob - ot) {
                postCheck(true);
            }
        });
        return "";
    }

    public B4XViewWrapper _asview() {
        return wrap(base);
    }

    public String _add(B4XViewWrapper panel, Object value) throws Exception {
        final Item it = new Item();
        it.panel = (View) panel.getObject();
        it.value = value;
        it.height = Math.max(0, panel.getHeight());
        it.top = totalHeight();
        if (it.panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) it.panel.getParent()).removeView(it.panel);
        }
        int w = width();
        it.holder = new BALayout(base.getContext());
        it.holder.addView(it.panel, new BALayout.LayoutParams(0, 0, w, it.height));
        if (ba.subExists(eventName + "_itemclick")) {
            it.holder.setOnClickListener(v -> {
                int index = list.indexOf(it);
                if (index >= 0) {
                    ba.raiseEvent(this, eventName + "_itemclick", index, it.value);
                }
            });
        }
        items.addView(it.holder, new BALayout.LayoutParams(0, it.top, w, it.height));
        list.add(it);
        updateHeight();
        return "";
    }

    public String _clear() throws Exception {
        items.removeAllViews();
        list.clear();
        atEnd = false;
        updateHeight();
        scroll.scrollTo(0, 0);
        return "";
    }

    public int _getsize() {
        return list.size();
    }

    public B4XViewWrapper _getpanel(int index) {
        return wrap(list.get(index).panel);
    }

    public Object _getvalue(int index) {
        return list.get(index).value;
    }

    /** Puts the item at the top (as far as the list can scroll). */
    public String _scrolltoitem(int index) throws Exception {
        if (list.isEmpty()) {
            return "";
        }
        final int y = list.get(Math.max(0, Math.min(index, list.size() - 1))).top;
        // The list jumps straight to the item; the library's ScrollToItem scrolls there smoothly,
        // and its JumpToItem is the instant one.
        scroll.scrollTo(0, y);
        if (scroll.isLayoutRequested() || scroll.getHeight() == 0) {
            // Not laid out yet: the scroll would be clamped to the old size.
            BA.handler.post(() -> scroll.scrollTo(0, y));
        }
        return "";
    }

    /** Changes an item's height and moves the items below it. */
    public String _resizeitem(int index, int newHeight) throws Exception {
        Item it = list.get(index);
        it.height = Math.max(0, newHeight);
        int top = it.top;
        for (int i = index; i < list.size(); i++) {
            Item x = list.get(i);
            x.top = top;
            top += x.height;
        }
        fitWidths();
        updateHeight();
        return "";
    }

    private int width() {
        return Math.max(0, ViewWrapper.widthOf(base));
    }

    private int totalHeight() {
        if (list.isEmpty()) {
            return 0;
        }
        Item last = list.get(list.size() - 1);
        return last.top + last.height;
    }

    private void fitWidths() {
        int w = width();
        for (Item it : list) {
            it.holder.setLayoutParams(new BALayout.LayoutParams(0, it.top, w, it.height));
            BALayout.LayoutParams lp = (BALayout.LayoutParams) it.panel.getLayoutParams();
            it.panel.setLayoutParams(new BALayout.LayoutParams(lp.left, lp.top, w, it.height));
        }
        postCheck(true);
    }

    private void updateHeight() {
        ViewGroup.LayoutParams lp = items.getLayoutParams();
        lp.height = totalHeight();
        items.setLayoutParams(lp);
        postCheck(true);
    }

    /** Reports the visible range (and reaching the end) once the current changes are done. */
    private void postCheck(boolean force) {
        forceRange |= force;
        if (!checkPosted) {
            checkPosted = true;
            BA.handler.post(this::check);
        }
    }

    private void check() {
        checkPosted = false;
        boolean force = forceRange;
        forceRange = false;
        int viewTop = scroll.getScrollY();
        int viewHeight = Math.max(0, ViewWrapper.heightOf(base));
        int first = 0;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            Item it = list.get(i);
            if (it.top + it.height <= viewTop && i < list.size() - 1) {
                first = i + 1;
            }
            if (it.top < viewTop + viewHeight || i == 0) {
                last = i;
            }
        }
        if (force || first != lastFirst || last != lastLast) {
            lastFirst = first;
            lastLast = last;
            ba.raiseEvent(this, eventName + "_visiblerangechanged", first, last);
        }
        boolean end = !list.isEmpty() && viewTop + viewHeight >= totalHeight() - 1;
        if (end && !atEnd) {
            ba.raiseEvent(this, eventName + "_reachend");
        }
        atEnd = end;
    }

    private static B4XViewWrapper wrap(View v) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
    }
}
