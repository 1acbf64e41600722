/*
 * Draws each home-screen notepad widget from its saved settings and makes a tap open MainActivity
 * on that widget's list. onUpdate handles the ids the system passes in, and onEnabled looks up
 * every placed widget itself; both run the same steps. Each widget id has its own list name,
 * colour and autostart flag in the shared preferences. These become a click PendingIntent, a title
 * text and a button image in a RemoteViews, which the AppWidgetManager then applies to that id.
 * onReceive only logs and lets the base class send each broadcast to these callbacks.
 */
package de.calrerix.notizblock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

/**
 * Implementation of App Widget functionality.
 */
public class NotepadAppWidgetProvider extends AppWidgetProvider {

    /**
     * Preferences file that all widgets share; each widget's settings are told apart by key.
     */
    private static final String PREFS_NAME = "NotepadAppWidget";
    /**
     * Keys are this prefix plus the widget id plus an optional suffix: widget 7 uses
     * "notepadappwidget7" for the list name, "notepadappwidget7farbe" for the colour and
     * "notepadappwidget7autostart" for the flag.
     */
    private static final String PREF_PREFIX_KEY = "notepadappwidget";

    /**
     * Rebuilds the views for the given ids only; ids without saved settings still get a widget,
     * with an empty title and no button image set.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.wtf("NotepadAppWidgetProvider", "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
            // A missing list name gives "", so the widget shows an empty title and MainActivity
            // receives an empty "listename".
            String listname = prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
            String farbe = prefs.getString(PREF_PREFIX_KEY + appWidgetId + "farbe", "");
            // Kept as the string "true" or "false", not a boolean, and passed on to MainActivity
            // in that form.
            String autostartpref = prefs.getString(PREF_PREFIX_KEY + appWidgetId + "autostart", "false");
            Intent sr2 = new Intent(context, NotepadAppWidgetProvider.class);
            context.startService(sr2);

            Intent i = new Intent(context, MainActivity.class);
            Bundle b2 = new Bundle();
            // MainActivity reads these two extras when the widget is tapped.
            b2.putString("autostart", autostartpref);
            b2.putString("listename", listname);
            i.putExtras(b2);

            Random rand = new Random();
            // A random action and a per-widget data URI make each Intent differ under
            // Intent.filterEquals, so widgets that share request code 0 do not end up with one
            // merged PendingIntent that carries the wrong extras.
            i.setAction(rand.nextInt(5000000) + "_action");
            i.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + appWidgetId), String.valueOf(appWidgetId)));
            PendingIntent p;
            // From API 31 a PendingIntent must state its mutability explicitly; older versions use
            // FLAG_UPDATE_CURRENT so an existing match takes the new extras.
            if (Build.VERSION.SDK_INT >= 31) {
                p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
            } else {
                p = PendingIntent.getActivity(context, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Get the layout for the App Widget
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);
            // The whole R.id.pending view takes the tap, not only the button image.
            views.setOnClickPendingIntent(R.id.pending, p);
            views.setTextViewText(R.id.listenname, listname);
            // String.matches tests the whole string against a regex, so with these plain words it
            // is an exact comparison. An empty or unknown colour matches no branch, and the button
            // keeps the image the layout gives it. Each colour has an "_auto" image for when
            // autostart is "true".
            if (farbe.matches("gruen")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_gruen_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_gruen);
                }

            } else if (farbe.matches("rot")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_rot_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_rot);
                }
            } else if (farbe.matches("blau")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_blau_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_blau);
                }
            } else if (farbe.matches("lila")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_lila_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_lila);
                }
            } else if (farbe.matches("schwarz")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_schwarz_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_schwarz);
                }
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Runs when the first widget of this provider is placed, and draws every existing widget
     * without waiting for an update.
     */
    @Override
    public void onEnabled(Context context) {
       Intent sr = new Intent(context, NotepadAppWidgetProvider.class);
       context.startService(sr);
        Log.wtf("NotepadAppWidgetProvider", "onEnabled");

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Collects every widget id of this provider, because onEnabled gets no id list.
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, NotepadAppWidgetProvider.class));
        for (int appWidgetId : appWidgetIds) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
            String listname = prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
            String farbe = prefs.getString(PREF_PREFIX_KEY + appWidgetId + "farbe", "");
            String autostartpref = prefs.getString(PREF_PREFIX_KEY + appWidgetId + "autostart", "false");

            Intent i = new Intent(context, MainActivity.class);
            Bundle b = new Bundle();
            b.putString("autostart", autostartpref);
            b.putString("listename", listname);
            i.putExtras(b);

            Random rand = new Random();
            i.setAction(rand.nextInt(5000000) + "_action");
            i.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + appWidgetId), String.valueOf(appWidgetId)));
            PendingIntent p;
            if (Build.VERSION.SDK_INT >= 31) {
                p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
            } else {
                p = PendingIntent.getActivity(context, 0, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);
            views.setOnClickPendingIntent(R.id.pending, p);
            views.setTextViewText(R.id.listenname, listname);
            if (farbe.matches("gruen")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_gruen_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_gruen);
                }

            } else if (farbe.matches("rot")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_rot_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_rot);
                }
            } else if (farbe.matches("blau")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_blau_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_blau);
                }
            } else if (farbe.matches("lila")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_lila_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_lila);
                }
            } else if (farbe.matches("schwarz")) {
                if (autostartpref.matches("true")) {
                    views.setImageViewResource(R.id.button, R.drawable.todo_schwarz_auto);
                } else {
                    views.setImageViewResource(R.id.button, R.drawable.todo_schwarz);
                }
            }

            // Instruct the widget manager to update the widget
            manager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * The base AppWidgetProvider turns update, enable and other widget broadcasts into the
     * matching callbacks, so leaving out this call would stop onUpdate and onEnabled from running.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.wtf("NotepadAppWidgetProvider", "onReceive");

    }
}
