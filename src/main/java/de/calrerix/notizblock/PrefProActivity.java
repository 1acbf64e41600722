/*
 * Shows the settings screen loaded from prefspro over the preferences file NotepadSettings, and
 * keeps list summaries, the window's fullscreen flags and a group of speech options in line with
 * the stored values. onCreate reads the stored values once to set summaries and enabled states. It
 * then installs change and click listeners that write back through the same preferences object and
 * update the screen. From its registration in onCreate until onDestroy, every stored change also
 * runs onSharedPreferenceChanged, which may rewrite the theme and refreshes the theme and font
 * summaries.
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
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class PrefProActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Choosing the named file has to come first: the reads below, the values the inflated
		// preferences persist, and the listener registration all go through NotepadSettings
		// instead of the default preferences file.
		getPreferenceManager().setSharedPreferencesName("NotepadSettings");
		// Each branch adds one window flag and clears its opposite, so fullscreen and forced
		// non-fullscreen are never set together; the default false leaves the window
		// non-fullscreen.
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
		// Every findPreference call below only finds entries created by this inflation, so lookups
		// must stay after it.
		addPreferencesFromResource(R.xml.prefspro);
		// Registering before the speech rules further down means the values those rules write
		// already reach onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		Preference customPref = (Preference) findPreference("theme");
		String theme = getPreferenceManager().getSharedPreferences().getString(
				"theme", "White theme");
		Log.d("PREFSPRO", "THEME :" + theme);
		if (customPref != null) {
			// An empty stored theme skips both the summary and the change listener, leaving the
			// entry with the summary and saving behaviour it got from the XML.
			if (theme.length() > 0) {
				// String.matches needs the pattern to cover the whole string; these values hold no
				// regex special characters, so each test works as an exact comparison, and an
				// unknown value leaves the summary unchanged.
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
				// The listener stores the picked value under theme and maps it to the same
				// summaries as above; returning true also lets the list preference persist
				// newValue itself.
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
				// Because matches compares the whole string, a stored ChronologicalLast fails the
				// Chronological test and reaches its own branch at the end.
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
		// Starts another package's activity by explicit component name; if it is missing or
		// refuses to start, the exception is swallowed and the click still counts as handled.
		Preference customPref6 = (Preference) findPreference("offlinedownload");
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
		// Only Chronological and Alphabetical get a summary for list sorting; other non-empty
		// values keep the XML summary but still get the listener.
		if (customPref3 != null) {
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
						// The stored fullscreen value is read at click time and the same flag pair
						// as at startup is applied, so the open window switches without restarting
						// the activity.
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
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		Preference customPref5 = (Preference) findPreference("rate");
		customPref5
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The store app URI is tried first; only an ActivityNotFoundException
						// leads to a second attempt with the same intent and a web address.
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
						// The subject is the app name string followed directly by a fixed suffix,
						// with no separator between them.
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.name)+"2.81");
						emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						PrefProActivity.this.startActivity(Intent.createChooser(
								emailIntent, "Send email..."));
						return true;
					}
				});
		Preference customPref8 = (Preference) findPreference("version");
		String version = "";
		try {
			// Concatenating with an empty string turns a null versionName into the text null; if
			// the package lookup fails, version stays empty.
			version = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e1) {
		}
		int id;
		Resources res = getResources();
		// The app name is found by resource name at runtime, so a string resource called name must
		// exist or getText throws; the summary then reads that name, one space and the version, or
		// just the name and a trailing space when the lookup failed.
		id = res.getIdentifier("name", "string", getPackageName());
		version = res.getText(id) + " " + version;
		customPref8.setSummary(version);
		customPref8
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setData(Uri.parse("http://www.notepad.example/"));
						startActivity(i);
						return true;
					}
				});
		// The four speech entries are used without null checks, so each key must exist in the
		// prefspro XML.
		final Preference DAUER = findPreference("dauerErkennung");
		final Preference CONFIRM = findPreference("confirmresults");
		final Preference VOICECOMMANDS = findPreference("voicecommands");
		final Preference useOldSpeech = findPreference("useOldSpeech");
		// The startup rules below run in this order: dauerErkennung on forces confirmresults and
		// voicecommands off and disables both, confirmresults on forces voicecommands off and
		// disables it, and useOldSpeech on disables dauerErkennung and confirmresults.
		boolean dauer = getPreferenceManager().getSharedPreferences()
				.getBoolean("dauerErkennung", false);
		boolean confirm = getPreferenceManager().getSharedPreferences()
				.getBoolean("confirmresults", false);
		boolean oldspeech = getPreferenceManager().getSharedPreferences()
				.getBoolean("useOldSpeech", false);
		Log.d("PREFPRO", "DAUER AN " + dauer);
		Log.d("PREFPRO", "CONFIRM AN " + confirm);
		if (dauer) {
			getPreferenceManager().getSharedPreferences().edit()
					.putBoolean("voicecommands", false).apply();
			getPreferenceManager().getSharedPreferences().edit()
					.putBoolean("confirmresults", false).apply();
			VOICECOMMANDS.setEnabled(false);
			CONFIRM.setEnabled(false);
		}
		// The local confirm was read before the dauer block cleared the stored value, so with
		// dauer on it is still true here and this block runs too, which only repeats the
		// voicecommands write and disable.
		if (confirm) {
			getPreferenceManager().getSharedPreferences().edit()
					.putBoolean("voicecommands", false).apply();
			VOICECOMMANDS.setEnabled(false);
		}
		if (oldspeech) {
			DAUER.setEnabled(false);
			CONFIRM.setEnabled(false);
		}
		// A disabled preference ignores clicks, so this listener cannot run while useOldSpeech
		// keeps dauerErkennung disabled.
		DAUER.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// When dauerErkennung is on, both dependent options are cleared in storage and on
				// their checkboxes, which must be CheckBoxPreference entries or the casts throw,
				// and are then disabled.
				if (getPreferenceManager().getSharedPreferences().getBoolean(
						"dauerErkennung", false)) {
					getPreferenceManager().getSharedPreferences().edit()
							.putBoolean("confirmresults", false).apply();
					getPreferenceManager().getSharedPreferences().edit()
							.putBoolean("voicecommands", false).apply();
					((CheckBoxPreference) findPreference("confirmresults")).setChecked(false);
					((CheckBoxPreference) findPreference("voicecommands")).setChecked(false);
					findPreference("confirmresults").setEnabled(false);
					findPreference("voicecommands").setEnabled(false);
				} else {
					// Re-enabling both fits the rules because confirmresults was cleared when
					// dauerErkennung went on, so no confirm rule is holding voicecommands off.
					findPreference("confirmresults").setEnabled(true);
					findPreference("voicecommands").setEnabled(true);
				}
				return true;
			}
		});
		// This runs after the dauer block; with dauer on, voicecommands stays disabled.
		if (getPreferenceManager().getSharedPreferences().getBoolean(
				"confirmresults", false)) {
			VOICECOMMANDS.setEnabled(false);
		} else if (!dauer) {
			VOICECOMMANDS.setEnabled(true);
		}
		CONFIRM.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Turning confirmresults on writes voicecommands false in storage and disables its
				// entry; turning it off enables voicecommands again.
				if (getPreferenceManager().getSharedPreferences().getBoolean(
						"confirmresults", false)) {
					getPreferenceManager().getSharedPreferences().edit()
							.putBoolean("voicecommands", false).apply();
					findPreference("voicecommands").setEnabled(false);
				} else {
					findPreference("voicecommands").setEnabled(true);
				}
				return true;
			}
		});
		useOldSpeech
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						if (getPreferenceManager().getSharedPreferences()
								.getBoolean("useOldSpeech", false)) {
							findPreference("confirmresults").setEnabled(false);
							findPreference("dauerErkennung").setEnabled(false);
						} else {
							// confirmresults comes back only when dauerErkennung is off: with
							// dauer on and useOldSpeech turned off, confirm stays disabled as the
							// dauer rule needs while dauer itself is enabled again; voicecommands
							// is left as it is.
							findPreference("confirmresults").setEnabled(!getPreferenceManager().getSharedPreferences().getBoolean("dauerErkennung", false));
							findPreference("dauerErkennung").setEnabled(true);
						}
						return true;
					}
				});

	}

	@Override
	protected void onDestroy() {
		// Removes the instance registered in onCreate so further preference changes no longer call
		// into this finished activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Any changed key containing color switches the theme to Custom theme and enables the
		// theme entry; that write calls this method again with key theme, which lacks color, so it
		// stops after one extra round.
		if (key.contains("color")) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("theme", "Custom theme");
			findPreference("theme").setEnabled(true);
			editor.apply();
		}
		// This runs for every changed key, so the font entry must exist and be a DialogPreference
		// or the cast or call throws.
		DialogPreference dl = (DialogPreference) findPreference("font");
		dl.setSummary(dl.getSummary());
		Preference customPref = (Preference) findPreference("theme");
		// The theme summary is rebuilt from storage here because the theme can change through
		// code, as in the color case above, not only through the list.
		String theme = getPreferenceManager().getSharedPreferences().getString(
				"theme", "White theme");
		Log.d("PREFSPRO", "THEME :" + theme);
		if (customPref != null) {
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
	}
}
