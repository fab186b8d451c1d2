// Stand-in for the runtime's ServiceHelper: the starter service's start, which activities wait for.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    /**
     * Activities wait until the starter service has run Service_Start: their layout runnables are
     * kept here and posted once it has.
     */
    public static class StarterHelper {
        private static boolean started;
        private static boolean startPending;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        /** True when the starter has run its start; else the runnable waits for it and the service is asked for. */
        public static boolean startFromActivity(Activity a, BA processBA, Runnable waitForLayout, boolean b) {
            if (started) {
                return true;
            }
            waitForLayouts.add(waitForLayout);
            if (!startPending) {
                startPending = true;
                Context c = BA.applicationContext != null ? BA.applicationContext : a;
                try {
                    a.startService(new Intent(a, Class.forName(c.getPackageName() + ".starter")));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            return false;
        }

        /** Called in the starter's onCreate: false when nobody in the app asked for the service. */
        public static boolean runWaitForLayouts() {
            return startPending;
        }

        /** Runs the start now, then lets the waiting activities go on. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            started = true;
            startPending = false;
            for (Runnable r : waitForLayouts) {
                BA.handler.post(r);
            }
            waitForLayouts.clear();
            return true;
        }

        /** A start to replay later (onStartCommand here always handles the start at once). */
        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(0, r);
        }

        /** Called by a replayed start once it has run. */
        public static void removeWaitForLayout() {
            started = true;
            startPending = false;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent", Intent.class);
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> cls) {
            startPending = true;
            context.startService(intent);
        }

        /** Forgets everything (a new process). */
        public static void reset() {
            started = false;
            startPending = false;
            waitForLayouts.clear();
        }
    }
}
