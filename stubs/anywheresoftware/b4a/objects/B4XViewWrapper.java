// Stand-in for the runtime's B4XViewWrapper: one wrapper for any view (place, size, animation,
// colour, text, children), with its XUI helpers and the bitmap wrapper.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private static final Map<View, ValueAnimator> running = new WeakHashMap<>();

    private View view() {
        return (View) getObject();
    }

    // ---- place and size ----

    public int getLeft() {
        return ViewWrapper.leftOf(view());
    }

    public int getTop() {
        return ViewWrapper.topOf(view());
    }

    public int getWidth() {
        return ViewWrapper.widthOf(view());
    }

    public void setWidth(int width) {
        ViewWrapper.setBounds(view(), getLeft(), getTop(), width, getHeight());
    }

    public int getHeight() {
        return ViewWrapper.heightOf(view());
    }

    public void setHeight(int height) {
        ViewWrapper.setBounds(view(), getLeft(), getTop(), getWidth(), height);
    }

    /** Moves and sizes the view, at once or over ms milliseconds. */
    public void SetLayoutAnimated(int ms, final int left, final int top, final int width, final int height) {
        final View v = view();
        ValueAnimator old = running.remove(v);
        if (old != null) {
            old.cancel();
        }
        if (ms <= 0) {
            ViewWrapper.setBounds(v, left, top, width, height);
            return;
        }
        final int l0 = getLeft();
        final int t0 = getTop();
        final int w0 = getWidth();
        final int h0 = getHeight();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(ms);
        a.addUpdateListener(anim -> {
            float f = anim.getAnimatedFraction();
            ViewWrapper.setBounds(v, Math.round(l0 + (left - l0) * f), Math.round(t0 + (top - t0) * f),
                    Math.round(w0 + (width - w0) * f), Math.round(h0 + (height - h0) * f));
        });
        running.put(v, a);
        a.start();
    }

    /** Shows or hides the view, fading over ms milliseconds. */
    public void SetVisibleAnimated(int ms, final boolean visible) {
        final View v = view();
        v.animate().cancel();
        if (ms <= 0) {
            v.setAlpha(1f);
            setVisible(visible);
            return;
        }
        if (visible) {
            if (v.getVisibility() != View.VISIBLE) {
                v.setAlpha(0f);
                v.setVisibility(View.VISIBLE);
            }
            v.animate().alpha(1f).setDuration(ms).start();
        } else {
            v.animate().alpha(0f).setDuration(ms).withEndAction(() -> {
                v.setVisibility(View.GONE);
                v.setAlpha(1f);
            }).start();
        }
    }

    // ---- looks and state ----

    public boolean getVisible() {
        return view().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getColor() {
        Drawable bg = view().getBackground();
        if (bg instanceof ColorDrawable) {
            return ((ColorDrawable) bg).getColor();
        }
        if (bg instanceof GradientDrawable && ((GradientDrawable) bg).getColor() != null) {
            return ((GradientDrawable) bg).getColor().getDefaultColor();
        }
        return 0;
    }

    public void setColor(int color) {
        ViewWrapper.setColorOf(view(), color);
    }

    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(borderWidth, borderColor);
        view().setBackground(gd);
    }

    public Object getTag() {
        return view().getTag();
    }

    public void SetBitmap(Bitmap bitmap) {
        View v = view();
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(bitmap);
        } else {
            v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
        }
    }

    // ---- parent and children ----

    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) view()).addView(child, new BALayout.LayoutParams(left, top, width, height));
    }

    public void RemoveViewFromParent() {
        View v = view();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void RemoveAllViews() {
        ((ViewGroup) view()).removeAllViews();
    }

    public void LoadLayout(String name, BA ba) {
        LayoutLoader.load(ba, (ViewGroup) view(), name);
    }

    private static B4XViewWrapper wrap(Object o) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(o);
        return w;
    }

    /** A bitmap. */
    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    /** Cross-platform helpers: panels, bitmaps and dialog results. */
    public static class XUI {
        public static final int DialogResponse_Positive = -1;

        /** A new panel (a BALayout); an empty event name raises no events. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            BALayout panel = new BALayout(ba.viewContext());
            ViewWrapper.wireEvents(ba, panel, eventName);
            return wrap(panel);
        }

        /** Loads an image file scaled to width x height (fitting inside it when keepAspect). */
        public static B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
                boolean keepAspect) {
            Bitmap bmp;
            try (InputStream in = File.OpenInput(dir, fileName)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                throw new RuntimeException("Cannot load bitmap " + fileName, e);
            }
            if (bmp == null) {
                throw new RuntimeException("Not an image: " + fileName);
            }
            if (width > 0 && height > 0) {
                int w = width;
                int h = height;
                if (keepAspect) {
                    float scale = Math.min(width / (float) bmp.getWidth(), height / (float) bmp.getHeight());
                    w = Math.max(1, Math.round(bmp.getWidth() * scale));
                    h = Math.max(1, Math.round(bmp.getHeight() * scale));
                }
                bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
            }
            B4XBitmapWrapper b = new B4XBitmapWrapper();
            b.setObject(bmp);
            return b;
        }
    }
}
