/*
 * Checks main from launch: the generated device code, the title and action bar icon, and the
 * no-connection message shown on a first start. It also drives the drawer through the dialog's
 * CANCEL, the back key and the menu icon, then the Configurar and Sair entries.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AMenuItem;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The start, the device check on a first start, and main's menu. */
public class MainTest extends AppTestBase {
    @Test
    public void startShowsSplashAndChecksTheDevice() {
        launch();
        assertEquals(37, starter._appdados.App);
        // The device code is the app number zero-padded to three digits, a dash and six capitals
        // or digits, the same form RulesTest checks on gerarcodigo.
        assertTrue(starter._appdados.Dispositivo, starter._appdados.Dispositivo.matches("037-[A-Z0-9]{6}"));
        assertEquals("KDS v1.0", host.top().getTitle().toString());
        B4AMenuItem icon = main.mostCurrent.menuItems.get(0);
        assertEquals("menu", icon.eventName);
        assertNotNull(icon.drawable);
        assertTrue(icon.addToBar);
        // first start: no connection file; the message shows on main and in the dialog
        String noData = "Aplicação sem dados para estabelecer a ligação...";
        assertEquals(noData, main.mostCurrent._lblmsg.getText());
        assertEquals(noData, main.mostCurrent._lblerroconn.getText());
        assertTrue(main._bstoppulsar);
    }

    @Test
    public void menuOpensDrawerConfiguresAndCloses() throws Exception {
        launch();
        click("CANCEL");
        assertTrue("cancel opens the drawer", main.mostCurrent._drawer._getleftopen());
        // The back key is handed straight to onKeyDown, and settle then lets the posted drawer
        // work run.
        main.mostCurrent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse("back closes it", main.mostCurrent._drawer._getleftopen());

        // onCreateOptionsMenu fills a RoboMenu from main's menu items; item 0 is the action bar
        // icon whose event name and drawable the first test checked.
        RoboMenu menu = new RoboMenu(main.mostCurrent);
        main.mostCurrent.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        ((RoboMenuItem) item).click();
        settle();
        assertTrue("the menu icon opens it", main.mostCurrent._drawer._getleftopen());

        click("Configurar");
        assertTrue("connection dialog", shown("Ligação ao servidor"));
        click("CANCEL");
        click("Sair");
        // Either outcome passes: main may already be gone, or it may still be finishing after
        // Sair.
        assertTrue(main.mostCurrent == null || main.mostCurrent.isFinishing());
    }
}
