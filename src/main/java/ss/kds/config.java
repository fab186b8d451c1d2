/*
 * Runs the settings screen. On creation it copies the live configuration held by starter into the
 * static _mycfgs and shows it across two tabs, where the user edits ids, layout options, visible
 * columns, font sizes and colours. Each colour button starts a resumable sub that seeds _icor,
 * waits on _editarcor's colour dialog, and writes a confirmed pick back into both the button and
 * _mycfgs. _btgravar_click checks the controls in a fixed order. Only when every check passes does
 * it copy _mycfgs back into starter, persist it, ask display to run reConfig and close. The
 * lifecycle methods turn Android callbacks into events raised through processBA, and the static
 * event subs reach every view through mostCurrent.
 */
package ss.kds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that hosts the BA runtime. Fields prefixed with an underscore are view wrappers
 * and module references used by the static event subs below.
 */
public class config extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
	 * event subs read every view through it, so they depend on an instance being current.
	 */
	public static config mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the layout has a size. It
	 * stops further polls and keeps afterFirstLayout from running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed as that
	 * event's firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime shared by all instances. It is built by the first onCreate and reused
	 * by later ones, so events keep working when the activity is recreated.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to the last instance that paused without finishing, so that a later onCreate
     * can finish it if it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the runtime paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Set true by _activity_create and _activity_resume and reset to false by _globals.
     * _btgravar_click only validates and saves while it is true; otherwise it reloads the
     * controls.
     */
    public static boolean _bbegin = false;
public ss.kds.b4xdialog _dialog = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblapp = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btgravar = null;
public anywheresoftware.b4a.objects.TabHostWrapper _mytab = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btexit = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrlocalid = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrrt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btfundoapp = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btcorwait = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btcordoing = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btcorfinish = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkorienta = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkorienta1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkorienta0 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblletrapedido = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _eletrapedido = null;
public anywheresoftware.b4a.objects.LabelWrapper _verletrapedido = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblletratitulo = null;
public anywheresoftware.b4a.objects.LabelWrapper _verletratitulo = null;
public anywheresoftware.b4a.objects.SeekBarWrapper _eletratitulo = null;
public anywheresoftware.b4a.objects.LabelWrapper _ebordertitulo = null;
public anywheresoftware.b4a.objects.LabelWrapper _eborderpedido = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkcol2 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkcol3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrprio = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkorg0 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkorg1 = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkverprio = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkveresp = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkverpre = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chkverpro = null;
public static B4XViewWrapper.XUI _xui = null;
/**
 * Working copy of starter's _appcfg, taken in _activity_create. Edits land here and reach starter
 * only through a successful save.
 */
public static starter._typedadoscfg _mycfgs = null;
/**
 * Colour being edited, shared between a colour button's resumable sub and _editarcor. The caller
 * seeds it with the current value, and _editarcor overwrites it only when the dialog is confirmed.
 */
public static int _icor = 0;
public b4a.example.dateutils _dateutils = null;
public ss.kds.main _main = null;
public ss.kds.starter _starter = null;
public ss.kds.rot _rot = null;
public ss.kds.appconst _appconst = null;
public ss.kds.display _display = null;
public ss.kds.b4xcollections _b4xcollections = null;
public ss.kds.xuiviewsutils _xuiviewsutils = null;
/**
 * Delegates to main's initializeProcessGlobals by reflection on the package name. Any exception
 * there is rethrown unchecked, which aborts afterFirstLayout before globals and activity_create
 * run.
 */
