/*
 * Runs as the app's starter service and holds process-wide state in static fields: one shared SQL
 * connection, connection and display settings, and the company, device and user records. onCreate
 * builds the process-level BA once, registers the event subs and raises service_create.
 * onStartCommand then raises service_start, which resets the records and derives a device code
 * from the Wi-Fi MAC address. Connect loads server, database and credentials from a map file,
 * fills a JDBC URL template and opens the connection asynchronously; ValidarDispositivo and
 * ValidarUser each await Connect before querying. GetConfiguracao and PutConfiguracao read and
 * write display settings in a second map file, and PutDadosConnecion writes the file
 * GetDadosConnecion reads.
 */
package ss.kds;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Android Service whose static mostCurrent points at the latest created instance;
 * ValidarDispositivo and ValidarUser reach the instance field _rot through it, so they need a
 * service that has gone through onCreate.
 */
public class starter extends Service{

	/**
	 * Assigned in onCreate before anything else, so it always refers to the newest instance even
	 * when processBA already existed.
	 */
	static starter mostCurrent;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // processBA is static, so this block runs only for the first instance created in the
        // process; later re-creations reuse the same BA and its table of registered subs.
        if (processBA == null) {
			processBA = new BA(this, null, null, "ss.kds", "ss.kds.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                // Finds main by package name and invokes its static initializeProcessGlobals
                // reflectively; any failure, including a missing class or method, is rethrown
                // unchecked and aborts creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			// Registers this class's methods so raiseEvent can find subs such as service_create
			// and service_start by name; handleStart reads this same table.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
        }
        // Unlike processBA, a new ServiceHelper is made for every instance, and processBA.service
        // is repointed to this instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.kds.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Runs _service_create, which lifts the StrictMode thread policy before service_start is
        // ever raised.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		// When the starter helper returns false, the service logs it and stops itself right after
		// creation.
		if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
			BA.LogInfo("stopping spontaneous created service");
			stopSelf();
		}
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Forwards to onStartCommand with flags and startId of zero, so both entry points share
		// one start routine.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper returns true it takes the handleStart runnable; when it returns false, a
    	// runnable is queued instead that re-raises service_create, then runs handleStart and
    	// finally removes its wait entry.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
				ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
			public void run() {
				processBA.setActivityPaused(false);
		        BA.LogInfo("** Service (starter) Create **");
		        processBA.raiseEvent(null, "service_create");
				handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
			}});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY: Android does not recreate the service after killing it unless new
        // start intents are pending.
        return Service.START_NOT_STICKY;
    }
    /**
     * Raises service_taskremoved after the platform callback; the sub of that name in this class
     * returns at once.
     */
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// Looks up the start sub in the table built by loadHtSubs; when none is registered, the
    	// start is only logged.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The sub's parameter count decides the call: with a parameter, the intent is wrapped
    		// by the starter helper first; without one, the event is raised with no argument.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	@Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (starter) Timeout **");
		// The start id reaches the service_timeout event inside a map under the key StartId.
		anywheresoftware.b4a.objects.collections.Map msg = new anywheresoftware.b4a.objects.collections.Map();
		msg.Initialize();
		msg.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", msg);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; service_destroy is not raised from here and the static state stays as it is.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service; it is only started.
		return null;
	}
/**
 * Broadcast receiver that turns each broadcast into a start of this service through the starter
 * helper.
 */
public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            // The received intent, when not null, travels as the extra b4a_internal_intent on the
            // service intent.
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }
    }

/**
 * Shared by every instance and every static sub here; it is null until the first onCreate, so the
 * static subs below need the service to have been created.
 */
public static BA processBA;
/**
 * Per-instance helper handed to handleStartIntent when the start sub takes an intent.
 */
private ServiceHelper _service;
    /**
     * Returns the class itself; _service_start wraps it in a JavaObject so RunMethod reaches
     * static methods of this class.
     */
    public static Class<?> getObject() {
		return starter.class;
	}
	
	 
/**
 * Connection settings record; Initialize empties every string, clears OnLine and sets
 * IsInitialized, and toString renders the fields through BA.TypeToString. Each record type below
 * follows the same pattern.
 */
