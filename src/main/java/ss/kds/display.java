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
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity bound to the B4A runtime through B4AActivity; its static fields outlive any one
 * instance, so an instance recreated after rotation or return finds the same processBA, config and
 * timer.
 */
public class display extends Activity implements B4AActivity{
	/**
	 * Instance that currently receives events: set in onCreate and onResume, cleared in onPause
	 * unless dontPause is set; every static event handler below dereferences it to reach views.
	 */
	public static display mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout; onCreate resets it so each new
	 * instance waits for its own layout pass before afterFirstLayout runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; passed as the
	 * FirstTime argument and then cleared for good.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built on the first onCreate and reused by later instances; it raises
	 * events, runs hooks and tracks the paused flag.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA tied to this instance's layout; stays null until afterFirstLayout, which
	 * onResume uses to tell a first creation from a real resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so at most one display instance stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set, so events keep reaching this instance.
     */
    public static boolean dontPause;
    /**
     * Cached answer to whether activity_keypress exists; null means not yet looked up, so the
     * lookup runs at most once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
	public static Class<?> getObject() {
		return display.class;
	}
	/**
	 * Sets mostCurrent, builds the process BA on the first creation (loading event subs and
	 * storing the device density for scaling) or finishes a stale paused instance otherwise, then
	 * installs an empty BALayout and schedules WaitForLayout, because view sizes are unknown until
	 * Android lays the root out.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is null only on the first creation in this process; later creations reuse it
		// and skip the sub loading and density setup.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.kds", "ss.kds.display");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this check keeps a recreated instance from finishing itself when the weak
			// reference still points at it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (display).");
				p.finish();
			}
		}
        // The process stays marked as paused until afterFirstLayout unpauses it, so
        // activity_resume is not raised for a half-built instance.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Drops the shared activity BA so nothing uses the previous instance's BA during the gap
		// before afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted here, 5 ms later, only when the starter helper returns true;
        // the same WaitForLayout object is also handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout reports a non-zero width, then pins the layout params
	 * to the measured size and calls afterFirstLayout once; it stops early if that already
	 * happened or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the first layout pass has not finished; re-posting keeps polling
			// without blocking the UI thread.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Writing the measured height and width into the params fixes the root at its first
			// measured size before any view is added to it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after measurement: creates the activity BA, publishes it weakly to
	 * the process BA, resets view ids, wraps the activity, runs process globals and then instance
	 * globals, raises activity_create with isFirst, and finally unpauses and raises
	 * activity_resume. It bails out if a newer instance has replaced this one.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.kds", "ss.kds.display");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for the views this instance is about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL event is raised only for the first creation and CREATE for every
        // one, before the activity wrapper is reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.kds.display", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before instance globals and activity_create, which read the
        // process-wide objects such as _xui, _objsql, _mycfgs and _updatetimer.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (display) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current; the check stops this
		// one from unpausing the process or raising activity_resume afterwards.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (display) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection on API 11 and later so the menu item added
        // in activity_create is built into the action bar right away.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects items added during activity_create (here the single "menu" icon);
	 * onCreateOptionsMenu turns each into a real MenuItem.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action-bar home button when activity_actionbarhomeclick exists, lets a hook take
	 * over the menu, and otherwise adds each stored item with its icon, action-bar placement when
	 * addToBar is set, and a click listener; it returns false with no stored items so no menu is
	 * shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
		for (final B4AMenuItem mi : menuItems) {
			MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
                menuItem.setIcon(mi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (mi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// The event name is lowercased with BA.cul, so the item registered as "menu" raises
			// menu_click, handled by _menu_click below.
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	
 /**
  * The home button raises activity_actionbarhomeclick; other items fall through to super because
  * each already carries its own click listener.
  */
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
/**
 * Runs the prepare hook and always returns true, so the menu is shown every time it is opened.
 */
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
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
 /**
  * activity_windowfocuschanged is raised only when a handler for it exists, passing whether the
  * window gained focus.
  */
 @Override
 public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
 /**
  * Click listener for one menu item: raises "<eventName>_click" with the item title as sender and
  * always reports the click as consumed.
  */
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
		return true;
	}
}
    /**
     * Gives a hook first refusal, then, when activity_keypress exists, lets it decide; Back on API
     * 18 and later is queued and consumed at once. Because _activity_keypress returns true for
     * every key, Back only toggles the drawer and other keys are consumed too.
     */
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // Back is handled on a later turn of the message loop, so onKeyDown reports it
            // consumed before the handler's answer is known; a false answer then finishes the
            // activity from HandleKeyDelayed.run.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
            }
 				}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Same pattern as onKeyDown for activity_keyup: a true or null result consumes the key, false
     * passes it to the default handling.
     */
    @Override
 public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
    	if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
    		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res.booleanValue())
                return true;
    	}
		return super.onKeyUp(keyCode, event);
	}
    /**
     * Raises activity_keypress for one key code: a true or null result means handled; false on
     * Back finishes the activity and still reports handled; false on any other key returns false
     * so onKeyDown falls back to super.
     */
    private class HandleKeyDelayed implements Runnable {
       int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
                    if (res == null || res.booleanValue())
                        return true;
                    else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
            return false;
        }
    }
