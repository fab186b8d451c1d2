/*
 * Plain JUnit without Robolectric: each class is initialised with a null BA and each static sub is
 * called with null, so these rules are tested without starting the app. The tests cover the cipher
 * round trip and key dependence, permissions read as character positions, the device code, minutes
 * between times, durations, opposite colours and SQL quoting.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the app rests on: the cipher, the permissions, times, colours and SQL quoting. */
public class RulesTest {
    @Test
    public void cipherRoundTripsAndRefusesAWrongKey() throws Exception {
        cls2019criptar cry = new cls2019criptar();
        cry._initialize(null);
        // Includes non-ASCII letters to show they survive the round trip while the cipher itself
        // stays printable ASCII, space through tilde.
        assertTrue(cry._doencrypta("Senha çã 1", "KDS"));
        String cipher = cry._texto();
        assertEquals(cipher, cry._cripta());
        assertTrue(cipher.matches("[ -~]+"));
        assertFalse(cipher.contains("Senha"));
        String code = cry._codigoseguranca();

        assertTrue(cry._dodescrypta(cipher, "KDS"));
        assertEquals("Senha çã 1", cry._texto());
        // Decryption reports failure as false for a wrong key or text that is not a cipher, and
        // encryption does the same for an empty key.
        assertFalse(cry._dodescrypta(cipher, "KDT"));
        assertFalse(cry._dodescrypta("not a cipher", "KDS"));
        assertFalse(cry._doencrypta("Senha", ""));

        // The same text and key give the same cipher and security code again, and the KDT key then
        // changes both.
        assertTrue(cry._doencrypta("Senha çã 1", "KDS"));
        assertEquals("deterministic", cipher, cry._texto());
        assertEquals(code, cry._codigoseguranca());
        assertEquals(cry._gerarcodigo2020(code), cry._gerarcodigo2020(code));
        assertTrue(cry._doencrypta("Senha çã 1", "KDT"));
        assertNotEquals("the key changes it", cipher, cry._texto());
        assertNotEquals(code, cry._codigoseguranca());
        assertNotEquals(cry._gerarcodigo2020(code), cry._gerarcodigo2020(cry._codigoseguranca()));
    }

    @Test
    public void permissionsArePositionsOfOnes() throws Exception {
        clsuser u = new clsuser();
        u._initialize(null);
        assertFalse(u._acessots());
        // With 101, position 1 grants acessots, position 2 denies configuracoes and position 3
        // grants supervisor. With 01, the grant moves to configuracoes, and supervisor, past the
        // end of the text, is denied.
        u._setpermissoes("101");
        assertTrue(u._acessots());
        assertFalse(u._configuracoes());
        assertTrue(u._getsupervisor());
        u._setpermissoes("01");
        assertFalse(u._acessots());
        assertTrue(u._configuracoes());
        assertFalse("a shorter text denies", u._getsupervisor());
        // The text false has no 1 at positions 1 to 3, so all three are denied.
        u._setpermissoes(String.valueOf(false));
        assertFalse(u._acessots() || u._configuracoes() || u._getsupervisor());
    }

    @Test
    public void deviceCodeComesFromTheAddress() throws Exception {
        clsposto p = new clsposto();
        p._initialize(null);
        // App 37 gives the 037- prefix; the same address repeats the same code, and a change in
        // the last digit changes it.
        String code = p._gerarcodigo(37, "AA:BB:CC:00:11:22");
        assertTrue(code, code.matches("037-[A-Z0-9]{6}"));
        assertEquals(code, p._gerarcodigo(37, "AA:BB:CC:00:11:22"));
        assertNotEquals(code, p._gerarcodigo(37, "AA:BB:CC:00:11:23"));
    }

    @Test
    public void minutesDurationsColoursAndQuoting() throws Exception {
        // From 10:00:00 to 11:05:59 is 65 minutes 59 seconds, counted as 65 whole minutes; an
        // empty or unparseable start gives 0.
        assertEquals(65, rot._minutosentredatas(null, "2026-12-16 10:00:00", "2026-12-16 11:05:59"));
        assertEquals(0, rot._minutosentredatas(null, "", "2026-12-16 11:05:59"));
        assertEquals(0, rot._minutosentredatas(null, "agora", "2026-12-16 11:05:59"));
        // Hours, a colon and minutes padded to two digits: 65 becomes 1:05 and 7 becomes 0:07.
        assertEquals("1:05", rot._minutosparaduracao(null, 65));
        assertEquals("0:07", rot._minutosparaduracao(null, 7));
        // A dark colour (navy) gives opaque white and a light one (yellow) gives opaque black.
        assertEquals(0xFFFFFFFF, rot._getoppositecolor(null, 0xFF000080));
        assertEquals(0xFF000000, rot._getoppositecolor(null, 0xFFFFFF00));
        // Embedded quotes are doubled and the whole text is wrapped in single quotes.
        assertEquals("'O''Neil'", rot._cvtextosql(null, "O'Neil"));
    }
}