public static class _connstring{
public boolean IsInitialized;
public String SERVER;
public String DB;
public String UID;
public String PWD;
/**
 * Set true by Connect once a connection opens; while it is true, Connect skips reconnecting and
 * only logs.
 */
public boolean OnLine;
public void Initialize() {
IsInitialized = true;
SERVER = "";
DB = "";
UID = "";
PWD = "";
OnLine = false;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Payment record with a code, a description and an id, reset to empty strings and zero by
 * Initialize.
 */
public static class _fichapagamento{
public boolean IsInitialized;
public String Codigo;
public String Designacao;
public int Id;
public void Initialize() {
IsInitialized = true;
Codigo = "";
Designacao = "";
Id = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record with a single string field, empty after Initialize.
 */
public static class _image{
public boolean IsInitialized;
public String x;
public void Initialize() {
IsInitialized = true;
x = "";
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Reply record pairing a success flag with a message, false and empty after Initialize.
 */
public static class _tiporestposta{
public boolean IsInitialized;
public boolean bSucess;
public String sMsg;
public void Initialize() {
IsInitialized = true;
bSucess = false;
sMsg = "";
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Order header record with number, table, type, status, two text fields and a list field created
 * by Initialize.
 */
public static class _typecabpedido{
public boolean IsInitialized;
public int NumPedido;
public String Mesa;
public int Tipo;
public int Status;
public String RefP;
public String DesignP;
public anywheresoftware.b4a.objects.collections.List LinhaID;
public void Initialize() {
IsInitialized = true;
NumPedido = 0;
Mesa = "";
Tipo = 0;
Status = 0;
RefP = "";
DesignP = "";
LinhaID = new anywheresoftware.b4a.objects.collections.List();
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * App and device record: _service_start fills App, MacAddressON and Dispositivo, GetDadosConnecion
 * fills Numero, and ValidarDispositivo fills CodPAD, DtSubscricao and StopUse.
 */
public static class _typedadosapp{
public boolean IsInitialized;
public int App;
public boolean MacAddressON;
public String Dispositivo;
public int Numero;
public int Versao;
public String CodPAD;
public String DtSubscricao;
public boolean StopUse;
public void Initialize() {
IsInitialized = true;
App = 0;
MacAddressON = false;
Numero = 0;
Versao = 0;
Dispositivo = "";
CodPAD = "";
DtSubscricao = "";
StopUse = false;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Company record; ValidarDispositivo fills Nome and stores the tax number with spaces and dots
 * removed.
 */
public static class _typedadosemp{
public boolean IsInitialized;
public boolean Ok;
public String Nome;
public String Nif;
public String NS;
public int Status;
public void Initialize() {
IsInitialized = true;
Ok = false;
Nome = "";
Nif = "";
NS = "";
Status = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Display settings; GetConfiguracao fills it from defaults and the settings file, PutConfiguracao
 * saves it, and _copytype clones it.
 */
public static class _typedadoscfg{
public boolean IsInitialized;
public String LocalID;
public int RefeshTime;
public int CorWork;
public int Orientacao;
public int CorWaitTitle;
public int CorDoingTitle;
public int CorFinishTitle;
public int CorWaitPanel;
public int CorDoingPanel;
public int CorFinishPanel;
public int TamLetraPedido;
public int TamLetraTitulo;
public int OrgBy;
public int Colunas;
public boolean EsperaPrio;
public boolean Espera;
public boolean Preparacao;
public boolean Pronto;
public int Prioridade;
public void Initialize() {
IsInitialized = true;
LocalID = "";
RefeshTime = 0;
CorWork = 0;
Orientacao = 0;
CorWaitTitle = 0;
CorDoingTitle = 0;
CorFinishTitle = 0;
CorWaitPanel = 0;
CorDoingPanel = 0;
CorFinishPanel = 0;
TamLetraPedido = 0;
TamLetraTitulo = 0;
OrgBy = 0;
Colunas = 0;
EsperaPrio = false;
Espera = false;
Preparacao = false;
Pronto = false;
Prioridade = 0;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Order line record; Initialize zeroes every numeric field and empties Texto and Mesa.
 */
public static class _typeinfolinha{
public boolean IsInitialized;
public int ID;
public String Texto;
public double qt;
public int Interno;
public int Msg;
public int L1;
public int L2;
public int St1;
public int st2;
public int Prioridade;
public int Minutos1;
public int Minutos2;
public int Status;
public String Mesa;
public void Initialize() {
IsInitialized = true;
ID = 0;
Texto = "";
qt = 0;
Interno = 0;
Msg = 0;
L1 = 0;
L2 = 0;
St1 = 0;
st2 = 0;
Prioridade = 0;
Minutos1 = 0;
Minutos2 = 0;
Status = 0;
Mesa = "";
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Application number copied into _appdados.App by _service_start and then used in the device query
 * and the licence text.
 */
public static int _inumapp = 0;
/**
 * Single SQL connection shared by Connect, ValidarDispositivo and ValidarUser; Connect
 * re-initializes it on each reconnect.
 */
public static anywheresoftware.b4j.objects.SQL _objsql = null;
public static String _driver = "";
public static String _jdbcurl = "";
public static String _appname = "";
public static String _appdev = "";
/**
 * Template whose $Server$ and $DataBase$ markers Connect replaces to build _jdbcurl.
 */
public static String _jdbcurlref = "";
public static anywheresoftware.b4a.objects.collections.Map _usrmap = null;
public static anywheresoftware.b4a.objects.collections.Map _imagemap = null;
/**
 * Last status or error text; Connect, ValidarDispositivo and ValidarUser each overwrite it, so a
 * caller should read it right after awaiting one of them.
 */
public static String _mensagem = "";
public static int _erro = 0;
/**
 * Wi-Fi MAC text read in _service_start; used only when MacAddressON is true.
 */
public static String _macadress = "";
public static ss.kds.clsuser _appuser = null;
public static ss.kds.starter._typedadosemp _appemp = null;
public static ss.kds.starter._typedadosapp _appdados = null;
public static ss.kds.starter._connstring _appconn = null;
public static ss.kds.starter._typedadoscfg _appcfg = null;
public b4a.example.dateutils _dateutils = null;
public static String _rede = "";
public static boolean _bnewcfg = false;
/**
 * Map file in the internal directory holding server, database, user, encrypted password and device
 * number.
 */
public static String _sfileconn = "";
/**
 * Map file in the internal directory holding the display settings.
 */
public static String _sfilecfgdefault = "";
public static boolean _bcloseproduto = false;
public static boolean _bgonext = false;
public static boolean _bclose = false;
public static anywheresoftware.b4a.objects.collections.List _listapaises = null;
public static anywheresoftware.b4a.objects.collections.List _listanum = null;
public static anywheresoftware.b4a.objects.collections.List _listamb = null;
/**
 * Default work colour; _service_start sets it and GetConfiguracao uses it as the CorWork value
 * before the file is read.
 */
public static int _globalcor = 0;
public ss.kds.main _main = null;
public ss.kds.rot _rot = null;
public ss.kds.appconst _appconst = null;
public ss.kds.config _config = null;
public ss.kds.display _display = null;
public ss.kds.b4xcollections _b4xcollections = null;
public ss.kds.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns true for every error it receives.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Empty sub named after the complete event that ValidarDispositivo and ValidarUser wait on while
 * awaiting Connect.
 */
public static void  _complete(boolean _result) throws Exception{
}
/**
 * Starts the Connect coroutine and runs it up to its first wait; the returned wrapper lets callers
 * wait on complete and receive OnLine as a boolean.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _connect() throws Exception{
ResumableSub_Connect rsub = new ResumableSub_Connect(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * The parent passed in is null, which works because every member reached through parent is static,
 * so no instance is dereferenced.
 */
public static class ResumableSub_Connect extends BA.ResumableSub {
public ResumableSub_Connect(ss.kds.starter parent) {
this.parent = parent;
}
ss.kds.starter parent;
String _sconn = "";
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state; a case sets the next state before its work, and if (true) break
    // leaves the switch to loop again, while a return suspends until resume is called with an
    // event result.
    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_sconn = "";
if (true) break;

case 1:
this.state = 23;
// Already online goes straight to state 22 and returns true; offline goes through reading the file
// and reopening the connection.
if (parent._appconn.OnLine==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 22;
}if (true) break;

case 3:
this.state = 4;
// _erro is cleared only on this reconnect path; a failed open below sets it to 1.
parent._erro = 0;
if (true) break;

case 4:
this.state = 20;
// GetDadosConnecion re-initializes _appconn from the file, so OnLine is false again and SERVER, DB
// and UID come fresh from the file.
if (parent._getdadosconnecion()) { 
this.state = 6;
}else {
this.state = 19;
}if (true) break;

case 6:
this.state = 7;
_sconn = parent._jdbcurlref.replace("$Server$",parent._appconn.SERVER);
_sconn = _sconn.replace("$DataBase$",parent._appconn.DB);
anywheresoftware.b4a.keywords.Common.LogImpl("6720908",_sconn,0);
parent._jdbcurl = _sconn;
if (true) break;

case 7:
this.state = 12;
// From here until state 12, an exception jumps to state 11, which logs it and treats the
// connection as failed.
this.catchState = 11;
this.state = 9;
if (true) break;

case 9:
this.state = 12;
this.catchState = 11;
parent._objsql.InitializeAsync(processBA,"ObjSQL",parent._driver,parent._jdbcurl,parent._appconn.UID,parent._appconn.PWD);
// Suspends until objsql_ready; resume re-enters at state 24 with the event's success flag in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_ready", processBA, this, null);
this.state = 24;
return;
case 24:
this.state = 12;
_success = (Boolean) result[0];
if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("6720916",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_success = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 12:
this.state = 17;
this.catchState = 0;
// Success decides OnLine, which becomes the coroutine's result, along with the status text in
// _mensagem.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 17;
parent._erro = 1;
parent._mensagem = "Não foi possível ligar com o servidor. Verifique a configuração da sua ligação...";
anywheresoftware.b4a.keywords.Common.LogImpl("6720923",parent._mensagem,0);
parent._appconn.OnLine = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 16:
this.state = 17;
parent._mensagem = "Ligação estabelecida...";
anywheresoftware.b4a.keywords.Common.LogImpl("6720927",parent._mensagem,0);
parent._appconn.OnLine = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 17:
this.state = 20;
if (true) break;

case 19:
this.state = 20;
// No connection file: OnLine stays false from the reset in GetDadosConnecion, _erro stays 0, and
// the caller receives false.
parent._mensagem = "Aplicação sem dados para estabelecer a ligação...";
if (true) break;

case 20:
this.state = 23;
if (true) break;

case 22:
this.state = 23;
anywheresoftware.b4a.keywords.Common.LogImpl("6720935","Ligação operacional",0);
if (true) break;

case 23:
this.state = -1;
// The result is OnLine, so callers get true for a new or an existing connection and false
// otherwise.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,parent._appconn.OnLine);
return;

            }
        }
        catch (Exception e) {
            // catchState 0 means no try region is active and the exception propagates; otherwise
            // the coroutine continues at the handler state with the exception stored as
            // LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Returns a new record holding all nineteen settings of the given one; since the fields are
 * primitives or strings, later edits to either record leave the other unchanged. A null argument
 * throws.
 */
public static ss.kds.starter._typedadoscfg  _copytype(ss.kds.starter._typedadoscfg _x) throws Exception{
ss.kds.starter._typedadoscfg _r = null;
_r = new ss.kds.starter._typedadoscfg();
_r.Initialize();
_r.LocalID = _x.LocalID;
_r.RefeshTime = _x.RefeshTime;
_r.Orientacao = _x.Orientacao;
_r.OrgBy = _x.OrgBy;
_r.Colunas = _x.Colunas;
_r.EsperaPrio = _x.EsperaPrio;
_r.Espera = _x.Espera;
_r.Preparacao = _x.Preparacao;
_r.Pronto = _x.Pronto;
_r.Prioridade = _x.Prioridade;
_r.CorWork = _x.CorWork;
_r.CorWaitPanel = _x.CorWaitPanel;
_r.CorWaitTitle = _x.CorWaitTitle;
_r.CorDoingPanel = _x.CorDoingPanel;
_r.CorDoingTitle = _x.CorDoingTitle;
_r.CorFinishPanel = _x.CorFinishPanel;
_r.CorFinishTitle = _x.CorFinishTitle;
_r.TamLetraPedido = _x.TamLetraPedido;
_r.TamLetraTitulo = _x.TamLetraTitulo;
return _r;
}
/**
 * Uses reflection to set a StrictMode thread policy built with permitAll, and returns an empty
 * string.
 */
public static String  _disablestrictmode() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("android.os.Build.VERSION");
// Only above SDK level 9 are the StrictMode classes called; on lower levels the method does
// nothing.
if (BA.ObjectToNumber(_jo.GetField("SDK_INT"))>9) { 
new anywheresoftware.b4j.object.JavaObject().InitializeStatic("android.os.StrictMode").RunMethod("setThreadPolicy",new Object[]{new anywheresoftware.b4j.object.JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethodJO("permitAll",(Object[]) anywheresoftware.b4a.keywords.Common.Null).RunMethodJO("build",(Object[]) anywheresoftware.b4a.keywords.Common.Null).getObject()});
 };
return "";
}
/**
 * Rebuilds _appcfg from built-in defaults, then overrides them from the settings file when it
 * exists.
 */
public static String  _getconfiguracao() throws Exception{
anywheresoftware.b4a.objects.collections.Map _cfg = null;
_cfg = new anywheresoftware.b4a.objects.collections.Map();
_cfg.Initialize();
// Initialize first zeroes or empties every setting, so nothing from an earlier load survives into
// the defaults below.
_appcfg.Initialize();
_appcfg.LocalID = BA.NumberToString(0);
_appcfg.RefeshTime = 5;
_appcfg.Orientacao = -1;
_appcfg.OrgBy = 1;
_appcfg.Colunas = 3;
_appcfg.EsperaPrio = anywheresoftware.b4a.keywords.Common.False;
_appcfg.Espera = anywheresoftware.b4a.keywords.Common.True;
_appcfg.Preparacao = anywheresoftware.b4a.keywords.Common.True;
_appcfg.Pronto = anywheresoftware.b4a.keywords.Common.True;
_appcfg.Prioridade = 0;
// Depends on _globalcor, so running this before _service_start leaves the work colour at 0.
_appcfg.CorWork = _globalcor;
_appcfg.CorWaitPanel = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_appcfg.CorDoingPanel = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_appcfg.CorFinishPanel = anywheresoftware.b4a.keywords.Common.Colors.Gray;
_appcfg.CorWaitTitle = anywheresoftware.b4a.keywords.Common.Colors.Red;
_appcfg.CorDoingTitle = anywheresoftware.b4a.keywords.Common.Colors.Yellow;
_appcfg.CorFinishTitle = anywheresoftware.b4a.keywords.Common.Colors.Green;
_appcfg.TamLetraTitulo = 14;
_appcfg.TamLetraPedido = 12;
// Without the settings file the defaults stay: identifier "0", refresh 5, orientation -1, grouping
// 1, three columns, grey panels and red, yellow and green titles, fonts 14 and 12.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_sfilecfgdefault)) { 
_cfg = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_sfilecfgdefault);
// Identifier, refresh, orientation and all seven colours are read without a presence check, unlike
// the keys handled below.
_appcfg.LocalID = BA.ObjectToString(_cfg.Get("ID"));
_appcfg.RefeshTime = (int) (BA.ObjectToNumber(_cfg.Get("RTIME")));
_appcfg.Orientacao = (int) (BA.ObjectToNumber(_cfg.Get("ORIENTA")));
_appcfg.CorWork = (int) (BA.ObjectToNumber(_cfg.Get("CORWORK")));
_appcfg.CorWaitPanel = (int) (BA.ObjectToNumber(_cfg.Get("CWP")));
_appcfg.CorWaitTitle = (int) (BA.ObjectToNumber(_cfg.Get("CWT")));
_appcfg.CorDoingPanel = (int) (BA.ObjectToNumber(_cfg.Get("CDP")));
_appcfg.CorDoingTitle = (int) (BA.ObjectToNumber(_cfg.Get("CDT")));
_appcfg.CorFinishPanel = (int) (BA.ObjectToNumber(_cfg.Get("CFP")));
_appcfg.CorFinishTitle = (int) (BA.ObjectToNumber(_cfg.Get("CFT")));
// Font sizes, grouping, columns, priority and view flags change only when their key is present, so
// a file lacking them keeps the defaults.
if (_cfg.Get("TLP")!= null) { 
_appcfg.TamLetraPedido = (int) (BA.ObjectToNumber(_cfg.Get("TLP")));};
if (_cfg.Get("TLT")!= null) { 
_appcfg.TamLetraTitulo = (int) (BA.ObjectToNumber(_cfg.Get("TLT")));};
if (_cfg.Get("ORG")!= null) { 
_appcfg.OrgBy = (int) (BA.ObjectToNumber(_cfg.Get("ORG")));};
if (_cfg.Get("COL")!= null) { 
_appcfg.Colunas = (int) (BA.ObjectToNumber(_cfg.Get("COL")));};
// Fewer than two columns are raised to two: a stored COL of 1 or 0 becomes 2, while 3 or more is
// kept.
if (_appcfg.Colunas<2) { 
_appcfg.Colunas = 2;};
if (_cfg.Get("PRI")!= null) { 
_appcfg.Prioridade = (int) (BA.ObjectToNumber(_cfg.Get("PRI")));};
if (_cfg.Get("VPRIO")!= null) { 
_appcfg.EsperaPrio = BA.ObjectToBoolean(_cfg.Get("VPRIO"));};
if (_cfg.Get("VESPE")!= null) { 
_appcfg.Espera = BA.ObjectToBoolean(_cfg.Get("VESPE"));};
// the waiting and preparation views are always shown, whatever was saved
_appcfg.Espera = anywheresoftware.b4a.keywords.Common.True;
if (_cfg.Get("VPREP")!= null) { 
_appcfg.Preparacao = BA.ObjectToBoolean(_cfg.Get("VPREP"));};
_appcfg.Preparacao = anywheresoftware.b4a.keywords.Common.True;
if (_cfg.Get("VPRON")!= null) { 
_appcfg.Pronto = BA.ObjectToBoolean(_cfg.Get("VPRON"));};
 };
return "";
}
/**
 * Loads the connection file into _appconn and the device number into _appdados.Numero; returns
 * true whenever the file exists, even if the password or number cannot be read.
 */
public static boolean  _getdadosconnecion() throws Exception{
boolean _result = false;
ss.kds.cls2019criptar _cry = null;
anywheresoftware.b4a.objects.collections.Map _connmap = null;
String _spwdmobile = "";
_result = false;
_cry = new ss.kds.cls2019criptar();
_connmap = new anywheresoftware.b4a.objects.collections.Map();
_spwdmobile = "";
// _appconn is reset first, so a missing file returns false with empty settings and OnLine false.
_appconn.Initialize();
_cry._initialize(processBA);
_connmap.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_sfileconn)==anywheresoftware.b4a.keywords.Common.False) { 
_result = anywheresoftware.b4a.keywords.Common.False;
 }else {
_result = anywheresoftware.b4a.keywords.Common.True;
_connmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_sfileconn);
_appconn.SERVER = BA.ObjectToString(_connmap.Get((Object)("SERVER")));
_appconn.DB = BA.ObjectToString(_connmap.Get((Object)("DB")));
_appconn.UID = BA.ObjectToString(_connmap.Get((Object)("UID")));
try {
// The length check guards the substring; the text after the four-character prefix is decrypted
// with the upper-cased user id as key, the same key PutDadosConnecion encrypts with.
String _spwdguardada = BA.ObjectToString(_connmap.Get((Object)("PWD")));
// only a password saved with the "[SS]" prefix is decrypted and used; anything else leaves it empty
if (_spwdguardada.length()>=4 && _spwdguardada.substring((int) (0),(int) (4)).equals("[SS]") && _cry._dodescrypta(_spwdguardada.substring((int) (4)),_appconn.UID.toUpperCase())) { 
_spwdmobile = _cry._texto();};
 } 
       catch (Exception e) {
			// A decryption error is logged and leaves the password empty instead of failing the
			// load.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("6589864",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
_appconn.PWD = _spwdmobile;
try {
// The ID entry becomes the device number; a value that fails conversion is logged and replaced
// with 0.
_appdados.Numero = (int) (BA.ObjectToNumber(_connmap.Get((Object)("ID"))));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("6589874",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_appdados.Numero = (int) (0);
 };
 };
return _result;
}
/**
 * Sets the starting value of every static field; the record objects are only created here, and
 * _service_start initializes them.
 */
public static String  _process_globals() throws Exception{
// Label plus " v" plus version name, e.g. label KDS with version 2.1 gives "KDS v2.1".
_appname = anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName();
_appdev = "Exemplo Software";
_inumapp = (int) (37);
_sfileconn = "AppKDSConn.map";
_sfilecfgdefault = "AppKDSCfg.map";
_objsql = new anywheresoftware.b4j.objects.SQL();
_driver = "net.sourceforge.jtds.jdbc.Driver";
// Starts with a fixed URL that Connect replaces from the template before opening the connection.
_jdbcurl = "jdbc:jtds:sqlserver://192.168.1.65:1434;databaseName=MOV2011";
_jdbcurlref = "jdbc:jtds:sqlserver://$Server$;databaseName=$DataBase$";
_usrmap = new anywheresoftware.b4a.objects.collections.Map();
_imagemap = new anywheresoftware.b4a.objects.collections.Map();
_mensagem = "";
_erro = 0;
_macadress = "";
_appuser = new ss.kds.clsuser();
_appemp = new ss.kds.starter._typedadosemp();
_appdados = new ss.kds.starter._typedadosapp();
_appconn = new ss.kds.starter._connstring();
_appcfg = new ss.kds.starter._typedadoscfg();
_rede = "";
_bnewcfg = false;
_bcloseproduto = anywheresoftware.b4a.keywords.Common.False;
_bgonext = anywheresoftware.b4a.keywords.Common.False;
_bclose = anywheresoftware.b4a.keywords.Common.False;
_listapaises = new anywheresoftware.b4a.objects.collections.List();
_listanum = new anywheresoftware.b4a.objects.collections.List();
_listamb = new anywheresoftware.b4a.objects.collections.List();
_globalcor = 0;
return "";
}
/**
 * Writes all nineteen settings of _appcfg under the same keys GetConfiguracao reads, replacing the
 * settings file in the internal directory.
 */
public static String  _putconfiguracao() throws Exception{
anywheresoftware.b4a.objects.collections.Map _cfg = null;
_cfg = new anywheresoftware.b4a.objects.collections.Map();
_cfg.Initialize();
_cfg.Put("ID",_appcfg.LocalID);
_cfg.Put("RTIME",_appcfg.RefeshTime);
_cfg.Put("ORIENTA",_appcfg.Orientacao);
_cfg.Put("ORG",_appcfg.OrgBy);
_cfg.Put("COL",_appcfg.Colunas);
_cfg.Put("VPRIO",_appcfg.EsperaPrio);
_cfg.Put("VESPE",_appcfg.Espera);
_cfg.Put("VPREP",_appcfg.Preparacao);
_cfg.Put("VPRON",_appcfg.Pronto);
_cfg.Put("PRI",_appcfg.Prioridade);
_cfg.Put("CORWORK",_appcfg.CorWork);
_cfg.Put("CWT",_appcfg.CorWaitTitle);
_cfg.Put("CWP",_appcfg.CorWaitPanel);
_cfg.Put("CDT",_appcfg.CorDoingTitle);
_cfg.Put("CDP",_appcfg.CorDoingPanel);
_cfg.Put("CFT",_appcfg.CorFinishTitle);
_cfg.Put("CFP",_appcfg.CorFinishPanel);
_cfg.Put("TLP",_appcfg.TamLetraPedido);
_cfg.Put("TLT",_appcfg.TamLetraTitulo);
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_sfilecfgdefault,_cfg);
return "";
}
/**
 * Runs PutDadosConnecion to its end in the first resume call and returns a wrapper that callers
 * can wait on.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _putdadosconnecion() throws Exception{
ResumableSub_PutDadosConnecion rsub = new ResumableSub_PutDadosConnecion(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Has no wait, so the connection file is already written when _putdadosconnecion returns.
 */
public static class ResumableSub_PutDadosConnecion extends BA.ResumableSub {
public ResumableSub_PutDadosConnecion(ss.kds.starter parent) {
this.parent = parent;
}
ss.kds.starter parent;
anywheresoftware.b4a.objects.collections.Map _connmap = null;
ss.kds.cls2019criptar _cry = null;
String _ssenha = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_connmap = new anywheresoftware.b4a.objects.collections.Map();
_cry = new ss.kds.cls2019criptar();
_ssenha = "";
_cry._initialize(processBA);
_connmap.Initialize();
_connmap.Put((Object)("SERVER"),(Object)(parent._appconn.SERVER));
_connmap.Put((Object)("DB"),(Object)(parent._appconn.DB));
_connmap.Put((Object)("UID"),(Object)(parent._appconn.UID));
// The password from _appconn is stored only in encrypted form; an empty password is stored as
// empty.
_ssenha = parent._appconn.PWD;
if (true) break;

case 1:
this.state = 16;
// Any exception while encrypting goes to state 15, which logs it and stores an empty password.
this.catchState = 15;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 15;
if (true) break;

case 4:
this.state = 13;
if (_ssenha.length()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// Encrypted with the upper-cased user id as key, matching the decryption key in GetDadosConnecion;
// a false result stores an empty password.
if (_cry._doencrypta(_ssenha,parent._appconn.UID.toUpperCase())) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// "[SS]" marks an encrypted password in the connection file
_ssenha = "[SS]"+_cry._texto();
if (true) break;

case 11:
this.state = 12;
_ssenha = "";
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (true) break;

case 15:
this.state = 16;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("6655385",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
_ssenha = "";
if (true) break;

case 16:
this.state = -1;
this.catchState = 0;
// PWD and ID are written outside the try region, so the file is written with the other fields even
// when encryption failed; reaching this point always returns true.
_connmap.Put((Object)("PWD"),(Object)(_ssenha));
_connmap.Put((Object)("ID"),(Object)(parent._appdados.Numero));
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),parent._sfileconn,_connmap);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Lifts StrictMode checks once when the service is created.
 */
public static String  _service_create() throws Exception{
_disablestrictmode();
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Resets every shared record, sets the default colour, reads the Wi-Fi MAC and derives the device
 * code, leaving the user logged out.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
ss.kds.clsposto _objposto = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), getObject());
_appdados.Initialize();
_appconn.Initialize();
_appuser._initialize(processBA);
_appemp.Initialize();
_appdados.Initialize();
_appcfg.Initialize();
// RGB(100,149,255), set before any GetConfiguracao call uses it as the default work colour.
_globalcor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (100),(int) (149),(int) (255));
_appdados.App = _inumapp;
_appconn.OnLine = anywheresoftware.b4a.keywords.Common.False;
try {
_appdados.MacAddressON = anywheresoftware.b4a.keywords.Common.False;
// If RunMethod throws, MacAddressON stays false and _macadress keeps its previous value.
_macadress = BA.ObjectToString(_jo.RunMethod("getWifiMacAddress",(Object[]) anywheresoftware.b4a.keywords.Common.Null));
_appdados.MacAddressON = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_appdados.MacAddressON = anywheresoftware.b4a.keywords.Common.False;
 };
_objposto = new ss.kds.clsposto();
_objposto._initialize(processBA);
// With a MAC, Dispositivo is the code clsposto derives from the app number and the address;
// otherwise it is the fixed string 000-000000.
if (_appdados.MacAddressON) { 
_appdados.Dispositivo = _objposto._gerarcodigo(_appdados.App,_macadress);
 }else {
_appdados.Dispositivo = "000-000000";
 };
// Clears the user: empty code, not validated, zero attempts.
_appuser._setcodigo("");
_appuser._setok(anywheresoftware.b4a.keywords.Common.False);
_appuser._settentativas((int) (0));
_bcloseproduto = anywheresoftware.b4a.keywords.Common.False;
_bclose = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Runs ValidarDispositivo until its first wait and returns a wrapper whose result is true only for
 * a licence valid on this device.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _validardispositivo() throws Exception{
ResumableSub_ValidarDispositivo rsub = new ResumableSub_ValidarDispositivo(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Checks the licence of this device: after Connect, it reads the device and company rows, rebuilds
 * and encrypts the expected licence text, compares series, tax number and key, and then checks
 * expiry and device binding.
 */
public static class ResumableSub_ValidarDispositivo extends BA.ResumableSub {
public ResumableSub_ValidarDispositivo(ss.kds.starter parent) {
this.parent = parent;
}
ss.kds.starter parent;
boolean _bsaida = false;
String _cmdsql = "";
String _scodigo = "";
String _sempns = "";
String _sempctr = "";
String _scryns = "";
String _scryctr = "";
ss.kds.cls2019criptar _objcry = null;
String _scripta = "";
String _skeylicenca = "";
String _sversao = "";
String _dthoje = "";
boolean _result = false;
Object _sf = null;
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_bsaida = false;
_cmdsql = "";
_scodigo = "";
_sempns = "";
_sempctr = "";
_scryns = "";
_scryctr = "";
_objcry = new ss.kds.cls2019criptar();
_scripta = "";
_skeylicenca = "";
_sversao = "";
_dthoje = "";
// The date format is set globally so today's date comes out as year-month-day text, which orders
// by date under a plain string comparison when DtSubscricao uses the same form.
anywheresoftware.b4a.keywords.DateTime.setDateFormat("yyyy-MM-dd");
_dthoje = ""+anywheresoftware.b4a.keywords.DateTime.Date(anywheresoftware.b4a.keywords.DateTime.getNow());
_bsaida = anywheresoftware.b4a.keywords.Common.False;
_sversao = "";
// OnLine is forced false so the Connect awaited next always re-reads the connection file and
// reopens the connection.
parent._appconn.OnLine = anywheresoftware.b4a.keywords.Common.False;
parent._appuser._setcodigo("");
parent._appuser._setok(anywheresoftware.b4a.keywords.Common.False);
parent._appuser._settentativas((int) (0));
parent._appuser._setnome("");
parent._appdados.StopUse = anywheresoftware.b4a.keywords.Common.False;
// Waits for Connect; on false the method returns false with Connect's message, and the licence
// query never runs.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _connect());
this.state = 60;
return;
case 60:
this.state = 1;
_result = (Boolean) result[0];
if (true) break;

case 1:
this.state = 59;
if (_result==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Selects the device rows for this device number and app, each joined to the Config row with Id 5
// through the constant IdCfg column, so company tax number, series and name come back on every
// row.
_cmdsql = "SELECT A.*, ISNULL(B.NumCtrEmpresa,'') AS NifEmp, ISNULL(B.NumSerieApp,'') as SerieApp, ISNULL(B.NomeEmpresa,'') as NomeEmp  FROM (  SELECT 5 As IdCfg, ISNULL(Codigo,'') AS CodigoUso, * FROM Dispositivo  WHERE Numero = "+BA.NumberToString(parent._appdados.Numero)+" AND App = "+BA.NumberToString(parent._appdados.App)+" ) As A  LEFT JOIN (  Select * FROM Config  WHERE Id = 5 ) As B ON A.IdCfg = B.Id ";
_sf = parent._objsql.ExecQueryAsync(processBA,"Objsql",_cmdsql,(anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
// Suspends until the query completes; state 61 receives the success flag and the result cursor.
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 61;
return;
case 61:
this.state = 4;
_success = (Boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 4:
this.state = 58;
// A failed query ends with "Falha ao pesquisar licença"; a query with no rows ends with "Não
// existe Licença para esta aplicação".
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 6;
}else {
this.state = 57;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 55;
if (_crsr.NextRow()) { 
this.state = 9;
}else {
this.state = 54;
}if (true) break;

case 9:
this.state = 10;
_skeylicenca = ""+_crsr.GetString("Chave");
_sempns = ""+_crsr.GetString("NS");
_sempctr = ""+_crsr.GetString("NIF");
_sversao = ""+_crsr.GetString("Versao");
// Spaces and dots are removed from the tax number before it is stored and compared.
_sempctr = _sempctr.replace(" ","");
_sempctr = _sempctr.replace(".","");
parent._appemp.Nome = ""+_crsr.GetString("NomeEmp");
parent._appemp.Nif = _sempctr;
parent._appemp.NS = _sempns;
anywheresoftware.b4a.keywords.Common.LogImpl("6786507",anywheresoftware.b4a.keywords.Common.NumberFormat(parent._appdados.Numero,(int) (4),(int) (0)),0);
anywheresoftware.b4a.keywords.Common.LogImpl("6786508",anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._appdados.Numero,(int) (4),(int) (0),(int) (0),false),0);
// At least four integer digits, no decimals and no grouping: Numero 7 becomes 0007, while 12345
// stays 12345.
parent._appdados.CodPAD = anywheresoftware.b4a.keywords.Common.NumberFormat2(parent._appdados.Numero,(int) (4),(int) (0),(int) (0),false);
parent._appdados.DtSubscricao = ""+_crsr.GetString("ControloData");
if (true) break;

case 10:
this.state = 15;
// Version 1 licences leave the subscription date out of the licence text; other versions append
// it, so the date is part of what the key must match.
if (_sversao.trim().compareTo("1")==0) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
// Joins the three-digit app number, series, CodPAD, version and tax number with "|", e.g. App 37
// and Numero 7 give text starting 037| and containing |0007|.
_scripta = anywheresoftware.b4a.keywords.Common.NumberFormat(parent._appdados.App,(int) (3),(int) (0))+"|"+_sempns+"|"+parent._appdados.CodPAD+"|"+_crsr.GetString("Versao")+"|"+_sempctr;
if (true) break;

case 14:
this.state = 15;
_scripta = anywheresoftware.b4a.keywords.Common.NumberFormat(parent._appdados.App,(int) (3),(int) (0))+"|"+_sempns+"|"+parent._appdados.CodPAD+"|"+_crsr.GetString("Versao")+"|"+_sempctr+"|"+parent._appdados.DtSubscricao;
if (true) break;

case 15:
this.state = 16;
_objcry._initialize(processBA);
// The licence text is encrypted with the three-digit app number as key, and the security code of
// that encryption is turned into the value compared with the Chave column.
_objcry._doencrypta(_scripta,anywheresoftware.b4a.keywords.Common.NumberFormat(parent._appdados.App,(int) (3),(int) (0)));
_scripta = _objcry._gerarcodigo2020(_objcry._codigoseguranca());
_scryns = ""+_crsr.GetString("SerieApp");
_scryctr = ""+_crsr.GetString("NifEmp");
// Series and tax number are each encrypted with their own fixed key, then compared below with
// SerieApp and NifEmp from the Config row.
_objcry._doencrypta(_sempns,"NS");
_sempns = _objcry._texto();
_objcry._doencrypta(_sempctr,"CTR");
_sempctr = _objcry._texto();
_scodigo = ""+_crsr.GetString("CodigoUso");
if (true) break;

case 16:
this.state = 45;
// All three values must match; then non-version-1 licences past their date are stopped, a licence
// with empty CodigoUso is bound to this device, and otherwise CodigoUso must equal Dispositivo.
if (_sempctr.equals(_scryctr) && _sempns.equals(_scryns) && _scripta.equals(_skeylicenca)) { 
if (_sversao.compareTo("1")!=0 && parent._appdados.DtSubscricao.compareTo(_dthoje)<0) { 
this.state = 28;
}else if (_scodigo.length()==0) { 
this.state = 30;
}else {
this.state = 38;
}}else {
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Licenciamento inválido";
if (true) break;

case 19:
this.state = 26;
// The suffix shows the first failing check: (1) series, (2) tax number, (3) key. For example, a
// matching series with a different tax number gives "Licenciamento inválido(2)".
if (_sempns.equals(_scryns)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}else if (_sempctr.equals(_scryctr)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 21:
this.state = 26;
parent._mensagem = parent._mensagem+"(1)";
if (true) break;

case 23:
this.state = 26;
parent._mensagem = parent._mensagem+"(2)";
if (true) break;

case 25:
this.state = 26;
parent._mensagem = parent._mensagem+"(3)";
if (true) break;

case 26:
this.state = 45;
if (true) break;

case 28:
this.state = 45;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
// StopUse tells the rest of the app the licence has expired, as distinct from an invalid one.
parent._appdados.StopUse = anywheresoftware.b4a.keywords.Common.True;
parent._mensagem = "A data limite de utilização desta licença foi ultrapassada...";
if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 36;
this.catchState = 35;
this.state = 33;
if (true) break;

case 33:
this.state = 36;
this.catchState = 35;
// first use of the licence: bind it to this device
_cmdsql = "UPDATE Dispositivo SET Codigo = "+parent.mostCurrent._rot._cvtextosql(processBA,parent._appdados.Dispositivo)+", Registo = CONVERT(NVARCHAR(10), Getdate(), 120)  WHERE Numero = "+BA.NumberToString(parent._appdados.Numero)+" AND App = "+BA.NumberToString(parent._appdados.App);
// Runs synchronously on the shared connection; an exception goes to state 35, which puts the error
// in the message and refuses the licence.
parent._objsql.ExecNonQuery(_cmdsql);
_bsaida = anywheresoftware.b4a.keywords.Common.True;
parent._mensagem = "Licença registada para este dispositivo";
if (true) break;

case 35:
this.state = 36;
this.catchState = 0;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Erro no registo:"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA));
if (true) break;

case 36:
this.state = 45;
this.catchState = 0;
if (true) break;

case 38:
this.state = 39;
if (true) break;

case 39:
this.state = 44;
// Both codes are trimmed before comparing, so surrounding spaces do not count as a different
// device.
if (_scodigo.trim().equals(parent._appdados.Dispositivo.trim())==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 41;
}else {
this.state = 43;
}if (true) break;

case 41:
this.state = 44;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Licença em uso por outro equipamento";
if (true) break;

case 43:
this.state = 44;
_bsaida = anywheresoftware.b4a.keywords.Common.True;
parent._mensagem = "Licença válida";
if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
this.state = 52;
// A licence that passed is rejected when the query returned a second row for the same number and
// app.
if (_bsaida==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
if (_crsr.NextRow()) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Licença está duplicada...";
if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 55;
if (true) break;

case 54:
this.state = 55;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Não existe Licença para esta aplicação";
if (true) break;

case 55:
this.state = 58;
// Closes the cursor on every path that received a result set, whether or not the licence was
// accepted.
_crsr.Close();
if (true) break;

case 57:
this.state = 58;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "Falha ao pesquisar licença";
if (true) break;

case 58:
this.state = 59;
if (true) break;

case 59:
this.state = -1;
// The result is true only for a registered or matching, unexpired, non-duplicated licence.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_bsaida);
return;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Empty sub named after the event ValidarDispositivo and ValidarUser wait on after ExecQueryAsync,
 * whether the prefix passed is ObjSQL or Objsql.
 */
public static void  _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr) throws Exception{
}
/**
 * Empty sub named after the event Connect waits on after InitializeAsync.
 */
public static void  _objsql_ready(boolean _success) throws Exception{
}
/**
 * Runs ValidarUser until its first wait; the awaited result is true only for a matching password
 * of an active user with access.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _validaruser(String _scodigo,String _ssenha) throws Exception{
ResumableSub_ValidarUser rsub = new ResumableSub_ValidarUser(null,_scodigo,_ssenha);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Checks a user code and password against the Users table by encrypting a control string and the
 * password the same way the stored value was made, and fills _appuser on success.
 */
public static class ResumableSub_ValidarUser extends BA.ResumableSub {
public ResumableSub_ValidarUser(ss.kds.starter parent,String _scodigo,String _ssenha) {
this.parent = parent;
this._scodigo = _scodigo;
this._ssenha = _ssenha;
}
ss.kds.starter parent;
String _scodigo;
String _ssenha;
String _cmdsql = "";
String _spermissoes = "";
String _sactivo = "";
String _slivre = "";
ss.kds.cls2019criptar _objcry = null;
String _skeyseg = "";
String _ssenhacry = "";
String _scontrolo = "";
boolean _success = false;
Object _sf = null;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_cmdsql = "";
_spermissoes = "";
_sactivo = "";
_slivre = "";
_objcry = new ss.kds.cls2019criptar();
_skeyseg = "";
_ssenhacry = "";
_scontrolo = "";
// Waits for Connect; on false the method returns false at once, leaving Connect's message in
// _mensagem.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _connect());
this.state = 51;
return;
case 51:
this.state = 1;
_success = (Boolean) result[0];
if (true) break;

case 1:
this.state = 50;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 49;
this.catchState = 48;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 48;
// The code is upper-cased before the query and before both encryptions, so "abc" and "ABC" produce
// the same query and keys.
_scodigo = _scodigo.toUpperCase();
// The code goes through _cvtextosql of the rot module before it is put into the query text.
_cmdsql = "SELECT * FROM Users WHERE CodUsr = "+parent.mostCurrent._rot._cvtextosql(processBA,_scodigo);
anywheresoftware.b4a.keywords.Common.LogImpl("61048597",_cmdsql,0);
_sf = parent._objsql.ExecQueryAsync(processBA,"ObjSQL",_cmdsql,AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, _sf);
this.state = 52;
return;
case 52:
this.state = 7;
_success = (Boolean) result[0];
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
if (true) break;

case 7:
this.state = 46;
// A failed query ends with "(2) Utilizador não existe"; a successful one starts as a failure with
// message (1), which stays when no row comes back.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}else {
this.state = 45;
}if (true) break;

case 9:
this.state = 10;
_success = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "(1)Utilizador/senha inválido(a)";
if (true) break;

case 10:
this.state = 43;
// State 42 leads back here, so every returned row is checked in turn and the last row's outcome
// decides the result.
if (_crsr.NextRow()) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_sactivo = BA.NumberToString(_crsr.GetInt("ActivoUsr"));
_slivre = BA.NumberToString(_crsr.GetInt("LivrePwdUsr"));
_spermissoes = _crsr.GetString("Permissoes");
_ssenhacry = _crsr.GetString("Pwd2Usr");
_objcry._initialize(processBA);
// Control string, e.g. ActivoUsr 1, LivrePwdUsr 0 and Permissoes "ABC" give "10ABC".
_scontrolo = _sactivo+_slivre+_spermissoes;
if (true) break;

case 13:
this.state = 42;
// Encrypting the control string with the user code yields the security code, which becomes the
// prefix of the key for encrypting the password.
if (_objcry._doencrypta(_scontrolo,_scodigo)) { 
this.state = 15;
}else {
this.state = 41;
}if (true) break;

case 15:
this.state = 16;
_skeyseg = _objcry._codigoseguranca();
if (true) break;

case 16:
this.state = 39;
if (_objcry._doencrypta(_ssenha,_skeyseg+_scodigo)) { 
this.state = 18;
}else {
this.state = 38;
}if (true) break;

case 18:
this.state = 19;
// Code and name are stored as soon as the password encrypts, before it is compared with Pwd2Usr,
// so they hold this row's user even when the check fails.
parent._appuser._setcodigo(_scodigo.toUpperCase());
parent._appuser._setnome(_crsr.GetString("NomeUsr").trim());
if (true) break;

case 19:
this.state = 36;
// The encrypted password must equal Pwd2Usr; only then are the active flag and permissions
// checked.
if (_objcry._cripta().equals(_ssenhacry)) { 
this.state = 21;
}else {
this.state = 35;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 33;
// Only an ActivoUsr value of 1 counts as active; any other value ends with message (7).
if ((_sactivo).equals("1")) { 
this.state = 24;
}else {
this.state = 32;
}if (true) break;

case 24:
this.state = 25;
parent._appuser._setpermissoes(_spermissoes);
if (true) break;

case 25:
this.state = 30;
// _acessots, evaluated on the permissions just set, decides access; this branch is the only place
// that sets the result to true.
if (parent._appuser._acessots()) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
parent._appuser._setactivo(anywheresoftware.b4a.keywords.Common.True);
_success = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 29:
this.state = 30;
parent._mensagem = "(8) Utilizador sem permissão de acesso...";
parent._appuser._setactivo(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 30:
this.state = 33;
if (true) break;

case 32:
this.state = 33;
parent._mensagem = "(7) Utilizador não está activo...";
parent._appuser._setactivo(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 33:
this.state = 36;
if (true) break;

case 35:
this.state = 36;
_success = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "(6) Utilizador/senha inválido(a)";
if (true) break;

case 36:
this.state = 39;
if (true) break;

case 38:
this.state = 39;
_success = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "(5) Utilizador/senha inválido(a)";
if (true) break;

case 39:
this.state = 42;
if (true) break;

case 41:
this.state = 42;
_success = anywheresoftware.b4a.keywords.Common.False;
parent._mensagem = "(4) Utilizador/senha inválido(a)";
if (true) break;

case 42:
this.state = 10;
if (true) break;

case 43:
this.state = 46;
_crsr.Close();
if (true) break;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.LogImpl("61048664",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
parent._mensagem = "(2) Utilizador não existe";
if (true) break;

case 46:
this.state = 49;
if (true) break;

case 48:
this.state = 49;
this.catchState = 0;
_success = anywheresoftware.b4a.keywords.Common.False;
// Any exception after Connect lands here: the result is false and the message carries the
// exception text after a line break.
parent._mensagem = "(3) Falha a validar utilizador\n("+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA))+")";
anywheresoftware.b4a.keywords.Common.LogImpl("61048670",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
if (true) break;

case 49:
this.state = 50;
this.catchState = 0;
if (true) break;

case 50:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
// Called by name from _service_start through JavaObject.RunMethod
public static String getWifiMacAddress() {
try {
for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
// Only the interface named wlan0, in any letter case, is considered; if none exists the loop ends
// and an empty string is returned.
if (!intf.getName().equalsIgnoreCase("wlan0")) {
continue;
}
byte[] macBytes = intf.getHardwareAddress();
// A wlan0 without a readable hardware address yields an empty string at once.
if (macBytes == null) {
return "";
}
StringBuilder sb = new StringBuilder();
for (byte b : macBytes) {
// Each byte becomes two upper-case hex digits and a colon; negative bytes print as their unsigned
// value, so bytes 0A and FF give 0A:FF: after the loop.
sb.append(String.format("%02X:", Byte.valueOf(b)));
}
// Drops the trailing colon, turning 0A:FF: into 0A:FF; an empty address skips this and returns an
// empty string.
if (sb.length() > 0) {
sb.deleteCharAt(sb.length() - 1);
}
return sb.toString();
}
} catch (Exception e) {
// An error while listing interfaces is printed, and the method falls through to return an empty
// string.
e.printStackTrace();
}
return "";
}
}
