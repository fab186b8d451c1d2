// Stand-in for the runtime's ColorDrawable wrapper: a solid colour with rounded corners and an
// optional border (a GradientDrawable).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ColorDrawable extends AbsObjectWrapper<Drawable> {
    public void Initialize2(int color, int cornerRadius, int borderWidth, int borderColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        if (borderWidth > 0) {
            gd.setStroke(borderWidth, borderColor);
        }
        setObject(gd);
    }
}
