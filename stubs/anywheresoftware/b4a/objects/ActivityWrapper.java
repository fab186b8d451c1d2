// Stand-in for the runtime's ActivityWrapper: the activity's root layout (ba.vg) and the activity's
// title, background, menu items and finishing.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
        wireEvents(ba, ba.vg, name);
    }

    @Override
    protected BALayout newView(Context context) {
        return new BALayout(context);
    }

    public void reinitializeForShell(BA ba, String name) {
    }

    public void LoadLayout(String name, BA ba) {
        LayoutLoader.load(ba, getObject(), name);
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    /** Adds a menu (or action bar) item raising eventName_click. */
    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        BitmapDrawable icon = bitmap == null ? null
                : new BitmapDrawable(ba.activity.getResources(), bitmap);
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, icon, eventName, addToBar));
    }

    public void Finish() {
        ba.activity.finish();
    }
}
