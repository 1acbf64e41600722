/*
 * A preference that lets the user pick a font file from the app's Fonts folder in a single-choice
 * list, drawing each row in its own typeface. onPrepareDialogBuilder fills the parallel lists
 * m_fontPaths and m_fontNames from FontManager, and FontAdapter and onClick both index into them
 * by row position. Picking a row stores its path in MainActivity.selectedFont and under the "font"
 * key, then closes the dialog. The summary shows the file name of the selected font, or
 * Roboto-Regular.ttf when none is set.
 */
package de.calrerix.notizblock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontPreference extends DialogPreference implements DialogInterface.OnClickListener {
	@Override
	public CharSequence getSummary() {
		// Values shorter than two characters, including the empty string, are treated as unset and
		// give the default name.
		if(MainActivity.selectedFont != null && MainActivity.selectedFont.length() >=2) {
			File fontPath = new File(MainActivity.selectedFont);
			return fontPath.getName();
		}else{
			File fontPath = new File(getContext().getApplicationInfo().dataDir + "/Fonts/Roboto-Regular.ttf");
			return fontPath.getName();
		}
	}

	public FontPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		HashMap<String, String> pathToFont = FontManager.enumerateFonts(getContext());
		// When no fonts are found, the builder is left untouched and the two lists are not
		// created.
		if (pathToFont != null) {
			super.onPrepareDialogBuilder(builder);
			m_fontPaths = new ArrayList<String>();
			m_fontNames = new ArrayList<String>();
			// If no path matches the stored value, itemLocation stays 0 and the first row is
			// checked.
			String selectedPath = getSharedPreferences().getString(getKey(), "");

			int itemLocation = 0, i = 0;
			// Row order follows the HashMap key order, which is unspecified; both lists are filled
			// in the same pass, so position i holds the same font in each.
			for (String fontPath : pathToFont.keySet()) {
				if (fontPath.equals(selectedPath))
					itemLocation = i;
				m_fontPaths.add(fontPath);
				m_fontNames.add(pathToFont.get(fontPath));
				i++;
			}
			builder.setSingleChoiceItems(new FontAdapter(), itemLocation, this);
			// Removing the positive button leaves a row tap, handled in onClick, as the way to
			// choose.
			builder.setPositiveButton(null, null);
		}
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog buttons report negative values, so this range check only accepts real row
		// indices.
		if (which >= 0 && which < m_fontPaths.size()) {
			MainActivity.selectedFont = m_fontPaths.get(which);
			String fontPath = m_fontPaths.get(which);
			SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences().edit();
			sharedPreferencesEditor.putString("font", fontPath);
			sharedPreferencesEditor.apply();
			dialog.dismiss();
		}
	}

	private List<String> m_fontNames;
	private List<String> m_fontPaths;

	public class FontAdapter extends BaseAdapter {
		public int getCount() { return m_fontNames.size(); }
		public Object getItem(int position) { return m_fontNames.get(position); }
		public long getItemId(int position) { return position; }

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
			}
			if (convertView != null) {
				CheckedTextView checkText = (CheckedTextView) convertView.findViewById(android.R.id.text1);
				// The typeface is loaded from its file each time a row is bound, so each name is
				// shown in its own font.
				checkText.setTypeface(Typeface.createFromFile(m_fontPaths.get(position)));
				checkText.setText(m_fontNames.get(position));
			}
			return convertView;
		}
	}
}
