/*
 * Drives main's login dialog once the licence check is passed. The helper clears the error label,
 * types a code and password, presses OK and waits for either the display activity or an error
 * text. One test shows a good login reaching display with the user recorded. The other walks each
 * refusal message and then shows that CANCEL leaves main on top with the drawer open.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Main's login dialog, behind the licence check. */
public class LoginTest extends AppTestBase {
    private void login(String code, String password) {
        // Cleared first so the wait below can tell a new error from the one left by the previous
        // attempt.
        main.mostCurrent._lblerrouser.setText("");
        main.mostCurrent._ecrnomeuser.setText(code);
        main.mostCurrent._ecrpwduser.setText(password);
        click("OK");
        // Waits up to 10 s, ending on whichever comes first: display on top or a non-empty error
        // text.
        host.runUntil(() -> host.top() instanceof display || main.mostCurrent._lblerrouser.getText().length() > 0, 10000);
    }

    @Test
    public void loginStartsTheDisplay() throws Exception {
        behindLicence();
        user("CHEF", 1, "11", "1234");
        main._validarutilizador();
        settle();
        assertFalse(main.mostCurrent._drawer._getleftopen());
        // The code is typed padded and lower case, yet the user is recorded below as CHEF, so the
        // login must trim it and match it to CHEF.
        login(" chef ", "1234");
        assertTrue(host.runUntil(() -> host.top() instanceof display && display._updatetimer.getEnabled(), 10000));
        assertEquals("CHEF", starter._appuser._codigo);
        assertTrue(starter._appuser._ok);
        assertTrue(starter._bgonext);
        assertEquals(starter._appname, display.mostCurrent._lblapp.getText());
    }

    @Test
    public void loginRefusals() throws Exception {
        behindLicence();
        user("CHEF", 1, "11", "1234");
        // OFF differs from CHEF by 0 in place of 1, and VIEW by 01 in place of 11; these are the
        // rows whose refusals read not active and no access.
        user("OFF", 0, "11", "1111");
        user("VIEW", 1, "01", "2222");
        main._validarutilizador();
        settle();
        String[][] cases = {
            {" ", "1234", " Utilizador e senha são obrigatórios..."},
            {"NOBODY", "1234", "(1)Utilizador/senha inválido(a)"},
            {"CHEF", "4321", "(6) Utilizador/senha inválido(a)"},
            {"OFF", "1111", "(7) Utilizador não está activo..."},
            {"VIEW", "2222", "(8) Utilizador sem permissão de acesso..."},
        };
        for (String[] c : cases) {
            login(c[0], c[1]);
            assertEquals(c[2], main.mostCurrent._lblerrouser.getText());
            assertTrue("the dialog stays", shown("OK"));
        }
        assertFalse(starter._appuser._ok);
        // After refusals, cancelling clears the user code, sets the close flag and opens the
        // drawer without leaving main.
        click("CANCEL");
        assertEquals("", starter._appuser._codigo);
        assertTrue(starter._bclose);
        assertTrue(main.mostCurrent._drawer._getleftopen());
        assertTrue(host.top() instanceof main);
    }
}
