// Stand-in for the runtime's ViewWrapper: the base of the view wrappers (place, size, colour,
// visibility, tag) and the wiring of view events to the module's subs.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * B4A's View also has members such as SetLayout, RemoveView, BringToFront, SendToBack and
 * RequestFocus. Views here only offer place, size, tag, colour or background, visibility and
 * enabled state.
 */
public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Makes this wrapper's kind of view. */
    protected abstract T newView(Context context);

    public void Initialize(BA ba, String eventName) {
        T v = newView(ba.viewContext());
        v.setId(++lastId);
        setObject(v);
        wireEvents(ba, v, eventName);
    }

    /** Raises the view's events on ba for the subs that exist (none for an empty name). */
    public static void wireEvents(final BA ba, final View v, String eventName) {
        // Only click, long-click, checked-change and value-changed events are wired. B4A also
        // raises events such as an EditText's TextChanged and EnterPressed and a Panel's Touch,
        // which never fire here.
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        final String en = eventName.toLowerCase(BA.cul);
        if (ba.subExists(en + "_click")) {
            v.setOnClickListener(view -> ba.raiseEvent(view, en + "_click"));
        }
        if (ba.subExists(en + "_longclick")) {
            v.setOnLongClickListener(view -> {
                ba.raiseEvent(view, en + "_longclick");
                return true;
            });
        }
        if (v instanceof CompoundButton && ba.subExists(en + "_checkedchange")) {
            ((CompoundButton) v).setOnCheckedChangeListener(
                    (button, checked) -> ba.raiseEvent(button, en + "_checkedchange", checked));
        }
        if (v instanceof SeekBar && ba.subExists(en + "_valuechanged")) {
            ((SeekBar) v).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    ba.raiseEvent(bar, en + "_valuechanged", progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
    }

    // ---- place and size, read from and written to the layout params ----

    public static int leftOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : v.getLeft();
    }

    public static int topOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : v.getTop();
    }

    public static int widthOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0) {
            return lp.width;
        }
        if (v.getWidth() > 0) {
            return v.getWidth();
        }
        if (v.getMeasuredWidth() > 0) {
            return v.getMeasuredWidth();
        }
        ViewParent p = v.getParent();
        return lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT && p instanceof View
                ? widthOf((View) p) : 0;
    }

    public static int heightOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0) {
            return lp.height;
        }
        if (v.getHeight() > 0) {
            return v.getHeight();
        }
        if (v.getMeasuredHeight() > 0) {
            return v.getMeasuredHeight();
        }
        ViewParent p = v.getParent();
        return lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT && p instanceof View
                ? heightOf((View) p) : 0;
    }

    /**
     * Sets the view's place and size in pixels. A view outside a BALayout keeps its kind of
     * params and only takes the size.
     */
    public static void setBounds(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams || lp == null || v.getParent() == null
                || v.getParent() instanceof BALayout) {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
        } else {
            lp.width = width;
            lp.height = height;
            v.setLayoutParams(lp);
        }
    }

    public int getLeft() {
        return leftOf(getObject());
    }

    public void setLeft(int left) {
        View v = getObject();
        setBounds(v, left, topOf(v), widthOf(v), heightOf(v));
    }

    public int getTop() {
        return topOf(getObject());
    }

    public void setTop(int top) {
        View v = getObject();
        setBounds(v, leftOf(v), top, widthOf(v), heightOf(v));
    }

    public int getWidth() {
        return widthOf(getObject());
    }

    public void setWidth(int width) {
        View v = getObject();
        setBounds(v, leftOf(v), topOf(v), width, heightOf(v));
    }

    public int getHeight() {
        return heightOf(getObject());
    }

    public void setHeight(int height) {
        View v = getObject();
        setBounds(v, leftOf(v), topOf(v), widthOf(v), height);
    }

    // ---- looks and state ----

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    /** A plain background colour; a rounded background keeps its shape. */
    public static void setColorOf(View v, int color) {
        Drawable bg = v.getBackground();
        if (bg instanceof android.graphics.drawable.GradientDrawable) {
            ((android.graphics.drawable.GradientDrawable) bg.mutate()).setColor(color);
            v.invalidate();
        } else {
            v.setBackgroundColor(color);
        }
    }

    public void setColor(int color) {
        setColorOf(getObject(), color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getEnabled() {
        return getObject().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }
}
