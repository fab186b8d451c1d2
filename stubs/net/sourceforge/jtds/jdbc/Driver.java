// Stand-in for the jTDS SQL Server JDBC driver: opens the database on the H2 TCP server that
// stands in for SQL Server (net.sourceforge.jtds.server.SqlServerStandIn), in MSSQLServer mode.
// URL: jdbc:jtds:sqlserver://HOST[:PORT][/DB][;databaseName=DB][;user=U][;password=P], port 1433
// when none. The user and password (from the URL or the connection properties) go to H2 as given.
// The one T-SQL form H2 lacks, CONVERT(NVARCHAR(n), GETDATE(), 120), is translated in every statement.
package net.sourceforge.jtds.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {
    private static final String PREFIX = "jdbc:jtds:sqlserver://";
    /** H2 settings of the stand-in's databases (the server creates them with the same). */
    public static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";
    private static final Pattern CONVERT_120 = Pattern.compile(
            "CONVERT\\s*\\(\\s*NVARCHAR\\s*\\(\\s*(\\d+)\\s*\\)\\s*,\\s*GETDATE\\s*\\(\\s*\\)\\s*,\\s*120\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    private static final Set<String> TAKES_SQL = Set.of("prepareStatement", "prepareCall", "nativeSQL", "execute",
            "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch");

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Properties p = new Properties();
        if (info != null) {
            p.putAll(info);
        }
        String[] parts = url.substring(PREFIX.length()).split(";");
        String server = parts[0];
        String database = null;
        int slash = server.indexOf('/');
        if (slash >= 0) {
            database = server.substring(slash + 1);
            server = server.substring(0, slash);
        }
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                String key = parts[i].substring(0, eq).trim().toLowerCase(Locale.ROOT);
                String value = parts[i].substring(eq + 1).trim();
                if (key.equals("databasename")) {
                    database = value;
                } else if (key.equals("user") || key.equals("password")) {
                    p.setProperty(key, value);
                }
            }
        }
        if (server.isEmpty() || database == null || database.isEmpty()) {
            throw new SQLException("Server and database are needed: " + url);
        }
        if (server.indexOf(':') < 0) {
            server += ":1433";
        }
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:tcp://" + server + "/" + database + H2_SETTINGS, p);
        return (Connection) translating(h2, Connection.class);
    }

    /** T-SQL's CONVERT(NVARCHAR(n), GETDATE(), 120) ("yyyy-MM-dd HH:mm:ss" cut to n) in H2's terms. */
    public static String translate(String sql) {
        Matcher m = CONVERT_120.matcher(sql);
        return m.replaceAll("LEFT(FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd HH:mm:ss'), $1)");
    }

    /** A proxy of a Connection or Statement that translates the SQL given to it. */
    private static Object translating(Object target, Class<?> type) {
        InvocationHandler h = (proxy, method, args) -> {
            if (args != null && args[0] instanceof String && TAKES_SQL.contains(method.getName())) {
                args[0] = translate((String) args[0]);
            }
            try {
                Object result = method.invoke(target, args);
                return method.getName().equals("createStatement") ? translating(result, Statement.class) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[]{type}, h);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 3;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
