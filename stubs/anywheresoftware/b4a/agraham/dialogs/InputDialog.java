// Stand-in for the dialogs library's InputDialog: only its ColorDialog (three sliders and a preview).
package anywheresoftware.b4a.agraham.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {

    public static class ColorDialog {
        private final int[] rgb = new int[3];

        public void setRed(int value) {
            rgb[0] = clamp(value);
        }

        public void setGreen(int value) {
            rgb[1] = clamp(value);
        }

        public void setBlue(int value) {
            rgb[2] = clamp(value);
        }

        public int getRGB() {
            return 0xFF000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
        }

        private static int clamp(int v) {
            return Math.max(0, Math.min(255, v));
        }

        /**
         * Shows the dialog and returns its sender (the AlertDialog): a button raises
         * dialog_result(response) with POSITIVE -1, NEGATIVE -2 or CANCEL -3 (also for Back).
         */
        public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba,
                Bitmap icon, boolean cancelable) {
            Activity activity = ba.activity != null ? ba.activity : ba.activityOrProcessBA().activity;
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = Common.DipToCurrent(16);
            box.setPadding(pad, pad, pad, pad);
            final View preview = new View(activity);
            preview.setBackgroundColor(getRGB());
            box.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Common.DipToCurrent(48)));
            for (int i = 0; i < 3; i++) {
                final int channel = i;
                SeekBar bar = new SeekBar(activity);
                bar.setMax(255);
                bar.setProgress(rgb[i]);
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        rgb[channel] = clamp(progress);
                        preview.setBackgroundColor(getRGB());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                box.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(box)
                    .setCancelable(cancelable);
            if (icon != null) {
                builder.setIcon(new BitmapDrawable(activity.getResources(), icon));
            }
            final Object[] sender = new Object[1];
            // The Android button codes equal the responses: positive -1, negative -2, neutral -3.
            DialogInterface.OnClickListener answer = (d, which) -> ba.raiseEvent(sender[0], "dialog_result", which);
            if (positive != null && positive.length() > 0) {
                builder.setPositiveButton(positive, answer);
            }
            if (cancel != null && cancel.length() > 0) {
                builder.setNeutralButton(cancel, answer);
            }
            if (negative != null && negative.length() > 0) {
                builder.setNegativeButton(negative, answer);
            }
            builder.setOnCancelListener(d -> ba.raiseEvent(sender[0], "dialog_result", DialogInterface.BUTTON_NEUTRAL));
            AlertDialog dialog = builder.create();
            sender[0] = dialog;
            dialog.show();
            return dialog;
        }
    }
}