public static void initializeProcessGlobals() {
		try {
		    Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds processBA, loads the sub table and records the
        // display density. Later creations instead finish a surviving earlier instance, so only
        // this one stays active.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "ss.kds", "ss.kds.config");
			
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (config).");
				p.finish();
			}
		}
        // Marked paused here and only unpaused in afterFirstLayout, after activity_create has been
        // raised.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Cleared so the previous instance's activity BA is not reachable until afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Polling for the first layout starts 5 ms later, and only when the starter helper returns
        // true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms while the root layout width is 0. It then pins the measured width
	 * and height into the layout params and calls afterFirstLayout. It stops early if layout is
	 * already done or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA around the measured layout, then runs process globals, then
	 * globals (which creates every view wrapper), then activity_create and activity_resume.
	 * _activity_create uses the wrappers that _globals creates, so this order must be kept.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.kds", "ss.kds.config");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the create is first announced to the shell with this activity's objects,
        // and the activity wrapper is rebuilt afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.kds.config", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (config) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can replace this instance as mostCurrent; in that case the resume steps
		// are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (config) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection on API 11 and later so that menu items added during activity_create
        // are shown; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items are only queued here; onCreateOptionsMenu turns them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * A hook that returns true takes over the menu entirely. Returning false when no items were
	 * queued leaves the activity without an options menu. The home button is enabled only if an
	 * activity_actionbarhomeclick sub exists.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar ask to be shown in the action bar, and only when
                    // there is room.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased with the runtime's locale, so the raised event is
            // always "<name>_click" in lower case, with the item title as sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}   
 /**
  * The action bar home button is mapped to activity_actionbarhomeclick; every other item falls
  * through to the base class.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * The hook is informed but cannot change the result; the method always returns true.
 */
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 /**
  * Start and stop only forward to hooks; no events are raised for them.
  */
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The event is raised only if the sub exists, with the new focus state as its argument.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item; it always reports the click as handled after raising the item's
	 * event.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return config.class;
	}
    /**
     * Nullable caches of whether the key subs exist; each is looked up on the first key event and
     * reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * A hook returning true consumes the key. With an activity_keypress sub, Back on API 18 and
	 * later is consumed at once and handled on a later message. Other keys are handled inline and
	 * consumed only if runDirectly says so.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress either from a posted message (run) or inline (runDirectly).
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * A null or true reply from activity_keypress consumes the key. A false reply for Back
		 * finishes the activity. For example, if the sub returns false for KEYCODE_BACK, the
		 * result is finish() and true; if it returns false for any other key, the result is false.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
                return true;
            }
            return false;
		}
		
	}
    /**
     * Like onKeyDown but without the Back special case: a null or true reply from activity_keyup
     * consumes the key.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * setIntent makes getIntent return this newest intent for code that runs later.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Nothing is done for an instance that never finished afterFirstLayout (its _activity is null)
     * or that is no longer current. The pause event's argument tells whether the activity is
     * finishing.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (config) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (config) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the runtime paused and clears mostCurrent, which makes the
        // static subs lose their instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A non-finishing instance is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Forgets the previous instance so that no later onCreate tries to finish it.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * This instance becomes current at once. activity_resume is raised on a later message, and
     * only if creation has already completed.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            config mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (config) Resume **");
            // Checked again after unpausing, so the event is not raised for an instance that has
            // stopped being current in between.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
     /**
      * The runtime dispatches the result first; the hook receives only the codes, not the data
      * intent.
      */
     @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals and recreates the view wrappers for the new
     * instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		// Each entry is paired with whether its grant result equals PERMISSION_GRANTED.
		// grantResults is read with the same index, so it must be at least as long as permissions.
		for (int i = 0;i < permissions.length;i++) {
			// One event is raised per permission, and none for an empty array.
			Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Loads the ecrCfg layout and its two tab pages, titles the screen with starter's app name, and
 * paints the background with starter's CorWork colour. It then takes the working copy into _mycfgs
 * and fills the controls from it.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bg = null;
_bg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Arguments are fill colour, corner radius 0, border width 0 and border colour, giving a flat
// CorWork fill.
_bg.Initialize2(mostCurrent._starter._appcfg.CorWork,0,0,anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._activity.LoadLayout("ecrCfg",mostCurrent.activityBA);
anywheresoftware.b4a.phone.Phone _phone = new anywheresoftware.b4a.phone.Phone();
_phone.SetScreenOrientation(processBA,1);
mostCurrent._lblapp.setText(BA.ObjectToCharSequence(mostCurrent._starter._appname));
// The dialog is initialised with this activity's root view as its parent.
mostCurrent._dialog._initialize(mostCurrent.activityBA,AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._mytab.AddTab(mostCurrent.activityBA,"Base","eCfgPg1.bal");
mostCurrent._mytab.AddTab(mostCurrent.activityBA,"Cores","eCfgPg2.bal");
mostCurrent._mytab.setColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
mostCurrent._activity.setBackground(_bg.getObject());
_bbegin = anywheresoftware.b4a.keywords.Common.True;
// A copy rather than the same object, so edits made on this screen leave starter's _appcfg
// untouched until a save succeeds.
_mycfgs = mostCurrent._starter._copytype(mostCurrent._starter._appcfg);
_loadcfgs();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("638862849","pause",0);
return "";
}
/**
 * Controls are refilled from _mycfgs on every resume. Text typed into the edit fields but not yet
 * saved is replaced, while colours already picked are kept because they live in _mycfgs.
 */
public static String  _activity_resume() throws Exception{
_loadcfgs();
_bbegin = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Short click edits the CorDoingPanel colour. The resumable sub runs until its first wait and then
 * returns to the caller.
 */
public static void  _btcordoing_click() throws Exception{
ResumableSub_btCorDoing_Click rsub = new ResumableSub_btCorDoing_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for one colour edit. State 0 seeds _icor and waits for _editarcor's complete.
 * State 5 receives its boolean. State 1 chooses 3 when true and 4 otherwise. State 3 applies the
 * colour. State 4 ends the sub.
 */
public static class ResumableSub_btCorDoing_Click extends BA.ResumableSub {
public ResumableSub_btCorDoing_Click(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// _icor must hold the current colour before _editarcor runs, because the dialog's starting RGB is
// read from it.
_icor = _mycfgs.CorDoingPanel;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor de Fundo painel PREPARAÇÃO"));
this.state = 5;
return;
case 5:
this.state = 1;
// result[0] is the boolean that _editarcor returns: true only if the dialog was confirmed.
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The panel colour is shown as the button background and stored in _mycfgs. Nothing is saved until
// _btgravar_click succeeds.
mostCurrent._btcordoing.setColor(_icor);
_mycfgs.CorDoingPanel = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Long click edits the title colour of the same element. It follows the same states but applies
 * the result as the button's text colour and stores it in CorDoingTitle.
 */
public static void  _btcordoing_longclick() throws Exception{
ResumableSub_btCorDoing_LongClick rsub = new ResumableSub_btCorDoing_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCorDoing_LongClick extends BA.ResumableSub {
public ResumableSub_btCorDoing_LongClick(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorDoingTitle;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor do titulo dos elementos em PREPARAÇÃO"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btcordoing.setTextColor(_icor);
_mycfgs.CorDoingTitle = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Same flow as the CorDoingPanel edit, applied to CorFinishPanel and the finish button's
 * background.
 */
public static void  _btcorfinish_click() throws Exception{
ResumableSub_btCorFinish_Click rsub = new ResumableSub_btCorFinish_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCorFinish_Click extends BA.ResumableSub {
public ResumableSub_btCorFinish_Click(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorFinishPanel;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor de Fundo painel FINALIZADOS"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btcorfinish.setColor(_icor);
_mycfgs.CorFinishPanel = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Same flow, applied to CorFinishTitle and the finish button's text colour.
 */
public static void  _btcorfinish_longclick() throws Exception{
ResumableSub_btCorFinish_LongClick rsub = new ResumableSub_btCorFinish_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCorFinish_LongClick extends BA.ResumableSub {
public ResumableSub_btCorFinish_LongClick(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorFinishTitle;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor do titulo dos elementos FINALIZADOS"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btcorfinish.setTextColor(_icor);
_mycfgs.CorFinishTitle = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Same flow, applied to CorWaitPanel and the wait button's background.
 */
public static void  _btcorwait_click() throws Exception{
ResumableSub_btCorWait_Click rsub = new ResumableSub_btCorWait_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCorWait_Click extends BA.ResumableSub {
public ResumableSub_btCorWait_Click(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorWaitPanel;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor de Fundo painel espera"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btcorwait.setColor(_icor);
_mycfgs.CorWaitPanel = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Same flow, applied to CorWaitTitle and the wait button's text colour.
 */
public static void  _btcorwait_longclick() throws Exception{
ResumableSub_btCorWait_LongClick rsub = new ResumableSub_btCorWait_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCorWait_LongClick extends BA.ResumableSub {
public ResumableSub_btCorWait_LongClick(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorWaitTitle;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor do titulo dos elementos em espera"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btcorwait.setTextColor(_icor);
_mycfgs.CorWaitTitle = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Closes the screen without saving. Any changes held in _mycfgs are discarded, because the next
 * creation copies starter's _appcfg again.
 */
public static String  _btexit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Edits CorWork, the work background colour, using the same wait-for-complete state flow as the
 * other colour buttons.
 */
public static void  _btfundoapp_click() throws Exception{
ResumableSub_btFundoApp_Click rsub = new ResumableSub_btFundoApp_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btFundoApp_Click extends BA.ResumableSub {
public ResumableSub_btFundoApp_Click(ss.kds.config parent) {
this.parent = parent;
}
ss.kds.config parent;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icor = _mycfgs.CorWork;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _editarcor("Cor do fundo trabalho"));
this.state = 5;
return;
case 5:
this.state = 1;
_result = (boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._btfundoapp.setColor(_icor);
// After a confirmed pick, the button text gets rot's opposite colour of the new background so that
// it stays readable.
mostCurrent._btfundoapp.setTextColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_icor));
_mycfgs.CorWork = _icor;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Validates the form and saves it. Only the first failing check shows a non-blocking message, and
 * the screen stays open. When every check passes, the values go into _mycfgs, which is then copied
 * to starter and persisted.
 */
public static String  _btgravar_click() throws Exception{
int _v1 = 0;
int _v2 = 0;
int _orienta = 0;
int _col = 0;
int _nvisible = 0;
if (_bbegin) { 
_v1 = 0;
_v2 = 0;
_orienta = 0;
_col = 0;
_nvisible = 0;
int _max = 0;
// _v1 is 1 when a column count is chosen, and _v2 is 1 when any of the three orientation boxes is
// checked.
_v1 = (mostCurrent._chkcol2.getChecked() || mostCurrent._chkcol3.getChecked())?(1):(0);
_v2 = (mostCurrent._chkorienta.getChecked() || mostCurrent._chkorienta1.getChecked() || mostCurrent._chkorienta0.getChecked())?(1):(0);
try {
// The priority text is parsed as a double and truncated, so "12.7" gives 12. Empty or non-numeric
// text throws, is logged, and leaves _max at 0.
_max = (int)(Double.parseDouble(mostCurrent._ecrprio.getText()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_max = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("638993935",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// Counts the checked visibility boxes from 0 to 4. _loadcfgs always leaves the wait and
// preparation boxes checked, so the count is normally at least 2.
_nvisible = (mostCurrent._chkveresp.getChecked())?(1):(0);
_nvisible = _nvisible+((mostCurrent._chkverpre.getChecked())?(1):(0));
_nvisible = _nvisible+((mostCurrent._chkverprio.getChecked())?(1):(0));
_nvisible = _nvisible+((mostCurrent._chkverpro.getChecked())?(1):(0));
// Any state other than two columns counts as three, but _v1 has already ruled out having neither
// box checked.
_col = (mostCurrent._chkcol2.getChecked())?(2):(3);
if (_v1==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Indique o nº de colunas..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(_v2==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Indique a orientação pretendida..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(mostCurrent._chkverprio.getChecked() && _max==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar a prioridade..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._chkorg0.getChecked() || mostCurrent._chkorg1.getChecked())) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de indicar o tipo de agrupamento nos pedidos..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(anywheresoftware.b4a.keywords.Common.Not(_nvisible==_col || _nvisible==(_col+1))) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Verifique o nº de colunas visíveis..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._ecrlocalid.getText()))) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Indique o ID do posto..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else if(anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._ecrrt.getText()))) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Indique o tempo de actualização..."),BA.ObjectToCharSequence("Validar configuração"),processBA);
 }else {
_mycfgs.LocalID = mostCurrent._ecrlocalid.getText();
_mycfgs.RefeshTime = (int)(Double.parseDouble(mostCurrent._ecrrt.getText()));
// Orientation maps chkorienta to -1, chkorienta1 to 1 and anything else to 0, the same values that
// _loadcfgs reads back.
_mycfgs.Orientacao = (mostCurrent._chkorienta.getChecked())?(-1):((mostCurrent._chkorienta1.getChecked())?(1):(0));
_mycfgs.Colunas = _col;
_mycfgs.Espera = mostCurrent._chkveresp.getChecked();
_mycfgs.EsperaPrio = mostCurrent._chkverprio.getChecked();
_mycfgs.Preparacao = mostCurrent._chkverpre.getChecked();
_mycfgs.Pronto = mostCurrent._chkverpro.getChecked();
_mycfgs.Prioridade = _max;
_mycfgs.TamLetraPedido = mostCurrent._eletrapedido.getValue();
_mycfgs.TamLetraTitulo = mostCurrent._eletratitulo.getValue();
// OrgBy is 0 when chkorg0 is checked and 1 otherwise.
_mycfgs.OrgBy = (int) (BA.ObjectToNumber((mostCurrent._chkorg0.getChecked())?(0):(1)));
// Another copy is made so that starter's _appcfg does not share an object with this screen's
// _mycfgs. It is persisted before display is told to reconfigure.
mostCurrent._starter._appcfg = mostCurrent._starter._copytype(_mycfgs);
mostCurrent._starter._putconfiguracao();
// reConfig is queued to display through CallSubDelayed, and the screen closes right after.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,mostCurrent._display.getObject(),"reConfig");
mostCurrent._activity.Finish();
 }
 }else {
// With _bbegin false the click does not save; it refills the controls from _mycfgs and re-arms
// saving.
_loadcfgs();
_bbegin = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Shared handler for the column boxes, telling them apart by the sender's tag. Checking tag 2
 * unchecks the 3 box and tag 3 unchecks the 2 box. Unchecking a box changes nothing else, so both
 * can end up unchecked, which _btgravar_click then rejects.
 */
public static String  _chkcol_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _rb = null;
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_rb.setObject((android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_checked) { 
switch ((int) (BA.ObjectToNumber(_rb.getTag()))) {
case 2: {
mostCurrent._chkcol3.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 3: {
mostCurrent._chkcol2.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 };
return "";
}
/**
 * Makes the two grouping boxes exclusive when one is checked: tag 0 unchecks chkorg1, and any
 * other tag unchecks chkorg0.
 */
public static String  _chkorg_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _rb = null;
int _tag = 0;
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_tag = 0;
_rb.setObject((android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_tag = (int) (BA.ObjectToNumber(_rb.getTag()));
if (_checked) { 
if (_tag==0) { 
mostCurrent._chkorg1.setChecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._chkorg0.setChecked(anywheresoftware.b4a.keywords.Common.False);
 };
 };
return "";
}
public static String  _chkorienta_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _rb = null;
_rb = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_rb.setObject((android.widget.CheckBox)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_checked) { 
// The sender's tag is matched against -1, 1 and 0 in that order, so tag -1 takes case 0, tag 1
// case 1 and tag 0 case 2. Each case unchecks the other two orientation boxes.
switch (BA.switchObjectToInt((int) (BA.ObjectToNumber(_rb.getTag())),-1,1,0)) {
case 0: {
mostCurrent._chkorienta0.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkorienta1.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
mostCurrent._chkorienta.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkorienta0.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 2: {
mostCurrent._chkorienta.setChecked(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkorienta1.setChecked(anywheresoftware.b4a.keywords.Common.False);
 break; }
}
;
 };
return "";
}
public static void  _complete(boolean _result) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * Starts the colour dialog sub and returns a wrapper that the caller can wait on for complete. The
 * sub runs until the dialog is shown before this returns.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _editarcor(String _stitulo) throws Exception{
ResumableSub_EditarCor rsub = new ResumableSub_EditarCor(null,_stitulo);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Shows a colour dialog seeded from _icor. Only a positive answer copies the chosen RGB into _icor
 * and returns true; cancel or the negative button returns false and leaves _icor unchanged.
 */
public static class ResumableSub_EditarCor extends BA.ResumableSub {
public ResumableSub_EditarCor(ss.kds.config parent,String _stitulo) {
this.parent = parent;
this._stitulo = _stitulo;
}
ss.kds.config parent;
String _stitulo;
anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialog _cd = null;
boolean _success = false;
int[] _argb = null;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_cd = new anywheresoftware.b4a.agraham.dialogs.InputDialog.ColorDialog();
_success = false;
// Only red, green and blue are given to the dialog, so the alpha of _icor is not carried into it.
_argb = _getargb(_icor);
_cd.setRed(_argb[1]);
_cd.setGreen(_argb[2]);
_cd.setBlue(_argb[3]);
_success = false;
// The dialog has positive, cancel and negative buttons, no bitmap and false as the last flag.
// ShowAsync returns the sender object that the dialog_result wait is keyed on.
_sf = _cd.ShowAsync(_stitulo,"Sim","Cancelar","Não",mostCurrent.activityBA,(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),false);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (int) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The colour is read back from the dialog as a single RGB int and written into the shared _icor
// for the caller to apply.
_icor = _cd.getRGB();
_success = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 4:
this.state = -1;
;
// Delivers _success to whoever is waiting for complete on this sub.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;

            }
        }
    }
}
/**
 * Live preview: the sample label takes the slider value as its text size, and the value label
 * shows the number.
 */
public static String  _eletrapedido_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._lblletrapedido.setTextSize(_value);
mostCurrent._verletrapedido.setText(BA.ObjectToCharSequence(_value));
return "";
}
/**
 * Same live preview for the title font size slider.
 */
public static String  _eletratitulo_valuechanged(int _value,boolean _userchanged) throws Exception{
mostCurrent._lblletratitulo.setTextSize(_value);
mostCurrent._verletratitulo.setText(BA.ObjectToCharSequence(_value));
return "";
}
/**
 * Splits a packed colour int into alpha, red, green and blue bytes using masks and unsigned
 * shifts. For example, 0xFF336699 gives [255, 51, 102, 153]. The unsigned shift keeps alpha at 255
 * rather than -1.
 */
public static int[]  _getargb(int _argb) throws Exception{
int[] _res = null;
_res = new int[4];
;
// alpha, red, green, blue
_res[0] = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(anywheresoftware.b4a.keywords.Common.Bit.And(_argb,0xff000000),24);
_res[1] = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(anywheresoftware.b4a.keywords.Common.Bit.And(_argb,0x00ff0000),16);
_res[2] = anywheresoftware.b4a.keywords.Common.Bit.UnsignedShiftRight(anywheresoftware.b4a.keywords.Common.Bit.And(_argb,0x0000ff00),8);
_res[3] = anywheresoftware.b4a.keywords.Common.Bit.And(_argb,0x000000ff);
if (true) return _res;
return null;
}
/**
 * Runs on every activity creation, before activity_create. It gives each view field a fresh
 * wrapper for the layout to fill and disarms saving until _bbegin is set again.
 */
public static String  _globals() throws Exception{
mostCurrent._dialog = new ss.kds.b4xdialog();
mostCurrent._lblapp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btgravar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._mytab = new anywheresoftware.b4a.objects.TabHostWrapper();
_bbegin = false;
mostCurrent._btexit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._ecrlocalid = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrrt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btfundoapp = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btcorwait = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btcordoing = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btcorfinish = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._chkorienta = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkorienta1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkorienta0 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblletrapedido = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eletrapedido = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._verletrapedido = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblletratitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._verletratitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eletratitulo = new anywheresoftware.b4a.objects.SeekBarWrapper();
mostCurrent._ebordertitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eborderpedido = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chkcol2 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkcol3 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._ecrprio = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._chkorg0 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkorg1 = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkverprio = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkveresp = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkverpre = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkverpro = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
/**
 * Pushes every _mycfgs value into the controls: check states, text fields, button colours and font
 * size previews.
 */
public static String  _loadcfgs() throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// One drawable with fill, corner radius 1, border width 3 and border colour is shared as the
// framed background of several views.
_cd.Initialize2(anywheresoftware.b4a.keywords.Common.Colors.White,1,3,anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._ecrlocalid.setBackground(_cd.getObject());
mostCurrent._ecrrt.setBackground(_cd.getObject());
mostCurrent._ecrlocalid.setText(BA.ObjectToCharSequence(_mycfgs.LocalID));
mostCurrent._ecrrt.setText(BA.ObjectToCharSequence(_mycfgs.RefeshTime));
mostCurrent._chkorg0.setChecked(_mycfgs.OrgBy==0);
mostCurrent._chkorg1.setChecked(_mycfgs.OrgBy==1);
mostCurrent._chkorienta.setChecked(_mycfgs.Orientacao==-1);
mostCurrent._chkorienta1.setChecked(_mycfgs.Orientacao==1);
mostCurrent._chkorienta0.setChecked(_mycfgs.Orientacao==0);
mostCurrent._chkcol2.setChecked(_mycfgs.Colunas==2);
mostCurrent._chkcol3.setChecked(_mycfgs.Colunas==3);
mostCurrent._chkverprio.setChecked(_mycfgs.EsperaPrio);
// The wait and preparation boxes are always forced checked and disabled, whatever _mycfgs holds,
// so they always count towards the visible-column check.
mostCurrent._chkveresp.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkveresp.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._chkverpre.setChecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._chkverpre.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Setting the slider value after the preview labels may also raise its value-changed event, which
// rewrites the same labels with the same number.
mostCurrent._chkverpro.setChecked(_mycfgs.Pronto);
mostCurrent._btcorwait.setColor(_mycfgs.CorWaitPanel);
mostCurrent._btcorwait.setTextColor(_mycfgs.CorWaitTitle);
mostCurrent._btcordoing.setColor(_mycfgs.CorDoingPanel);
mostCurrent._btcordoing.setTextColor(_mycfgs.CorDoingTitle);
mostCurrent._btcorfinish.setColor(_mycfgs.CorFinishPanel);
mostCurrent._btcorfinish.setTextColor(_mycfgs.CorFinishTitle);
mostCurrent._btfundoapp.setColor(_mycfgs.CorWork);
mostCurrent._lblletrapedido.setTextSize(_mycfgs.TamLetraPedido);
mostCurrent._verletrapedido.setText(BA.ObjectToCharSequence(_mycfgs.TamLetraPedido));
mostCurrent._eletrapedido.setValue(_mycfgs.TamLetraPedido);
mostCurrent._lblletratitulo.setTextSize(_mycfgs.TamLetraTitulo);
mostCurrent._verletratitulo.setText(BA.ObjectToCharSequence(_mycfgs.TamLetraTitulo));
mostCurrent._eletratitulo.setValue(_mycfgs.TamLetraTitulo);
mostCurrent._eborderpedido.setBackground(_cd.getObject());
mostCurrent._verletrapedido.setBackground(_cd.getObject());
mostCurrent._ebordertitulo.setBackground(_cd.getObject());
mostCurrent._verletratitulo.setBackground(_cd.getObject());
mostCurrent._ecrprio.setBackground(_cd.getObject());
mostCurrent._ecrprio.setText(BA.ObjectToCharSequence(_mycfgs.Prioridade));
return "";
}
/**
 * Runs once per process. _mycfgs starts as an empty instance here and is replaced by a copy of
 * starter's _appcfg in _activity_create.
 */
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_mycfgs = new starter._typedadoscfg();
_icor = 0;
return "";
}
}
