/*
 * Seeds tables, products and order lines, then opens the display for station 1 with chosen
 * settings and permissions. The tests check what each column shows and how taps, long taps, Tudo
 * >>, the menu and the side controls change the line statuses and the screen. Columns clv1 to clv4
 * hold the priority, waiting, preparation and ready cards. After each confirmed move the tests
 * wait for the update timer before reading the columns again.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b4a.example3.customlistview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The kitchen display, its cards and lines, its controls and its menu. */
public class DisplayTest extends AppTestBase {
    /**
     * st is written to both StP1 and StP2, while l1 and l2 fill L1ImpLinPM and L2ImpLinPM. A line
     * with l1 0 and l2 1 is moved through StP2 instead of StP1.
     */
    private void line(int id, String mesa, int pedido, String ref, String desc, double qt, int l1, int l2, int st,
            String hr) throws Exception {
        sql("INSERT INTO MesaPedidoLinha (IdLinPM, CodMesa, NumPedido, RefArtLinPM, DescLinPM, QtArtLinPM, "
                + "L1ImpLinPM, L2ImpLinPM, StP1LinPM, StP2LinPM, Hr1Op) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, mesa, pedido, ref, desc, qt, l1, l2, st, st, hr);
    }

    /** Order 5 of table M1 waiting (two lines), order 6 of M2 in preparation for 65 minutes. */
    private void orders() throws Exception {
        sql("INSERT INTO Mesa (CodMesa, PrioMesa) VALUES (?, 0), (?, 0)", "M1", "M2");
        sql("INSERT INTO Produto (RefProduto, DescProduto) VALUES (?, ?), (?, ?)", "P1", "Bife", "P2", "Sopa");
        // The start time is 65 minutes and 10 seconds ago in local time, so the preparation card
        // reads (1:05): 65 minutes is 1 hour and 5 minutes.
        String started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 65 * 60000 - 10000));
        // Waiting lines have no start time and show (0:00).
        line(1, "M1", 5, "P1", "Bife", 2, 1, 0, 0, null);
        line(2, "M1", 5, "P2", "Sopa", 1, 1, 0, 0, null);
        line(3, "M2", 6, "P1", "Bife", 1, 1, 0, 1, started);
    }

    /** main behind the licence check, settings for station 1 saved, display opened. */
    private display open(String permissoes, Consumer<starter._typedadoscfg> settings) throws Exception {
        behindLicence();
        starter._getconfiguracao();
        // LocalID 1 is the station, and the footer shows it as KDS [1].
        starter._appcfg.LocalID = "1";
        // The caller's changes are applied before the settings are saved and the display opens.
        settings.accept(starter._appcfg);
        starter._putconfiguracao();
        openDisplay(permissoes);
        return display.mostCurrent;
    }

    /**
     * Lets the click's work run, then waits until the update timer is enabled again.
     */
    private void redrawn() {
        settle();
        assertTrue(host.runUntil(() -> display._updatetimer.getEnabled(), 10000));
    }

    private static View card(customlistview clv, int index) {
        return (View) clv._getpanel(index).getObject();
    }

    /**
     * Collects only visible text views, trimmed, in layout order, so index 0 is the card title.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Unlike find, this also matches hidden views.
     */
    private static View textIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = textIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int status(int id, int slot) throws Exception {
        return ((Number) value("SELECT StP" + slot + "LinPM FROM MesaPedidoLinha WHERE IdLinPM = ?", id)).intValue();
    }

    /**
     * Checks the confirmation's title and message, answers Sim and waits for the redraw.
     */
    private void answer(String title, String message) {
        assertEquals(title, display.mostCurrent._lbltitulo.getText());
        assertEquals(message, display.mostCurrent._lblmsg.getText());
        click("Sim");
        redrawn();
    }

    @Test
    public void displayShowsCardsByOrderWithTheirLines() throws Exception {
        orders();
        display d = open("11", c -> { });
        assertTrue(shown("Espera") && shown("Preparação") && shown("Pronto"));
        assertEquals(1, d._clv2._getsize());
        List<String> card = texts(card(d._clv2, 0));
        // Order 5 forms one card in the waiting column, with both of its lines and the Tudo >>
        // button.
        assertEquals("Pedido nº 5 - M1", card.get(0));
        assertTrue(card.toString(), card.containsAll(Arrays.asList("2 x", "Bife", "1 x", "Sopa", "(0:00)", "Tudo >>")));
        assertEquals(1, d._clv3._getsize());
        // Order 6, in preparation, shows its elapsed time.
        assertTrue(texts(card(d._clv3, 0)).contains("(1:05)"));
        assertEquals(0, d._clv4._getsize());
        TextView title = (TextView) textIn(card(d._clv2, 0), "Pedido nº 5 - M1");
        // A red background weighs 0.299 × 255 ≈ 76 on the luminance scale of
        // rot._getoppositecolor, under 128, so the title text is white.
        assertEquals("white reads on the red title", 0xFFFFFFFF, title.getCurrentTextColor());
        assertEquals("KDS [1]", d._lblroda.getText());

        line(4, "M2", 8, "P2", "Sopa", 1, 1, 0, 0, null);
        // A line added after opening appears once the timer refreshes, within 15 seconds.
        assertTrue("the timer refreshes the columns", host.runUntil(() -> d._clv2._getsize() == 2, 15000));
    }

    @Test
    public void priorityTablesGetTheirOwnColumn() throws Exception {
        orders();
        // M2 gets PrioMesa 5 against a Prioridade of 3, and EsperaPrio turns on the priority
        // column below.
        sql("UPDATE Mesa SET PrioMesa = ? WHERE CodMesa = ?", 5, "M2");
        line(4, "M2", 8, "P2", "Sopa", 1, 1, 0, 0, null);
        display d = open("11", c -> {
            c.EsperaPrio = true;
            c.Prioridade = 3;
        });
        assertTrue(shown("Prioritária"));
        assertEquals(1, d._clv1._getsize());
        assertEquals("Pedido nº 8 - M2", texts(card(d._clv1, 0)).get(0));
        assertEquals(1, d._clv2._getsize());
        // Order 8 of M2 moves out of the waiting column, leaving only order 5 there.
        assertEquals("Pedido nº 5 - M1", texts(card(d._clv2, 0)).get(0));
    }

    @Test
    public void tappingALineMovesItForwardAndALongTapBack() throws Exception {
        orders();
        line(4, "M2", 8, "P2", "Sopa", 1, 1, 0, 2, null);
        display d = open("11", c -> { });
        click(textIn(card(d._clv2, 0), "Bife"));
        answer("Preparação?", "Bife >>>");
        assertEquals(1, status(1, 1));
        assertEquals(0, status(2, 1));
        assertNotNull(value("SELECT Hr1Op FROM MesaPedidoLinha WHERE IdLinPM = 1"));
        // Order 5 now has its own card in preparation beside order 6.
        assertEquals(2, d._clv3._getsize());

        longClick(textIn(card(d._clv3, 1), "Bife"));
        answer("Regressar à Espera", "<<< Bife");
        assertEquals(0, status(3, 1));
        assertEquals(1, d._clv3._getsize());

        longClick(textIn(card(d._clv4, 0), "Sopa"));
        answer("Regressar à Preparação", "<<< Sopa");
        assertEquals(1, status(4, 1));
        assertEquals(0, d._clv4._getsize());
    }

    @Test
    public void allMovesAWholeCard() throws Exception {
        orders();
        display d = open("11", c -> { });
        click(textIn(card(d._clv2, 0), "Tudo >>"));
        // Tudo >> with Sim moves every line of the order.
        answer("Preparação?", "Envia pedido nº 5 da Mesa M1");
        assertEquals(1, status(1, 1));
        assertEquals(1, status(2, 1));
        assertEquals(0, d._clv2._getsize());
        assertEquals(2, d._clv3._getsize());
        click(textIn(card(d._clv3, 1), "Tudo >>"));
        click("Não");
        redrawn();
        assertEquals(1, status(3, 1));
    }

    @Test
    public void cardsByTableAndByProductMoveTheirLines() throws Exception {
        orders();
        line(4, "M1", 7, "P1", "Bife", 1, 0, 1, 0, null);
        // OrgBy 0 groups by table, so orders 5 and 7 of M1 share one card with their three lines.
        display d = open("11", c -> c.OrgBy = 0);
        assertEquals(1, d._clv2._getsize());
        List<String> card = texts(card(d._clv2, 0));
        assertTrue(card.toString(), card.get(0).startsWith("M1 - Pedido nº"));
        assertEquals(3, card.stream().filter(t -> t.equals("Bife") || t.equals("Sopa")).count());
        click(textIn(card(d._clv2, 0), "Tudo >>"));
        answer("Preparação?", "Envia pedido(s) da mesa M1");
        assertEquals(1, status(1, 1));
        assertEquals(1, status(2, 1));
        assertEquals("the line of station 1 in slot 2", 1, status(4, 2));

        click("Menu");
        click("Agrupar por produto");
        redrawn();
        assertEquals(2, d._clv3._getsize());
        assertEquals("4 x Bife", texts(card(d._clv3, 0)).get(0));
        click(textIn(card(d._clv3, 0), "Tudo >>"));
        // Only the Bife lines reach ready, each through the status slot it uses, while the Sopa
        // line stays in preparation.
        answer("Pronto?", "Enviar todos: Bife");
        assertEquals(2, status(1, 1));
        assertEquals(2, status(3, 1));
        assertEquals(2, status(4, 2));
        assertEquals(1, status(2, 1));
    }

    private static int shownHeight(customlistview clv, int index) {
        // The height the list gives a card is set on the card's parent, not on the card.
        return ((View) card(clv, index).getParent()).getLayoutParams().height;
    }

    @Test
    public void controlsExpandCollapseScrollAndSwapColumns() throws Exception {
        sql("INSERT INTO Mesa (CodMesa, PrioMesa) VALUES (?, 0)", "M1");
        // Twelve single-line orders overflow the visible part of the waiting column.
        for (int i = 1; i <= 12; i++) {
            line(i, "M1", 100 + i, "P1", "Bife", 1, 1, 0, 0, null);
        }
        display d = open("11", c -> c.Colunas = 2);
        int full = shownHeight(d._clv2, 0);
        click("Menu");
        click("Recolher tudo");
        redrawn();
        int title = shownHeight(d._clv2, 0);
        assertTrue(title < full);
        click("Expandir tudo");
        redrawn();
        assertEquals(full, shownHeight(d._clv2, 0));
        // The tap goes to the card's parent, the list item holding the card.
        click(card(d._clv2, 0).getParent() instanceof View ? (View) card(d._clv2, 0).getParent() : null);
        // A collapsed card keeps only its title height.
        assertEquals("a tap on a card collapses it", title, shownHeight(d._clv2, 0));

        // The down button shows because the cards overflow. After scrolling down the up button
        // appears, and scrolling back to the first card hides it.
        assertTrue(d._btndown2.getVisible());
        click(d._btndown2.getObject());
        assertTrue("scrolled down", d._btnup2.getVisible());
        click(d._btnup2.getObject());
        assertFalse("back at the first card", d._btnup2.getVisible());

        assertTrue(d._clv3._asview().getVisible());
        // With two columns, the second shows either preparation or ready, and tapping a column's
        // header swaps which one.
        assertFalse("the third stage waits behind the second column", d._clv4._asview().getVisible());
        click(d._ecol3.getObject());
        assertFalse(d._clv3._asview().getVisible());
        assertTrue(d._clv4._asview().getVisible());
        click(d._ecol4.getObject());
        assertTrue(d._clv3._asview().getVisible());
        assertFalse(d._clv4._asview().getVisible());
    }

    @Test
    public void menuChecksPermissionLogsInAgainAndCloses() throws Exception {
        orders();
        display d = open("11", c -> { });
        click(textIn(card(d._clv2, 0), "Bife"));
        // Não cancels the move, so the line stays where it was.
        click("Não");
        // The back key opens the drawer instead of leaving the display.
        d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue("back opens the drawer", d._drawer._getleftopen());
        click("Configurar");
        assertTrue(host.runUntil(() -> host.top() instanceof config, 10000));
        click("Sair");
        line(4, "M2", 8, "P2", "Sopa", 1, 1, 0, 0, null);
        // The timer resumes after leaving the settings screen by Sair, so the new line appears.
        assertTrue("refreshes after Sair", host.runUntil(() -> d._clv2._getsize() == 2, 15000));

        RoboMenu menu = new RoboMenu(d);
        // The options menu's first item is the icon that opens the drawer.
        d.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        settle();
        assertTrue("the menu icon opens the drawer", d._drawer._getleftopen());
        click("Configurar");
        assertTrue(host.runUntil(() -> host.top() instanceof config, 10000));
        host.top().onBackPressed();
        line(5, "M2", 9, "P2", "Sopa", 1, 1, 0, 0, null);
        // Leaving by Back also resumes refreshing.
        assertTrue("refreshes after Back", host.runUntil(() -> d._clv2._getsize() == 3, 15000));

        // With "1" the second position is missing, so Configurar is refused and the timer keeps
        // running.
        starter._appuser._setpermissoes("1");
        click("Menu");
        click("Configurar");
        assertEquals("Utilizador sem permissão", msgbox());
        assertTrue(display._updatetimer.getEnabled());
        assertTrue(host.top() instanceof display);

        click("Utilizador");
        // Utilizador leads to the login dialog, and cancelling it sets _bclose and returns to
        // main.
        assertTrue("login dialog, after a question too", shown("OK"));
        click("CANCEL");
        assertTrue(starter._bclose);
        assertTrue(host.top() instanceof main);
    }

    @Test
    public void closeReturnsToMain() throws Exception {
        open("11", c -> { });
        // Fechar alone also closes the display back to main.
        click("Fechar");
        assertTrue(starter._bclose);
        assertTrue(host.top() instanceof main);
    }
}
