/*
 * Walks the connection dialog that main shows on a first start. The test reveals the server
 * fields, fills them with the test server and saves. It then checks what the saved file and
 * starter hold, and what main shows after CANCEL.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The connection dialog saves the connection file and checks the device again. */
public class ConnectionTest extends AppTestBase {
    @Test
    public void dialogSavesTheConnectionAndChecksAgain() throws Exception {
        launch();
        main m = main.mostCurrent;
        assertFalse("server fields start hidden", m._ecrserver.getVisible());
        // The server fields appear only after a long click on the dialog's title text.
        longClick(text("Ligação ao servidor"));
        assertTrue(m._ecrserver.getVisible());
        assertTrue(m._ecrid.getVisible());

        assertTrue("no saved password: the box starts checked", m._checkbox1.getChecked());
        assertTrue(m._ecrpwd.getEnabled());
        // Clearing the box disables the password field, and checking it again enables the field.
        click(m._checkbox1.getObject());
        assertFalse(m._ecrpwd.getEnabled());
        click(m._checkbox1.getObject());
        assertTrue(m._ecrpwd.getEnabled());

        m._ecrserver.setText("localhost:" + port);
        m._ecrbd.setText(DB);
        m._ecruser.setText(UID);
        m._ecrpwd.setText(PWD);
        m._ecrid.setText("3");
        click("OK");
        String noLicence = "Não existe Licença para esta aplicação";
        // With no licence row the check fails again, and the dialog comes back showing why.
        assertTrue("checked again, the dialog comes back",
                host.runUntil(() -> noLicence.equals(m._lblerroconn.getText()) && shown("OK"), 10000));
        assertEquals("localhost:" + port, m._ecrserver.getText());

        String saved = new String(Files.readAllBytes(new File(m.getFilesDir(), "AppKDSConn.map").toPath()), "UTF-8");
        // The password is stored behind the "[SS]" marker and not as plain text, yet starter reads
        // it back in full.
        assertTrue(saved, saved.contains("PWD=[SS]"));
        assertFalse(saved, saved.contains(PWD));
        assertTrue(starter._getdadosconnecion());
        assertEquals(PWD, starter._appconn.PWD);
        // Numero comes from the ID field, which was set to 3.
        assertEquals(3, starter._appdados.Numero);

        click("CANCEL");
        assertEquals(noLicence, m._lblmsg.getText());
        assertTrue(m._drawer._getleftopen());
        assertFalse(m._btentrar.getVisible());
    }
}
