package de.calrerix.notizblock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Random;

public class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * Set on every onReceive so that deleteAllAlarms and setAllAlarms, which take no arguments,
     * can build intents and reach AlarmManager.
     */
    private Context context;
    private String pathListen;
    private static final String PREFS_NAME = "NotepadAppWidget";
    private static final String PREF_PREFIX_KEY = "notepadappwidget";
    /**
     * Replaced by lesen. It stays empty when no file exists or the read fails, and then no alarm
     * is touched.
     */
    protected ArrayList<Liste> todolisten = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // This is the same file that AppWidgetConfigure reads and writes.
        pathListen = context.getApplicationContext().getFilesDir()+"/listen.lis";
        // Any other action is ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Set the alarm here.

            Log.wtf("DeviceBootReciever","onReceive  BOOT  ");
            lesen();
            deleteAllAlarms();
            setAllAlarms();
            //////////WIDGET
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName provider = new ComponentName(context, NotepadAppWidgetProvider.class);
            // Ids of all placed widgets of this app's provider; with no widgets, the loop below
            // does nothing.
            int[] widgetIds = widgetManager.getAppWidgetIds(provider);
            for (int widgetId : widgetIds) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
                // Defaults for a widget with no saved choices: an empty label, and an empty colour
                // that matches no branch below, so the layout's image stays. The autostart default
                // is false.
                String listename = prefs.getString(PREF_PREFIX_KEY + widgetId, "");
                String farbe = prefs.getString(PREF_PREFIX_KEY + widgetId+"farbe", "");
                String autostart = prefs.getString(PREF_PREFIX_KEY+widgetId+"autostart","false");

                Intent mainIntent = new Intent(context, MainActivity.class);
                Bundle bundle = new Bundle();
                // Passed on as the stored string, true or false, just as the configure screen puts
                // it in its intent.
                bundle.putString("autostart",autostart);
                bundle.putString("listename",listename);
                mainIntent.putExtras(bundle);
                // A random action and widget-specific data keep each widget's PendingIntent apart,
                // because all of them use request code 0 and extras do not count when intents are
                // matched.
                mainIntent.setAction(new Random().nextInt(5000000)+"_action");
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mainIntent.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#togetituniqie" + widgetId), String.valueOf(widgetId)));

                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider_layout);


                // Every widget gets its click intent on R.id.pending here, whatever its autostart
                // setting.
                views.setOnClickPendingIntent(R.id.pending,pendingIntent);
                views.setTextViewText(R.id.listenname,listename);
                if(farbe.matches("gruen")){
                    // autostart.matches("true") holds only for the exact string true.
                    if(autostart.matches("true"))
                        views.setImageViewResource(R.id.button,R.drawable.todo_gruen_auto);
                    else
                        views.setImageViewResource(R.id.button,R.drawable.todo_gruen);

                }else if(farbe.matches("rot")){
                    if(autostart.matches("true"))
                        views.setImageViewResource(R.id.button,R.drawable.todo_rot_auto);
                    else
                        views.setImageViewResource(R.id.button,R.drawable.todo_rot);

                }else if(farbe.matches("blau")){
                    if(autostart.matches("true"))
                        views.setImageViewResource(R.id.button,R.drawable.todo_blau_auto);
                    else
                        views.setImageViewResource(R.id.button,R.drawable.todo_blau);

                }else if(farbe.matches("lila")){
                    if(autostart.matches("true"))
                        views.setImageViewResource(R.id.button,R.drawable.todo_lila_auto);
                    else
                        views.setImageViewResource(R.id.button,R.drawable.todo_lila);

                }else if(farbe.matches("schwarz")){
                    if(autostart.matches("true"))
                        views.setImageViewResource(R.id.button,R.drawable.todo_schwarz_auto);
                    else
                        views.setImageViewResource(R.id.button,R.drawable.todo_schwarz);

                }

                // Instruct the widget manager to update the widget
                widgetManager.updateAppWidget(widgetId, views);
            }


            ///////// ENDE WIDGET

        }
    }

    private void lesen() {
        File f = new File(pathListen);
        todolisten = new ArrayList<>();
        if (f.exists()) {
            Log.wtf("DeviceBootReciever","LESEN IST DA");

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(pathListen);
                ObjectInputStream is = null;

                is = new ObjectInputStream(fis);
                todolisten=(ArrayList<Liste>)is.readObject();
                is.close();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Cancels the alarm of every entry whose alarm is set. Each PendingIntent is rebuilt with the
     * same receiver class, request code from getAlarmNummer and flag as in setAllAlarms.
     * AlarmManager.cancel matches on request code and intent filter fields, not extras, so the
     * text extra does not affect which alarm is found.
     */
    public void deleteAllAlarms(){
        Log.wtf("DeviceBootReciever","deleteAllAlarms ");
        if (todolisten.size()>0)
        for(int i=0;i<todolisten.size();i++)
            for(int o=0;o<todolisten.get(i).getEintraege().size();o++)
                if(todolisten.get(i).getEintraege().get(o).getAlarm()!=null) {
                    Intent intent = new Intent(context, OnAlarmReceiver.class);
                    intent.putExtra("text",todolisten.get(i).getEintraege().get(o).getText());
                    int idint =todolisten.get(i).getEintraege().get(o).getAlarmNummer();
                    Log.wtf("DEVICE BOOT","ALARM DELETE ID: "+idint);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idint, intent, PendingIntent.FLAG_MUTABLE);
                        AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        am.cancel(pendingIntent);
                    } else {
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idint, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                        am.cancel(pendingIntent);
                    }
                }
    }

    /**
     * For every entry whose alarm lies in the future, schedules an RTC_WAKEUP broadcast to
     * OnAlarmReceiver carrying the entry's text. The request code is the entry's getAlarmNummer,
     * the same one deleteAllAlarms cancels.
     */
    public void setAllAlarms(){
        Log.wtf("DeviceBootReciever","setAllAlarms ");
        if (todolisten.size()>0)
            for(int i=0;i<todolisten.size();i++)
                for(int o=0;o<todolisten.get(i).getEintraege().size();o++)
                    if(todolisten.get(i).getEintraege().get(o).getAlarm()!=null) {
                        Eintrag eintrag = todolisten.get(i).getEintraege().get(o);
                        Intent intent = new Intent(context, OnAlarmReceiver.class);
                        intent.putExtra("text",eintrag.getText());
                        int idint =eintrag.getAlarmNummer();
                        // Past alarms are skipped. setExactAndAllowWhileIdle still fires while the
                        // device idles.
                        if(Build.VERSION.SDK_INT >= 31) {
                            // From API 31 a PendingIntent needs an explicit mutability flag, hence
                            // FLAG_MUTABLE on this path.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idint, intent, PendingIntent.FLAG_MUTABLE);
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // Worked case: with now at 1,000,000 ms, an alarm at 1,060,000 is
                            // scheduled, and one at 1,000,000 or earlier is skipped.
                            if(System.currentTimeMillis()<eintrag.getAlarm().getTime())
                            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), pendingIntent);
                        }else {
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idint, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // setExact exists from API 19; below that, set is used, and on those
                            // versions set itself fires at the given time.
                            if (Build.VERSION.SDK_INT >= 19) {
                                if(System.currentTimeMillis()<eintrag.getAlarm().getTime()) {
                                    am.setExact(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), pendingIntent);
                                    Log.wtf("DEVICE BOOT", "ALARM ADD ID: "+idint);
                                }
                            } else {
                                if(System.currentTimeMillis()<eintrag.getAlarm().getTime()) {
                                    am.set(AlarmManager.RTC_WAKEUP, eintrag.getAlarm().getTime(), pendingIntent);
                                    Log.wtf("DEVICE BOOT", "ALARM ADD ID: "+idint);
                                }
                            }
                        }

                    }
    }


}
