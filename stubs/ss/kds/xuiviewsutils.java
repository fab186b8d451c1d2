// Stand-in for the cross-platform views utilities module: only the process globals that main calls.
package ss.kds;

public class xuiviewsutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
