/*
 * Edits the text size, read from MainActivity.textSize, through a seek bar dialog. Bar positions 0
 * to 25 map to sizes 15 to 40. Each user drag resizes and relabels the preview text and stores the
 * size as a string under "textSize", but it leaves MainActivity.textSize unchanged. Alongside
 * this, mValue keeps a float in 0..1, taken from the last bar position divided by
 * SEEKBAR_RESOLUTION and persisted on a positive close.
 */
package de.calrerix.notizblock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SliderPreferenceTextSize extends DialogPreference {
    protected float mValue;
    protected int mSeekBarValue;
    /**
     * Equals the bar maximum, so every position maps into 0..1: progress 10 gives 0.4 and 25 gives
     * 1.0.
     */
    protected static final int SEEKBAR_RESOLUTION = 25;
    public SliderPreferenceTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
this.setup(context,attrs);
    }

    private void setup(Context context,AttributeSet attrs) {
        this.setDialogLayoutResource(R.layout.slider_preference_dialog);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SliderPreferenceAbstand);
        // Any failure while reading the attribute is swallowed, so the summary stays as it was.
        try {
            this.setSummary(a.getTextArray(0));
        } catch (Exception e) {

        }
        a.recycle();
    }

    public SliderPreferenceTextSize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
           this.setup(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {

        return a.getFloat(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue,
                                     Object defaultValue) {
        // On restore, the current mValue (0 for a new instance) is the fallback when nothing was
        // persisted.
        this.setValue(restorePersistedValue ? this.getPersistedFloat(this.mValue) : (Float) defaultValue);
    }
@Override
public CharSequence getSummary() {
    // Shows the static field, so a drag is not reflected here until that field changes.
    return String.valueOf(MainActivity.textSize);
}
    @Override
    public void setSummary(CharSequence cs) {
        super.setSummary(cs);
    }
    @Override
    public void setSummary(int resId) {
        try {
            this.setSummary(getContext().getString(resId));
        } catch (Exception e) {
            super.setSummary(resId);
        }
    }

    public void setValue(float value) {
        // Clamps to 0..1. It persists even an unchanged value but calls notifyChanged only when
        // mValue really changes.
        value = Math.max(0, Math.min(value, 1));

        if (this.shouldPersist()) {
            this.persistFloat(value);
        }

        if (value != this.mValue) {
            this.mValue = value;
            this.notifyChanged();
        }
    }

    @Override
    protected View onCreateDialogView() {

        // Seeds the value used on close, so closing without a drag gives back mValue: 0.4 becomes
        // 10, then 0.4 again.
        this.mSeekBarValue = (int) (this.mValue
                * SliderPreferenceTextSize.SEEKBAR_RESOLUTION);


        View view = super.onCreateDialogView();

        final TextView tv = (TextView) view.findViewById(R.id.messages);
        SeekBar seekbar = (SeekBar) view.findViewById(R.id.slider_preference_seekbar);


        seekbar.setMax(25);
// textSize 20 sets progress 5, and the preview starts at the current size and label.
seekbar.setProgress(MainActivity.textSize-15);
        tv.setTextSize(MainActivity.textSize);
        tv.setText("Text: " + (MainActivity.textSize));

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Only user drags write anything; the setProgress call above runs before this
                // listener is attached.
                if (fromUser) {
                    SliderPreferenceTextSize.this.mSeekBarValue = progress;

// Progress 10 gives size 25, which is used both for the preview font and for the stored string.
int newminimum=progress+15;
                tv.setTextSize(newminimum);
                tv.setText("Text: " + (newminimum));

                    SharedPreferences.Editor ed = SliderPreferenceTextSize.this.getSharedPreferences().edit();
                    ed.putString("textSize", "" + (newminimum));
                    // apply writes asynchronously; the static field is not touched here.
                    ed.apply();


                }

            }
        });
        return view;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {




        float value = (float) this.mSeekBarValue
                / SliderPreferenceTextSize.SEEKBAR_RESOLUTION;

        // A change listener can veto the float. On cancel mValue keeps its old value, while the
        // drag writes above remain.
        if (positiveResult && this.callChangeListener(value)) {
            this.setValue(value);
        }

        super.onDialogClosed(positiveResult);
    }

    public void setSummary(CharSequence[] a) {

    }

}
