/*
 * Plays the Android system's part for a Robolectric test. It keeps its own back stack of activity
 * controllers, turns the service and activity starts that Robolectric only records into real
 * lifecycles, and advances the main looper in 10 ms slices. newProcess has to come before launch,
 * because it clears the static module state and BA waits left by an earlier test and points
 * BA.handler at the main looper. After launch, run or runUntil drive the app: each pass handles
 * recorded starts and finishing activities, idles the looper, then does that host work again.
 * visibleTexts reads what the top activity and any showing dialog display at that moment.
 */
package ss.kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, as Android does it: creates and starts the service the app asks for, launches
 * the activities it starts, resumes the one below when the top one finishes, and runs the main
 * looper. Robolectric only records startService and startActivity.
 */
final class Host {
    /**
     * The back stack: peek is the top, resumed activity. launch and startActivity push onto it,
     * and hostStep pops finishing activities off it; the controllers below the top are left
     * stopped.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counts the service starts across the whole test, so the first startCommand gets 1, the next
     * 2, and so on, as Android numbers start ids.
     */
    private int startId;

    /** Forgets the previous process's statics: Robolectric keeps classes loaded between tests. */
    static void newProcess() throws Exception {
        // Resets each of the three activity classes' statics by field name; getDeclaredField
        // throws NoSuchFieldException if any of these names is absent from a class, which fails
        // the test before the app starts.
        for (Class<?> c : new Class<?>[]{main.class, display.class, config.class}) {
            set(c, "processBA", null);
            set(c, "mostCurrent", null);
            set(c, "previousOne", null);
            set(c, "isFirst", true);
            set(c, "afterFirstLayout", false);
        }
        set(main.class, "processGlobalsRun", false);
        starter.processBA = null;
        starter.mostCurrent = null;
        BA.applicationContext = null;
        // A fresh Handler on the current main looper, so anything the app posts through BA.handler
        // runs when this test idles the looper.
        BA.handler = new Handler(Looper.getMainLooper());
        // Without this, waits parked by the previous test could be resumed by an event of the same
        // name in this one.
        BA.clearWaiters();
        ServiceHelper.StarterHelper.reset();
    }

    /**
     * Writes a static field: the null receiver only works for static fields, and setAccessible
     * lets it reach private ones.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    ActivityController<main> launch() {
        // setup takes main through create, start, resume and visible, so it is the resumed bottom
        // of the stack.
        ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
        stack.push(c);
        return c;
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the app for ms of clock time, doing the host's part as it goes. */
    void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs until cond holds or ms of clock time have passed; true when it held. */
    boolean runUntil(BooleanSupplier cond, long ms) {
        // The deadline is wall-clock time, not looper time: each pass idles 10 ms of looper time
        // and sleeps 2 ms, so the looper time covered depends on how long the app's work takes.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Host work before idling picks up starts recorded since the last pass. The second
            // call after idling handles what the looper's tasks just recorded, so cond sees their
            // effect in the same pass.
            hostStep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            hostStep();
            if (cond.getAsBoolean()) {
                return true;
            }
            // Checked after cond, so a condition that holds at the deadline still returns true,
            // and even ms = 0 gives one full pass.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared before giving up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    private void hostStep() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        // Every recorded service intent builds a new starter service, whatever component the
        // intent names, and runs create then startCommand with the next start id.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(starter.class, service).create().startCommand(0, ++startId);
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            startActivity(started);
        }
        // Loops so that a newly resumed activity that is itself finishing is also popped: the top
        // goes through pause, stop and destroy, then the one below goes through restart, start and
        // resume.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) {
        try {
            // Needs an explicit component in the intent; a ClassNotFoundException from an unknown
            // name is rethrown below as a RuntimeException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Keeps Android's order: the activity below pauses, the new one is set up and resumed,
            // and only then does the one below stop.
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null) {
                below.pause();
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts visible on the top screen, then those of an open dialog. */
    List<String> visibleTexts() {
        List<String> out = new ArrayList<>();
        if (top() != null) {
            collect(top().getWindow().getDecorView(), out);
        }
        // Only the latest dialog Robolectric saw is read, and only while it is showing; its texts
        // come after the screen's.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view skips its whole subtree, so texts under an invisible parent are
        // never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents count; texts are
        // trimmed and blank ones are skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first in child order, so texts come out top to bottom as the layout nests
            // them.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
