/*
 * Shows an in-app help screen built from collapsible sections, in German or in English depending
 * on the device language. onCreate decides the language first, then inflates one of two layouts
 * and fills every header and body TextView with HTML parsed by Html.fromHtml. Each `<img>` tag in
 * that HTML is resolved to an icon through the ImageGetter instance passed with it. Clicking a
 * header flips its body between VISIBLE and GONE and swaps the arrow icon at the header's end. The
 * German layout has six sections and the English layout four; the `ok` view closes the screen.
 */
package de.calrerix.notizblock;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the inflated root and one header/body TextView pair per help section. Headers use
 * single-digit names (hilfe1) and their bodies doubled digits (hilfe11). Every pair is wired the
 * same way: the header's click listener reads the body's current visibility to decide which way to
 * toggle.
 */
public class HilfeActiviy extends FragmentActivity {
    /**
     * Root view inflated from the language-specific layout and handed to setContentView, so the
     * findViewById calls in onCreate look up views inside it.
     */
    public View mainView;
    /**
     * Set in onCreate from the system LAYOUT_INFLATER_SERVICE before either language branch
     * inflates its layout; the inflate calls depend on it being assigned first.
     */
    public LayoutInflater layoutInflater;
    public DisplayMetrics dm;
    /**
     * Language selector set once in onCreate: 0 selects the German layout and texts, 1 the English
     * ones. No other value is assigned.
     */
    private int sprache;
    /**
     * Name of the private SharedPreferences file that onCreate opens.
     */
    protected static final String SHARED_PREFS_NAME = "NotepadSettings";
    /**
     * Header of the first section. Only the English branch assigns this field; the German branch
     * keeps its first header in a final local of the same name, so the field stays null there.
     */
    public TextView hilfe1;
    /**
     * Body of the first section, toggled by the first header. Both branches assign it before
     * attaching the listener that reads it.
     */
    public TextView hilfe11;
    public TextView hilfe2;
    public TextView hilfe22;
    public TextView hilfe3;
    public TextView hilfe33;
    public TextView hilfe4;
    public TextView hilfe44;
    /**
     * Fifth and sixth section pairs (this line through hilfe66). Only the German branch, whose
     * layout has six sections, assigns them; after the English branch runs they remain null.
     */
    public TextView hilfe5;
    public TextView hilfe55;
    public TextView hilfe6;
    public TextView hilfe66;

