// Stand-in for the runtime's Phone: the screen orientation of the module's activity.
package anywheresoftware.b4a.phone;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class Phone {
    /** -1 unspecified, 0 landscape, 1 portrait (Android's ActivityInfo values). */
    public static void SetScreenOrientation(BA ba, int orientation) {
        Activity a = ba.activityOrProcessBA().activity;
        if (a == null) {
            a = ba.activity;
        }
        if (a != null) {
            a.setRequestedOrientation(orientation);
        }
    }
}
