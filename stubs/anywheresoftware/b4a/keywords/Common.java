// Stand-in for the runtime's keywords (Common): written from the app's callers. Waits, calls
// between modules, activity starts, message boxes, scaling and number formatting.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.streams.File;

import java.util.Locale;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final Colors Colors = null;
    public static final File File = null;
    public static final Bit Bit = null;
    public static final DialogResponse DialogResponse = null;

    /** The wrapper a caller waits on for a resumable sub's "complete". */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** The application's label and version, from the manifest. */
    public static class Application {
        public static String getLabelName() {
            Context c = BA.applicationContext;
            return String.valueOf(c.getPackageManager().getApplicationLabel(c.getApplicationInfo()));
        }

        public static String getVersionName() {
            Context c = BA.applicationContext;
            try {
                return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        BA.addWaiter(event, ba, sub, senderFilter);
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub sub, final Object value) {
        BA.handler.post(() -> BA.completeResumable(sub, value));
    }

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> BA.deliver(ba, sub, null), Math.max(0, milliseconds));
    }

    public static Object Sender(BA ba) {
        return ba.getSender();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** True when the text reads as a number. */
    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static BA moduleBA(Object component) {
        Class<?> cls = component instanceof Class ? (Class<?>) component : moduleClass(component);
        try {
            return (BA) cls.getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Class<?> moduleClass(Object component) {
        if (component instanceof String) {
            try {
                return Class.forName(BA.applicationContext.getPackageName() + "."
                        + ((String) component).toLowerCase(BA.cul));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return component.getClass();
    }

    /** Calls the module's sub now and returns its result. */
    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        BA target = moduleBA(component);
        if (target == null) {
            return null;
        }
        return target.raiseEvent2(null, true, sub, false, arg1, arg2);
    }

    /** Calls the module's sub later on the main looper; a paused activity gets it once resumed. */
    public static void CallSubDelayed(BA ba, Object component, final String sub) {
        final BA target = moduleBA(component);
        // A module that is not started is only logged here, whereas the runtime's CallSubDelayed
        // first starts the target activity or service and then calls the sub.
        if (target == null) {
            BA.LogInfo("CallSubDelayed: module not started: " + component);
            return;
        }
        target.runWhenResumed(() -> target.raiseEvent2(null, true, sub, false));
    }

    public static void StartActivity(BA ba, Object component) {
        Class<?> cls = component instanceof Class ? (Class<?>) component : moduleClass(component);
        BA current = ba.activityOrProcessBA();
        Context context = current.activity != null ? current.activity : BA.applicationContext;
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Activity activity = ba.activityOrProcessBA().activity;
        if (activity == null) {
            BA.LogInfo("Msgbox (no activity): " + title + ": " + message);
            return null;
        }
        // Only an OK button with no listener is set, so no msgbox_result event is ever raised
        // here, whereas the runtime's MsgboxAsync raises Msgbox_Result with the response of the
        // pressed button.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).create();
        dialog.show();
        return dialog;
    }

    private static android.view.View layoutOf(BA ba) {
        return ba.activityOrProcessBA().vg;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        android.view.View v = layoutOf(ba);
        int width = v != null && v.getWidth() > 0 ? v.getWidth()
                : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (percent / 100.0 * width);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        android.view.View v = layoutOf(ba);
        int height = v != null && v.getHeight() > 0 ? v.getHeight()
                : BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (percent / 100.0 * height);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
            int minimumFractions, boolean groupingUsed) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(Locale.US);
        nf.setMinimumIntegerDigits(minimumIntegers);
        nf.setMaximumFractionDigits(maximumFractions);
        nf.setMinimumFractionDigits(minimumFractions);
        nf.setGroupingUsed(groupingUsed);
        return nf.format(number);
    }

    /**
     * The format argument is ignored and every value becomes BA.ObjectToString's text, whereas the
     * runtime applies smart-string formats such as a number format to the value.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    /**
     * Only the message is logged, and the id and colour are dropped, whereas the runtime passes
     * the colour on so that LogColor lines show in colour.
     */
    public static void LogImpl(String id, String message, int color) {
        BA.LogInfo(message);
    }

}
