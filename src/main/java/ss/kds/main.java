/*
 * Runs the app's start screen. It builds the runtime context, waits for the root layout to be
 * measured, then raises the create and resume events. Creation loads the drawer layouts, logos and
 * a menu icon, and then asks starter to validate the device while a halo animation plays. When
 * validation succeeds, the user is asked to log in through a dialog, and a successful login opens
 * the display activity. When it fails, the connection settings dialog opens instead. Long-running
 * steps are ResumableSub state machines that return at each WaitFor or Sleep, and their resume
 * method is called again when the awaited result arrives. The static mostCurrent and processBA
 * fields are shared by every handler, so the static subs always act on whichever instance is
 * current.
 */
package ss.kds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static fields hold state for the whole process and outlive each instance. Instance fields hold
 * the view wrappers and helper objects that the static subs reach through mostCurrent.
 * Implementing B4AActivity lets the runtime add menu items through addMenuItem.
 */
public class main extends AppCompatActivity implements B4AActivity {
    /**
     * Checked by both halo-effect sub classes and by Activity_Create's flow. Setting it true ends
     * the spawning loop at its next check, and makes a helper remove its circle without waiting
     * out the animation.
     */
    public static boolean _bstoppulsar;
    public static B4XViewWrapper.XUI _xui;
    /**
     * Set once WaitForLayout has run the create path. onCreate resets it so each new instance
     * waits for its own measured layout.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause, but it keeps the activity marked active and
     * keeps mostCurrent pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * True until the first activity_create of the process has been raised. It is passed as the
     * firstTime argument and also selects the SHELL event in shell mode.
     */
    static boolean isFirst = true;
    /**
     * The instance that receives events. onCreate and onResume set it, and onPause clears it
     * unless dontPause is set. Every static sub dereferences it, so they expect a current
     * instance.
     */
    public static main mostCurrent;
    /**
     * A weak reference to an instance that paused without finishing. The next onCreate finishes
     * that instance, so only one main stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created by the first onCreate of the process and reused by every later instance, so its
     * state survives activity recreation.
     */
    public static BA processBA;
    /**
     * Set before the module initializers run, so initializeProcessGlobals does its work at most
     * once per process, even if one of them throws.
     */
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached answers to whether activity_keypress and activity_keyup handlers exist. They are null
     * until the first key event, then fixed for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These wrappers are replaced with fresh, empty objects by _globals for each instance. The
     * subs below use them only after the eMain, eMenuMain, ecrConn or ecrUsr layouts have been
     * loaded.
     */
    public b4xdialog _dialog = null;
    public b4xdrawer _drawer = null;
    public EditTextWrapper _ecrpwduser = null;
    public EditTextWrapper _ecrnomeuser = null;
    public LabelWrapper _lblerrouser = null;
    public LabelWrapper _lblmsg = null;
    public LabelWrapper _emp = null;
    public ImageViewWrapper _logoss = null;
    public LabelWrapper _lblss = null;
    public LabelWrapper _lblinemp = null;
    public ImageViewWrapper _logoview = null;
    public ButtonWrapper _btentrar = null;
    public EditTextWrapper _ecrserver = null;
    public EditTextWrapper _ecrbd = null;
    public EditTextWrapper _ecruser = null;
    public EditTextWrapper _ecrpwd = null;
    public EditTextWrapper _ecrid = null;
    public ButtonWrapper _btusr = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
    public LabelWrapper _lblerroconn = null;
    public ImageViewWrapper _logosstop = null;
    public dateutils _dateutils = null;
    public starter _starter = null;
    public rot _rot = null;
    public appconst _appconst = null;
    public config _config = null;
    public display _display = null;
    public b4xcollections _b4xcollections = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made current first, so that WaitForLayout, which reads only the static field, polls this
        // instance.
        mostCurrent = this;
        // Only the first instance in the process builds processBA and registers the device
        // density. Later instances instead finish a paused predecessor if one is still alive.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ss.kds", "ss.kds.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            // The check against this avoids finishing the instance that is being created, in case
            // the reference points at it.
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        // Kept marked as paused until afterFirstLayout raises the resume event. The activity
        // context is cleared so that nothing running before the first layout finds a stale one.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so the polling runnable accepts this new instance, even though an earlier instance
        // already completed its layout.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The runnable is also handed to startFromActivity. Polling starts 5 ms later only when
        // that call returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
            BA.handler.postDelayed(wl, 5L);
        }
    }

    // Waits until the root layout has a size before running the create events.
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Once the create path has run, later posts of the same runnable do nothing.
            if (afterFirstLayout) {
                return;
            }
            // The instance may have been paused, which clears mostCurrent, before the layout was
            // ever measured.
            if (mostCurrent == null) {
                return;
            }
            // A width of zero means the layout is not measured yet. The runnable re-posts itself
            // every 5 ms until a width appears.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pins the layout parameters to the measured size before any views are added to the
            // root.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Runs once per instance after measurement. It builds the activity context and wrapper,
     * initializes the globals, then raises activity_create followed by activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current while this one was polling, in which case
        // nothing is set up here.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "ss.kds", "ss.kds.main");
        // Published through a weak reference, so the shared context does not keep this activity
        // alive after it is destroyed.
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts the static view id counter from zero for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only for the first instance. CREATE then passes the
        // contexts and the wrapper, and the wrapper is re-initialized afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.kds.main", processBA, activityBA, _activity,
                    Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first and run once per process. Activity globals follow and create
        // the view wrappers that activity_create needs.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // The create event reaches _activity_create, which starts ResumableSub_Activity_Create.
        // That sub returns to this point at its first wait.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If handling create paused or replaced this instance, the resume step is skipped.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, the options menu is rebuilt through reflection, so the menu item
        // added during create is shown.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items added through AddMenuItem3, keeping their order. The list is created on the
     * first add, and onCreateOptionsMenu turns the entries into real menu items.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu building entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // Returning false shows no menu when nothing was added.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    // Items flagged addToBar are placed in the action bar when room allows. This
                    // is done through reflection and only on API 11 and later.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lowercased with BA.cul, and a click raises name_click. For
            // example, the "menu" item added during create raises menu_click, which reaches
            // _menu_click and opens the drawer.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises its own event and is consumed here. Other items go through their
        // click listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when a handler exists, so the focus change costs nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item's title is passed as the event sender. Returning true marks the click as
            // handled.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Used as the module reference passed to the drawer's initializer.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        // Looked up once per instance on the first key press.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later, Back is consumed at once and posted to run later. The handler's
            // answer then decides whether the activity finishes.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            // Other keys are handled synchronously. If the handler does not consume them, they
            // fall through to the default handling.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A result of null or true counts as consumed. False on Back finishes the activity, and
         * false on any other key returns false. For example, Back with the drawer open makes
         * _activity_keypress close it and return true, so nothing finishes. Back with the drawer
         * closed returns false, so finish() runs.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // Same rule as key down: null or true consumes the key up, while false passes it to
            // the default handling.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is still null when the activity pauses before its first layout, so no pause
        // event is raised then.
        if (_activity == null) {
            return;
        }
        // An older instance that is pausing after a newer one became current raises nothing.
        if (this != mostCurrent) {
            return;
        }
        // Dismisses any open message boxes before the pause event runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // The finishing state is passed as the handler's userClosed argument.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Unless dontPause is set, the activity is marked paused and mostCurrent is cleared, so
        // static subs stop reaching this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // The reference is kept only when the activity is not finishing, so the next onCreate can
        // finish this leftover instance.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { // null during activity create (which waits for the first layout)
            // Posting defers the resume event until after the lifecycle callback has returned.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds only a weak reference to the activity. The message is dropped if a different instance
     * is current by the time it runs, or if none is.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mc = mostCurrent;
            if (mc == null || mc != activity.get()) {
                return;
            }
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent) {
                return;
            }
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to processBA first, then to the hook, which receives only the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // The globals event reaches _globals, which creates the view wrappers for the current
        // instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one event per permission. Empty arrays raise nothing.
        for (int i = 0; i < permissions.length; i++) {
            // Each event carries the permission name and whether the grant result at the same
            // index equals PERMISSION_GRANTED.
            Object[] o = new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static boolean isAnyActivityVisible() {
        // True when main, config or display has a current instance. The non-short-circuit |
        // evaluates all three checks.
        return mostCurrent != null | false | config.mostCurrent != null | display.mostCurrent != null;
    }

    /**
     * Starts the create sequence. This call returns at the sequence's first wait.
     */
    public static void _activity_create(boolean firstTime) throws Exception {
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    public static boolean _activity_keypress(int keyCode) throws Exception {
        // Back with the left drawer open closes the drawer and consumes the key. Otherwise false
        // lets runDirectly finish the activity on Back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mostCurrent._drawer._getleftopen()) {
            mostCurrent._drawer._setleftopen(false);
            return true;
        }
        return false;
    }

    /**
     * Starts the configuration flow without waiting for it. The wrapper's result is stored only
     * inside ResumableSub_btCfg_Click.
     */
    public static void _btcfg_click() throws Exception {
        new ResumableSub_btCfg_Click(null).resume(processBA, null);
    }

    public static String _btclose_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Both buttons start the same login flow and return before it completes.
     */
    public static String _btentrar_click() throws Exception {
        _validarutilizador();
        return "";
    }

    public static String _btusr_click() throws Exception {
        _validarutilizador();
        return "";
    }

    public static String _checkbox1_checkedchange(boolean checked) throws Exception {
        // The password field is editable only while the box is checked. EditDadosConnection also
        // saves the password only while it is checked.
        mostCurrent._ecrpwd.setEnabled(checked);
        return "";
    }

    /**
     * With ok true, the message is hidden and both buttons are shown, with btentrar relabelled.
     * With ok false, the message shows starter._mensagem and both buttons are hidden. Both paths
     * close the drawer.
     */
    public static String _configurar(boolean ok) throws Exception {
        if (ok) {
            mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Liga\u00e7\u00e3o e licen\u00e7a activa..."));
            mostCurrent._lblmsg.setVisible(false);
            mostCurrent._btentrar.setVisible(true);
            mostCurrent._btentrar.setText(BA.ObjectToCharSequence("Utilizador"));
            mostCurrent._btusr.setVisible(true);
            mostCurrent._drawer._setleftopen(false);
        } else {
            mostCurrent._lblmsg.setVisible(true);
            mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(starter._mensagem));
            mostCurrent._btentrar.setVisible(false);
            mostCurrent._btusr.setVisible(false);
            mostCurrent._drawer._setleftopen(false);
        }
        return "";
    }

    /**
     * The halo sequence runs on its own and loops until _bstoppulsar is set.
     */
    public static void _createhaloeffect(B4XViewWrapper parent, int x, int y, int clr) throws Exception {
        new ResumableSub_CreateHaloEffect(null, parent, x, y, clr).resume(processBA, null);
    }

    /**
     * Each helper call animates one circle and removes it later. The caller does not wait for it.
     */
    public static void _createhaloeffecthelper(B4XViewWrapper parent, B4XViewWrapper.B4XBitmapWrapper bmp, int x,
            int y, int radius) throws Exception {
        new ResumableSub_CreateHaloEffectHelper(null, parent, bmp, x, y, radius).resume(processBA, null);
    }

    /**
     * The sub runs up to its first wait before this returns. The wrapper lets callers WaitFor its
     * completion and receive its Boolean result.
     */
    public static Common.ResumableSubWrapper _editarconfiguracao() throws Exception {
        ResumableSub_EditarConfiguracao rsub = new ResumableSub_EditarConfiguracao(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _editdadosconnection() throws Exception {
        ResumableSub_EditDadosConnection rsub = new ResumableSub_EditDadosConnection(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Replaces the dialog, drawer and every view wrapper with new objects for the current
     * instance, and clears _bstoppulsar. It runs before activity_create.
     */
    public static String _globals() throws Exception {
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._drawer = new b4xdrawer();
        _bstoppulsar = false;
        mostCurrent._ecrpwduser = new EditTextWrapper();
        mostCurrent._ecrnomeuser = new EditTextWrapper();
        mostCurrent._lblerrouser = new LabelWrapper();
        mostCurrent._lblmsg = new LabelWrapper();
        mostCurrent._emp = new LabelWrapper();
        mostCurrent._logoss = new ImageViewWrapper();
        mostCurrent._lblss = new LabelWrapper();
        mostCurrent._lblinemp = new LabelWrapper();
        mostCurrent._logoview = new ImageViewWrapper();
        mostCurrent._btentrar = new ButtonWrapper();
        mostCurrent._ecrserver = new EditTextWrapper();
        mostCurrent._ecrbd = new EditTextWrapper();
        mostCurrent._ecruser = new EditTextWrapper();
        mostCurrent._ecrpwd = new EditTextWrapper();
        mostCurrent._ecrid = new EditTextWrapper();
        mostCurrent._btusr = new ButtonWrapper();
        mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._lblerroconn = new LabelWrapper();
        mostCurrent._logosstop = new ImageViewWrapper();
        return "";
    }

    public static String _lbltitulo_longclick() throws Exception {
        // toggles the hidden connection fields, based on the server field's visibility
        boolean visible = !mostCurrent._ecrserver.getVisible();
        mostCurrent._ecruser.setVisible(visible);
        mostCurrent._ecrbd.setVisible(visible);
        mostCurrent._ecrserver.setVisible(visible);
        mostCurrent._ecrid.setVisible(visible);
        return "";
    }

    /**
     * Reached through the "menu" action-bar item added during create.
     */
    public static String _menu_click() throws Exception {
        mostCurrent._drawer._setleftopen(true);
        return "";
    }

    /**
     * The modules are initialized in a fixed order, with this module second. Any exception is
     * rethrown unchecked, and the flag stays set, so a failed initialization is not retried.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                dateutils._process_globals();
                _process_globals();
                starter._process_globals();
                rot._process_globals();
                appconst._process_globals();
                config._process_globals();
                display._process_globals();
                b4xcollections._process_globals();
                xuiviewsutils._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String _process_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        return "";
    }

    public static String _pulsarwork() throws Exception {
        // The halos are drawn over the activity's root view.
        B4XViewWrapper parent = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                mostCurrent._activity.getObject());
        // Centered horizontally at two thirds of the height. For example, a 720 x 1200 view gives
        // x = 360 and y = 2400 / 3 = 800.
        _createhaloeffect(parent, (int) (mostCurrent._activity.getWidth() / 2.0),
                (int) (mostCurrent._activity.getHeight() * 2 / 3.0), Colors.Gray);
        return "";
    }

    /**
     * Shows the login dialog until the user succeeds or cancels. The wrapper completes with true
     * only for accepted credentials.
     */
    public static Common.ResumableSubWrapper _validaruser() throws Exception {
        ResumableSub_validarUser rsub = new ResumableSub_validarUser(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Wraps _validaruser and acts on its result, either starting display or reopening the drawer.
     */
    public static Common.ResumableSubWrapper _validarutilizador() throws Exception {
        ResumableSub_ValidarUtilizador rsub = new ResumableSub_ValidarUtilizador(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _activity_click() throws Exception {
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static void _complete(boolean result) throws Exception {}

    /**
     * Each case sets the next state before doing its work. A return after WaitFor suspends the
     * sub, and the awaited result comes back in result[0] through state 16. The flow is: setup in
     * 0, a branch on MacAddressON in 1, device validation with the pulsar in 3, then login in 6 or
     * configuration in 8, ending at 15. Devices without MacAddressON get a message in 11 instead.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        ColorDrawable _bg = null;
        boolean _result = false;
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _bg = new ColorDrawable();
                        // The background drawable uses starter._globalcor and is applied to the
                        // activity at the end of this step.
                        _bg.Initialize2(starter._globalcor, 0, 0, -1);
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._appname));
                        Phone.SetScreenOrientation(processBA, -1);
                        // The left drawer panel is 75 percent of the screen width and attaches to
                        // the activity's root.
                        mostCurrent._drawer._initialize(mostCurrent.activityBA, main.getObject(), "Drawer",
                                AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        mostCurrent._activity.getObject()),
                                Common.PerXToCurrent(75.0F, mostCurrent.activityBA));
                        // The view fields used below refer to views only after these two layouts
                        // have loaded.
                        mostCurrent._drawer._getcenterpanel().LoadLayout("eMain", mostCurrent.activityBA);
                        mostCurrent._drawer._getleftpanel().LoadLayout("eMenuMain", mostCurrent.activityBA);
                        mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Aguarde um momento por favor..."));
                        mostCurrent._btentrar.setVisible(false);
                        // Each bitmap is resized to its view's current size, so the layouts must
                        // have sized the views first.
                        mostCurrent._logoview.setBitmap(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                "logo_KDS_2025.png", mostCurrent._logoview.getWidth(),
                                mostCurrent._logoview.getHeight(), false).getObject());
                        mostCurrent._logoss.setBitmap(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                "logo2020.jpg", mostCurrent._logoss.getWidth(), mostCurrent._logoss.getHeight(),
                                false).getObject());
                        mostCurrent._logosstop.setBitmap(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),
                                "logo2020.jpg", mostCurrent._logosstop.getWidth(),
                                mostCurrent._logosstop.getHeight(), false).getObject());
                        mostCurrent._logosstop.setVisible(false);
                        // The menu icon is 32 dip square, with an empty title and the event name
                        // "menu". The final true asks for it to be placed in the action bar.
                        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""), "menu",
                                B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), "menu.gif",
                                        Common.DipToCurrent(32), Common.DipToCurrent(32), false).getObject(),
                                true);
                        mostCurrent._activity.setBackground(_bg.getObject());
                        mostCurrent._emp.setText(BA.ObjectToCharSequence(" "));
                        mostCurrent._lblss.setText(BA.ObjectToCharSequence("\nweb: http://www.vendor.example\nEmail: info@vendor.example\nfacebook://www.facebook.com/VendorPage/\nTel. +351 200 000 000\n"));
                        // The dialog is attached to the activity root. Both login and connection
                        // dialogs reuse it.
                        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                                AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                        mostCurrent._activity.getObject()));
                        continue;
                    case 1:
                        state = 12;
                        // MacAddressON alone decides whether validation runs. Without it, the
                        // screen shows a message and stops the pulsar.
                        if (starter._appdados.MacAddressON) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        state = 4;
                        _bstoppulsar = false;
                        // The pulsar starts before the wait, so the halos animate while validation
                        // is pending.
                        _pulsarwork();
                        mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Aguarde um momento por favor, estamos a estabelecer a liga\u00e7\u00e3o com o servidor para que possa ter uma boa experi\u00eancia com esta aplica\u00e7\u00e3o"));
                        // The sub suspends until starter._validardispositivo completes. State 16
                        // then reads its Boolean result.
                        Common.WaitFor("complete", processBA, this, starter._validardispositivo());
                        state = 16;
                        return;
                    case 4:
                        state = 9;
                        if (_result) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        _validarutilizador();
                        continue;
                    case 8:
                        state = 9;
                        _editarconfiguracao();
                        continue;
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Equipamento n\u00e3o tem as caracter\u00edsticas necess\u00e1rias para esta aplica\u00e7\u00e3o"));
                        mostCurrent._btentrar.setVisible(false);
                        _bstoppulsar = true;
                        continue;
                    case 12:
                        state = 15;
                        if (!_firsttime) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = -1;
                        continue;
                    case 16:
                        state = 4;
                        // The validation result is stored, the pulsar is stopped, and the buttons
                        // are shown or hidden to match before branching on the result in state 4.
                        _result = (Boolean) result[0];
                        _bstoppulsar = true;
                        _configurar(_result);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * The first resume breaks out of the loop, starts _editarconfiguracao and suspends with state
     * 1. When that completes, the loop stores the Boolean in _bok, sets the state to -1 and
     * returns on the next pass.
     */
    public static class ResumableSub_btCfg_Click extends BA.ResumableSub {
        boolean _bok = false;
        main parent;

        public ResumableSub_btCfg_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // The state is copied into a local before the checks, and the field is updated
                // separately.
                int state = this.state;
                if (state == -1) {
                    return;
                }
                if (state == 0) {
                    break;
                }
                if (state != 1) {
                    continue;
                }
                this.state = -1;
                _bok = (Boolean) result[0];
            }
            this.state = -1;
            Common.WaitFor("complete", processBA, this, _editarconfiguracao());
            this.state = 1;
        }
    }

    // Repeatedly spawns expanding circles until _bstoppulsar is set.
    public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
        /**
         * Bounds of the inner loop, which states 21 and 22 run from 1 to 5 with step 1.
         */
        int limit9;
        int step9;
        B4XCanvas _cvs = null;
        B4XViewWrapper _p = null;
        int _radius = 0;
        B4XViewWrapper.B4XBitmapWrapper _bmp = null;
        int _i = 0;
        main parent;
        B4XViewWrapper _parent;
        int _x;
        int _y;
        int _clr;

        public ResumableSub_CreateHaloEffect(main parent, B4XViewWrapper _parent, int _x, int _y, int _clr) {
            this.parent = parent;
            this._parent = _parent;
            this._x = _x;
            this._y = _y;
            this._clr = _clr;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _cvs = new B4XCanvas();
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        // The radius is 150 dip, so each circle bitmap is 300 dip square.
                        _radius = Common.DipToCurrent(150);
                        continue;
                    case 1:
                        state = 20;
                        // The outer loop runs while the pulsar has not been stopped. Once it is
                        // stopped, the sub ends through state 20.
                        if (!_bstoppulsar) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The panel is sized to twice the radius, so the canvas covers it and the
                        // circle drawn at its center fills it.
                        _p.SetLayoutAnimated(0, 0, 0, _radius * 2, _radius * 2);
                        _cvs.Initialize(_p);
                        _cvs.DrawCircle(_cvs.getTargetRect().getCenterX(), _cvs.getTargetRect().getCenterY(),
                                (float) (_cvs.getTargetRect().getWidth() / 2.0), _clr, true, 0.0F);
                        _bmp = new B4XViewWrapper.B4XBitmapWrapper();
                        _bmp = _cvs.CreateBitmap();
                        continue;
                    case 4:
                        state = 19;
                        // Each round spawns five halos, using state 21 as the loop test and state
                        // 22 as the increment. With 800 ms between spawns, the five sleeps make
                        // one round last about 4000 ms before the panel is cleared and the circle
                        // is redrawn.
                        step9 = 1;
                        limit9 = 5;
                        _i = 1;
                        state = 21;
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // Stopping mid-round jumps to state 19, which clears the panel and returns
                        // to the outer check, where the sub ends.
                        if (_bstoppulsar) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 19;
                        continue;
                    case 12:
                        state = 13;
                        // The helper returns at its own Sleep, so halos overlap. Each one lasts
                        // 3000 ms and a new one starts every 800 ms, so at most four are on screen
                        // at once.
                        _createhaloeffecthelper(_parent, _bmp, _x, _y, _radius);
                        continue;
                    case 13:
                        state = 18;
                        if (!_bstoppulsar) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 18;
                        // The sub suspends for 800 ms and resumes at state 23, which continues to
                        // the increment.
                        Common.Sleep(mostCurrent.activityBA, this, 800);
                        state = 23;
                        return;
                    case 18:
                        state = 22;
                        continue;
                    case 19:
                        state = 1;
                        // Clears the panel before the next round draws it again.
                        _p.RemoveAllViews();
                        continue;
                    case 20:
                        state = -1;
                        continue;
                    case 21:
                        state = 19;
                        if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) {
                            state = 6;
                        }
                        continue;
                    case 22:
                        state = 21;
                        _i = _i + 0 + step9;
                        continue;
                    case 23:
                        state = 18;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    // Adds one circle image that grows and fades out, then removes it.
    public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
        ImageViewWrapper _iv = null;
        B4XViewWrapper _p = null;
        int _duration = 0;
        main parent;
        B4XViewWrapper _parent;
        B4XViewWrapper.B4XBitmapWrapper _bmp;
        int _x;
        int _y;
        int _radius;

        public ResumableSub_CreateHaloEffectHelper(main parent, B4XViewWrapper _parent,
                B4XViewWrapper.B4XBitmapWrapper _bmp, int _x, int _y, int _radius) {
            this.parent = parent;
            this._parent = _parent;
            this._bmp = _bmp;
            this._x = _x;
            this._y = _y;
            this._radius = _radius;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _iv = new ImageViewWrapper();
                        _iv.Initialize(mostCurrent.activityBA, "");
                        _p = new B4XViewWrapper();
                        _p = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _iv.getObject());
                        _p.SetBitmap(_bmp.getObject());
                        // The image starts at the center point with zero size. Over 3000 ms it
                        // grows to a square of twice the radius centered on that point, while
                        // fading out. For example, x 360, y 800 and a radius of 300 px end at left
                        // 60, top 500, 600 by 600.
                        _parent.AddView((View) _p.getObject(), _x, _y, 0, 0);
                        _duration = 3000;
                        _p.SetLayoutAnimated(_duration, _x - _radius, _y - _radius, _radius * 2, _radius * 2);
                        _p.SetVisibleAnimated(_duration, false);
                        continue;
                    case 1:
                        state = 6;
                        // While the pulsar runs, the image stays for the full animation. If the
                        // pulsar is already stopped, the image is removed at once.
                        if (!_bstoppulsar) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        Common.Sleep(mostCurrent.activityBA, this, _duration);
                        state = 7;
                        return;
                    case 6:
                        state = -1;
                        // Removing the view after the animation keeps finished halos from piling
                        // up in the parent.
                        _p.RemoveViewFromParent();
                        continue;
                    case 7:
                        state = 6;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Closes the drawer and waits for the connection dialog. On success, it shows the buttons and
     * waits for login, whose result becomes this sub's result. On failure, it shows the error and
     * reopens the drawer. The final Boolean goes back to any waiter through
     * ReturnFromResumableSub.
     */
    public static class ResumableSub_EditarConfiguracao extends BA.ResumableSub {
        boolean _bresult = false;
        main parent;

        public ResumableSub_EditarConfiguracao(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._drawer._setleftopen(false);
                        Common.WaitFor("complete", processBA, this, _editdadosconnection());
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        if (_bresult) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _configurar(true);
                        Common.WaitFor("complete", processBA, this, _validarutilizador());
                        state = 8;
                        return;
                    case 5:
                        state = 6;
                        _configurar(false);
                        mostCurrent._drawer._setleftopen(true);
                        continue;
                    case 6:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _bresult);
                        return;
                    case 7:
                        state = 1;
                        _bresult = (Boolean) result[0];
                        continue;
                    case 8:
                        state = 6;
                        _bresult = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Repeats the connection dialog until the settings are saved and the device validates, or
     * until the user cancels. The Boolean returned is _bsaida, which is true only in the first
     * case.
     */
    public static class ResumableSub_EditDadosConnection extends BA.ResumableSub {
        boolean _bsaida = false;
        boolean _bcontinua = false;
        B4XViewWrapper _p = null;
        int _result = 0;
        boolean _bresult = false;
        main parent;

        public ResumableSub_EditDadosConnection(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _bsaida = false;
                        _bcontinua = true;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        continue;
                    case 1:
                        state = 6;
                        // A screen narrower than it is tall counts as portrait. For example, 720
                        // by 1280 gives a panel at 72, 128 sized 576 by 512. In landscape, 1280 by
                        // 720 gives 320, 36 sized 640 by 576.
                        if (Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                < Common.PerYToCurrent(100.0F, mostCurrent.activityBA)) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        _p.SetLayoutAnimated(0, Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(40.0F, mostCurrent.activityBA));
                        continue;
                    case 5:
                        state = 6;
                        _p.SetLayoutAnimated(0, Common.PerXToCurrent(25.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(80.0F, mostCurrent.activityBA));
                        continue;
                    case 6:
                        state = 7;
                        // The layout is loaded once. Each retry reopens the dialog with the same
                        // panel.
                        _p.LoadLayout("ecrConn", mostCurrent.activityBA);
                        mostCurrent._dialog._putattop = true;
                        mostCurrent._dialog._borderwidth = 2;
                        mostCurrent._dialog._buttonsheight = Common.DipToCurrent(50);
                        mostCurrent._dialog._buttonstextcolor = Colors.White;
                        // These four fields start hidden. A long click on the title shows them
                        // through _lbltitulo_longclick.
                        mostCurrent._ecruser.setVisible(false);
                        mostCurrent._ecrbd.setVisible(false);
                        mostCurrent._ecrserver.setVisible(false);
                        mostCurrent._ecrid.setVisible(false);
                        continue;
                    case 7:
                        state = 24;
                        // _bcontinua is the loop condition. Cancel or a successful validation
                        // clears it, and the sub then returns from state 24.
                        if (_bcontinua) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        mostCurrent._ecrserver.setText(BA.ObjectToCharSequence(starter._appconn.SERVER));
                        mostCurrent._ecrbd.setText(BA.ObjectToCharSequence(starter._appconn.DB));
                        mostCurrent._ecruser.setText(BA.ObjectToCharSequence(starter._appconn.UID));
                        // The box starts checked when the stored password is empty.
                        mostCurrent._checkbox1.setChecked(starter._appconn.PWD.length() == 0);
                        mostCurrent._ecrid.setText(BA.ObjectToCharSequence(starter._appdados.Numero));
                        mostCurrent._lblerroconn.setText(BA.ObjectToCharSequence(starter._mensagem));
                        // The stored values and the last message are refreshed before each
                        // showing. The dialog's response code is read in state 25.
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showcustom(_p, "OK", "", "CANCEL"));
                        state = 25;
                        return;
                    case 10:
                        state = 23;
                        // Any response other than POSITIVE, such as cancel, ends the loop with
                        // _bsaida false.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 12;
                            continue;
                        }
                        state = 22;
                        continue;
                    case 12:
                        state = 13;
                        starter._appconn.SERVER = mostCurrent._ecrserver.getText().trim();
                        starter._appconn.DB = mostCurrent._ecrbd.getText().trim();
                        starter._appconn.UID = mostCurrent._ecruser.getText().trim();
                        continue;
                    case 13:
                        state = 16;
                        // The password is saved only while the box is checked. Otherwise the
                        // stored password is kept.
                        if (mostCurrent._checkbox1.getChecked()) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        starter._appconn.PWD = mostCurrent._ecrpwd.getText().trim();
                        continue;
                    case 16:
                        state = 17;
                        // The text is parsed as a double and truncated, so "12" and "12.7" both
                        // give 12. Empty or non-numeric text throws NumberFormatException out of
                        // the sub.
                        starter._appdados.Numero = (int) Double.parseDouble(mostCurrent._ecrid.getText().trim());
                        // The settings are saved first. Device validation then runs in state 26.
                        Common.WaitFor("complete", processBA, this, starter._putdadosconnecion());
                        state = 26;
                        return;
                    case 17:
                        state = 20;
                        // True ends the loop with _bsaida true. False loops back, and the dialog
                        // shows again with starter._mensagem as the error.
                        if (_bresult) {
                            state = 19;
                        }
                        continue;
                    case 19:
                        state = 20;
                        _bcontinua = false;
                        _bsaida = true;
                        continue;
                    case 20:
                        state = 23;
                        continue;
                    case 22:
                        state = 23;
                        _bcontinua = false;
                        _bsaida = false;
                        continue;
                    case 23:
                        state = 7;
                        continue;
                    case 24:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _bsaida);
                        return;
                    case 25:
                        state = 10;
                        _result = (Integer) result[0];
                        continue;
                    case 26:
                        state = 17;
                        // The save result is stored, then replaced in state 27 by the device
                        // validation result, so only validation decides whether the loop ends.
                        _bresult = (Boolean) result[0];
                        Common.WaitFor("complete", processBA, this, starter._validardispositivo());
                        state = 27;
                        return;
                    case 27:
                        state = 17;
                        _bresult = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Login dialog loop. It returns true only when starter accepts the credentials, and false when
     * the user cancels.
     */
    public static class ResumableSub_validarUser extends BA.ResumableSub {
        boolean _bresult = false;
        boolean _bcontinua = false;
        B4XViewWrapper _p = null;
        int _result = 0;
        boolean _busrok = false;
        main parent;

        public ResumableSub_validarUser(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _bresult = false;
                        _bcontinua = true;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        continue;
                    case 1:
                        state = 6;
                        if (Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                < Common.PerYToCurrent(100.0F, mostCurrent.activityBA)) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        // In portrait, for example 720 by 1280, the panel sits at 72, 128 and
                        // measures 576 by 384.
                        _p.SetLayoutAnimated(0, Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
                        continue;
                    case 5:
                        state = 6;
                        _p.SetLayoutAnimated(0, Common.PerXToCurrent(25.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(60.0F, mostCurrent.activityBA));
                        continue;
                    case 6:
                        state = 7;
                        _p.LoadLayout("ecrUsr", mostCurrent.activityBA);
                        _p.setColor(starter._globalcor);
                        mostCurrent._dialog._putattop = true;
                        // The error label is cleared once, before the first showing. Later
                        // showings keep the last message.
                        mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
                        continue;
                    case 7:
                        state = 28;
                        if (_bcontinua) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showcustom(_p, "OK", "", "CANCEL"));
                        state = 29;
                        return;
                    case 10:
                        state = 27;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 12;
                            continue;
                        }
                        state = 26;
                        continue;
                    case 12:
                        state = 13;
                        continue;
                    case 13:
                        state = 24;
                        // Both fields are required after trimming. If either is empty, a message
                        // is shown and the dialog reopens.
                        if (mostCurrent._ecrpwduser.getText().trim().length() != 0
                                && mostCurrent._ecrnomeuser.getText().trim().length() != 0) {
                            state = 15;
                            continue;
                        }
                        state = 23;
                        continue;
                    case 15:
                        state = 16;
                        // Calls starter's ValidarUser with the trimmed name and password and waits
                        // for its completion. Its Boolean arrives in state 30.
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew3(processBA, starter.getObject(), "ValidarUser",
                                        mostCurrent._ecrnomeuser.getText().trim(),
                                        mostCurrent._ecrpwduser.getText().trim()));
                        state = 30;
                        return;
                    case 16:
                        state = 21;
                        if (_busrok) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        state = 21;
                        // Success ends the loop, resets the attempt count to 0, marks the user as
                        // valid and stores the entered password.
                        _bresult = true;
                        _bcontinua = false;
                        starter._appuser._settentativas(0);
                        starter._appuser._setok(true);
                        mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
                        starter._appuser._setsenha(mostCurrent._ecrpwduser.getText().trim());
                        continue;
                    case 20:
                        state = 21;
                        // Rejected credentials show starter's message, and the dialog reopens
                        // through state 7.
                        mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(starter._mensagem));
                        continue;
                    case 21:
                        state = 24;
                        continue;
                    case 23:
                        state = 24;
                        mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador e senha s\u00e3o obrigat\u00f3rios..."));
                        continue;
                    case 24:
                        state = 27;
                        continue;
                    case 26:
                        state = 27;
                        // Cancelling clears the user's state, with permissoes set to the string
                        // form of false, and ends the loop with false.
                        _bresult = false;
                        starter._appuser._setok(false);
                        starter._appuser._setcodigo("");
                        starter._appuser._setnome("");
                        starter._appuser._setpermissoes(BA.ObjectToString(false));
                        starter._appuser._settentativas(0);
                        _bcontinua = false;
                        continue;
                    case 27:
                        state = 7;
                        continue;
                    case 28:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _bresult);
                        return;
                    case 29:
                        state = 10;
                        _result = (Integer) result[0];
                        continue;
                    case 30:
                        state = 16;
                        _busrok = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Waits for the login dialog, then either opens display or leaves the drawer open. The login
     * result is returned to any waiter.
     */
    public static class ResumableSub_ValidarUtilizador extends BA.ResumableSub {
        boolean _bresult = false;
        main parent;

        public ResumableSub_ValidarUtilizador(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._drawer._setleftopen(false);
                        Common.WaitFor("complete", processBA, this, _validaruser());
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        if (_bresult) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 6;
                        // The starter flags are set and its configuration is loaded before display
                        // starts, so display can read them.
                        starter._bclose = false;
                        starter._bcloseproduto = false;
                        starter._bgonext = true;
                        starter._getconfiguracao();
                        Common.StartActivity(processBA, display.getObject());
                        continue;
                    case 5:
                        state = 6;
                        // A failed or cancelled login sets starter._bclose and opens the drawer.
                        starter._bclose = true;
                        mostCurrent._drawer._setleftopen(true);
                        continue;
                    case 6:
                        state = -1;
                        Common.ReturnFromResumableSub(this, _bresult);
                        return;
                    case 7:
                        state = 1;
                        _bresult = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
