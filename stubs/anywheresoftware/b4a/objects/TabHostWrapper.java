// Stand-in for the runtime's TabHostWrapper: a simple tab host, a row of tab buttons over a page
// area; each tab's page is a panel with its own layout, the first tab shown.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;

public class TabHostWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup newView(Context context) {
        return new BALayout(context);
    }

    private ViewGroup row() {
        return (ViewGroup) getObject().getChildAt(0);
    }

    private ViewGroup pages() {
        return (ViewGroup) getObject().getChildAt(1);
    }

    /** Adds a tab whose page loads the layout file. */
    public void AddTab(BA ba, String title, String layoutFile) {
        ViewGroup host = getObject();
        Context context = host.getContext();
        int w = getWidth();
        int h = getHeight();
        int rowH = Math.min(Common.DipToCurrent(48), h / 3);
        if (host.getChildCount() == 0) {
            host.addView(new BALayout(context), new BALayout.LayoutParams(0, 0, w, rowH));
            host.addView(new BALayout(context), new BALayout.LayoutParams(0, rowH, w, h - rowH));
        }
        final int index = pages().getChildCount();
        BALayout page = new BALayout(context);
        page.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        pages().addView(page, new BALayout.LayoutParams(0, 0, w, h - rowH));
        Button tab = new Button(context);
        tab.setAllCaps(false);
        tab.setText(title);
        tab.setSelected(index == 0);
        tab.setOnClickListener(v -> setCurrentTab(index));
        row().addView(tab);
        int n = row().getChildCount();
        for (int i = 0; i < n; i++) {
            row().getChildAt(i).setLayoutParams(new BALayout.LayoutParams(i * w / n, 0, w / n, rowH));
        }
        LayoutLoader.load(ba, page, layoutFile);
    }

    /**
     * Unlike B4A's TabHost, switching tabs here raises no TabChanged event, and there is no
     * CurrentTab getter to read the shown tab back.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < pages().getChildCount(); i++) {
            pages().getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            row().getChildAt(i).setSelected(i == index);
        }
    }
}
