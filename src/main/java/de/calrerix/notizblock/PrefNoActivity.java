/*
 * Shows a reduced settings screen, inflated from R.xml.prefsno over the same NotepadSettings file.
 * Theme, sorting, fullscreen, rating, feedback, version and auto-theme entries act as on the full
 * screen; there are no speech entries and no listener for changes to the file. All the work
 * happens in onCreate: first the file name is set, then the window flags come from the stored
 * fullscreen value, then summaries and listeners are attached to preferences found by key. The
 * listeners run later, read and write the same file, and keep no state of their own.
 */
package de.calrerix.notizblock;

import android.content.ComponentName;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Does not implement OnSharedPreferenceChangeListener, so there is no font-summary refresh and no
 * listener to remove, and onDestroy is not overridden.
 */
public class PrefNoActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every getSharedPreferences call and the XML inflation, so the values below
        // and the preferences' own storage both use NotepadSettings.
        getPreferenceManager().setSharedPreferencesName("NotepadSettings");
        // Fullscreen
        SharedPreferences protSettings = this.getPreferenceManager().getSharedPreferences();
        final boolean isFullscreen = protSettings.getBoolean("fullscreen", false);
        // Sets one of the two opposing fullscreen flags and clears the other, so they never
        // conflict.
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // onCreate uses some keys without a null check: offlinedownload, fullscreen, rate,
        // feedback, version, autoTheme and theme. prefsno.xml must declare all of them.
        addPreferencesFromResource(R.xml.prefsno);
        Preference themePref = findPreference("theme");
        SharedPreferences prottheSettings = this.getPreferenceManager().getSharedPreferences();
        // A missing key reads as "White theme". For example, a stored "Blue theme" shows
        // R.string.bluetheme; an unknown or empty value leaves the XML summary.
        String theTheme = prottheSettings.getString("theme", "White theme");
        Log.d("PREFSPRO", "THEME :" + theTheme);
        if (themePref != null) {
            if (theTheme.length() > 0) {
                if (theTheme.matches("White theme")) {
                    themePref.setSummary(R.string.whitetheme);
                } else if (theTheme.matches("Black theme")) {
                    themePref.setSummary(R.string.blacktheme);
                } else if (theTheme.matches("Blue theme")) {
                    themePref.setSummary(R.string.bluetheme);
                } else if (theTheme.matches("Colorfull theme")) {
                    themePref.setSummary(R.string.Colorfulltheme);
                }
                themePref
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(final Preference preference,
                                                              final Object newValue) {
                                // Save value
                                final String theNewTheme = (String) newValue;
                                SharedPreferences.Editor myPreferencesEditor = getPreferenceManager()
                                        .getSharedPreferences().edit();
                                myPreferencesEditor.putString("theme", theNewTheme);
                                myPreferencesEditor.apply();
                                if (theNewTheme.matches("White theme")) {
                                    preference.setSummary(R.string.whitetheme);
                                } else if (theNewTheme.matches("Black theme")) {
                                    preference.setSummary(R.string.blacktheme);
                                } else if (theNewTheme.matches("Blue theme")) {
                                    preference.setSummary(R.string.bluetheme);
                                } else if (theNewTheme.matches("Colorfull theme")) {
                                    preference.setSummary(R.string.Colorfulltheme);
                                }
                                return true;
                            }
                        });
            }
        }
        Preference sortingPref = findPreference("sorting");
        SharedPreferences protheSettings = this.getPreferenceManager().getSharedPreferences();
        // Whole-string matching keeps "Chronological" from catching "ChronologicalLast", so each
        // of the four values reaches its own summary.
        String theSorting = protheSettings.getString("sorting", "Chronological");
        Log.d("PREFS", "THEME :" + theSorting);
        if (sortingPref != null) {
            if (theSorting.length() > 0) {
                if (theSorting.matches("Chronological")) {
                    sortingPref.setSummary(R.string.chronological);
                } else if (theSorting.matches("Alphabetical")) {
                    sortingPref.setSummary(R.string.alphabetcial);
                } else if (theSorting.matches("Custom")) {
                    sortingPref.setSummary(R.string.custom);
                } else if (theSorting.matches("ChronologicalLast")) {
                    sortingPref.setSummary(R.string.lastontop);

                }
                sortingPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        // Save value
                        final String theNewSorting = (String) newValue;
                        SharedPreferences.Editor myPreferencesEditor = getPreferenceManager()
                                .getSharedPreferences().edit();
                        myPreferencesEditor.putString("sorting", theNewSorting);
                        myPreferencesEditor.apply();
                        if (theNewSorting.matches("Chronological")) {
                            preference.setSummary(R.string.chronological);
                        } else if (theNewSorting.matches("Alphabetical")) {
                            preference.setSummary(R.string.alphabetcial);
                        } else if (theNewSorting.matches("Custom")) {
                            preference.setSummary(R.string.custom);
                        } else if (theNewSorting.matches("ChronologicalLast")) {
                            preference.setSummary(R.string.lastontop);
                        }
                        return true;
                    }
                });
            }
        }
        Preference offlinePref = findPreference("offlinedownload");
        offlinePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent = new Intent();
                // Starts one activity by explicit component in another package; when it cannot be
                // started, the exception is swallowed and the click still counts as handled.
                myIntent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.greco3.languagepack.InstallActivity"));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(myIntent);
                } catch(Exception e) {
                    // offline language pack installer not available
                }
                return true;
            }

        });
        Preference sortListsPref = findPreference("sortinglists");
        SharedPreferences proSettings = this.getPreferenceManager().getSharedPreferences();
        // Only two list-sorting values have summaries; others keep the text from prefsno.xml.
        String theSortingLists = proSettings.getString("sortinglists", "Chronological");
        if (sortListsPref != null) {
            if (theSortingLists.length() > 0) {
                if (theSortingLists.matches("Chronological")) {
                    sortListsPref.setSummary(R.string.chronological);
                } else if (theSortingLists.matches("Alphabetical")) {
                    sortListsPref.setSummary(R.string.alphabetcial);
                }
                sortListsPref
                        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(final Preference preference,
                                                              final Object newValue) {
                                // Save value
                                final String theNewSortingLists = (String) newValue;
                                SharedPreferences.Editor myPreferencesEditor = getPreferenceManager()
                                        .getSharedPreferences().edit();
                                myPreferencesEditor.putString("sortinglists", theNewSortingLists);
                                myPreferencesEditor.apply();
                                if (theNewSortingLists.matches("Chronological")) {
                                    preference.setSummary(R.string.chronological);
                                } else if (theNewSortingLists.matches("Alphabetical")) {
                                    preference.setSummary(R.string.alphabetcial);
                                }
                                return true;
                            }
                        });
            }
        }
        // Fullscreen
        Preference fullscreenpref = findPreference("fullscreen");
        fullscreenpref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The checkbox has already stored its toggled value when this runs, so the
                        // window flags follow the new state immediately.
                        final boolean isFullscreen = PrefNoActivity.this
                                .getPreferenceManager().getSharedPreferences()
                                .getBoolean("fullscreen", false);
                        if (isFullscreen) {
                            getWindow().addFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        } else {
                            getWindow().addFlags(
                                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        return true;
                    }
                });
        Preference pref = findPreference("rate");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String link = "de.calrerix.notizblock";
                // Tries the store app's scheme first; if no activity accepts it, the catch below
                // switches to the web address.
                intent.setData(Uri.parse("market://details?id=" + link));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Without a store app the web page is opened instead.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + link));
                    startActivity(intent);
                }
                return true;
            }
        });
        Preference feedbackpref = findPreference("feedback");
        feedbackpref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    // Builds a mailto SENDTO intent with the R.string.name text and a fixed suffix
                    // as the subject, then hands it to a chooser.
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        /*
                         * Create the Intent
                         */
                        final Intent emailIntent = new Intent(
                                android.content.Intent.ACTION_SENDTO,
                                Uri.fromParts(
                                        "mailto",
                                        "feedback@notes-maker.example",
                                        null));

                        /* Fill it with Data */
                        emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.name) + "2.81");
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        /* Send it off to the Activity-Chooser */
                        PrefNoActivity.this.startActivity(Intent.createChooser(
                                emailIntent, "Send email..."));

                        return true;
                    }
                });
        // Version
        Preference versionPref = findPreference("version");
        // VERSION AND NAME
        String theVersion = "";
        PackageInfo p;
        try {
            p = getPackageManager().getPackageInfo(getPackageName(), 0);
            // On NameNotFoundException the version stays empty, giving a summary of the app name
            // and one trailing space.
            theVersion = theVersion + p.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        String msgText = "";
        Resources resources = getResources();
        // Resolves the "name" string by resource name rather than through the R field.
        int msgId = resources.getIdentifier("name", "string", getPackageName());
        msgText = resources.getText(msgId).toString();
        versionPref.setSummary(msgText + " " + theVersion);
        // On Click
        versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens a fixed web page in whatever app handles VIEW for that address.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://www.notes-maker.example/"));
                startActivity(intent);
                return true;
            }
        });

        Preference autoThemePref = findPreference("autoTheme");
        autoThemePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Reads the autoTheme value the checkbox has just stored: on disables the theme
                // list and off enables it again, while the stored theme is kept.
                boolean uSpeech = PrefNoActivity.this.getPreferenceManager().getSharedPreferences().getBoolean("autoTheme", false);
                if (uSpeech) {
                    Preference confirmResultsPreference = PrefNoActivity.this.findPreference("theme");
                    confirmResultsPreference.setEnabled(false);
                } else {
                    Preference confirmResultsPreference = PrefNoActivity.this.findPreference("theme");
                    confirmResultsPreference.setEnabled(true);
                }
                return true;
            }
        });
        // Applies the same rule at startup, so the theme list's enabled state matches autoTheme
        // before any click.
        boolean autoSkin = this.getPreferenceManager().getSharedPreferences().getBoolean("autoTheme", false);
        if (autoSkin) {
            themePref.setEnabled(false);
        } else {
            themePref.setEnabled(true);
        }
    }
}
