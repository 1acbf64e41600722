package de.calrerix.notizblock;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A choice of colours for the custom theme's colour keys (colorbg, colortext, coloricon,
 * colorpattern, colorbgicon), which MainActivity reads as ints: the chosen entry value is stored as
 * an int colour.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        // Entry values must be decimal int strings, or parseInt throws NumberFormatException.
        return persistInt(Integer.parseInt(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // An unset key returns the caller's default, not "0" from getPersistedInt.
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        return String.valueOf(getPersistedInt(0));
    }
}
