// Stand-in for the runtime's Gravity constants (android.view.Gravity's values).
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int LEFT = 3;
    public static final int CENTER_VERTICAL = 16;
}
