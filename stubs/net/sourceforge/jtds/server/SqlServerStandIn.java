// Stands in for the restaurant's SQL Server: an H2 TCP server (localhost only) whose databases,
// in MSSQLServer mode, are files in the folder named by the system property kds.dbdir (default
// target/kds-db). A database that doesn't exist yet is created on start with the schema
// src/main/sql/kds.sql (a path from the working directory) and one admin user, by default "sa"
// with an empty password; the app then logs in with what its connection settings say, which the
// driver stand-in passes to H2 as given. Other database names are refused (-ifExists).
package net.sourceforge.jtds.server;

import net.sourceforge.jtds.jdbc.Driver;

import org.h2.tools.Server;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class SqlServerStandIn {
    public static final String SCHEMA = "src/main/sql/kds.sql";

    /** Arguments: [port (1433)] [database (KDS)] [user (sa)] [password ("")]. */
    public static void main(String[] args) throws SQLException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1433;
        String database = args.length > 1 ? args[1] : "KDS";
        Server server = start(port, database, args.length > 2 ? args[2] : "sa", args.length > 3 ? args[3] : "");
        System.out.println("SQL Server stand-in on localhost:" + server.getPort() + ", database " + database);
    }

    public static Server start(int port, String database) throws SQLException {
        return start(port, database, "sa", "");
    }

    /** Starts the server (port 0: a free one, see getPort()); stop it with stop(). */
    public static Server start(int port, String database, String user, String password) throws SQLException {
        File dir = new File(System.getProperty("kds.dbdir", "target/kds-db")).getAbsoluteFile();
        dir.mkdirs();
        File file = new File(dir, database + ".mv.db");
        if (!file.exists()) {
            Properties p = new Properties();
            p.setProperty("user", user);
            p.setProperty("password", password);
            String url = "jdbc:h2:" + new File(dir, database).getPath() + Driver.H2_SETTINGS;
            try (Connection c = new org.h2.Driver().connect(url, p); Statement st = c.createStatement()) {
                st.execute("RUNSCRIPT FROM '" + new File(SCHEMA).getAbsolutePath().replace("'", "''")
                        + "' CHARSET 'UTF-8'");
            } catch (SQLException e) {
                file.delete();
                throw e;
            }
        }
        return Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dir.getPath(), "-ifExists")
                .start();
    }
}
