// Stand-in for AndroidX AppCompat's AppCompatActivity, which isn't served here: a plain Activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
