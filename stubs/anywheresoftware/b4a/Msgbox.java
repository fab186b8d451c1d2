// Stand-in for the runtime's Msgbox: the state of a modal message box (the app shows none).
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    public static void dismiss(boolean onPause) {
        isDismissing = onPause;
    }
}
