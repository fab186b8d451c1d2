/*
 * Drives the settings screen opened from the display's menu. It covers the exclusive option
 * groups, the sizes and colours, the refusal Gravar gives for each missing or inconsistent value,
 * and how Gravar and Sair affect starter._appcfg, the display's own copy and the AppKDSCfg.map
 * file. The last test reads and writes the settings straight through starter to check their
 * defaults and the limits applied when they are read.
 */
package ss.kds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, its validation and the settings file. */
public class ConfigTest extends AppTestBase {
    private config openConfig() throws Exception {
        behindLicence();
        // Permissions "11" set position 2, which grants configuracoes, needed before Configurar
        // opens the screen.
        openDisplay("11");
        click("Menu");
        click("Configurar");
        assertTrue(host.runUntil(() -> host.top() instanceof config && config.mostCurrent != null, 10000));
        return config.mostCurrent;
    }

    /**
     * Collects seek bars in layout order, so the first three are taken as red, green and blue.
     */
    private static void seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) {
            out.add((SeekBar) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                seekBars(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static int colour(Object view) {
        // Reads the view's colour through the B4X wrapper, which is where the panel colour chosen
        // in the dialog shows.
        return ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), view)).getColor();
    }

    /** Sets the colour dialog's sliders and answers "Sim". */
    private void pickColour(int r, int g, int b) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = new ArrayList<>();
        // Searches the latest dialog's own window, not the activity's.
        seekBars(d.getWindow().getDecorView(), bars);
        bars.get(0).setProgress(r);
        bars.get(1).setProgress(g);
        bars.get(2).setProgress(b);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void settingsShowSaveAndRedrawTheDisplay() throws Exception {
        config c = openConfig();
        // Defaults from a new settings file: station ID "0", grouping option 1, three columns and
        // the orientation box checked.
        assertEquals("0", c._ecrlocalid.getText());
        assertTrue(c._chkorg1.getChecked() && c._chkcol3.getChecked() && c._chkorienta.getChecked());
        assertTrue(c._chkveresp.getChecked());
        // The waiting stage is always shown, so its box is checked and cannot be cleared.
        assertFalse(c._chkveresp.getEnabled());

        // In each pair, a click on one option clears the other.
        click(c._chkorg0.getObject());
        assertFalse("the groups are exclusive", c._chkorg1.getChecked());
        click(c._chkcol2.getObject());
        assertFalse(c._chkcol3.getChecked());
        click(c._chkorienta1.getObject());
        assertFalse(c._chkorienta.getChecked());

        // Setting the slider updates both the number shown and the preview label's text size at
        // once.
        c._eletrapedido.setValue(20);
        settle();
        assertEquals("20", c._verletrapedido.getText());
        assertEquals(20f, c._lblletrapedido.getTextSize(), 0.01);

        click(c._btcorwait.getObject());
        // 0, 128, 255 makes 0xFF0080FF: alpha FF, then 00, 80 and FF for red, green and blue.
        pickColour(0, 128, 255);
        assertEquals(0xFF0080FF, colour(c._btcorwait.getObject()));
        // A long click on the same button picks the text colour instead of the panel colour.
        longClick((View) c._btcorwait.getObject());
        pickColour(255, 255, 0);
        assertEquals(0xFFFFFF00, c._btcorwait.getTextColor());

        c._ecrlocalid.setText("1");
        c._ecrrt.setText("7");
        click("Gravar");
        // Gravar returns to the display, and the wait lasts until the display has loaded two
        // columns.
        assertTrue(host.runUntil(() -> host.top() instanceof display && display._mycfgs.Colunas == 2, 10000));
        String saved = new String(Files.readAllBytes(new File(c.getFilesDir(), "AppKDSCfg.map").toPath()), "UTF-8");
        // The file holds keys such as ID, COL and ORG in key=value form.
        assertTrue(saved, saved.contains("ID=1") && saved.contains("COL=2") && saved.contains("ORG=0"));
        assertEquals(0xFF0080FF, starter._appcfg.CorWaitPanel);
        assertEquals(0xFFFFFF00, display._mycfgs.CorWaitTitle);
        assertEquals(1, display._mycfgs.Orientacao);
        assertEquals(20, display._mycfgs.TamLetraPedido);
        // The waiting column clv2 takes the panel colour and ecol2 takes the text colour.
        assertEquals(0xFF0080FF, display.mostCurrent._clv2._asview().getColor());
        assertEquals(0xFFFFFF00, display.mostCurrent._ecol2.getTextColor());
    }

    /**
     * Gravar must show the given message and leave the settings screen on top.
     */
    private void refused(String message) {
        click("Gravar");
        assertEquals(message, msgbox());
        assertTrue(host.top() instanceof config);
    }

    @Test
    public void saveRefusalsThenTwoColumnsForThreeStages() throws Exception {
        config c = openConfig();
        // chkcol3 starts checked, so this click leaves no column count chosen.
        click(c._chkcol3.getObject());
        refused("Indique o nº de colunas...");
        click(c._chkcol2.getObject());
        // The orientation box also starts checked, so clicking it clears the orientation.
        click(c._chkorienta.getObject());
        refused("Indique a orientação pretendida...");
        click(c._chkorienta0.getObject());
        // Turning on the priority column with an empty priority is refused next.
        click(c._chkverprio.getObject());
        c._ecrprio.setText("");
        refused("Tem de indicar a prioridade...");
        c._ecrprio.setText("10");
        // chkorg1 starts checked, so the first click clears the grouping and the second restores
        // it.
        click(c._chkorg1.getObject());
        refused("Tem de indicar o tipo de agrupamento nos pedidos...");
        click(c._chkorg1.getObject());
        // With the priority column and all three stages on, two columns are refused. Clearing
        // chkverpro below drops the ready stage and lets the column check pass.
        refused("Verifique o nº de colunas visíveis...");

        click(c._chkverpro.getObject());
        // An empty station ID or refresh time is refused as well.
        c._ecrlocalid.setText("");
        refused("Indique o ID do posto...");
        c._ecrlocalid.setText("0");
        c._ecrrt.setText("");
        refused("Indique o tempo de actualização...");
        c._ecrrt.setText("5");
        click("Gravar");
        assertTrue("priority, waiting and preparation in 2 columns",
                host.runUntil(() -> host.top() instanceof display, 10000));
        assertEquals(2, starter._appcfg.Colunas);
        assertTrue(starter._appcfg.EsperaPrio);
        // Pronto is false because chkverpro was cleared.
        assertFalse(starter._appcfg.Pronto);
        assertEquals(10, starter._appcfg.Prioridade);
        assertEquals(0, starter._appcfg.Orientacao);
    }

    @Test
    public void exitDiscardsTheChanges() throws Exception {
        // Changes made before Sair stay on the screen only.
        config c = openConfig();
        c._ecrlocalid.setText("9");
        click(c._chkcol2.getObject());
        click("Sair");
        assertTrue(host.runUntil(() -> host.top() instanceof display, 10000));
        // After Sair the loaded settings are as they were: ID "0" and three columns.
        assertEquals("0", starter._appcfg.LocalID);
        assertEquals(3, starter._appcfg.Colunas);
    }

    @Test
    public void settingsFileDefaultsValuesAndClamp() throws Exception {
        // Only launched, with a new folder and nothing saved, so _getconfiguracao yields the
        // defaults.
        launch();
        starter._getconfiguracao();
        starter._typedadoscfg d = starter._appcfg;
        assertEquals("0", d.LocalID);
        assertEquals(5, d.RefeshTime);
        assertEquals(-1, d.Orientacao);
        assertEquals(1, d.OrgBy);
        assertEquals(3, d.Colunas);
        assertFalse(d.EsperaPrio);
        assertTrue(d.Espera && d.Preparacao && d.Pronto);
        assertEquals(starter._globalcor, d.CorWork);
        assertEquals(12, d.TamLetraPedido);

        d.LocalID = "4";
        d.RefeshTime = 9;
        d.OrgBy = 0;
        d.Colunas = 1;
        d.Espera = false;
        d.Preparacao = false;
        d.Pronto = false;
        d.Prioridade = 3;
        d.TamLetraTitulo = 22;
        // The values are written and read back, so the asserts below see whatever reading does to
        // the saved values.
        starter._putconfiguracao();
        starter._getconfiguracao();
        d = starter._appcfg;
        assertEquals("4", d.LocalID);
        assertEquals(9, d.RefeshTime);
        assertEquals(0, d.OrgBy);
        assertEquals("a column count below 2 is raised to 2", 2, d.Colunas);
        assertTrue("waiting and preparation always show", d.Espera && d.Preparacao);
        // Pronto, saved false, stays false, unlike Espera and Preparacao.
        assertFalse(d.Pronto);
        assertEquals(3, d.Prioridade);
        assertEquals(22, d.TamLetraTitulo);
    }
}
