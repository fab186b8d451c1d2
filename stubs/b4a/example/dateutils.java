// Stand-in for the date utilities library module: only the process globals that main calls.
package b4a.example;

public class dateutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
