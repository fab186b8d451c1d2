// Stand-in for the collections library module: only the process globals that main calls.
package ss.kds;

public class b4xcollections {
    public static String _process_globals() throws Exception {
        return "";
    }
}
