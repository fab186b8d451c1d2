// Stand-in for the runtime's B4XCanvas: draws on a bitmap of a view's size (shown as the view's
// background) and hands out copies of it.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class B4XCanvas {
    private Bitmap bitmap;
    private Canvas canvas;
    private View target;
    private B4XRect rect;

    /** A rectangle in pixels. */
    public static class B4XRect {
        private final float left;
        private final float top;
        private final float right;
        private final float bottom;

        public B4XRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float getWidth() {
            return right - left;
        }

        public float getCenterX() {
            return (left + right) / 2f;
        }

        public float getCenterY() {
            return (top + bottom) / 2f;
        }
    }

    public void Initialize(B4XViewWrapper view) {
        target = (View) view.getObject();
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        rect = new B4XRect(0, 0, w, h);
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }

    public B4XRect getTargetRect() {
        return rect;
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, paint);
        // The view is invalidated after every drawing here, whereas the runtime's B4XCanvas shows
        // its drawings only once Invalidate is called.
        target.invalidate();
    }

    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper b = new B4XViewWrapper.B4XBitmapWrapper();
        b.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return b;
    }
}