@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Storing the new intent makes later getIntent calls return it rather than the one that
    // started the activity.
    this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
}
 /**
  * Skips instances that never finished creation or were replaced, dismisses open message boxes and
  * raises activity_pause with isFinishing as UserClosed; unless dontPause is set it marks the
  * process paused and clears mostCurrent. A paused but unfinished instance is kept in previousOne
  * so the next onCreate can finish it.
  */
 @Override 
 public void onPause() {
    super.onPause();
    if (_activity == null)
        return;
	if (this != mostCurrent)
		return;
    Msgbox.dismiss(true);
    if (!dontPause)
        BA.LogInfo("** Activity (display) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    else
        BA.LogInfo("** Activity (display) Pause event (activity is not paused). **");
    if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
    if (!dontPause) {
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    if (!activityBA.activity.isFinishing())
        previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;
    processBA.runHook("onpause", this, null);
}
@Override
public void onDestroy() {
    super.onDestroy();
	previousOne = null;
    processBA.runHook("ondestroy", this, null);
}
 /**
  * Re-claims mostCurrent; only when activityBA already exists is activity_resume queued through
  * ResumeMessage, since on a first creation afterFirstLayout raises it instead.
  */
 @Override 
 public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        ResumeMessage rm = new ResumeMessage(mostCurrent);
        BA.handler.post(rm);
    }
    processBA.runHook("onresume", this, null);
}
 /**
  * Carries a weak reference to the instance that resumed; when it runs, it unpauses the process
  * and raises activity_resume only if that instance is still current, so a pause between posting
  * and running cancels it.
  */
 private static class ResumeMessage implements Runnable {
	 private final WeakReference<Activity> activity;
	 public ResumeMessage(Activity activity) {
		 this.activity = new WeakReference<Activity>(activity);
	 }
	public void run() {
        display current = mostCurrent;
		if (current != null && current == activity.get()) {
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (display) Resume **");
            if (current != mostCurrent)
                return;
			processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
	}
}
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // The result is forwarded to processBA first so any pending callback sees it before the
        // onactivityresult hook runs.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which runs _globals and gives this instance fresh view wrappers
	 * before activity_create binds layouts to them.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
@Override
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    for (int i = 0;i < permissions.length;i++) {
        // Each permission gets its own event.
        Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
        // Each grant result is paired with the permission at the same index; for example two
        // permissions yield two activity_permissionresult events with (name, granted).
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}
	/**
	 * Calls initializeProcessGlobals on the package's main class by reflection; any failure, such
	 * as the class missing, is rethrown unchecked and aborts creation.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public Common __c = null;
/**
 * Configuration read by all drawing and SQL methods; _reconfig sets it from starter's _appcfg
 * through _copytype and may lower its Colunas to the number of enabled columns.
 */
public static starter._typedadoscfg _mycfgs = null;
public static B4XViewWrapper.XUI _xui = null;
/**
 * Database connection taken from starter in activity_create; every query and UPDATE here runs
 * through it.
 */
public static SQL _objsql = null;
public b4xdialog _dialog = null;
public b4xdrawer _drawer = null;
public LabelWrapper _emp = null;
public ImageViewWrapper _logoss = null;
public LabelWrapper _lblss = null;
/**
 * Lines of the card currently being collected, keyed 1.._nlinhas; _gerargrelha fills it row by row
 * and reinitializes it at each group start, and _gerapedidogrelha reads it to draw the card.
 */
public Map _mappedido = null;
/**
 * Number of entries in _mappedido; _gerapedidogrelha loops from 0 to _nlinhas-1 and reads key i+1.
 */
public static int _nlinhas = 0;
public LabelWrapper _lblerrouser = null;
public EditTextWrapper _ecrpwduser = null;
public EditTextWrapper _ecrnomeuser = null;
public LabelWrapper _lblapp = null;
public clvexpandable _expandable1 = null;
public clvexpandable _expandable2 = null;
public clvexpandable _expandable3 = null;
public clvexpandable _expandable4 = null;
/**
 * Expandable helpers indexed 1 to 4 to match the list tags; activity_create fills slots 1 to 4,
 * slot 0 keeps the placeholder from _globals.
 */
public clvexpandable[] _expand = null;
public customlistview _clv1 = null;
public customlistview _clv2 = null;
public customlistview _clv3 = null;
public customlistview _clv4 = null;
/**
 * Lists by fixed number 1 to 4 (clv1..clv4); scroll buttons and list events find their list here
 * through the numeric tag.
 */
public customlistview[] _clv = null;
/**
 * Enabled lists in display order, filled by _reconfig: _col[1] is the leftmost visible column,
 * whichever list it is.
 */
public customlistview[] _col = null;
/**
 * Header labels matching _col slot for slot; their tags hold the slot number read by _ecol_click.
 */
public LabelWrapper[] _tcol = null;
/**
 * Count of enabled columns set by _reconfig; when it exceeds Colunas, one enabled column is hidden
 * and header taps swap it in.
 */
public static int _ncolview = 0;
/**
 * Scroll-to-top buttons per list number 1 to 4; their tag is that number.
 */
public ButtonWrapper[] _abtup = null;
public ButtonWrapper[] _abtdown = null;
public ButtonWrapper _btclose = null;
public LabelWrapper _lblinfo = null;
public ProgressBarWrapper _pbarra = null;
public LabelWrapper _lblroda = null;
public PanelWrapper _pnl_topbar = null;
public PanelWrapper _pnrodape = null;
public ImageViewWrapper _imageview1 = null;
public LabelWrapper _lbltitle = null;
public PanelWrapper _pnltitle = null;
public PanelWrapper _pnlexpanded = null;
public PanelWrapper _pline = null;
public LabelWrapper _txtqt = null;
public LabelWrapper _txttexto = null;
public LabelWrapper _txttime = null;
public LabelWrapper _ecol4 = null;
public LabelWrapper _ecol3 = null;
public LabelWrapper _ecol2 = null;
public LabelWrapper _ecol1 = null;
/**
 * When true, new cards are drawn collapsed instead of expanded; set by the tag 1 and 2 buttons in
 * _bt_click.
 */
public static boolean _bclose = false;
/**
 * When true, rows are grouped by product reference rather than by order or table; flipped by the
 * tag 3 button.
 */
public static boolean _bgroupp = false;
/**
 * Fires every RefeshTime seconds to redraw; _mostraasgrelhas disables it while a redraw is pending
 * and enables it again at the end.
 */
public static Timer _updatetimer = null;
public ButtonWrapper _btndown1 = null;
public ButtonWrapper _btndown2 = null;
public ButtonWrapper _btndown3 = null;
public ButtonWrapper _btndown4 = null;
public ButtonWrapper _btnup4 = null;
public ButtonWrapper _btnup3 = null;
public ButtonWrapper _btnup2 = null;
public ButtonWrapper _btnup1 = null;
public LabelWrapper _lbltitulo = null;
public LabelWrapper _lblmsg = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public rot _rot = null;
public appconst _appconst = null;
public config _config = null;
public b4xcollections _b4xcollections = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Builds the drawer over the activity, loads the center and menu layouts (which bind the view
 * fields above), sets logo, menu icon, orientation and info texts, takes the shared SQL
 * connection, fills the per-column arrays and calls _reconfig. The layouts must load first because
 * _reconfig reads view positions and sizes.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
Phone _mphone = null;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._starter._appname));
// The drawer's left panel is 75% of the screen width.
mostCurrent._drawer._initialize(mostCurrent.activityBA,getObject(),"Drawer",AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()),Common.PerXToCurrent(75,mostCurrent.activityBA));
mostCurrent._drawer._getcenterpanel().LoadLayout("ecrDisplay",mostCurrent.activityBA);
mostCurrent._drawer._getleftpanel().LoadLayout("eMenuDisplay",mostCurrent.activityBA);
mostCurrent._logoss.setBitmap(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"logoss.gif",mostCurrent._logoss.getWidth(),mostCurrent._logoss.getHeight(),Common.False).getObject());
// Adds one untitled action-bar item with a 32 dip icon; its click raises menu_click, which opens
// the drawer.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""),"menu",B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"menu.gif",Common.DipToCurrent(16*2),Common.DipToCurrent(16*2),Common.False).getObject(),Common.True);
_mphone = new Phone();
_mphone.SetScreenOrientation(processBA,mostCurrent._starter._appcfg.Orientacao);
mostCurrent._emp.setText(BA.ObjectToCharSequence("Acme Lda"));
mostCurrent._lblss.setText(BA.ObjectToCharSequence("Your business software"+Common.CRLF+"\t"+Common.CRLF+"web: http://www.acme.example"+Common.CRLF+"Email: info@acme.example"+Common.CRLF+"facebook://www.facebook.com/Acme/"+Common.CRLF+"Tel. +000 000 00 00 00"+Common.CRLF+""+Common.CRLF+Common.SmartStringFormatter("",mostCurrent._starter._appname)+Common.CRLF+Common.CRLF));
mostCurrent._dialog._initialize(mostCurrent.activityBA,AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._lblapp.setText(BA.ObjectToCharSequence(mostCurrent._starter._appname));
// The date format set here is process-wide and applies to every later DateTime.Date call.
DateTime.setDateFormat("yyyy-MM-dd");
mostCurrent._lblroda.setText(BA.ObjectToCharSequence(DateTime.Date(DateTime.getNow())));
_objsql = mostCurrent._starter._objsql;
mostCurrent._lblroda.setText(BA.ObjectToCharSequence("KDS ["+mostCurrent._starter._appcfg.LocalID+"]"));
_bclose = Common.False;
_bgroupp = Common.False;
// Arrays are filled from index 1 so the numbers 1 to 4 match the tags used by the scroll buttons
// and lists.
mostCurrent._clv[1] = mostCurrent._clv1;
mostCurrent._clv[2] = mostCurrent._clv2;
mostCurrent._clv[3] = mostCurrent._clv3;
mostCurrent._clv[4] = mostCurrent._clv4;
mostCurrent._expand[1] = mostCurrent._expandable1;
mostCurrent._expand[2] = mostCurrent._expandable2;
mostCurrent._expand[3] = mostCurrent._expandable3;
mostCurrent._expand[4] = mostCurrent._expandable4;
mostCurrent._abtup[1] = mostCurrent._btnup1;
mostCurrent._abtup[2] = mostCurrent._btnup2;
mostCurrent._abtup[3] = mostCurrent._btnup3;
mostCurrent._abtup[4] = mostCurrent._btnup4;
mostCurrent._abtdown[1] = mostCurrent._btndown1;
mostCurrent._abtdown[2] = mostCurrent._btndown2;
mostCurrent._abtdown[3] = mostCurrent._btndown3;
mostCurrent._abtdown[4] = mostCurrent._btndown4;
// _reconfig needs the arrays above, since it positions each scroll button against _clv[i].
_reconfig();
return "";
}
/**
 * Back toggles the drawer open or closed; returning true for every key means HandleKeyDelayed
 * never finishes the activity from here.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._drawer._getleftopen()==Common.False) { 
mostCurrent._drawer._setleftopen(Common.True);
 }else {
mostCurrent._drawer._setleftopen(Common.False);
 };
 };
return Common.True;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * The sender's tag picks the action: 1 expands and 2 collapses newly drawn cards, 3 flips grouping
 * by reference; each redraws all columns. For example tag 3 with _bgroupp false sets it true, so
 * the next draw groups by product. Any other tag does nothing.
 */
public static String  _bt_click() throws Exception{
ButtonWrapper _b = null;
_b = new ButtonWrapper();
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(mostCurrent.activityBA)));
switch ((int) (BA.ObjectToNumber(_b.getTag()))) {
case 1: {
_bclose = Common.False;
_mostraasgrelhas();
 break; }
case 2: {
_bclose = Common.True;
_mostraasgrelhas();
 break; }
case 3: {
_bgroupp = Common.Not(_bgroupp);
_mostraasgrelhas();
 break; }
}
;
return "";
}
/**
 * Closes the drawer before starting Config when the user has configuration rights or is a
 * supervisor; otherwise only a message box is shown.
 */
public static String  _btcfg_click() throws Exception{
// The refresh timer stays on: a paused display drops its ticks.
if (mostCurrent._starter._appuser._configuracoes() || mostCurrent._starter._appuser._getsupervisor()) { 
mostCurrent._drawer._setleftopen(Common.False);
Common.StartActivity(processBA,"Config");
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Utilizador sem permissão"),BA.ObjectToCharSequence("Configurar Aplicação"),processBA);
 };
return "";
}
public static String  _btclose_click() throws Exception{
// Sets starter's _bclose flag before finishing, so code in starter can tell a deliberate close
// apart.
mostCurrent._starter._bclose = Common.True;
mostCurrent._activity.Finish();
return "";
}
public static String  _btexit_click() throws Exception{
mostCurrent._starter._bclose = Common.True;
mostCurrent._activity.Finish();
return "";
}
public static String  _btmenu_click() throws Exception{
mostCurrent._drawer._setleftopen(Common.True);
return "";
}
/**
 * Closes the question dialog with NEGATIVE, completing the wait in _msgboxasyncac; the dialog has
 * no button row, so this button from the eQuestion layout is the only way to answer.
 */
public static String  _btnao_click() throws Exception{
mostCurrent._dialog._close(DialogResponse.NEGATIVE);
return "";
}
/**
 * The tag is the list number; scrolls that list to its last item. Any exception is stored, logged
 * and not rethrown.
 */
public static String  _btndown_click() throws Exception{
ButtonWrapper _b = null;
int _icol = 0;
_b = new ButtonWrapper();
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(mostCurrent.activityBA)));
_icol = (int) (BA.ObjectToNumber(_b.getTag()));
try {
mostCurrent._clv[_icol]._scrolltoitem(mostCurrent._clv[_icol]._getsize()-1);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("642008583",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Same as _btndown_click but scrolls to the first item.
 */
public static String  _btnup_click() throws Exception{
ButtonWrapper _b = null;
int _icol = 0;
_b = new ButtonWrapper();
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(mostCurrent.activityBA)));
_icol = (int) (BA.ObjectToNumber(_b.getTag()));
try {
mostCurrent._clv[_icol]._scrolltoitem(0);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.LogImpl("642074119",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Closes the question dialog with POSITIVE, which makes the waiting status change go ahead.
 */
public static String  _btsim_click() throws Exception{
mostCurrent._dialog._close(DialogResponse.POSITIVE);
return "";
}
public static void  _bttodos_click() throws Exception{
ResumableSub_BtTodos_Click rsub = new ResumableSub_BtTodos_Click(null);
rsub.resume(processBA, null);
}
/**
 * Handles the "Tudo >>" button of a card: its tag is the card header, the title depends on the
 * status and the message on the header type; on a POSITIVE answer every line of the card moves to
 * the next status and all columns are redrawn.
 */
public static class ResumableSub_BtTodos_Click extends BA.ResumableSub {
public ResumableSub_BtTodos_Click(display parent) {
this.parent = parent;
}
display parent;
ButtonWrapper _b = null;
starter._typecabpedido _dados = null;
String _stitulo = "";
String _smensagem = "";
ColorDrawable _bg = null;
int _nextstatus = 0;
int _result = 0;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_b = new ButtonWrapper();
_b = AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(mostCurrent.activityBA)));
_dados = (starter._typecabpedido)(_b.getTag());
if (_dados.Status==0) { 
_stitulo = "Preparação?";
 }else if(_dados.Status==1) { 
_stitulo = "Pronto?";
 }else {
_stitulo = "Entregue?";
 };
_smensagem = "";
switch (BA.switchObjectToInt(_dados.Tipo,0,1,9)) {
case 0:
_smensagem = "Envia pedido(s) da mesa "+_dados.Mesa;
 break;
case 1:
_smensagem = "Envia pedido nº "+BA.NumberToString(_dados.NumPedido)+" da Mesa "+_dados.Mesa;
 break;
case 2:
_smensagem = "Enviar todos: "+_dados.DesignP;
 break;
}
;
_bg = new ColorDrawable();
_nextstatus = -1;
_nextstatus = _dados.Status;
// Only a non-negative status is offered for change; a negative one shows the invalid-state box and
// ends the handler.
if (_nextstatus>=0) { 
_bg.Initialize2(_mycfgs.CorWaitTitle,0,3,Colors.Black);
// Suspends until the dialog closes; resume is called again with state 1 and the dialog result in
// result[0].
Common.WaitFor("complete", processBA, this, display._msgboxasyncac(_stitulo,_smensagem));
this.state = 1;
return;
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Pedido em estado inválido..."),BA.ObjectToCharSequence("Controlo da aplicação"),processBA);
 };
if (true) break;

case 1:
this.state = -1;
_result = (Integer) result[0];
if (_result==DialogResponse.POSITIVE) { 
// For example a card in status 0 becomes 1; _mudancaestadopedido derives the old status as new
// minus 1, so only rows still at 0 are updated.
_nextstatus = _nextstatus+1;
_mudancaestadopedido(_dados,_nextstatus);
_mostraasgrelhas();
 };
_bg.Initialize2(_mycfgs.CorWaitPanel,0,0,Colors.Black);
if (true) break;

            }
        }
    }
}
/**
 * Runs the login dialog; a failed or cancelled login sets starter's _bclose and finishes the
 * activity, a successful one clears the flag.
 */
