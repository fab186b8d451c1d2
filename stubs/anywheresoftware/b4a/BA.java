// Stand-in for the runtime's BA (not served by any registry): written from the app's callers.
// One BA per module process (processBA) and one per activity instance (activityBA); both share
// the module's subs, its paused flag, the last exception and the current sender.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static final Locale cul = Locale.US;

    public final Context context;
    public final BALayout vg;
    public final Activity activity;
    public final String className;
    public Service service;
    public HashMap<String, Method> htSubs;
    public final SharedProcessBA sharedProcessBA;
    private final BA processBA;

    /** State shared by a module's process BA and its activity BAs. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        boolean paused;
        Exception lastException;
        Object sender;
        final ArrayList<Runnable> whenResumed = new ArrayList<>();
    }

    /** A sub that waits: the generated state machine. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    private static class Waiter {
        String event;
        BA ba;
        ResumableSub sub;
        Object filter;
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.className = className;
        if (applicationContext == null && context != null) {
            applicationContext = context.getApplicationContext();
        }
        if (processBA == null) {
            this.processBA = this;
            this.sharedProcessBA = new SharedProcessBA();
            this.htSubs = new HashMap<>();
        } else {
            this.processBA = processBA;
            this.sharedProcessBA = processBA.sharedProcessBA;
            this.htSubs = processBA.htSubs;
        }
    }

    /** The BA of the module's current activity, or the process BA when it has none. */
    public BA activityOrProcessBA() {
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        BA a = ref == null ? null : ref.get();
        return a == null ? processBA : a;
    }

    /** The context views of this module are made with: its activity when it has one. */
    public Context viewContext() {
        BA a = activityOrProcessBA();
        return a.activity != null ? a.activity : context;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        if (!subExists(hook)) {
            return false;
        }
        return Boolean.TRUE.equals(raiseEvent2(null, true, hook, false, args));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the module's sub for the event. An awaited event resumes its waiter instead (kept
     * until the module resumes when it is paused); other events of a paused module are dropped
     * unless allowDuringPause.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        String name = event.toLowerCase(cul);
        Waiter w = takeWaiter(name, sender);
        if (w != null) {
            deliver(w.ba, w.sub, params);
            return null;
        }
        if (sharedProcessBA.paused && !allowDuringPause) {
            LogInfo("ignoring event: " + name);
            return null;
        }
        Method m = htSubs.get(name);
        if (m == null) {
            if (throwErrorIfMissingSub) {
                throw new RuntimeException("Sub " + name + " was not found.");
            }
            return null;
        }
        Object[] args = params == null ? new Object[0] : params;
        if (args.length > m.getParameterCount()) {
            Object[] cut = new Object[m.getParameterCount()];
            System.arraycopy(args, 0, cut, 0, cut.length);
            args = cut;
        }
        Object previous = sharedProcessBA.sender;
        sharedProcessBA.sender = sender;
        try {
            return m.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            sharedProcessBA.sender = previous;
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissingSub, params));
    }

    public Object getSender() {
        return sharedProcessBA.sender;
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.paused = value;
        if (!value && !sharedProcessBA.whenResumed.isEmpty()) {
            ArrayList<Runnable> pending = new ArrayList<>(sharedProcessBA.whenResumed);
            sharedProcessBA.whenResumed.clear();
            for (Runnable r : pending) {
                handler.post(r);
            }
        }
    }

    /** Runs r on the main looper now, or once the module resumes when it is paused. */
    public void runWhenResumed(Runnable r) {
        if (sharedProcessBA.paused) {
            sharedProcessBA.whenResumed.add(r);
        } else {
            handler.post(r);
        }
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    /**
     * Empty in this stub, so results reach no one; the B4A runtime passes each result on to the
     * object that started that activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Always false in this stub; the B4A runtime answers true when the app runs under its debug
     * shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    /**
     * This stub also prints each line to standard output, so test runs show the app's log; the B4A
     * runtime logs only through Android's Log.
     */
    public static void LogInfo(String text) {
        Log.i("B4A", text);
        System.out.println(text);
    }

    // ---- waits between resumable subs and events ----

    /** Parks sub until event is raised on ba's module (filter null) or by the filter's object. */
    public static void addWaiter(String event, BA ba, ResumableSub sub, Object filter) {
        Waiter w = new Waiter();
        w.event = event.toLowerCase(cul);
        w.ba = ba;
        w.sub = sub;
        w.filter = unwrap(filter);
        synchronized (waiters) {
            waiters.add(w);
        }
    }

    private Waiter takeWaiter(String event, Object sender) {
        Object s = unwrap(sender);
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
                Waiter w = it.next();
                if (!w.event.equals(event)) {
                    continue;
                }
                if (w.filter == null ? w.ba.sharedProcessBA == sharedProcessBA : w.filter == s) {
                    it.remove();
                    return w;
                }
            }
        }
        return null;
    }

    /** Raises "complete" with value for whoever waits on sub (posted, see Common). */
    public static void completeResumable(ResumableSub sub, Object value) {
        Waiter found = null;
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
                Waiter w = it.next();
                if (w.event.equals("complete") && w.filter == sub) {
                    it.remove();
                    found = w;
                    break;
                }
            }
        }
        if (found != null) {
            deliver(found.ba, found.sub, new Object[]{value});
        }
    }

    /** Resumes sub with the result, now, or when its module resumes if it is paused. */
    public static void deliver(final BA ba, final ResumableSub sub, final Object[] result) {
        if (ba.sharedProcessBA.paused) {
            ba.sharedProcessBA.whenResumed.add(() -> resumeNow(ba, sub, result));
        } else {
            resumeNow(ba, sub, result);
        }
    }

    private static void resumeNow(BA ba, ResumableSub sub, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Forgets every parked wait (a new process). */
    public static void clearWaiters() {
        synchronized (waiters) {
            waiters.clear();
        }
    }

    private static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    // ---- conversions used by the generated code ----

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) {
            return NumberToString(((Number) o).doubleValue());
        }
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Character) {
            return (Character) o;
        }
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        return String.valueOf(d);
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue()) {
                    return i;
                }
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isB4xObject) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(", ");
            }
            try {
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}
