/*
 * Runs the app's UI tests under Robolectric. Before each test a fresh database server and app
 * process are started, and after it the server is stopped. Tests seed rows with sql and user,
 * drive the app through launch, saveConnection, behindLicence and openDisplay, which build on each
 * other, and find views by their visible text. Waits go through host.runUntil with a timeout, so a
 * step that never happens fails an assertion instead of hanging.
 */
package ss.kds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.function.Predicate;

import net.sourceforge.jtds.jdbc.Driver;
import net.sourceforge.jtds.server.SqlServerStandIn;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A new app process for each test, with the SQL Server stand-in on a free port of localhost
 * holding the schema and nothing else; rows are written by each test with SQL parameters.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The same database name and login start the server, open the tests' own connections and are
     * saved into the app's connection.
     */
    static final String DB = "KDS";
    static final String UID = "kds";
    static final String PWD = "Cozinha1";

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    final Host host = new Host();
    Server server;
    int port;

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
        // Each test gets its own empty folder, passed through the kds.dbdir system property before
        // the server starts.
        System.setProperty("kds.dbdir", tmp.newFolder().getPath());
        // Port 0 lets the server choose a free port. The chosen port is read back so both connect
        // and saveConnection can reach it.
        server = SqlServerStandIn.start(0, DB, UID, PWD);
        port = server.getPort();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Connection connect() throws SQLException {
        Properties p = new Properties();
        p.setProperty("user", UID);
        p.setProperty("password", PWD);
        return new Driver().connect("jdbc:jtds:sqlserver://localhost:" + port + ";databaseName=" + DB, p);
    }

    /**
     * Values bind to the placeholders in order, index i going to parameter i + 1. Each call uses
     * its own connection, and under JDBC's default auto-commit the row is committed before the app
     * reads it.
     */
    void sql(String sql, Object... values) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.execute();
        }
    }

    Object value(String sql, Object... values) throws SQLException {
        try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = st.executeQuery()) {
                // Only the first column of the first row is returned, and no rows gives null.
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    /** A user row whose Pwd2Usr is made with the app's cipher, as starter._validaruser checks it. */
    void user(String code, int activo, String permissoes, String password) throws Exception {
        cls2019criptar cry = new cls2019criptar();
        cry._initialize(null);
        // Encrypts activo, "0" and the permissions under the user code, for example "1011" for
        // activo 1 and permissions "11". Only the security code of this cipher is used afterwards.
        cry._doencrypta(activo + "0" + permissoes, code);
        // The password is then encrypted under that security code followed by the user code, and
        // this second cipher is what Pwd2Usr stores.
        cry._doencrypta(password, cry._codigoseguranca() + code);
        sql("INSERT INTO Users (CodUsr, NomeUsr, ActivoUsr, LivrePwdUsr, Permissoes, Pwd2Usr) VALUES (?, ?, ?, 0, ?, ?)",
                code, "Cozinheiro " + code, activo, permissoes, cry._cripta());
    }

    /** main launched on a first start: its device check fails and the connection dialog opens. */
    void launch() {
        host.launch();
        // Waits up to 10 seconds for a visible "OK" text, the dialog's button.
        assertTrue("connection dialog", host.runUntil(() -> shown("OK"), 10000));
    }

    /** Saves the connection to the stand-in through the app's own starter. */
    void saveConnection(int numero) throws Exception {
        starter._appconn.SERVER = "localhost:" + port;
        starter._appconn.DB = DB;
        starter._appconn.UID = UID;
        starter._appconn.PWD = PWD;
        starter._appdados.Numero = numero;
        // The fields must be filled before the call, which is awaited until it completes.
        await(starter._putdadosconnecion());
    }

    /** Behind the licence check: connection saved, main's connection dialog cancelled. */
    void behindLicence() throws Exception {
        launch();
        saveConnection(1);
        // The dialog stays open from launch, so CANCEL is pressed only once the connection is
        // saved.
        click("CANCEL");
    }

    /** display started after what a login does: the connection, the user and the settings. */
    void openDisplay(String permissoes) throws Exception {
        // A failed connection stops the test here instead of opening a display with no database.
        assertTrue((Boolean) await(starter._connect()));
        starter._appuser._setcodigo("CHEF");
        // For example, "11" grants the first two permission positions and "1" only the first.
        starter._appuser._setpermissoes(permissoes);
        starter._appuser._setok(true);
        starter._appuser._setactivo(true);
        starter._bclose = false;
        starter._bcloseproduto = false;
        starter._bgonext = true;
        starter._getconfiguracao();
        // The display counts as ready only once its update timer is enabled, which the wait below
        // checks.
        Common.StartActivity(main.processBA, display.getObject());
        assertTrue("display drawn", host.runUntil(() -> display.mostCurrent != null
                && display.mostCurrent._activity != null && display._updatetimer.getEnabled(), 10000));
    }

    /** Waits for a resumable sub of the app and gives its result. */
    Object await(Common.ResumableSubWrapper sub) throws Exception {
        // One-element arrays let the anonymous callback hand back the result and the completion
        // flag.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        // WaitFor resumes the callback on the sub's "complete" event with its return values, and
        // the first of them is the result.
        Common.WaitFor("complete", starter.processBA, new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] values) {
                result[0] = values[0];
                done[0] = true;
            }
        }, sub);
        assertTrue("sub completed", host.runUntil(() -> done[0], 10000));
        return result[0];
    }

    /** Lets the app run for a moment (looper and database threads). */
    void settle() {
        host.run(200);
    }

    View find(Predicate<View> p) {
        return find(host.top().getWindow().getDecorView(), p);
    }

    /**
     * Searches depth first. A hidden view hides its whole subtree, and children are tried from
     * last to first, so when a text repeats, the view drawn on top is found first.
     */
    private static View find(View v, Predicate<View> p) {
        if (!v.isShown()) {
            return null;
        }
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    boolean shown(String text) {
        return host.top() != null && find(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    View text(String text) {
        View v = find(x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
        assertNotNull("shown: " + text, v);
        return v;
    }

    void click(String text) {
        click(text(text));
    }

    void click(View v) {
        v.performClick();
        settle();
    }

    void longClick(View v) {
        // Fails if no listener handled the long click.
        assertTrue("long-clickable", v.performLongClick());
        settle();
    }

    static String msgbox() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown or the latest one is closed; otherwise its message
        // text.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }
}