public static void  _btusr_click() throws Exception{
ResumableSub_btUsr_Click rsub = new ResumableSub_btUsr_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btUsr_Click extends BA.ResumableSub {
public ResumableSub_btUsr_Click(display parent) {
this.parent = parent;
}
display parent;
boolean _bresult = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
Common.WaitFor("complete", processBA, this, display._validarutilizador());
this.state = 1;
return;

case 1:
this.state = -1;
_bresult = (Boolean) result[0];
if (_bresult==Common.False) { 
mostCurrent._starter._bclose = Common.True;
mostCurrent._activity.Finish();
 }else {
mostCurrent._starter._bclose = Common.False;
 };
if (true) break;

            }
        }
    }
}
/**
 * The list's view tag is its number 1 to 4; the click toggles the card at _index through the
 * expandable with the same number.
 */
public static String  _clv_itemclick(int _index,Object _value) throws Exception{
int _icol = 0;
_icol = (int) (BA.ObjectToNumber(((customlistview)(Common.Sender(mostCurrent.activityBA)))._asview().getTag()));
mostCurrent._expand[_icol]._toggleitem(_index);
return "";
}
/**
 * Reaching the end hides that list's scroll-down button.
 */
public static String  _clv_reachend() throws Exception{
int _icol = 0;
_icol = (int) (BA.ObjectToNumber(((customlistview)(Common.Sender(mostCurrent.activityBA)))._asview().getTag()));
mostCurrent._abtdown[_icol].setVisible(Common.False);
return "";
}
/**
 * Shows the down button while items lie below the visible range and the up button while items lie
 * above; for example 10 items with 0..9 visible hide both, with 3..7 visible show both.
 */
public static String  _clv_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _icol = 0;
_icol = (int) (BA.ObjectToNumber(((customlistview)(Common.Sender(mostCurrent.activityBA)))._asview().getTag()));
if (_lastindex<mostCurrent._clv[_icol]._getsize()-1) { 
mostCurrent._abtdown[_icol].setVisible(Common.True);
 }else {
mostCurrent._abtdown[_icol].setVisible(Common.False);
 };
if (_firstindex>0) { 
mostCurrent._abtup[_icol].setVisible(Common.True);
 }else {
mostCurrent._abtup[_icol].setVisible(Common.False);
 };
return "";
}
/**
 * Works only when more columns are enabled than shown (_ncolview > Colunas); a header tap swaps
 * the shared last slot between its two lists. With 3 enabled and 2 shown, tapping header 2 reveals
 * column 3 and tapping header 3 brings back column 2; with 4 enabled and 3 shown, headers 3 and 4
 * swap likewise.
 */
public static String  _ecol_click() throws Exception{
LabelWrapper _lbl = null;
int _icol = 0;
_lbl = new LabelWrapper();
_lbl = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(Common.Sender(mostCurrent.activityBA)));
_icol = (int) (BA.ObjectToNumber(_lbl.getTag()));
if (_ncolview>_mycfgs.Colunas) { 
switch (_icol) {
case 2: {
if (_mycfgs.Colunas==2) { 
mostCurrent._col[2]._asview().setVisible(Common.False);
mostCurrent._tcol[2].setVisible(Common.False);
mostCurrent._col[3]._asview().setVisible(Common.True);
mostCurrent._tcol[3].setVisible(Common.True);
 };
 break; }
case 3: {
mostCurrent._col[3]._asview().setVisible(Common.False);
mostCurrent._tcol[3].setVisible(Common.False);
if (_mycfgs.Colunas==2) { 
mostCurrent._col[2]._asview().setVisible(Common.True);
mostCurrent._tcol[2].setVisible(Common.True);
 }else {
mostCurrent._col[4]._asview().setVisible(Common.True);
mostCurrent._tcol[4].setVisible(Common.True);
 };
 break; }
case 4: {
mostCurrent._col[4]._asview().setVisible(Common.False);
mostCurrent._tcol[4].setVisible(Common.False);
mostCurrent._col[3]._asview().setVisible(Common.True);
mostCurrent._tcol[3].setVisible(Common.True);
 break; }
}
;
 };
return "";
}
/**
 * Builds one card: a panel of title height plus (entries+1) line heights, colored by status, with
 * one line panel per _mappedido entry and a "Tudo >>" button in the extra bottom row tagged with
 * the card header. It adds the card to the list, then expands or collapses it according to
 * _bclose.
 */
public static String  _gerapedidogrelha(customlistview _grelha,clvexpandable _extensor,int _status,int _numpedido,String _mesa,String _refp,String _designp,boolean _bgroup) throws Exception{
B4XViewWrapper _pxptopo = null;
int _tamcab = 0;
int _tamlinha = 0;
starter._typecabpedido _cabpedido = null;
ColorDrawable _bg = null;
int _cortitle = 0;
int _corpanel = 0;
int _npedidos = 0;
int _h = 0;
int _w = 0;
starter._typeinfolinha _linha = null;
double _total = 0;
int _i = 0;
int _posy = 0;
int _linhaw = 0;
B4XViewWrapper _pxpview = null;
ButtonWrapper _btn = null;
int _wbtn = 0;
_pxptopo = new B4XViewWrapper();
_pxptopo = _xui.CreatePanel(processBA,"");
_tamcab = Common.DipToCurrent(_mycfgs.TamLetraTitulo*2);
_tamlinha = Common.DipToCurrent(_mycfgs.TamLetraPedido*3);
_cabpedido = new starter._typecabpedido();
_bg = new ColorDrawable();
_bg.Initialize2(_mycfgs.CorWork,5,2,Colors.Black);
_cortitle = mostCurrent._starter._appcfg.CorWaitTitle;
_corpanel = mostCurrent._starter._appcfg.CorWaitPanel;
// Status 1 uses the Doing colors and 2 the Finish colors; 0 and any other value keep the Wait
// colors.
if (_status==1) { 
_cortitle = mostCurrent._starter._appcfg.CorDoingTitle;
_corpanel = mostCurrent._starter._appcfg.CorDoingPanel;
 }else if(_status==2) { 
_cortitle = mostCurrent._starter._appcfg.CorFinishTitle;
_corpanel = mostCurrent._starter._appcfg.CorFinishPanel;
 };
_npedidos = mostCurrent._mappedido.getSize();
_cabpedido.Mesa = _mesa;
_cabpedido.NumPedido = _numpedido;
// The header type drives the WHERE clause in _mudancaestadopedido: 9 (grouped) updates by line
// IDs, otherwise OrgBy selects by order number (1) or table (0).
_cabpedido.Tipo = _mycfgs.OrgBy;
if (_bgroup) { 
_cabpedido.Tipo = 9;}
else {
_cabpedido.Tipo = _mycfgs.OrgBy;};
_cabpedido.Status = _status;
_cabpedido.RefP = _refp;
_cabpedido.DesignP = _designp;
_cabpedido.LinhaID = new List();
_cabpedido.LinhaID.Initialize();
// For example a 40 px title, 3 entries and 42 px lines give 40 + 4×42 = 208 px; the extra line row
// holds the button.
_h = _tamcab+(_npedidos+1)*_tamlinha;
// Two dip less than the list width, placed 1 dip in, leaves a 1 dip margin on each side.
_w = _grelha._asview().getWidth()-Common.DipToCurrent(2);
_pxptopo.SetLayoutAnimated(0,Common.DipToCurrent(1),Common.DipToCurrent(1),_w,_h);
// Loading the layout rebinds the shared fields (_pnltitle, _lbltitle, _pnlexpanded, _imageview1)
// to this card's new views, so they must be styled now, before the next card loads the layout
// again.
_pxptopo.LoadLayout("eDisplayPedido",mostCurrent.activityBA);
mostCurrent._pnltitle.setLeft(0);
mostCurrent._pnltitle.setTop(0);
mostCurrent._pnltitle.setHeight(_tamcab);
mostCurrent._pnltitle.setColor(_cortitle);
mostCurrent._lbltitle.setLeft(0);
mostCurrent._lbltitle.setTop(0);
mostCurrent._lbltitle.setHeight(_tamcab);
mostCurrent._lbltitle.setTextColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_cortitle));
if (_bgroup) { 
mostCurrent._lbltitle.setGravity(Gravity.LEFT);
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_designp));
 }else if(_mycfgs.OrgBy==0) { 
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_mesa+" - Pedido nº "+BA.NumberToString(_numpedido)));
 }else {
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("Pedido nº "+BA.NumberToString(_numpedido)+" - "+_mesa));
 };
