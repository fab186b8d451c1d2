package ss.kds;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The device check's refusals: it refuses every licence it can't match; no row passes it. */
public class LicenceTest extends AppTestBase {
    private static String cipher(String text, String key) throws Exception {
        cls2019criptar cry = new cls2019criptar();
        cry._initialize(null);
        cry._doencrypta(text, key);
        return cry._texto();
    }

    private void refused(String message) throws Exception {
        assertEquals(false, await(starter._validardispositivo()));
        assertEquals(message, starter._mensagem);
    }

    @Test
    public void deviceCheckRefusals() throws Exception {
        behindLicence();
        refused("Não existe Licença para esta aplicação");

        sql("INSERT INTO Config (Id, NumCtrEmpresa, NumSerieApp, NomeEmpresa) VALUES (5, ?, ?, ?)",
                cipher("500100200", "CTR"), cipher("NS-77", "NS"), "Restaurante");
        sql("INSERT INTO Dispositivo (Numero, App, Codigo, Chave, NS, NIF, Versao, ControloData) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", 1, 37, "", "AAAA-BBBB-CCCC-DDDD", "NS-78", "500100200", "1", "2030-12-31");
        refused("Licenciamento inválido(1)");
        sql("UPDATE Dispositivo SET NS = ?, NIF = ?", "NS-77", "500 100 201");
        refused("Licenciamento inválido(2)");
        // spaces and dots are taken out of the NIF before it is compared
        sql("UPDATE Dispositivo SET NIF = ?", "500 100.200");
        refused("Licenciamento inválido(3)");
        // another device's row is not this one's
        sql("UPDATE Dispositivo SET Numero = ?", 2);
        refused("Não existe Licença para esta aplicação");

        server.stop();
        refused("Não foi possível ligar com o servidor. Verifique a configuração da sua ligação...");
    }
}