    /**
     * Builds the whole screen in one pass: lock orientation, pick the language, inflate the
     * matching layout, wire the close button, then set text and a toggle listener for each
     * section. Each header listener only reads views assigned before the user can click. Every
     * setText call parses its HTML and loads its inline icons here, at creation time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.wtf("TutorialActiviy", "oncreate");
        // Fixes the screen to portrait, so the single layout for each language only has to fit
        // that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The inflater is used below with a null parent, so the layout's root is created without a
        // container.
        this.layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.dm);
        // Substring test on the configuration locale's language code. For example, a device set to
        // "de" gives sprache = 0 and the German layout, while "en" or "fr" gives 1 and the English
        // layout. There is no third case, so any non-matching language gets English.
        if (getResources().getConfiguration().locale.getLanguage().contains("de")) {
            this.sprache = 0;
        } else {
            this.sprache = 1;
        }
        getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE).getBoolean("isProVersion", false);

        if (this.sprache == 0) {
            // Inflates R.layout.hilfe without a parent (root null, attachToRoot false).
            // setContentView then makes it the window content, so the findViewById calls below
            // resolve against it.
            this.mainView = this.layoutInflater.inflate(R.layout.hilfe, null, false);
            setContentView(this.mainView);

            // Both layouts define a view with id `ok`. In each branch it only finishes this
            // activity, which returns to whatever started it.
            TextView ok = (TextView) findViewById(R.id.ok);

            ok.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    finish();

                }
            });

            // Kept as a final local rather than stored in the field, because the anonymous
            // listener below captures it directly. Inside that listener, `hilfe1` therefore refers
            // to this local, not to the field.
            final TextView hilfe1 = (TextView) findViewById(R.id.hilfe1);
            // Html.fromHtml turns the `<strong>` markup into a bold span. The ImageGetter argument
            // is asked for a drawable for each `<img>` tag; the null third argument means unknown
            // tags get no custom handling.
            hilfe1.setText(Html.fromHtml("<strong>Eine Liste erstellen, umbenennen oder löschen:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe11 = (TextView) findViewById(R.id.hilfe11);

            // Toggle rule shared by all section headers. If the body is VISIBLE, it becomes GONE
            // and the header shows `listemore`. If the body is GONE, it becomes VISIBLE and the
            // header shows `listemore90`. A body in the INVISIBLE state matches neither branch, so
            // the click changes nothing. The first click's effect therefore depends on the
            // visibility set by the layout.
            hilfe1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe11.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe11.setVisibility(View.GONE);
                        // Passing null for left, top and bottom and a drawable only in the third
                        // position puts the icon at the right end of the header text, sized to the
                        // drawable's intrinsic bounds. Any other compound drawables on the header
                        // are cleared.
                        hilfe1.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        hilfe1.invalidate();
                    } else if (HilfeActiviy.this.hilfe11.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe11.setVisibility(View.VISIBLE);
                        hilfe1.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        hilfe1.invalidate();
                    }
                }
            });
            // The body text contains `<img src="done">`. Each such tag makes fromHtml call the
            // ImageGetter with the string "done", and the returned drawable is drawn inline in the
            // text. Line breaks come from `<br />`, because fromHtml collapses plain whitespace.
            HilfeActiviy.this.hilfe11.setText(Html.fromHtml("Frisch installiert verfügt die App über eine einzelne Liste mit dem Namen \'To Do\'.<br />" +
                            "Der Listenname wird jeweils am unteren Rand der App angezeigt und beinhaltet zugleich das Menü, um eine Liste umzubenennen, eine Liste zu löschen, oder eine neue Liste anzulegen.<br />" +
                            "Um eine neue Liste zu erstellen, klicken Sie auf den Listennamen Ihrer aktuellen Liste. Nun öffnet sich ein Menü  \'Listen bearbeiten\'. " +
                            "Wählen Sie \'neue Liste\', geben Sie im erscheinenden Textfeld den Namen Ihrer neuen Liste ein und klicken Sie auf <img src=\"done\"> , um die Liste anzulegen.<br />" +
                            "Um den Namen einer Liste zu bearbeiten, navigieren Sie mittels den Pfeilen am unteren Rand der App oder Wischen zur Seite zur jeweiligen Liste und klicken Sie auf den Namen der Liste, die sie bearbeiten möchten. " +
                            "Wählen Sie im Pop-Up-Menü den Punkt \'Liste umbenennen\'. " +
                            "Nun öffnet sich ein Textfeld, in dem Sie einen neuen Listennamen eingeben können. " +
                            "Speichern Sie Ihre Eingabe mit <img src=\"done\"> .<br />" +
                            "Um eine Liste zu löschen, navigieren Sie zur betreffenden Liste, klicken Sie auf ihren Namen und wählen Sie im erscheinenden Menü den Punkt \'Liste löschen\'. " +
                            "Die Liste wird nun ohne weitere Nachfragen gelöscht.<strong>"
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            // From the second section on, headers are stored in the fields. The listeners
            // therefore reach them as HilfeActiviy.this.hilfe2 and so on, rather than through a
            // captured local.
            this.hilfe2 = (TextView) findViewById(R.id.hilfe2);
            this.hilfe2.setText(Html.fromHtml("<strong>Eine Liste teilen, vorlesen lassen und visuell anpassen:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe22 = (TextView) findViewById(R.id.hilfe22);

            this.hilfe2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This section's listener also logs each click and which branch it takes, at
                    // the wtf level under the tag "HILFE". The other sections toggle without
                    // logging.
                    Log.wtf("HILFE", "ONCLICK");
                    if (HilfeActiviy.this.hilfe22.getVisibility() == View.VISIBLE) {
                        Log.wtf("HILFE", "ONCLICK hilfe22 VISIBLE");
                        HilfeActiviy.this.hilfe22.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe2.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe2.invalidate();
                    } else if (HilfeActiviy.this.hilfe22.getVisibility() == View.GONE) {
                        Log.wtf("HILFE", "ONCLICK (hilfe22 GONE");
                        HilfeActiviy.this.hilfe22.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe2.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe2.invalidate();
                    }
                }
            });
            // Mentions the `settings` icon twice. Each occurrence triggers a separate ImageGetter
            // call while the string is parsed.
            this.hilfe22.setText(Html.fromHtml("Die App verfügt über die Möglichkeit, Sich Ihre Liste vorlesen zu lassen<br />" +
                            "Hierzu klicken Sie auf <img src=\"settings\">  und wählen Sie den Punkt 'vorlesen'." +
                            "<br />Mit einem Klick auf 'teilen' öffnet sich das Android-typische Menü, in dem Sie diverse Apps wählen können. " +
                            "Die Liste wird dann in der gewählten App eingefügt.<br />" +
                            "Um Ihre App nach Ihren Wünschen anzupassen, " +
                            "können Sie diverse Schriftarten und -größen sowie unterschiedliche Farben wählen. " +
                            "Hierzu rufen Sie mittels <img src=\"settings\">  das Seitenmenü auf " +
                            "und wählen Sie den Punkt 'Einstellungen'. Dort können Sie neben dem Aussehen der App " +
                            "auch weitere Einstellungen vornehmen, um die Bedienung für Sie angenehm zu gestalten."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe3 = (TextView) findViewById(R.id.hilfe3);
            // Uses Unicode escapes for umlauts, while the first two sections wrote them literally.
            // Java reads both forms as the same characters, so the displayed text is identical.
            this.hilfe3.setText(Html.fromHtml("<strong>Eintr\u00e4ge erstellen, bearbeiten und markieren:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe33 = (TextView) findViewById(R.id.hilfe33);

            // Same toggle rule as the first section, applied to hilfe3 and hilfe33.
            this.hilfe3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe33.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe33.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe3.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe3.invalidate();
                    } else if (HilfeActiviy.this.hilfe33.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe33.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe3.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe3.invalidate();
                    }
                }
            });
            // The longest German body. It references many icon names ("trash", "done", "textedit",
            // "+", "kalender", "copytext", "wichtig", "share", "infos"), and every one is passed
            // unchanged to the ImageGetter as the tag's src value.
            this.hilfe33.setText(Html.fromHtml("Um alle erledigten Eintr\u00e4ge oder gar alle Eintr\u00e4ge auf Ihrer Liste zu l\u00f6schen, w\u00e4hlen Sie im Men\u00fc oberhalb der Liste <img src=\"trash\">." +
                            "<br />F\u00fcr ein weitergehendes Men\u00fc halten Sie den entsprechenden Beitrag lange gedr\u00fcckt. " +
                            "Nun \u00f6ffnet sich ein neues, rundes Men\u00fc mit diversen Bearbeitungsm\u00f6glichkeiten:" +
                            "<br />Um den Eintrag zu l\u00f6schen, dr\u00fccken Sie <img src=\"trash\">, um ihn als erledigt zu markieren, dr\u00fccken Sie <img src=\"done\">. " +
                            "Mit <img src=\"textedit\"> k\u00f6nnen Sie den Beitrag bearbeiten, indem sie ihn im erscheinenden Textfeld ver\u00e4ndern und ihre \u00c4nderung mit <img src=\"done\">  speichern." +
                            "<br />Durch Dr\u00fccken des <img src=\"+\">  im Eintragsmen\u00fc rufen Sie das erweiterte Men\u00fc auf." +
                            "<br />Dort k\u00f6nnen Sie den Eintrag mit <img src=\"kalender\"> in ihren Kalender exportieren, ihn mit <img src=\"copytext\"> in die Zwischenablage kopieren." +
                            "<br />Ein Klick auf <img src=\"wichtig\"> hebt den Eintrag auf der Liste als 'wichtig' hervor, um ihn als nicht mehr wichtig zu kennzeichnen, " +
                            "rufen Sie erneut mit einem langen Klick auf den Eintrag das Men\u00fc auf, klicken <img src=\"+\">  f\u00fcr das erweiterte Men\u00fc und dr\u00fccken erneut <img src=\"wichtig\">." +
                            "<br />Mit <img src=\"share\"> k\u00f6nnen Sie ihn in anderen Apps teilen und mit einem Klick auf <img src=\"infos\"> erhalten Sie weitere Informationen zu ihrem Eintrag \u2013 " +
                            "wann der Eintrag erstellt wurde." +
                            "<br />Um das runde Men\u00fc zu schlie\u00dfen, klicken Sie entweder neben das Men\u00fc oder schlie\u00dfen Sie es einfach mit (x)."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe4 = (TextView) findViewById(R.id.hilfe4);
            this.hilfe4.setText(Html.fromHtml("<strong>Eintr\u00e4ge sortieren und verschieben:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe44 = (TextView) findViewById(R.id.hilfe44);

            // Same toggle rule, applied to hilfe4 and hilfe44.
            this.hilfe4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe44.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe44.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe4.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe4.invalidate();
                    } else if (HilfeActiviy.this.hilfe44.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe44.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe4.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe4.invalidate();
                    }
                }
            });
            // Describes sorting and moving entries. Its `<img>` names include arrow and "stop"
            // icons, which reach the ImageGetter in the same way as the names in the other
            // sections.
            this.hilfe44.setText(Html.fromHtml("In der urpr\u00fcnglichen Einstellung sortiert die App Ihre Eintr\u00e4ge chronologisch, das hei\u00dft, sie werden der Reihe nach untereinander gespeichert. " +
                    "Sie haben jedoch auch die M\u00f6glichkeit, ihre Eintr\u00e4ge alphabetisch sortieren zu lassen oder eine eigene Sortierung vorzunehmen." +
                    "<br />Um die Sortierung zu ver\u00e4ndern, klicken Sie auf <img src=\"settings\">  oberhalb Ihrer Liste. " +
                    "Dadurch \u00f6ffnet sich ein Men\u00fc auf der linken Seite ihrer App, wo Sie den Punkt <img src=\"sort\"> finden und eine beliebige Sortierung ausw\u00e4hlen k\u00f6nnen." +
                    "<br /><br />In der benutzerdefinierten Sortierung k\u00f6nnen Sie einzelne Eintr\u00e4ge beliebig verschieben, indem Sie mit einem langen Dr\u00fccken auf den jeweiligen Eintrag das Men\u00fc aufrufen und dieses mittels <img src=\"+\">  erweitern. " +
                    "Nun finden Sie die Fl\u00e4che <img src=\"verschieben\">. Ein Klick darauf \u00f6ffnet ein Men\u00fc bestehend aus Pfeilen. " +
                    "Mit den Pfeilen <img src=\"hoch\"> und <img src=\"runter\"> verschieben Sie den Eintrag nach oben und unten auf der aktuellen Liste. " +
                    "Mit <img src=\"rechts\"> und <img src=\"links\"> k\u00f6nnen Sie den Eintrag auf eine andere Liste verschieben. " +
                    "Speichern Sie Ihren verschobenen Eintrag und schlie\u00dfen Sie das Men\u00fc mit <img src=\"stop\">.", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe5 = (TextView) findViewById(R.id.hilfe5);
            this.hilfe5.setText(Html.fromHtml("<strong>Die Spracheingabe:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe55 = (TextView) findViewById(R.id.hilfe55);

            // Same toggle rule, applied to hilfe5 and hilfe55. These views exist only in the
            // German layout.
            this.hilfe5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe55.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe55.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe5.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe5.invalidate();
                    } else if (HilfeActiviy.this.hilfe55.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe55.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe5.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe5.invalidate();
                    }
                }
            });
            // Voice input help, with a single `mikrofon` icon. The rest is plain text joined by
            // `<br />` breaks.
            this.hilfe55.setText(Html.fromHtml("Sollten Sie -beispielsweise w\u00e4hrend der Autofahrt- nicht die M\u00f6glichkeit haben, einen neuen Eintrag in Ihre Liste zu tippen, haben Sie auch die M\u00f6glichkeit, die Spracheingabe zu nutzen, " +
                    "indem Sie einfach oberhalb der Liste auf <img src=\"mikrofon\">  klicken." +
                    " Nun \u00f6ffnet sich die Spracherkennung von Google. " +
                    "Sprechen Sie Ihren Eintrag und warten Sie, bis er der Liste hinzugef\u00fcgt wird." +
                    "<br />Die Spracheingabe von Google ist \u00fcblicherweise eine Online-Option, das hei\u00dft, ihr Smartphone muss zur Spracherkennung mit dem Internet verbunden sein. Um eine einwandfreie " +
                    "Funktionalit\u00e4t der Spracherkennung zu sichern, m\u00fcssen Sie sie in ihrem Android-System offline verf\u00fcgbar machen.<br />" +
                    "Rufen Sie dazu auf ihrem Smartphone im Android-Men\u00fc die App 'Einstellungen' auf und w\u00e4hlen Sie den Punkt " +
                    "'Sprache und Eingabe'. " +
                    "Navigieren Sie zum Punkt 'Google Spracheingabe'" +
                    " und w\u00e4hlen Sie 'Offline-Spracherkennung'. Nun k\u00f6nnen Sie die Spracheingabe in Ihrer Notizblock-App auch ohne eine Internetverbindung nutzen."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe6 = (TextView) findViewById(R.id.hilfe6);
            // The "nur Vollversion" note is fixed heading text. This section is shown and toggled
            // in the same way as the others.
            this.hilfe6.setText(Html.fromHtml("<strong>Liste der Sprachbefehle (nur Vollversion):</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe66 = (TextView) findViewById(R.id.hilfe66);

            // Same toggle rule, applied to the sixth pair, hilfe6 and hilfe66.
            this.hilfe6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe66.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe66.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe6.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe6.invalidate();
                    } else if (HilfeActiviy.this.hilfe66.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe66.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe6.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe6.invalidate();
                    }
                }
            });
            // Each voice command is a quoted phrase followed by `<br />` and its effect, with `<br
            // /><br />` leaving a blank line between commands. To add a command, append another
            // pair in the same pattern.
            this.hilfe66.setText(Html.fromHtml("'Liste vorlesen'" +
                    "<br />Die aktuelle Liste wird vorgelesen." +
                    "<br /><br />" +
                    "'Liste anzeigen X'" +
                    "<br />Es wird die Liste mit dem Namen X ausgew\u00e4hlt." +
                    "<br /><br />" +
                    "'erledigte Eintr\u00e4ge l\u00f6schen'" +
                    "<br />Alle erledigten Eintr\u00e4ge der aktuellen Liste werden gel\u00f6scht." +
                    "<br /><br />" +
                    "'Schritt zur\u00fcck'" +
                    "<br />Die letzte \u00c4nderung wird r\u00fcckg\u00e4ngig gemacht." +
                    "<br /><br />" +
                    "'neue Liste X'" +
                    "<br />Es wird eine neue Liste mit dem Namen X angelegt." +
                    "<br /><br />" +
                    "'letzten Eintrag neu'" +
                    "<br />Der zuletzt erzeugte Eintrag wird \u00fcberschrieben." +
                    "<br /><br />" +
                    "Spracheingabe + 'eintragen in Liste X'" +
                    "<br />Eintrag wird direkt in Liste X geschrieben." +
                    "<br /><br />" +
                    "Spracheingabe + 'ist wichtig'" +
                    "<br />Eintr\u00e4ge mit diesem Zusatz werden direkt als wichtig angelegt." +
                    "<br /><br />" +
                    "Spracheingabe + 'neuer Eintrag'" +
                    "<br />Die Spracherkennung wird im Anschluss direkt neu gestartet f\u00fcr einen weiteren Eintrag."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
        } else {
            // English branch. It inflates R.layout.help, which holds four sections, so only the
            // fields hilfe1 through hilfe44 are assigned here.
            this.mainView = this.layoutInflater.inflate(R.layout.help, null, false);
            this.setContentView(this.mainView);

            TextView ok = (TextView) findViewById(R.id.ok);

            // Same close behaviour as in the German branch: a click finishes the activity.
            ok.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    finish();

                }
            });

            // Unlike the German branch, this branch stores the first header in the field. Its
            // listener refers to it as HilfeActiviy.this.hilfe1.
            this.hilfe1 = (TextView) findViewById(R.id.hilfe1);
            this.hilfe1.setText(Html.fromHtml("<strong>Work with lists:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe11 = (TextView) findViewById(R.id.hilfe11);

            // Same toggle rule: VISIBLE becomes GONE with `listemore`, GONE becomes VISIBLE with
            // `listemore90`.
            this.hilfe1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe11.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe11.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe1.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe1.invalidate();
                    } else if (HilfeActiviy.this.hilfe11.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe11.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe1.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe1.invalidate();
                    }
                }
            });
            // Condenses the German first two sections (lists, settings menu) into one English
            // body. The English section numbers therefore do not match the German ones; for
            // example, English section 3 is voice input, while German section 3 is entries.
            this.hilfe11.setText(Html.fromHtml("The name of your list is shown at the bottom of the list. If you want to create a new list, rename your list or delete a list, just click on the name and choose what you want to do in the pop-up-menu." +
                    "<br />Your Notepad app has some features like letting your smartphone read the list out, share your list with other apps and personalize your app concerning appearance and handling. So, if you click on <img src=\"settings\">  a side menu appears that allows you to choose these features."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe2 = (TextView) findViewById(R.id.hilfe2);
            this.hilfe2.setText(Html.fromHtml("<strong>Work with entries:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe22 = (TextView) findViewById(R.id.hilfe22);

            this.hilfe2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe22.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe22.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe2.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe2.invalidate();
                    } else if (HilfeActiviy.this.hilfe22.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe22.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe2.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe2.invalidate();
                    }
                }
            });
            this.hilfe22.setText(Html.fromHtml("If you make a long click on an entry, a small circle menu is shown which is extended if you click on <img src=\"+\"> ." +
                            "<br />Now you have the options to change your text <img " +
                            "src=\"textedit\">  , delete the entry <img src=\"trash\"> ," +
                            "  mark it as done <img src=\"done\">," +
                            " export it to your Android calendar <img src=\"kalender\"> , copy it <img src=\"copytext\"> , mark it as important <img src=\"wichtig\"> or share it with other apps. Clicking <img src=\"infos\"> will show you informations about your entry." +
                            "<br />To leave the menu, just click the (x)" +
                            "<br />Sort and move entries." +
                            "<br />The default option to sort your entries is chronological. If you want to sort your list alphabetically or if you want to sort entries on your own, activate the side menu by clicking <img src=\"settings\">  and choose \u201esort\u201c." +
                            "<br />If you choose \u201ecustom order\u201c, you can move single entries by activating the extended circle men\u00fc and chose <img " +
                            "src=\"verschieben\">. Now you can move your entry up and down with the arrows or move it to another list by clicking <img src=\"links\">  <img src=\"rechts\"> . Save it by clicking <img src=\"stop\">."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe3 = (TextView) findViewById(R.id.hilfe3);
            this.hilfe3.setText(Html.fromHtml("<strong>Voice input:</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe33 = (TextView) findViewById(R.id.hilfe33);

            // Same toggle rule, applied to hilfe3 and hilfe33.
            this.hilfe3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe33.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe33.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe3.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe3.invalidate();
                    } else if (HilfeActiviy.this.hilfe33.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe33.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe3.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe3.invalidate();
                    }
                }
            });
            // Voice input help for the English layout, with one `mikrofon` icon and quoted command
            // examples.
            this.hilfe33.setText(Html.fromHtml("If you are not able to write entries on your own, you can use the voice input by clicking <img src=\"mikrofon\"> . " +
                            "<br />Telling the voice input \u201eread list\u201c will read out your list while the command \u201edelete done entries\u201c will delete all entries which are marked as done. More voice input codes are going to come soon." +
                            "<br />To make sure that voice input will work even if you are not connected to the internet, you have to make the voice input available offline by navigating to the Android options. There " +
                            "you choose \u201elanguage and input\u201c, and then voice input."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

            this.hilfe4 = (TextView) findViewById(R.id.hilfe4);
            // Last English section, the counterpart of the German sixth section. Its header and
            // body are stored in the hilfe4 and hilfe44 fields.
            this.hilfe4.setText(Html.fromHtml("<strong>Liste of voice commands (only Pro Version):</strong>", new de.calrerix.notizblock.filepicker.ImageGetter(this), null));
            this.hilfe44 = (TextView) findViewById(R.id.hilfe44);

            // Same toggle rule, applied to hilfe4 and hilfe44.
            this.hilfe4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (HilfeActiviy.this.hilfe44.getVisibility() == View.VISIBLE) {
                        HilfeActiviy.this.hilfe44.setVisibility(View.GONE);
                        HilfeActiviy.this.hilfe4.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore), null);
                        HilfeActiviy.this.hilfe4.invalidate();
                    } else if (HilfeActiviy.this.hilfe44.getVisibility() == View.GONE) {
                        HilfeActiviy.this.hilfe44.setVisibility(View.VISIBLE);
                        HilfeActiviy.this.hilfe4.setCompoundDrawablesWithIntrinsicBounds(null, null, HilfeActiviy.this.getResources().getDrawable(R.drawable.listemore90), null);
                        HilfeActiviy.this.hilfe4.invalidate();
                    }
                }
            });
            // The leading `<br />` inserts an empty line before the first command. The remaining
            // layout follows the German list: a command, a break, its effect, and a double break
            // before the next command.
            this.hilfe44.setText(Html.fromHtml(" <br />'read list'" +
                    "<br />Text to speech reads list." +
                    "<br /><br />" +
                    "'show list X'" +
                    "<br />Select list X." +
                    "<br /><br />" +
                    "'delete done entries'" +
                    "<br />Delete all entries marked as done." +
                    "<br /><br />" +
                    "'restore list" +
                    "<br />Undo the last opteration" +
                    "<br /><br />" +
                    "'new list X'" +
                    "<br />Create a new list with the name X." +
                    "<br /><br />" +
                    "'replace last entry'" +
                    "<br />Replace the last added entry with a new one." +
                    "<br /><br />" +
                    "Input+ 'is important'" +
                    "<br />Mark entry from input as important." +
                    "<br /><br />" +
                    "Input+ 'add to list X'" +
                    "<br />Add input to list X." +
                    "<br /><br />" +
                    "Input+ 'new entry'" +
                    "<br />Restart voice recognition immediately."
                    , new de.calrerix.notizblock.filepicker.ImageGetter(this), null));

        }
    }

    /**
     * Only calls through to the superclass. Nothing in this class records which sections are
     * expanded.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only calls through to the superclass. The views and listeners go away with the activity, and
     * no extra cleanup is done here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