mostCurrent._lbltitle.setTextSize(_mycfgs.TamLetraTitulo);
mostCurrent._pnlexpanded.setTop(mostCurrent._pnltitle.getHeight());
mostCurrent._pnlexpanded.setColor(_corpanel);
mostCurrent._imageview1.setHeight(mostCurrent._pnltitle.getHeight());
mostCurrent._imageview1.setWidth(mostCurrent._pnltitle.getHeight());
mostCurrent._imageview1.setTop(0);
// The image is a square of title height pinned to the card's right edge.
mostCurrent._imageview1.setLeft(_pxptopo.getWidth()-mostCurrent._imageview1.getWidth());
_i = 0;
_posy = _tamcab;
_linhaw = 0;
_total = 0;
{
final int step70 = 1;
final int limit70 = _nlinhas-1;
_i = 0 ;
for (;_i <= limit70 ;_i = _i + step70 ) {
_linha = new starter._typeinfolinha();
// Keys start at 1 as _gerargrelha stores them, hence i+1.
_linha = (starter._typeinfolinha)(mostCurrent._mappedido.Get(_i+1));
_posy = _tamcab+_i*_tamlinha;
_pxpview = new B4XViewWrapper();
_pxpview = _xui.CreatePanel(processBA,"");
_pxpview.setWidth(_pxptopo.getWidth()-Common.DipToCurrent(2));
_linhaw = _pxpview.getWidth();
_pxpview.setHeight(_tamlinha);
_pxpview.setColor(_corpanel);
// As with the card layout, this rebinds _pline, _txtqt, _txttime and _txttexto to the new line's
// views, which are styled before the next iteration.
_pxpview.LoadLayout("eDisplayLinha",mostCurrent.activityBA);
mostCurrent._pline.setHeight(_tamlinha);
mostCurrent._pline.setColor(_corpanel);
mostCurrent._txtqt.setTextSize(_mycfgs.TamLetraPedido);
if (_bgroup) { 
mostCurrent._txtqt.setText(BA.ObjectToCharSequence(BA.NumberToString(_linha.qt)+" p/  "));
 }else {
mostCurrent._txtqt.setText(BA.ObjectToCharSequence(BA.NumberToString(_linha.qt)+" x "));
 };
mostCurrent._txtqt.setVisible(_linha.Msg==0);
// Quantity takes 1/7 of the line width at the left, time the same width at the right, text fills
// the middle; for a 700 px line: quantity 0–100, text 100–600, time 600–700.
mostCurrent._txtqt.setWidth((int) (_linhaw/(double)7));
mostCurrent._txtqt.setLeft(0);
mostCurrent._txtqt.setTextColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_corpanel));
// Quantity is hidden for message lines and for Interno 15 lines, which also get an empty time.
mostCurrent._txtqt.setVisible(_linha.Msg==0 && _linha.Interno!=15);
mostCurrent._txttime.setTextSize(_mycfgs.TamLetraPedido);
if (_linha.Msg==1 || _linha.Interno==15) { 
mostCurrent._txttime.setText(BA.ObjectToCharSequence(""));
 }else {
// Shows the waiting time of the station this device is, 1 when L1 equals LocalID and otherwise 2.
if (_linha.L1==Double.parseDouble(_mycfgs.LocalID)) { 
mostCurrent._txttime.setText(BA.ObjectToCharSequence("("+mostCurrent._rot._minutosparaduracao(mostCurrent.activityBA,_linha.Minutos1)+")"));
 }else {
mostCurrent._txttime.setText(BA.ObjectToCharSequence("("+mostCurrent._rot._minutosparaduracao(mostCurrent.activityBA,_linha.Minutos2)+")"));
 };
 };
mostCurrent._txttime.setLeft(_linhaw-mostCurrent._txtqt.getWidth());
mostCurrent._txttime.setWidth(mostCurrent._txtqt.getWidth());
mostCurrent._txttime.setTextColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_corpanel));
// The line object is stored as tag on time and text, so _txttexto_click and _txttexto_longclick
// can find the line they act on.
mostCurrent._txttime.setTag(_linha);
mostCurrent._txttexto.setTextSize(_mycfgs.TamLetraPedido);
mostCurrent._txttexto.setLeft(mostCurrent._txtqt.getLeft()+mostCurrent._txtqt.getWidth());
mostCurrent._txttexto.setWidth(_linhaw-mostCurrent._txttexto.getLeft()-mostCurrent._txttime.getWidth());
mostCurrent._txttexto.setTextColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_corpanel));
mostCurrent._txttexto.setTag(_linha);
if (_bgroup) { 
if (_linha.Msg==1) { 
mostCurrent._txttexto.setText(BA.ObjectToCharSequence(_linha.Texto));
 }else {
// In grouped mode each line shows its table, with the line text in brackets when it differs from
// the product designation.
if ((_linha.Texto).equals(_designp) == false) { 
mostCurrent._txttexto.setText(BA.ObjectToCharSequence(_linha.Mesa+" ( "+_linha.Texto+" )"));
 }else {
mostCurrent._txttexto.setText(BA.ObjectToCharSequence(_linha.Mesa));
 };
 };
 }else {
mostCurrent._txttexto.setText(BA.ObjectToCharSequence(_linha.Texto));
 };
// Only non-message lines add to the total and to LinhaID, which a grouped card uses to update each
// line.
if (_linha.Msg==0) { 
_total = _total+_linha.qt;
_cabpedido.LinhaID.Add(_linha.ID);
 };
_pxptopo.AddView((View)(_pxpview.getObject()),0,_posy,_linhaw,_tamlinha);
Common.LogImpl("641091256","L:"+BA.NumberToString(_linhaw),0);
 }
};
if (_bgroup) { 
// A grouped card's title becomes the summed quantity and the designation, for example lines of 2,
// 1 and 1 give a total of 4.
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence("  "+BA.NumberToString(_total)+" x "+_designp));
mostCurrent._lbltitle.setGravity(Bit.Or(Gravity.CENTER_VERTICAL,Gravity.LEFT));
 };
_btn = new ButtonWrapper();
_btn.Initialize(mostCurrent.activityBA,"BtTodos");
_btn.setText(BA.ObjectToCharSequence("Tudo >>"));
_btn.setColor(Colors.Gray);
_btn.setTextColor(Colors.White);
_btn.setTextSize(_mycfgs.TamLetraPedido);
_btn.setTag(_cabpedido);
// The button is a third of the line width, placed in the right third of the bottom row and inset 1
// dip vertically.
_wbtn = (int) (_linhaw/(double)3);
_pxptopo.AddView(_btn.getObject(),2*_wbtn,_h-_tamlinha+Common.DipToCurrent(1),_wbtn,_tamlinha-Common.DipToCurrent(2));
_grelha._add(_pxptopo,_extensor._createvalue(_pxptopo,"GRUPO"));
// The new card is the last item, so its index is size minus 1.
if (_bclose==Common.False) { 
_extensor._expanditem(_grelha._getsize()-1);
 }else {
_extensor._collapseitem(_grelha._getsize()-1);
 };
return "";
}
/**
 * Creates fresh wrappers for this instance before activity_create; the arrays have 5 slots so
 * indices 1 to 4 are valid.
 */
public static String  _globals() throws Exception{
mostCurrent._dialog = new b4xdialog();
mostCurrent._drawer = new b4xdrawer();
mostCurrent._emp = new LabelWrapper();
mostCurrent._logoss = new ImageViewWrapper();
mostCurrent._lblss = new LabelWrapper();
mostCurrent._mappedido = new Map();
_nlinhas = 0;
mostCurrent._lblerrouser = new LabelWrapper();
mostCurrent._ecrpwduser = new EditTextWrapper();
mostCurrent._ecrnomeuser = new EditTextWrapper();
mostCurrent._lblapp = new LabelWrapper();
mostCurrent._expandable1 = new clvexpandable();
mostCurrent._expandable2 = new clvexpandable();
mostCurrent._expandable3 = new clvexpandable();
mostCurrent._expandable4 = new clvexpandable();
mostCurrent._expand = new clvexpandable[5];
{
int d0 = mostCurrent._expand.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._expand[i0] = new clvexpandable();
}
}
;
mostCurrent._clv1 = new customlistview();
mostCurrent._clv2 = new customlistview();
mostCurrent._clv3 = new customlistview();
mostCurrent._clv4 = new customlistview();
mostCurrent._clv = new customlistview[5];
{
int d0 = mostCurrent._clv.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._clv[i0] = new customlistview();
}
}
;
mostCurrent._col = new customlistview[5];
{
int d0 = mostCurrent._col.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._col[i0] = new customlistview();
}
}
;
mostCurrent._tcol = new LabelWrapper[5];
{
int d0 = mostCurrent._tcol.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._tcol[i0] = new LabelWrapper();
}
}
;
_ncolview = 0;
mostCurrent._abtup = new ButtonWrapper[5];
{
int d0 = mostCurrent._abtup.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._abtup[i0] = new ButtonWrapper();
}
}
;
mostCurrent._abtdown = new ButtonWrapper[5];
{
int d0 = mostCurrent._abtdown.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._abtdown[i0] = new ButtonWrapper();
}
}
;
mostCurrent._btclose = new ButtonWrapper();
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._pbarra = new ProgressBarWrapper();
mostCurrent._lblroda = new LabelWrapper();
mostCurrent._pnl_topbar = new PanelWrapper();
mostCurrent._pnrodape = new PanelWrapper();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._lbltitle = new LabelWrapper();
mostCurrent._pnltitle = new PanelWrapper();
mostCurrent._pnlexpanded = new PanelWrapper();
mostCurrent._pline = new PanelWrapper();
mostCurrent._txtqt = new LabelWrapper();
mostCurrent._txttexto = new LabelWrapper();
mostCurrent._txttime = new LabelWrapper();
mostCurrent._ecol4 = new LabelWrapper();
mostCurrent._ecol3 = new LabelWrapper();
mostCurrent._ecol2 = new LabelWrapper();
mostCurrent._ecol1 = new LabelWrapper();
// Items expanded or collapsed
_bclose = Common.False;
// Group by reference
_bgroupp = Common.False;
mostCurrent._btndown1 = new ButtonWrapper();
mostCurrent._btndown2 = new ButtonWrapper();
mostCurrent._btndown3 = new ButtonWrapper();
mostCurrent._btndown4 = new ButtonWrapper();
mostCurrent._btnup4 = new ButtonWrapper();
mostCurrent._btnup3 = new ButtonWrapper();
mostCurrent._btnup2 = new ButtonWrapper();
mostCurrent._btnup1 = new ButtonWrapper();
mostCurrent._lbltitulo = new LabelWrapper();
mostCurrent._lblmsg = new LabelWrapper();
return "";
}
/**
 * Same as _btmenu_click: opens the drawer.
 */
public static String  _menu_click() throws Exception{
mostCurrent._drawer._setleftopen(Common.True);
return "";
}
public static void  _mostraasgrelhas() throws Exception{
ResumableSub_MostraAsGrelhas rsub = new ResumableSub_MostraAsGrelhas(null);
rsub.resume(processBA, null);
}
/**
 * State machine for a redraw: stops the timer and shows the progress bar, then rebuilds each
 * enabled column one after another, waiting for each query to finish, and ends by hiding the bar
 * and restarting the timer, so ticks cannot start a second redraw while this one waits.
 */
