// Stand-in for the runtime's SQL (JDBC): one connection, opened and queried off the main thread,
// with the results raised as events on the main looper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

public class SQL {
    private Connection connection;

    /** Loads the driver class, connects in the background, then raises eventName_ready(success). */
    public void InitializeAsync(final BA ba, String eventName, final String driver, final String url,
            final String user, final String password) {
        final String event = eventName.toLowerCase(BA.cul) + "_ready";
        new Thread(() -> {
            boolean success = false;
            try {
                Properties p = new Properties();
                p.setProperty("user", user == null ? "" : user);
                p.setProperty("password", password == null ? "" : password);
                java.sql.Driver d = (java.sql.Driver) Class.forName(driver).getDeclaredConstructor().newInstance();
                Connection c = d.connect(url, p);
                if (c == null) {
                    throw new SQLException("The driver does not take the URL " + url);
                }
                synchronized (this) {
                    if (connection != null) {
                        connection.close();
                    }
                    connection = c;
                }
                success = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventFromDifferentThread(this, null, 0, event, false, new Object[]{success});
        }, "SQL connect").start();
    }

    /**
     * Runs the query in the background and raises eventName_querycomplete(success, cursor) with the
     * returned object as sender; on failure the cursor is null and the exception is the last one.
     */
    public Object ExecQueryAsync(final BA ba, String eventName, final String sql, final List args) {
        final String event = eventName.toLowerCase(BA.cul) + "_querycomplete";
        final Object sender = new Object();
        final java.util.List<Object> params = args == null || !args.IsInitialized() ? null : args.getObject();
        new Thread(() -> {
            Object[] result;
            try {
                result = new Object[]{true, query(sql, params)};
            } catch (Exception e) {
                ba.setLastException(e);
                result = new Object[]{false, null};
            }
            ba.raiseEventFromDifferentThread(sender, null, 0, event, false, result);
        }, "SQL query").start();
        return sender;
    }

    /** Runs the statement now on the calling thread. */
    public synchronized void ExecNonQuery(String sql) throws SQLException {
        try (Statement st = open().createStatement()) {
            st.execute(sql);
        }
    }

    private Connection open() throws SQLException {
        if (connection == null) {
            throw new SQLException("The SQL object is not initialized.");
        }
        return connection;
    }

    private synchronized ResultSetWrapper query(String sql, java.util.List<Object> params) throws SQLException {
        try (PreparedStatement ps = open().prepareStatement(sql)) {
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    ps.setObject(i + 1, params.get(i));
                }
            }
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                String[] columns = new String[md.getColumnCount()];
                for (int i = 0; i < columns.length; i++) {
                    columns[i] = md.getColumnLabel(i + 1);
                }
                // Every row is copied into memory here and the JDBC result set is closed before
                // the event is raised, unlike jSQL, whose ResultSet wraps the open JDBC cursor and
                // reads each row as NextRow moves.
                ArrayList<Object[]> rows = new ArrayList<>();
                while (rs.next()) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
                return new ResultSetWrapper(columns, rows);
            }
        }
    }

    /** The rows of a query, read in full; columns are found by label, ignoring case. */
    public static class ResultSetWrapper {
        private final String[] columns;
        private final ArrayList<Object[]> rows;
        private int position = -1;

        ResultSetWrapper(String[] columns, ArrayList<Object[]> rows) {
            this.columns = columns;
            this.rows = rows;
        }

        public boolean NextRow() {
            if (position < rows.size()) {
                position++;
            }
            return position < rows.size();
        }

        public String GetString(String column) throws SQLException {
            Object o = value(column);
            return o == null ? null : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString();
        }

        public int GetInt(String column) throws SQLException {
            Object o = value(column);
            return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : new BigDecimal(o.toString().trim()).intValue();
        }

        public double GetDouble(String column) throws SQLException {
            Object o = value(column);
            return o == null ? 0 : o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(o.toString().trim());
        }

        public void Close() {
            // Close here only empties the copied rows, while jSQL's Close closes the JDBC result
            // set.
            rows.clear();
            position = -1;
        }

        private Object value(String column) throws SQLException {
            if (position < 0 || position >= rows.size()) {
                throw new SQLException("No current row.");
            }
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equalsIgnoreCase(column)) {
                    return rows.get(position)[i];
                }
            }
            throw new SQLException("Column not found: " + column);
        }
    }
}
