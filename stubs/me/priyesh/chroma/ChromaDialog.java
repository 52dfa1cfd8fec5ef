// Stand-in for me.priyesh:chroma's ChromaDialog, which no registry here serves: a small working
// colour picker with only the members the app calls. Red, green and blue sliders (tagged "red",
// "green" and "blue") start at the initial colour, a swatch shows the colour as it is now, OK hands
// the chosen opaque colour to the listener and Cancel hands nothing.
package me.priyesh.chroma;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ChromaDialog extends DialogFragment {
    private static final String[] CHANNELS = {"red", "green", "blue"};

    private int initialColor;
    private ColorSelectListener listener;
    private final SeekBar[] sliders = new SeekBar[CHANNELS.length];

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(getActivity());
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density));
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(color());
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        };
        for (int i = 0; i < CHANNELS.length; i++) {
            TextView label = new TextView(getActivity());
            label.setText(CHANNELS[i]);
            layout.addView(label);
            sliders[i] = new SeekBar(getActivity());
            sliders[i].setTag(CHANNELS[i]);
            sliders[i].setMax(255);
            sliders[i].setProgress(start[i]);
            sliders[i].setOnSeekBarChangeListener(update);
            layout.addView(sliders[i]);
        }
        swatch.setBackgroundColor(color());
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onColorSelected(color());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private int color() {
        return Color.rgb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
    }

    public static class Builder {
        private int initialColor;
        private ColorSelectListener listener;

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        /** Only {@link ColorMode#RGB} exists here, so the mode picks nothing else. */
        public Builder colorMode(ColorMode mode) {
            return this;
        }

        public Builder onColorSelected(ColorSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public ChromaDialog create() {
            ChromaDialog dialog = new ChromaDialog();
            dialog.initialColor = initialColor;
            dialog.listener = listener;
            return dialog;
        }
    }
}
