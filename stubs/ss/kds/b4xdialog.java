// Stand-in for the cross-platform dialog class module: shows a custom panel over a parent and
// completes with the button's response.
package ss.kds;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
    private static final int POSITIVE = -1;
    private static final int NEGATIVE = -2;
    private static final int CANCEL = -3;

    public boolean _putattop;
    public int _borderwidth;
    public int _bordercolor;
    public int _buttonsheight;
    public int _buttonstextcolor;

    private ViewGroup parent;
    private BALayout background;
    private View shown;
    private BA.ResumableSub pending;

    /** What the caller waits on: it only ever gets "complete" from _close. */
    private static class DialogSub extends BA.ResumableSub {
        @Override
        public void resume(BA ba, Object[] result) {
        }
    }

    public String _initialize(BA ba, B4XViewWrapper parent) throws Exception {
        this.parent = (ViewGroup) parent.getObject();
        _borderwidth = Common.DipToCurrent(2);
        _bordercolor = 0xFF808080;
        _buttonsheight = Common.DipToCurrent(40);
        _buttonstextcolor = 0xFFFFFFFF;
        return "";
    }

    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, Object yes, Object no, Object cancel)
            throws Exception {
        _close(CANCEL);
        Context ctx = parent.getContext();
        View view = (View) content.getObject();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int pw = size(parent, true);
        int ph = size(parent, false);
        int w = size(view, true);
        int h = size(view, false);
        int b = Math.max(0, _borderwidth);
        int bh = Math.max(0, _buttonsheight);
        int fw = w + 2 * b;
        int fh = h + bh + 2 * b;

        background = new BALayout(ctx);
        background.setBackgroundColor(0x80000000);
        background.setClickable(true); // eats taps outside the dialog
        parent.addView(background, new BALayout.LayoutParams(0, 0, pw, ph));

        BALayout frame = new BALayout(ctx);
        GradientDrawable border = new GradientDrawable();
        border.setColor(0xFF404040);
        border.setStroke(b, _bordercolor);
        frame.setBackground(border);
        frame.setClickable(true);
        int top = _putattop ? 0 : Math.max(0, (ph - fh) / 2);
        background.addView(frame, new BALayout.LayoutParams(Math.max(0, (pw - fw) / 2), top, fw, fh));
        frame.addView(view, new BALayout.LayoutParams(b, b, w, h));

        if (bh > 0) {
            // Buttons from the right: yes, no, cancel, each a third of the content width.
            int bw = w / 3;
            int left = b + w;
            Object[] texts = {yes, no, cancel};
            int[] responses = {POSITIVE, NEGATIVE, CANCEL};
            for (int i = 0; i < 3; i++) {
                String text = texts[i] == null ? "" : String.valueOf(texts[i]);
                if (text.length() == 0) {
                    continue;
                }
                final int response = responses[i];
                Button btn = new Button(ctx);
                btn.setText(text);
                btn.setTextColor(_buttonstextcolor);
                btn.setBackgroundColor(0);
                btn.setOnClickListener(v -> _close(response));
                left -= bw;
                frame.addView(btn, new BALayout.LayoutParams(left, b + h, bw, bh));
            }
        }
        shown = view;
        pending = new DialogSub();
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                pending);
    }

    /** Closes the open dialog with the response; false when none is open. */
    public boolean _close(int response) {
        if (pending == null) {
            return false;
        }
        BA.ResumableSub sub = pending;
        pending = null;
        if (shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        parent.removeView(background);
        shown = null;
        background = null;
        Common.ReturnFromResumableSub(sub, response);
        return true;
    }

    /**
     * A view's width or height in px: its layout params when set, else its laid-out size, else the
     * screen's (also used by b4xdrawer).
     */
    static int size(View v, boolean width) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int s = lp == null ? 0 : width ? lp.width : lp.height;
        if (s > 0) {
            return s;
        }
        s = width ? v.getWidth() : v.getHeight();
        if (s > 0) {
            return s;
        }
        android.util.DisplayMetrics dm = v.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }
}
