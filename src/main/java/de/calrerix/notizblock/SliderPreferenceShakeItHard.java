/*
 * Edits the shake threshold held in MainActivity.shakehard through a seek bar dialog. Bar
 * positions 0 to 20 map to values 3 to 23. Each user drag updates the label, the static field and
 * the string stored under "shakehard" at once, before any button closes the dialog. Alongside
 * this, mValue keeps a float in 0..1, taken from the last bar position divided by
 * SEEKBAR_RESOLUTION and persisted on a positive close. The summary always shows the static field.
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

public class SliderPreferenceShakeItHard extends DialogPreference {
    protected float mValue;
    protected int mSeekBarValue;
    /**
     * Divisor for the 0..1 float: progress 7 gives 0.7, while 15 gives 1.5, which setValue clamps
     * to 1.
     */
    protected static final int SEEKBAR_RESOLUTION = 10;
    public SliderPreferenceShakeItHard(Context context, AttributeSet attrs) {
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

    public SliderPreferenceShakeItHard(Context context, AttributeSet attrs, int defStyle) {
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
    // Ignores any summary text set elsewhere and reports the live static value.
    return String.valueOf(MainActivity.shakehard);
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
        // Clamps to 0..1, as in 1.5 to 1 or -0.2 to 0. It persists even an unchanged value but
        // calls notifyChanged only when mValue really changes.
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

        // Seeds the value used on close, so closing without a drag gives back mValue: 0.5 becomes
        // 5, then 0.5 again.
        this.mSeekBarValue = (int) (this.mValue
                * SliderPreferenceShakeItHard.SEEKBAR_RESOLUTION);


        View view = super.onCreateDialogView();

        final TextView tv = (TextView) view.findViewById(R.id.messages);
        SeekBar seekbar = (SeekBar) view.findViewById(R.id.slider_preference_seekbar);


        seekbar.setMax(20);
// The bar is placed from the static field, not from mSeekBarValue: shakehard 8 sets progress 5.
seekbar.setProgress(MainActivity.shakehard-3);
        tv.setTextSize(20);
        tv.setText("" + (MainActivity.shakehard));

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
                    SliderPreferenceShakeItHard.this.mSeekBarValue = progress;


                tv.setText("" + (progress+3));

                    SharedPreferences.Editor ed = SliderPreferenceShakeItHard.this.getSharedPreferences().edit();
                    ed.putString("shakehard", "" + (progress+3));
                    MainActivity.shakehard=progress+3;
                    // apply writes asynchronously, but the static field already holds the new
                    // value for readers.
                    ed.apply();


                }

            }
        });
        return view;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {




        float value = (float) this.mSeekBarValue
                / SEEKBAR_RESOLUTION;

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
