package ss.kds;

import java.net.InetSocketAddress;
import java.net.Socket;

import net.sourceforge.jtds.server.SqlServerStandIn;

import org.h2.tools.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (run by name: mvn -q test -Dtest=Start): the SQL Server
 * stand-in on localhost:1433 unless one answers there, then the launcher activity, for
 * -Dkds.seconds (20); prints the app's log as it goes, then the texts on the top screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Server server = answers(1433) ? null : SqlServerStandIn.start(1433, "KDS");
        try {
            Host.newProcess();
            Host host = new Host();
            host.launch();
            host.run(Long.getLong("kds.seconds", 20) * 1000);
            System.out.println("---- on screen ----");
            for (String text : host.visibleTexts()) {
                System.out.println(text);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static boolean answers(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("localhost", port), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
