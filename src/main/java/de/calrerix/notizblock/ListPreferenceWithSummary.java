/*
 * A list preference whose summary always shows the label of the selected entry: setValue triggers
 * setSummary, which ignores its argument and uses getEntry().
 */
package de.calrerix.notizblock;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceWithSummary extends ListPreference {
	public ListPreferenceWithSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListPreferenceWithSummary(Context context) {
		super(context);
	}

	@Override
	public void setValue(String value) {
		super.setValue(value);
		setSummary(value);
	}

	@Override
	public void setSummary(CharSequence summary) {
		// Any summary passed in, including one set in XML, is replaced by the current entry label.
		super.setSummary(getEntry());
	}
}