public static class ResumableSub_MostraAsGrelhas extends BA.ResumableSub {
public ResumableSub_MostraAsGrelhas(display parent) {
this.parent = parent;
}
display parent;
boolean _bresult = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
display._updatetimer.setEnabled(Common.False);
display.mostCurrent._pbarra.setVisible(Common.True);
if (true) break;

case 1:
this.state = 4;
// The priority column is built only when EsperaPrio is on and Prioridade is above 0; it passes
// Prioridade as the lower bound, so it holds tables with PrioMesa >= Prioridade.
if (_mycfgs.EsperaPrio && _mycfgs.Prioridade>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.WaitFor("complete", processBA, this, display._gerargrelha((int) (Double.parseDouble(display.mostCurrent._starter._appcfg.LocalID)),1,display.mostCurrent._appconst._pedido_espera,_mycfgs.Prioridade,0,_bgroupp));
this.state = 14;
return;
case 14:
this.state = 4;
// The result is only stored; _gerargrelha completes with true whether or not its query succeeded.
_bresult = (Boolean) result[0];
;
 if (true) break;

case 4:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if (_mycfgs.Espera) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 10;
// The waiting column passes Prioridade as upper bound, so with Prioridade 5 it shows tables below
// 5 while the priority column shows 5 and above; with Prioridade 0 no priority filter applies.
Common.WaitFor("complete", processBA, this, display._gerargrelha((int) (Double.parseDouble(display.mostCurrent._starter._appcfg.LocalID)),2,display.mostCurrent._appconst._pedido_espera,0,_mycfgs.Prioridade,_bgroupp));
this.state = 15;
return;
case 15:
this.state = 10;
_bresult = (Boolean) result[0];
;
 if (true) break;

case 10:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (_mycfgs.Preparacao) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 16;
// Preparation and ready columns use the same upper bound as the waiting column.
Common.WaitFor("complete", processBA, this, display._gerargrelha((int) (Double.parseDouble(display.mostCurrent._starter._appcfg.LocalID)),3,display.mostCurrent._appconst._pedido_preparacao,0,_mycfgs.Prioridade,_bgroupp));
this.state = 17;
return;
case 17:
this.state = 16;
_bresult = (Boolean) result[0];
;
 if (true) break;

case 16:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
if (_mycfgs.Pronto) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
Common.WaitFor("complete", processBA, this, display._gerargrelha((int) (Double.parseDouble(display.mostCurrent._starter._appcfg.LocalID)),4,display.mostCurrent._appconst._pedido_pronto,0,_mycfgs.Prioridade,_bgroupp));
this.state = 18;
return;
case 18:
this.state = 22;
_bresult = (Boolean) result[0];
;
 if (true) break;

case 22:
this.state = -1;
display.mostCurrent._pbarra.setVisible(Common.False);
display._updatetimer.setEnabled(Common.True);
if (true) break;

            }
        }
    }
}
/**
 * Shows a centered 500×250 dip question panel with title and message and returns a handle that
 * completes with the dialog result, POSITIVE from btSim or NEGATIVE from btNao.
 */
public static Common.ResumableSubWrapper  _msgboxasyncac(String _stitulo,String _smsg) throws Exception{
ResumableSub_MsgBoxAsyncAc rsub = new ResumableSub_MsgBoxAsyncAc(null,_stitulo,_smsg);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_MsgBoxAsyncAc extends BA.ResumableSub {
public ResumableSub_MsgBoxAsyncAc(display parent,String _stitulo,String _smsg) {
this.parent = parent;
this._stitulo = _stitulo;
this._smsg = _smsg;
}
display parent;
String _stitulo;
String _smsg;
B4XViewWrapper _pnl = null;
int _largura = 0;
int _altura = 0;
int _leftpos = 0;
int _toppos = 0;
int _result = 0;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_pnl = new B4XViewWrapper();
_pnl = display._xui.CreatePanel(display.processBA,"");
_largura = Common.DipToCurrent(500);
_altura = Common.DipToCurrent(250);
// Centering: for example a 1280 px screen and a 500 px panel give left = (1280 − 500) / 2 = 390.
_leftpos = (int) ((Common.PerXToCurrent(100,display.mostCurrent.activityBA)-_largura)/(double)2);
_toppos = (int) ((Common.PerYToCurrent(100,display.mostCurrent.activityBA)-_altura)/(double)2);
// The dialog object is shared with the login, which sets a top position and 50 dip buttons, so
// these values are reset on every question.
display.mostCurrent._dialog._putattop = Common.False;
display.mostCurrent._dialog._borderwidth = 2;
display.mostCurrent._dialog._bordercolor = Colors.Black;
display.mostCurrent._dialog._buttonsheight = 0;
_pnl.SetLayoutAnimated(0,_leftpos,_toppos,_largura,_altura);
_pnl.LoadLayout("eQuestion",display.mostCurrent.activityBA);
display.mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence(_stitulo));
display.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(_smsg));
_pnl.setColor(_mycfgs.CorWork);
Common.WaitFor("complete", processBA, this, display.mostCurrent._dialog._showcustom(_pnl,"","",""));
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
;
Common.ReturnFromResumableSub(this,_result);
return;

            }
        }
    }
}
/**
 * Updates one line for one station: pos 1 writes the station 1 status and time, anything else
 * station 2. It matches the line and lines attached to it, only where this LocalID is that station
 * and the status is still the old one; for example new 2, old 1, pos 1 moves rows at 1 to 2.
 */
public static String  _mudancaestadolinha(starter._typeinfolinha _linha,int _newstatus,int _oldstatus,int _pos) throws Exception{
String _sql = "";
_sql = "";
if (_pos==1) { 
_sql = "UPDATE MesaPedidoLinha SET  StP1LinPM = "+BA.NumberToString(_newstatus)+", Hr1OP = CONVERT(NVARCHAR(19), GetDate(), 120) "+" WHERE ( IdLinPM = "+BA.NumberToString(_linha.ID)+" OR IdAssLinPM = "+BA.NumberToString(_linha.ID)+" ) "+" AND L1ImpLinPM = "+_mycfgs.LocalID+" AND StP1LinPm = "+BA.NumberToString(_oldstatus);
 }else {
_sql = "UPDATE MesaPedidoLinha SET  StP2LinPM = "+BA.NumberToString(_newstatus)+", Hr2OP = CONVERT(NVARCHAR(19), GetDate(), 120) "+" WHERE ( IdLinPM = "+BA.NumberToString(_linha.ID)+" OR IdAssLinPM = "+BA.NumberToString(_linha.ID)+" ) "+" AND L2ImpLinPM = "+_mycfgs.LocalID+" AND StP2LinPm = "+BA.NumberToString(_oldstatus);
 };
_objsql.ExecNonQuery(_sql);
return "";
}
/**
 * Moves a whole card forward: old status is new minus 1. It loops once, or once per LinhaID for
 * grouped cards, and each pass runs two UPDATEs, for station 1 and station 2, each limited to rows
 * where this LocalID is that station and the status is old; a grouped card with 3 IDs runs 6
 * statements.
 */
public static String  _mudancaestadopedido(starter._typecabpedido _dados,int _newstatus) throws Exception{
String _sql = "";
int _oldstatus = 0;
int _wlinha = 0;
int _linhapai = 0;
int _i = 0;
_sql = "";
_oldstatus = _newstatus-1;
_wlinha = 1;
if (_dados.Tipo==9) { 
_wlinha = (int) (BA.ObjectToNumber(_dados.LinhaID.getSize()));};
_linhapai = 0;
{
final int step5 = 1;
final int limit5 = _wlinha;
_i = 1 ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_sql = "UPDATE MesaPedidoLinha SET  StP1LinPM = "+BA.NumberToString(_newstatus)+", Hr1OP = CONVERT(NVARCHAR(19), GetDate(), 120) ";
_sql = _sql+" WHERE ";
// Type 1: by order number
if (_dados.Tipo==1) { 
_sql = _sql+" NumPedido = "+BA.NumberToString(_dados.NumPedido);
 }else if(_dados.Tipo==0) { 
// The table code goes through _cvtextosql before being placed in the statement.
_sql = _sql+" CodMesa = "+mostCurrent._rot._cvtextosql(mostCurrent.activityBA,_dados.Mesa);
 }else {
// For grouped cards pass i uses LinhaID entry i−1, and the station 2 update of the same pass
// reuses that ID.
_linhapai = (int) (BA.ObjectToNumber(_dados.LinhaID.Get(_i-1)));
_sql = _sql+" ( IdLinPM = "+BA.NumberToString(_linhapai)+" OR IdAssLinPM = "+BA.NumberToString(_linhapai)+" ) ";
 };
_sql = _sql+" AND L1ImpLinPM = "+_mycfgs.LocalID+" AND StP1LinPM = "+BA.NumberToString(_oldstatus);
_objsql.ExecNonQuery(_sql);
_sql = "UPDATE MesaPedidoLinha SET  StP2LinPM = "+BA.NumberToString(_newstatus)+", Hr2OP = CONVERT(NVARCHAR(19), GetDate(), 120) ";
_sql = _sql+" WHERE ";
// Type 1: by order number
if (_dados.Tipo==1) { 
_sql = _sql+" NumPedido = "+BA.NumberToString(_dados.NumPedido);
 }else if(_dados.Tipo==0) { 
_sql = _sql+" CodMesa = "+mostCurrent._rot._cvtextosql(mostCurrent.activityBA,_dados.Mesa);
 }else {
_sql = _sql+" ( IdLinPM = "+BA.NumberToString(_linhapai)+" OR IdAssLinPM = "+BA.NumberToString(_linhapai)+" ) ";
 };
_sql = _sql+" AND L2ImpLinPM = "+_mycfgs.LocalID+" AND StP2LinPM = "+BA.NumberToString(_oldstatus);
_objsql.ExecNonQuery(_sql);
 }
};
return "";
}
public static Common.ResumableSubWrapper  _mudarestadolinha(starter._typeinfolinha _linha,boolean _bavança) throws Exception{
ResumableSub_MudarEstadoLinha rsub = new ResumableSub_MudarEstadoLinha(null,_linha,_bavança);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Confirms and then moves one line forward (tap) or back (long press); the handle completes with
 * _bcontinua, false when the move was refused or the state was invalid.
 */
public static class ResumableSub_MudarEstadoLinha extends BA.ResumableSub {
public ResumableSub_MudarEstadoLinha(display parent,starter._typeinfolinha _linha,boolean _bavança) {
this.parent = parent;
this._linha = _linha;
this._bavança = _bavança;
}
display parent;
starter._typeinfolinha _linha;
boolean _bavança;
boolean _bcontinua = false;
ColorDrawable _bg = null;
int _nextstatus = 0;
int _nowstatus = 0;
int _ipos = 0;
String _smensagem = "";
String _stitulo = "";
int _result = 0;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_bcontinua = Common.True;
_bg = new ColorDrawable();
_nextstatus = -1;
_nowstatus = 0;
_ipos = 0;
_smensagem = _linha.Texto+" >>>";
if (_linha.Status==0) { 
_stitulo = "Preparação?";
 }else if(_linha.Status==1) { 
_stitulo = "Pronto?";
 }else {
_stitulo = "Entregue?";
 };
if (_bavança==Common.False) { 
// Going back from status 1 returns to "Espera"; from status 2 to "Preparação".
_stitulo = "Regressar à "+BA.ObjectToString(_linha.Status==1 ? "Espera" : "Preparação");
_smensagem = "<<< "+_linha.Texto;
 };
// Going back is refused from status 0 and 3, so no dialog appears.
if (_bavança==Common.False && (_linha.Status==0 || _linha.Status==3)) { 
_bcontinua = Common.False;
 };
// Only non-message lines change; the station is found by comparing LocalID text with L1 and then
// L2, for example "3" against L1 3. If neither matches, _nextstatus stays −1 and the invalid-state
// box is shown.
if (_bcontinua && _linha.Msg==0) { 
if (_mycfgs.LocalID.equals(BA.NumberToString(_linha.L1))) { 
_nextstatus = _linha.St1;
_ipos = 1;
 }else if(_mycfgs.LocalID.equals(BA.NumberToString(_linha.L2))) { 
_nextstatus = _linha.st2;
_ipos = 2;
 };
_nowstatus = _nextstatus;
if (_nextstatus>=0) { 
_bg.Initialize2(_mycfgs.CorWaitTitle,0,3,Colors.Black);
Common.WaitFor("complete", processBA, this, display._msgboxasyncac(_stitulo,_smensagem));
this.state = 1;
return;
 }else {
Common.MsgboxAsync(BA.ObjectToCharSequence("Pedido em estado inválido..."),BA.ObjectToCharSequence("Controlo da aplicação"),processBA);
_bcontinua = Common.False;
 };
 };
Common.ReturnFromResumableSub(this,_bcontinua);
return;

case 1:
this.state = -1;
_result = (Integer) result[0];
;
// On POSITIVE the status moves by one, for example forward from 1 to 2, then the update is limited
// to rows still at _nowstatus and all columns are redrawn.
if (_result==DialogResponse.POSITIVE) { 
if (_bavança) { 
_nextstatus = _nextstatus+1;
 }else {
_nextstatus = _nextstatus-1;
 };
_mudancaestadolinha(_linha,_nextstatus,_nowstatus,_ipos);
_mostraasgrelhas();
 };
_bg.Initialize2(_mycfgs.CorWaitPanel,0,0,Colors.Black);
Common.ReturnFromResumableSub(this,_bcontinua);
return;

            }
        }
    }
}
/**
 * Lays out the columns from the config: computes the area between header and footer, sets the
 * timer period, colors lists and headers, hides all, assigns the enabled lists in fixed order to
 * slots 1 onward, limits Colunas to that count, sizes two or three columns, places the scroll
 * buttons and starts a redraw. Any error is logged and shown in a message box.
 */
