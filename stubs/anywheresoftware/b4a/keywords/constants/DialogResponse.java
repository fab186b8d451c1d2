// Stand-in for the runtime's DialogResponse constants (Android's dialog button ids).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int NEGATIVE = -2;
}
