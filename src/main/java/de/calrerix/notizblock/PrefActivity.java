/*
 * Shows the app's settings screen from R.xml.prefs, stored in the shared-preferences file
 * NotepadSettings, and keeps each list entry's summary text matched to its stored value. onCreate
 * must point the PreferenceManager at that file before inflating the XML, because every later
 * read, change listener and fullscreen flag uses it. Checkbox click listeners read the
 * already-stored new state and then enable or disable dependent entries: continuous recognition
 * locks the confirm option, the old-speech option locks both, and the auto-theme option locks the
 * theme list. Other entries start outside activities: a store page, an email chooser, a web page,
 * a speech-pack installer.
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
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.WindowManager;

/**
 * Registers itself as a shared-preferences listener in onCreate and unregisters in onDestroy, so
 * onSharedPreferenceChanged fires for any key written to NotepadSettings while the screen exists,
 * including the editor writes this class makes itself.
 */
public class PrefActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before getSharedPreferences and addPreferencesFromResource; otherwise the
        // preferences bind to the package's default preferences file and the values read below
        // come from the wrong file.
        getPreferenceManager().setSharedPreferencesName("NotepadSettings");
        // Fullscreen
        SharedPreferences protSettings = this.getPreferenceManager().getSharedPreferences();
        // Default false means that with no stored value the screen opens with the status bar
        // shown.
        final boolean isFullscreen = protSettings.getBoolean("fullscreen", false);
        // Each branch adds one of the two opposing window flags and clears the other, so the
        // window never carries FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN together.
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Inflated only after the file name is set, so every declared preference reads its initial
        // value from, and persists into, NotepadSettings.
        addPreferencesFromResource(R.xml.prefs);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        Preference themePref = findPreference("theme");
        SharedPreferences prottheSettings = this.getPreferenceManager().getSharedPreferences();
        // A missing key falls back to "White theme", so an unset theme shows the white summary.
        // String.matches takes a regular expression, but these literals have no special
        // characters, so each test is an exact whole-string comparison.
        String theTheme = prottheSettings.getString("theme", "White theme");
        Log.d("PREFSPRO", "THEME :" + theTheme);
        if (themePref != null) {
            // An empty stored value skips both the summary mapping and the listener registration,
            // so the theme list keeps the summary from the XML.
            if (theTheme.length() > 0) {
                // Any value other than the four known names leaves the XML summary untouched.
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
                                // apply updates the in-memory values at once and writes to disk in
                                // the background, so reads right after this see the new theme.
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
        // With the default "Chronological", an unset key shows R.string.chronological. Because
        // matches needs the whole string, a stored "ChronologicalLast" fails the first test and
        // reaches the last branch, showing R.string.lastontop.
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
                // Same save-then-map pattern as the theme listener, over the four sorting values.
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
        // Used without a null check, so prefs.xml must declare the "offlinedownload" key for
        // onCreate to finish.
        Preference offlinePref = findPreference("offlinedownload");
        offlinePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent myIntent = new Intent();
                // The explicit component names one activity in another package; if that package or
                // class is absent, startActivity throws and the catch below ignores the click.
                myIntent.setComponent(new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.greco3.languagepack.InstallActivity"));
                // NEW_TASK starts the installer in its own task; CLEAR_TOP removes activities
                // above an already running instance of it.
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
        // The list-sorting entry maps only "Chronological" and "Alphabetical"; any other stored
        // value keeps the XML summary.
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
        // A CheckBoxPreference toggles and persists its value before it calls the click listener,
        // so the getBoolean below already returns the new state and the window switches at once,
        // without reopening the screen.
        fullscreenpref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        final boolean isFullscreen = PrefActivity.this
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
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        Preference pref = findPreference("rate");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String link = "de.calrerix.notizblock";
                // The market scheme goes straight to a store app; the catch below handles devices
                // where no activity accepts it.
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
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that send mail;
                    // the subject is the R.string.name text with a fixed suffix appended, and the
                    // chooser asks the user for a client on every click.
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
                        PrefActivity.this.startActivity(Intent.createChooser(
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
            // If the package lookup throws NameNotFoundException, theVersion stays empty and the
            // summary becomes the app name followed by a single space.
            p = getPackageManager().getPackageInfo(getPackageName(), 0);
            theVersion = theVersion + p.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        String msgText = "";
        Resources resources = getResources();
        // Finds the "name" string resource by its name at run time and shows its text in front of
        // the version name.
        int msgId = resources.getIdentifier("name", "string", getPackageName());
        msgText = resources.getText(msgId).toString();
        versionPref.setSummary(msgText + " " + theVersion);
        // On Click
        versionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens a fixed web page in whichever app handles VIEW for that address.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://www.notes-maker.example/"));
                startActivity(intent);
                return true;
            }
        });

        Preference confirmResults = this.findPreference("confirmresults");
        Preference dauerErkennungPreference = this.findPreference("dauerErkennung");
        Preference useOldSpeech = this.findPreference("useOldSpeech");
        // Read once to set the starting enabled state; with all three defaults false, every speech
        // entry starts enabled.
        boolean dauererkennung = this.getPreferenceManager().getSharedPreferences().getBoolean("dauerErkennung", false);
        boolean confermresult = this.getPreferenceManager().getSharedPreferences().getBoolean("confirmresults", false);
        boolean useOldS = this.getPreferenceManager().getSharedPreferences().getBoolean("useOldSpeech", false);
        Log.d("PREFPRO", "DAUER AN " + dauererkennung);
        Log.d("PREFPRO", "CONFIRM AN " + confermresult);
        // With continuous recognition on, confirmresults is also written false, not just greyed
        // out, so after this screen opens the two stored flags are never both true.
        if (dauererkennung) {
            this.getPreferenceManager().getSharedPreferences().edit().putBoolean("confirmresults", false).apply();
            confirmResults.setEnabled(false);
        }
        // Runs after the continuous-recognition check and only disables entries, so when both
        // flags are on the confirm entry stays disabled either way.
        if (useOldS) {
            dauerErkennungPreference.setEnabled(false);
            confirmResults.setEnabled(false);
        }
        dauerErkennungPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference clickedPreference) {
                // Reads the value the checkbox has just stored. Turning it on clears
                // confirmresults in the file and also unchecks the visible box, which would
                // otherwise still show its old tick; turning it off re-enables the confirm entry
                // but leaves it unchecked.
                boolean dE = PrefActivity.this.getPreferenceManager().getSharedPreferences().getBoolean("dauerErkennung", false);
                if (dE) {
                    PrefActivity.this.getPreferenceManager().getSharedPreferences().edit().putBoolean("confirmresults", false).apply();
                    Preference confirmResultsPreferenceOff = PrefActivity.this.findPreference("confirmresults");
                    ((CheckBoxPreference) confirmResultsPreferenceOff).setChecked(false);
                    confirmResultsPreferenceOff.setEnabled(false);
                } else {
                    Preference confirmResultsPreferenceOn = PrefActivity.this
                            .findPreference("confirmresults");
                    confirmResultsPreferenceOn.setEnabled(true);
                }
                return true;
            }
        });
        // This mirrors the startup rule above. Turning useOldSpeech off re-enables both controls,
        // confirmresults only while dauerErkennung is off.
        useOldSpeech.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                boolean uSpeech = PrefActivity.this.getPreferenceManager().getSharedPreferences().getBoolean("useOldSpeech", false);
                // Only enabled states change here; the stored values of dauerErkennung and
                // confirmresults stay as they were.
                if (uSpeech) {
                    Preference confirmResultsPreference = PrefActivity.this.findPreference("confirmresults");
                    confirmResultsPreference.setEnabled(false);
                    Preference dauerErkennungPreference = PrefActivity.this.findPreference("dauerErkennung");
                    dauerErkennungPreference.setEnabled(false);
                } else {
                    Preference confirmResultsPreference = PrefActivity.this.findPreference("confirmresults");
                    confirmResultsPreference.setEnabled(!PrefActivity.this.getPreferenceManager().getSharedPreferences().getBoolean("dauerErkennung", false));
                    Preference dauerErkennungPreference = PrefActivity.this.findPreference("dauerErkennung");
                    dauerErkennungPreference.setEnabled(true);
                }
                return true;
            }
        });
        Preference autoThemePref = findPreference("autoTheme");
        autoThemePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the same store-then-click order as the other checkboxes: with autoTheme on
                // the theme list is disabled, and its stored theme is kept unchanged.
                boolean uSpeech = PrefActivity.this.getPreferenceManager().getSharedPreferences().getBoolean("autoTheme", false);
                if (uSpeech) {
                    Preference confirmResultsPreference = PrefActivity.this.findPreference("theme");
                    confirmResultsPreference.setEnabled(false);
                } else {
                    Preference confirmResultsPreference = PrefActivity.this.findPreference("theme");
                    confirmResultsPreference.setEnabled(true);
                }
                return true;
            }
        });
        // Startup counterpart of the autoTheme listener. themePref is used here without the
        // earlier null check, so "theme" must exist in prefs.xml.
        boolean autoSkin = this.getPreferenceManager().getSharedPreferences().getBoolean("autoTheme", false);
        if (autoSkin) {
            themePref.setEnabled(false);
        } else {
            themePref.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no change callback reaches the activity after it
        // is torn down.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Runs for every changed key, not only "font": it reads the font entry's current summary
        // and sets it again. The cast requires "font" in prefs.xml to be a DialogPreference.
        DialogPreference myDialogPreference = (DialogPreference) findPreference("font");
        myDialogPreference.setSummary(myDialogPreference.getSummary());
    }
}