public static String  _reconfig() throws Exception{
ColorDrawable _bg = null;
int _altura = 0;
int _topo = 0;
int _icol = 0;
int _i = 0;
try {
_bg = new ColorDrawable();
// For example footer top 700, top bar 60 and header 40 give a column area 600 high starting at
// 100.
_altura = mostCurrent._pnrodape.getTop()-mostCurrent._pnl_topbar.getHeight()-mostCurrent._ecol1.getHeight();
_topo = mostCurrent._pnl_topbar.getHeight()+mostCurrent._ecol1.getHeight();
_mycfgs = mostCurrent._starter._copytype(mostCurrent._starter._appcfg);
// The timer gets its period in milliseconds but stays off; _mostraasgrelhas enables it after the
// first redraw.
_updatetimer.Initialize(processBA,"updateTimer",_mycfgs.RefeshTime*1000);
_updatetimer.setEnabled(Common.False);
_bg.Initialize2(_mycfgs.CorWork,0,0,Colors.White);
mostCurrent._activity.setBackground(_bg.getObject());
mostCurrent._clv1._asview().SetColorAndBorder(_mycfgs.CorWaitPanel,0,Colors.Gray,0);
mostCurrent._clv2._asview().SetColorAndBorder(_mycfgs.CorWaitPanel,0,Colors.Gray,0);
mostCurrent._clv3._asview().SetColorAndBorder(_mycfgs.CorDoingPanel,0,Colors.Gray,0);
mostCurrent._clv4._asview().SetColorAndBorder(_mycfgs.CorFinishPanel,0,Colors.Gray,0);
mostCurrent._ecol1.setTextColor(_mycfgs.CorWaitTitle);
mostCurrent._ecol2.setTextColor(_mycfgs.CorWaitTitle);
mostCurrent._ecol3.setTextColor(_mycfgs.CorDoingTitle);
mostCurrent._ecol4.setTextColor(_mycfgs.CorFinishTitle);
mostCurrent._ecol1.setColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_mycfgs.CorWaitTitle));
mostCurrent._ecol2.setColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_mycfgs.CorWaitTitle));
mostCurrent._ecol3.setColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_mycfgs.CorDoingTitle));
mostCurrent._ecol4.setColor(mostCurrent._rot._getoppositecolor(mostCurrent.activityBA,_mycfgs.CorFinishTitle));
mostCurrent._clv1._asview().setVisible(Common.False);
mostCurrent._clv2._asview().setVisible(Common.False);
mostCurrent._clv3._asview().setVisible(Common.False);
mostCurrent._clv4._asview().setVisible(Common.False);
mostCurrent._ecol1.setVisible(Common.False);
mostCurrent._ecol2.setVisible(Common.False);
mostCurrent._ecol3.setVisible(Common.False);
mostCurrent._ecol4.setVisible(Common.False);
_icol = 0;
// Slots fill in fixed order: with EsperaPrio off and the other three on, slot 1 is clv2, slot 2
// clv3, slot 3 clv4 and _ncolview is 3.
if (_mycfgs.EsperaPrio) { 
_icol = 1;
mostCurrent._col[1] = mostCurrent._clv1;
mostCurrent._col[1]._asview().setVisible(Common.True);
mostCurrent._tcol[1] = mostCurrent._ecol1;
mostCurrent._tcol[1].setVisible(Common.True);
mostCurrent._tcol[1].setText(BA.ObjectToCharSequence("Prioritária"));
mostCurrent._tcol[1].setTag(1);
 };
if (_mycfgs.Espera) { 
_icol = _icol+1;
mostCurrent._col[_icol] = mostCurrent._clv2;
mostCurrent._col[_icol]._asview().setVisible(Common.True);
mostCurrent._tcol[_icol] = mostCurrent._ecol2;
mostCurrent._tcol[_icol].setVisible(Common.True);
mostCurrent._tcol[_icol].setText(BA.ObjectToCharSequence("Espera"));
mostCurrent._tcol[_icol].setTag(_icol);
 };
if (_mycfgs.Preparacao) { 
_icol = _icol+1;
mostCurrent._col[_icol] = mostCurrent._clv3;
mostCurrent._col[_icol]._asview().setVisible(Common.True);
mostCurrent._tcol[_icol] = mostCurrent._ecol3;
mostCurrent._tcol[_icol].setVisible(Common.True);
mostCurrent._tcol[_icol].setText(BA.ObjectToCharSequence("Preparação"));
mostCurrent._tcol[_icol].setTag(_icol);
 };
if (_mycfgs.Pronto) { 
_icol = _icol+1;
mostCurrent._col[_icol] = mostCurrent._clv4;
mostCurrent._col[_icol]._asview().setVisible(Common.True);
mostCurrent._tcol[_icol] = mostCurrent._ecol4;
mostCurrent._tcol[_icol].setVisible(Common.True);
mostCurrent._tcol[_icol].setText(BA.ObjectToCharSequence("Pronto"));
mostCurrent._tcol[_icol].setTag(_icol);
 };
_ncolview = _icol;
// Colunas never exceeds the enabled count; Colunas 3 with 2 enabled becomes 2.
if (_icol<_mycfgs.Colunas) { 
_mycfgs.Colunas = _icol;
 };
// Colunas 2 gives two 48% columns at 1% and 50%; 3 gives three 32% columns at 1%, 34% and 67%.
// Other values leave the columns where the layout put them.
switch (BA.switchObjectToInt(_mycfgs.Colunas,2,3)) {
case 0:
mostCurrent._col[1]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(1,mostCurrent.activityBA),_topo,Common.PerXToCurrent(48,mostCurrent.activityBA),_altura);
mostCurrent._tcol[1].setLeft(mostCurrent._col[1]._asview().getLeft());
mostCurrent._tcol[1].setWidth(mostCurrent._col[1]._asview().getWidth());
mostCurrent._col[2]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(50,mostCurrent.activityBA),_topo,Common.PerXToCurrent(48,mostCurrent.activityBA),_altura);
mostCurrent._tcol[2].setLeft(mostCurrent._col[2]._asview().getLeft());
mostCurrent._tcol[2].setWidth(mostCurrent._col[2]._asview().getWidth());
// A third enabled column sits hidden over the second, ready for _ecol_click to swap it in; the
// 3-column case does the same with a fourth.
if (_ncolview==3) { 
mostCurrent._col[3]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(50,mostCurrent.activityBA),_topo,Common.PerXToCurrent(48,mostCurrent.activityBA),_altura);
mostCurrent._col[3]._asview().setVisible(Common.False);
mostCurrent._tcol[3].setLeft(mostCurrent._col[3]._asview().getLeft());
mostCurrent._tcol[3].setWidth(mostCurrent._col[3]._asview().getWidth());
mostCurrent._tcol[3].setVisible(Common.False);
 };
 break;
