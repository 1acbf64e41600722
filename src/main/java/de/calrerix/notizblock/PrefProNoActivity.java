/*
 * Runs a settings screen inflated from prefsprono over the NotepadSettings preferences file, with
 * theme and sorting lists, a fullscreen switch, entries that launch other apps and a version line.
 * onCreate maps stored values to summaries and installs listeners that write changes back and
 * update summaries or window flags. From registration in onCreate until onDestroy, every stored
 * change runs onSharedPreferenceChanged, which may force the custom theme and then refreshes the
 * font and theme summaries.
 */
package de.calrerix.notizblock;

import android.content.ComponentName;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Variant of the settings screen built from prefsprono. It has no speech-option rules; like the
 * other variant it registers itself as a preference listener while it exists.
 */
@SuppressWarnings("deprecation")
public class PrefProNoActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before the reads and the inflation below, so both use
		// NotepadSettings rather than the default preferences file.
		getPreferenceManager().setSharedPreferencesName("NotepadSettings");
		// Adding one flag and clearing its opposite keeps fullscreen and forced non-fullscreen
		// from being set together; with no stored value the window stays non-fullscreen.
		if (getPreferenceManager().getSharedPreferences().getBoolean(
				"fullscreen", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Lookups by key below work only after this inflation, and entries used without null
		// checks must be in prefsprono.
		this.addPreferencesFromResource(R.xml.prefsprono);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		Preference customPref = (Preference) findPreference("theme");
		String theme = getPreferenceManager().getSharedPreferences().getString(
				"theme", "White theme");
		Log.d("PREFSPRO", "THEME :" + theme);
		if (customPref != null) {
			// An empty stored theme skips both the summary and the listener; otherwise matches
			// needs a whole-string match, so each test acts as an exact comparison and an unknown
			// value keeps the XML summary.
			if (theme.length() > 0) {
				if (theme.matches("White theme")) {
					customPref.setSummary(R.string.whitetheme);
				} else if (theme.matches("Black theme")) {
					customPref.setSummary(R.string.blacktheme);
				} else if (theme.matches("Blue theme")) {
					customPref.setSummary(R.string.bluetheme);
				} else if (theme.matches("Custom theme")) {
					customPref.setSummary(R.string.customtheme);
				} else if (theme.matches("Colorfull theme")) {
					customPref.setSummary(R.string.Colorfulltheme);
				}
				// The value is saved under theme here, and returning true lets the list persist
				// newValue as well; the summary uses the same mapping as at startup.
				customPref
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
								final String value = (String) newValue;
								SharedPreferences.Editor editor = getPreferenceManager()
										.getSharedPreferences().edit();
								editor.putString("theme", value);
								editor.apply();
								if (value.matches("White theme")) {
									preference.setSummary(R.string.whitetheme);
								} else if (value.matches("Black theme")) {
									preference.setSummary(R.string.blacktheme);
								} else if (value.matches("Blue theme")) {
									preference.setSummary(R.string.bluetheme);
								} else if (value.matches("Custom theme")) {
									preference.setSummary(R.string.customtheme);
								} else if (value.matches("Colorfull theme")) {
									preference
											.setSummary(R.string.Colorfulltheme);
								}
								return true;
							}
						});
			}
		}
		Preference customPref2 = (Preference) findPreference("sorting");
		String sorting = getPreferenceManager().getSharedPreferences()
				.getString("sorting", "Chronological");
		Log.d("PREFS", "THEME :" + sorting);
		if (customPref2 != null) {
			if (sorting.length() > 0) {
				// Since the match must cover the whole string, ChronologicalLast fails the
				// Chronological test and reaches its own last branch.
				if (sorting.matches("Chronological")) {
					customPref2.setSummary(R.string.chronological);
				} else if (sorting.matches("Alphabetical")) {
					customPref2.setSummary(R.string.alphabetcial);
				} else if (sorting.matches("Custom")) {
					customPref2.setSummary(R.string.custom);
				} else if (sorting.matches("ChronologicalLast")) {
					customPref2.setSummary(R.string.lastontop);
				}
				customPref2
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
								final String value = (String) newValue;
								SharedPreferences.Editor editor = getPreferenceManager()
										.getSharedPreferences().edit();
								editor.putString("sorting", value);
								editor.apply();
								if (value.matches("Chronological")) {
									preference.setSummary(R.string.chronological);
								} else if (value.matches("Alphabetical")) {
									preference.setSummary(R.string.alphabetcial);
								} else if (value.matches("Custom")) {
									preference.setSummary(R.string.custom);
								} else if (value.matches("ChronologicalLast")) {
									preference.setSummary(R.string.lastontop);
								}
								return true;
							}
						});
			}
		}
		Preference customPref6 = (Preference) findPreference("offlinedownload");
		// A missing or failing target activity is caught and ignored, and the click still reports
		// handled.
		customPref6
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(
								"com.google.android.googlequicksearchbox",
								"com.google.android.voicesearch.greco3.languagepack.InstallActivity"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						try {
							startActivity(intent);
						} catch (Exception e) {
							// ignored when the language pack installer is unavailable
						}
						return true;
					}
				});
		Preference customPref3 = (Preference) findPreference("sortinglists");
		String sortinglists = getPreferenceManager().getSharedPreferences()
				.getString("sortinglists", "Chronological");
		if (customPref3 != null) {
			// Only two list-sorting values have summaries; other non-empty values keep the XML
			// summary but still get the listener.
			if (sortinglists.length() > 0) {
				if (sortinglists.matches("Chronological")) {
					customPref3.setSummary(R.string.chronological);
				} else if (sortinglists.matches("Alphabetical")) {
					customPref3.setSummary(R.string.alphabetcial);
				}
				customPref3
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
								final String value = (String) newValue;
								SharedPreferences.Editor editor = getPreferenceManager()
										.getSharedPreferences().edit();
								editor.putString("sortinglists", value);
								editor.apply();
								if (value.matches("Chronological")) {
									preference.setSummary(R.string.chronological);
								} else if (value.matches("Alphabetical")) {
									preference.setSummary(R.string.alphabetcial);
								}
								return true;
							}
						});
			}
		}
		Preference customPref4 = (Preference) findPreference("fullscreen");
		customPref4
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The stored value is read at click time and the startup flag pair is
						// applied again, so the open window changes at once.
						if (getPreferenceManager().getSharedPreferences()
								.getBoolean("fullscreen", false)) {
							getWindow()
									.addFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						} else {
							getWindow()
									.addFlags(
											WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
							getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}
						return true;
					}
				});
		Preference customPref5 = (Preference) findPreference("rate");
		customPref5
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The market URI comes first; only an ActivityNotFoundException makes the
						// same intent retry with a web address.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri
								.parse("market://details?id=de.calrerix.notizblock"));
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							// Without a store app the web page is opened instead.
							i.setData(Uri.parse("https://play.google.com/store/apps/details?id=de.calrerix.notizblock"));
							startActivity(i);
						}
						return true;
					}
				});
		Preference customPref7 = (Preference) findPreference("feedback");
		customPref7
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent emailIntent = new Intent(
								Intent.ACTION_SENDTO,
								Uri.fromParts("mailto",
										"feedback@notepad.example", null));
						// The subject joins the app name string and a fixed suffix with no
						// separator.
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.name)+"2.81");
						emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PrefProNoActivity.this.startActivity(Intent.createChooser(
								emailIntent, "Send email..."));
						return true;
					}
				});
		Preference customPref8 = (Preference) findPreference("version");
		String version = "";
		try {
			// A null versionName becomes the text null through the concatenation, and a failed
			// lookup leaves version empty.
			version = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e1) {
		}

		int id;
		Resources res = getResources();
		// The name string is resolved by resource name at runtime and must exist; the summary is
		// that name, a space and the version.
		id = res.getIdentifier("name", "string", getPackageName());
		version = res.getText(id) + " " + version;
		customPref8.setSummary(version);
		customPref8
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {

						// A plain view intent in a new task opens the fixed web page.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse("http://www.notepad.example/"));
						startActivity(i);
						return true;
					}
				});

	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate so changes after destruction no longer reach this
		// activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A key containing "color" forces the "Custom theme" value.
		if (key.contains("color")) {
			// The theme write re-enters this method with key theme, which holds no color, so the
			// chain ends after one more call.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("theme", "Custom theme");
			editor.apply();
			findPreference("theme").setEnabled(true);
		}
		// This runs on every change, so font must be a DialogPreference present in prefsprono or
		// this line throws.
		DialogPreference dl = (DialogPreference) findPreference("font");
		dl.setSummary(dl.getSummary());
		// The summary is rebuilt from storage because code such as the color branch can change the
		// theme without going through the list.
		Preference customPref = (Preference) findPreference("theme");
		String theme = getPreferenceManager().getSharedPreferences().getString(
				"theme", "White theme");
		Log.d("PREFSPRO", "THEME :" + theme);
		if (customPref != null) {
			if (theme.length() > 0) {
				// Only four theme values are mapped here; any other stored value, Colorfull theme
				// included, keeps the summary it already shows.
				if (theme.matches("White theme")) {
					customPref.setSummary(R.string.whitetheme);
				} else if (theme.matches("Black theme")) {
					customPref.setSummary(R.string.blacktheme);
				} else if (theme.matches("Blue theme")) {
					customPref.setSummary(R.string.bluetheme);
				} else if (theme.matches("Custom theme")) {
					customPref.setSummary(R.string.customtheme);
				}
				// Each change installs a fresh theme listener, and it too maps only these four
				// values.
				customPref
						.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
							@Override
							public boolean onPreferenceChange(
									Preference preference, Object newValue) {
								final String value = (String) newValue;
								SharedPreferences.Editor editor = getPreferenceManager()
										.getSharedPreferences().edit();
								editor.putString("theme", value);
								editor.apply();
								if (value.matches("White theme")) {
									preference.setSummary(R.string.whitetheme);
								} else if (value.matches("Black theme")) {
									preference.setSummary(R.string.blacktheme);
								} else if (value.matches("Blue theme")) {
									preference.setSummary(R.string.bluetheme);
								} else if (value.matches("Custom theme")) {
									preference.setSummary(R.string.customtheme);
								}
								return true;
							}
						});
			}
		}
	}
}