case 1:
mostCurrent._col[1]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(1,mostCurrent.activityBA),_topo,Common.PerXToCurrent(32,mostCurrent.activityBA),_altura);
mostCurrent._tcol[1].setLeft(mostCurrent._col[1]._asview().getLeft());
mostCurrent._tcol[1].setWidth(mostCurrent._col[1]._asview().getWidth());
mostCurrent._col[2]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(34,mostCurrent.activityBA),_topo,Common.PerXToCurrent(32,mostCurrent.activityBA),_altura);
mostCurrent._tcol[2].setLeft(mostCurrent._col[2]._asview().getLeft());
mostCurrent._tcol[2].setWidth(mostCurrent._col[2]._asview().getWidth());
mostCurrent._col[3]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(67,mostCurrent.activityBA),_topo,Common.PerXToCurrent(32,mostCurrent.activityBA),_altura);
mostCurrent._tcol[3].setLeft(mostCurrent._col[3]._asview().getLeft());
mostCurrent._tcol[3].setWidth(mostCurrent._col[3]._asview().getWidth());
if (_ncolview==4) { 
mostCurrent._col[4]._asview().SetLayoutAnimated(0,Common.PerXToCurrent(67,mostCurrent.activityBA),_topo,Common.PerXToCurrent(32,mostCurrent.activityBA),_altura);
mostCurrent._col[4]._asview().setVisible(Common.False);
mostCurrent._tcol[4].setLeft(mostCurrent._col[3]._asview().getLeft());
mostCurrent._tcol[4].setWidth(mostCurrent._col[3]._asview().getWidth());
mostCurrent._tcol[4].setVisible(Common.False);
 };
 break;
}
;
{
final int step31 = 1;
final int limit31 = 4;
_i = 1 ;
for (;_i <= limit31 ;_i = _i + step31 ) {
// Each list's buttons sit at its right edge, stay hidden until _clv_visiblerangechanged shows
// them, and carry the list number as tag.
mostCurrent._abtup[_i].setLeft(mostCurrent._clv[_i]._asview().getLeft()+mostCurrent._clv[_i]._asview().getWidth()-mostCurrent._abtup[_i].getWidth());
mostCurrent._abtup[_i].setVisible(Common.False);
mostCurrent._abtup[_i].setTag(_i);
mostCurrent._abtdown[_i].setLeft(mostCurrent._clv[_i]._asview().getLeft()+mostCurrent._clv[_i]._asview().getWidth()-mostCurrent._abtdown[_i].getWidth());
mostCurrent._abtdown[_i].setVisible(Common.False);
mostCurrent._abtdown[_i].setTag(_i);
 }
};
_mostraasgrelhas();
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);Common.LogImpl("640370335",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),BA.ObjectToCharSequence("Redesenhar ecrã"),processBA);
 };
return "";
}
/**
 * A tap on a line's text moves it forward one status after confirmation.
 */
public static void  _txttexto_click() throws Exception{
ResumableSub_txtTexto_Click rsub = new ResumableSub_txtTexto_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_txtTexto_Click extends BA.ResumableSub {
public ResumableSub_txtTexto_Click(display parent) {
this.parent = parent;
}
display parent;
LabelWrapper _etxt = null;
starter._typeinfolinha _linha = null;
boolean _b = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_etxt = new LabelWrapper();
_etxt = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(Common.Sender(mostCurrent.activityBA)));
_linha = (starter._typeinfolinha)(_etxt.getTag());
Common.WaitFor("complete", processBA, this, display._mudarestadolinha(_linha,Common.True));
this.state = 1;
return;
case 1:
this.state = -1;
_b = (Boolean) result[0];
;
if (true) break;

            }
        }
    }
}
/**
 * A long press on a line's text moves it back one status after confirmation.
 */
public static void  _txttexto_longclick() throws Exception{
ResumableSub_txtTexto_LongClick rsub = new ResumableSub_txtTexto_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_txtTexto_LongClick extends BA.ResumableSub {
public ResumableSub_txtTexto_LongClick(display parent) {
this.parent = parent;
}
display parent;
LabelWrapper _etxt = null;
starter._typeinfolinha _linha = null;
boolean _b = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_etxt = new LabelWrapper();
_etxt = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(Common.Sender(mostCurrent.activityBA)));
_linha = (starter._typeinfolinha)(_etxt.getTag());
Common.WaitFor("complete", processBA, this, display._mudarestadolinha(_linha,Common.False));
this.state = 1;
return;
case 1:
this.state = -1;
_b = (Boolean) result[0];
;
if (true) break;

            }
        }
    }
}
/**
 * Each tick redraws all columns; the timer stays off until that redraw finishes.
 */
public static String  _updatetimer_tick() throws Exception{
_mostraasgrelhas();
return "";
}
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_objsql = new SQL();
_mycfgs = new starter._typedadoscfg();
_updatetimer = new Timer();
return "";
}
/**
 * Shows the login dialog until valid credentials or cancel; the handle completes with true only
 * after a successful check.
 */
public static Common.ResumableSubWrapper  _validaruser() throws Exception{
ResumableSub_validarUser rsub = new ResumableSub_validarUser(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 1 is the loop head: it shows the dialog while _bcontinua is true. Empty fields show an
 * error and loop again; cancel clears the starter's user data and returns false; otherwise
 * starter's ValidarUser decides, and on success the password is stored and true is returned, on
 * failure starter's message is shown and the dialog reopens.
 */
public static class ResumableSub_validarUser extends BA.ResumableSub {
public ResumableSub_validarUser(display parent) {
this.parent = parent;
}
display parent;
boolean _bresult = false;
boolean _bcontinua = false;
B4XViewWrapper _p = null;
int _result = 0;
boolean _busrok = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bresult = Common.False;
_bcontinua = Common.True;
_p = new B4XViewWrapper();
_p = display._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated(0,Common.PerYToCurrent(10,display.mostCurrent.activityBA),Common.PerYToCurrent(10,display.mostCurrent.activityBA),Common.PerXToCurrent(80,display.mostCurrent.activityBA),Common.PerYToCurrent(50,display.mostCurrent.activityBA));
_p.LoadLayout("ecrUsr",display.mostCurrent.activityBA);
display.mostCurrent._dialog._putattop = Common.True;
// the question dialog leaves the buttons' row at 0: the login needs its OK and CANCEL
display.mostCurrent._dialog._buttonsheight = Common.DipToCurrent(50);
display.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
if (true) break;

case 1:
if (_bcontinua) { 
Common.WaitFor("complete", processBA, this, display.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL"));
this.state = 2;
return;
 };
this.state = -1;
Common.ReturnFromResumableSub(this,_bresult);
return;

case 2:
this.state = 1;
_result = (Integer) result[0];
;
// The result is compared against the XUI positive constant, which the OK button of _showcustom
// produces.
if (_result==display._xui.DialogResponse_Positive) { 
if (display.mostCurrent._ecrpwduser.getText().trim().length()!=0 && display.mostCurrent._ecrnomeuser.getText().trim().length()!=0) { 
Common.WaitFor("complete", processBA, this, Common.CallSubNew3(display.processBA,starter.getObject(),"ValidarUser",display.mostCurrent._ecrnomeuser.getText().trim(),display.mostCurrent._ecrpwduser.getText().trim()));
this.state = 3;
return;
 }else {
display.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador e senha são obrigatórios..."));
 };
 }else {
_bresult = Common.False;
display.mostCurrent._starter._appuser._setok(Common.False);
display.mostCurrent._starter._appuser._setcodigo("");
display.mostCurrent._starter._appuser._setnome("");
display.mostCurrent._starter._appuser._setpermissoes(BA.ObjectToString(Common.False));
display.mostCurrent._starter._appuser._settentativas(0);
_bcontinua = Common.False;
 };
if (true) break;

case 3:
this.state = 1;
_busrok = (Boolean) result[0];
;
if (_busrok) { 
_bresult = Common.True;
_bcontinua = Common.False;
display.mostCurrent._starter._appuser._settentativas(0);
display.mostCurrent._starter._appuser._setok(Common.True);
display.mostCurrent._starter._appuser._setsenha(display.mostCurrent._ecrpwduser.getText().trim());
display.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
 }else {
display.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(display.mostCurrent._starter._mensagem));
 };
if (true) break;

            }
        }
    }
}
/**
 * Closes the drawer so it does not cover the login dialog, then passes _validaruser's result
 * through.
 */
public static Common.ResumableSubWrapper  _validarutilizador() throws Exception{
ResumableSub_ValidarUtilizador rsub = new ResumableSub_ValidarUtilizador(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarUtilizador extends BA.ResumableSub {
public ResumableSub_ValidarUtilizador(display parent) {
this.parent = parent;
}
display parent;
boolean _bresult = false;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
display.mostCurrent._drawer._setleftopen(Common.False);
Common.WaitFor("complete", processBA, this, display._validaruser());
this.state = 1;
return;
case 1:
this.state = -1;
_bresult = (Boolean) result[0];
;
Common.ReturnFromResumableSub(this,_bresult);
return;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _gerargrelha(int _ilocal,int _iclv,int _istatus,int _infprio,int _maxprio,boolean _bgroupbyref) throws Exception{
ResumableSub_GerarGrelha rsub = new ResumableSub_GerarGrelha(null,_ilocal,_iclv,_istatus,_infprio,_maxprio,_bgroupbyref);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Picks list and expandable by number (any value other than 2, 3 or 4 means 1), clears the list,
 * builds the query and waits for its async completion. On success it walks the rows, starting a
 * new card whenever the group key changes, and completes with true; a failure is logged through
 * catch state 2 and also completes with true.
 */
public static class ResumableSub_GerarGrelha extends BA.ResumableSub {
public ResumableSub_GerarGrelha(display parent,int _ilocal,int _iclv,int _istatus,int _infprio,int _maxprio,boolean _bgroupbyref) {
this.parent = parent;
this._ilocal = _ilocal;
this._iclv = _iclv;
this._istatus = _istatus;
this._infprio = _infprio;
this._maxprio = _maxprio;
this._bgroupbyref = _bgroupbyref;
}
display parent;
int _ilocal;
int _iclv;
int _istatus;
int _infprio;
int _maxprio;
boolean _bgroupbyref;
customlistview _ogrelha = null;
clvexpandable _extensor = null;
int _lastpedido = 0;
int _numpedido = 0;
String _lastmesa = "";
String _smesa = "";
String _lastref = "";
String _myref = "";
String _lastdesign = "";
String _mydesign = "";
String _mysql = "";
Object _sf = null;
boolean _success = false;
SQL.ResultSetWrapper _crsr = null;
starter._typeinfolinha _linha = null;

@Override
public void resume(final BA ba, Object result[]) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ogrelha = new customlistview();
_extensor = new clvexpandable();
_lastpedido = -1;
_numpedido = 0;
_lastmesa = "";
_smesa = "";
_lastref = "";
_myref = "";
_lastdesign = "";
_mydesign = "";
if (_iclv==4) { 
_ogrelha = display.mostCurrent._clv4;
_extensor = display.mostCurrent._expandable4;
 }else if(_iclv==3) { 
_ogrelha = display.mostCurrent._clv3;
_extensor = display.mostCurrent._expandable3;
 }else if(_iclv==2) { 
_ogrelha = display.mostCurrent._clv2;
_extensor = display.mostCurrent._expandable2;
 }else {
_ogrelha = display.mostCurrent._clv1;
_extensor = display.mostCurrent._expandable1;
 };
_ogrelha._clear();
// The expandable is reinitialized over the cleared list so its state matches the cards about to be
// added.
_extensor._initialize(display.mostCurrent.activityBA,_ogrelha);
_mysql = _getcomandosql(_ilocal,_istatus,_infprio,_maxprio,_bgroupbyref);
// The "ObjSQL" prefix makes the result arrive as objsql_querycomplete, the event awaited in state
// 1.
_sf = _objsql.ExecQueryAsync(processBA,"ObjSQL",_mysql,AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(Common.Null)));
if (true) break;

case 1:
this.state = 3;
// Catch state 2 sends any exception thrown while waiting or reading rows to the logging branch
// instead of the caller.
this.catchState = 2;
Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
return;

case 3:
this.state = -1;
_success = (Boolean) result[0];
_crsr = (SQL.ResultSetWrapper) result[1];
;
if (_success) { 
_lastpedido = -1;
_lastmesa = "";
display.mostCurrent._mappedido.Initialize();
_nlinhas = 0;
while (_crsr.NextRow()) {
_numpedido = _crsr.GetInt("NumPedido");
_smesa = _crsr.GetString("Mesa");
_myref = _crsr.GetString("RefProd");
_mydesign = _crsr.GetString("Designacao");
// A new group starts when the order/table changes, or the reference when grouping by reference
if ((_numpedido!=_lastpedido && _mycfgs.OrgBy==1 || _smesa.equals(_lastmesa)==false && _mycfgs.OrgBy==0) && _bgroupbyref==Common.False || _bgroupbyref && (_lastref).equals(_myref)==false) { 
// On the first row _lastpedido is −1 and _lastmesa empty, so no empty card is flushed.
if (_lastpedido>0 || _lastmesa.length()>0) { 
_gerapedidogrelha(_ogrelha,_extensor,_istatus,_lastpedido,_lastmesa,_lastref,_lastdesign,_bgroupbyref);
 };
display.mostCurrent._mappedido.Initialize();
_nlinhas = 0;
 };
_linha = new starter._typeinfolinha();
_lastpedido = _numpedido;
_lastmesa = _smesa;
_lastref = _myref;
_lastdesign = _mydesign;
_linha.Initialize();
_linha.ID = _crsr.GetInt("ID");
_linha.qt = _crsr.GetDouble("Quantidade");
_linha.Texto = _crsr.GetString("Descritivo");
_linha.L1 = _crsr.GetInt("L1");
_linha.L2 = _crsr.GetInt("L2");
_linha.St1 = _crsr.GetInt("ST1");
_linha.st2 = _crsr.GetInt("ST2");
_linha.Msg = _crsr.GetInt("Mensagem");
_linha.Interno = _crsr.GetInt("Interno");
_linha.Prioridade = _crsr.GetInt("Prioridade");
// Both times are measured against the server's DtHrSys from the same row, so the device clock
// plays no part.
_linha.Minutos1 = display.mostCurrent._rot._minutosentredatas(display.mostCurrent.activityBA,_crsr.GetString("DtHr1"),_crsr.GetString("DtHrSys"));
_linha.Minutos2 = display.mostCurrent._rot._minutosentredatas(display.mostCurrent.activityBA,_crsr.GetString("DtHr2"),_crsr.GetString("DtHrSys"));
// A line's Status is the column's status, not its own ST1 or ST2 value.
_linha.Status = _istatus;
_linha.Mesa = _smesa;
_nlinhas = _nlinhas+1;
// Keys start at 1 to match the i+1 lookup in _gerapedidogrelha; for example rows for orders 5, 5,
// 7 with OrgBy 1 draw a card for 5 when 7 arrives and one for 7 after the loop.
display.mostCurrent._mappedido.Put(_nlinhas,_linha);
 }
;
_crsr.Close();
// The last group is flushed after the loop; with no rows nothing is drawn and the list stays
// empty.
if (_lastpedido>0 || _lastmesa.length()>0 || _lastref.length()>0) { 
_gerapedidogrelha(_ogrelha,_extensor,_istatus,_lastpedido,_lastmesa,_lastref,_lastdesign,_bgroupbyref);
 };
 };
this.catchState = 0;
Common.ReturnFromResumableSub(this,Common.True);
return;

case 2:
this.state = -1;
this.catchState = 0;
Common.LogImpl("641025646",BA.ObjectToString(Common.LastException(display.mostCurrent.activityBA)),0);
Common.ReturnFromResumableSub(this,Common.True);
return;

            }
        }
        catch (Exception e) {
			// catchState 0 means no handler is active, so the exception goes to the caller;
			// otherwise the loop continues at the catch state.
			if (catchState == 0)
				throw e;
			this.state = catchState;
			processBA.setLastException(e);
        }
    }
}
}
/**
 * Builds the query for one column: open lines (StatusLinPM 0) where this local is station 1 at the
 * given status or station 2 at it, with an optional priority bound. The ORDER BY keeps each
 * group's rows adjacent, which _gerargrelha needs because it only compares consecutive rows.
 */
public static String  _getcomandosql(int _local,int _status,int _infprio,int _maxprio,boolean _bgroupbyref) throws Exception{
String _refitem = "";
String _designitem = "";
String _sql = "";
String _sqlorg = "";
// Without grouping, RefProd and Designacao are the constant '' for every row, so the reference
// never changes between rows.
_refitem = "''";
_designitem = "''";
if (_bgroupbyref) { 
// An attached line takes its parent's reference, so it joins its parent's group.
_refitem = "CASE WHEN MPL.IdAssLinPM = 0 THEN MPL.RefArtLinPM ELSE M1.RefArtLinPM END";
_designitem = "P.DescProduto";
 };
_sql = " SELECT "+_refitem+" AS RefProd, "+_designitem+" AS Designacao,  MPL.CodMesa As Mesa, MPL.NumPedido, MPL.IdLinPM As ID, MPL.RefArtLinPM As Codigo,  MPL.QtArtLinPM AS Quantidade, MPL.DescLinPM as Descritivo, MPL.ObsLinPM as Observacoes,  MPL.StatusLinPM, MPL.PvpArtLinPM,  MPL.L1ImpLinPM As L1, MPL.L2ImpLinPM AS L2, MPL.StContaLinPM, MPL.Registo,  MPL.ControloUser, MPL.ControloData, MPL.OklinPM,  MPL.Interno, MPL.MsgLinPM as Mensagem, MPL.StP1LinPM AS St1, MPL.StP2LinPM as St2,  CASE WHEN MPL.IdAssLinPM = 0 THEN MPL.IdLinPM ELSE MPL.IdAssLinPM END AS IdOrdem,  CASE WHEN MPL.IdAss2LinPM = 0 THEN MPL.IdLinPM ELSE MPL.IdAss2LinPM END AS IdOrdem2,  MPL.IdAssLinPM, MPL.IdAss2LinPM, M.PrioMesa AS Prioridade, ISNULL(MPL.Hr1Op,'') AS DtHr1, ISNULL(MPL.Hr2Op,'') AS DtHr2,  Convert(nvarchar(19), Getdate(), 120) As DtHrSys  FROM  MesaPedidoLinha AS MPL  INNER JOIN Mesa AS M ON MPL.CodMesa = M.CodMesa ";
if (_mycfgs.OrgBy==0) { 
// The subquery gives each table its lowest order number, so tables sort by their oldest order.
_sql = _sql+" INNER JOIN (  SELECT CodMesa As Cod, MIN(NumPedido) As NumInf  FROM MesaPedidoLinha AS R GROUP BY CodMesa ) AS T ON M.CodMesa = T.Cod ";
 };
if (_bgroupbyref) { 
_sql = _sql+" LEFT JOIN MesaPedidoLinha As M1 ON MPL.IdAssLinPM = M1.IdLinPM  LEFT JOIN MesaPedidoLinha As M2 ON MPL.IdAss2LinPM = M2.IdLinPM  LEFT JOIN Produto AS P ON CASE WHEN MPL.IdAssLinPM = 0 THEN MPL.RefArtLinPM ELSE M1.RefArtLinPM END = P.RefProduto ";
 };
_sqlorg = "";
_sqlorg = _sql+" WHERE ( MPL.StatusLinPM = 0 AND   (( MPL.L1ImplinPM = "+BA.NumberToString(_local)+" And MPL.StP1LinPM = "+BA.NumberToString(_status)+" ) OR ( MPL.L2ImplinPM = "+BA.NumberToString(_local)+" AND MPL.StP2LinPM = "+BA.NumberToString(_status)+" ) ) ) ";
// An upper bound wins when both are positive; only with maxprio 0 is infprio applied.
if (_maxprio>0) { 
_sqlorg = _sqlorg+" AND M.PrioMesa < "+BA.NumberToString(_maxprio);
}else if(_infprio>0) { 
_sqlorg = _sqlorg+" AND M.PrioMesa >= "+BA.NumberToString(_infprio);
 };
_sqlorg = _sqlorg+" ORDER BY ";
if (_bgroupbyref==Common.True) { 
_sqlorg = _sqlorg+_refitem+", ";
 };
if (_maxprio>0) { 
// With an upper bound, higher-priority tables come first.
_sqlorg = _sqlorg+"M.PrioMesa DESC, ";
 };
// OrgBy 0: table -> order -> line
if (_mycfgs.OrgBy==0) { 
_sqlorg = _sqlorg+" T.NumInf, MPL.CodMesa, MPL.NumPedido, ";
 }else {
_sqlorg = _sqlorg+" MPL.NumPedido, MPL.CodMesa, ";
 };
// Sorting by parent ID and then own ID keeps attached lines directly after their parent line.
_sqlorg = _sqlorg+"Case WHEN MPL.IdAssLinPM = 0 Then MPL.IdLinPM Else MPL.IdAssLinPM End,  CASE WHEN MPL.IdAss2LinPM = 0 THEN MPL.IdLinPM ELSE MPL.IdAss2LinPM END, MPL.IdLinPM";
Common.LogImpl("640960084",_sqlorg,0);
return _sqlorg;
}
public static void  _complete(int _result) throws Exception{
}
public static void  _objsql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
}
