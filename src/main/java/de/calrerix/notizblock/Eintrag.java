/*
 * Holds one serializable entry of a list, stored in listen.lis inside its Liste. Besides its text,
 * it carries a creation date that cannot change, an optional alarm date, and done, important and
 * position values. getAlarmNummer derives the alarm request code from the creation date, so
 * setting and cancelling an alarm reach the same PendingIntent.
 */
package de.calrerix.notizblock;

import java.io.Serializable;
import java.util.Date;

public class Eintrag implements Serializable {
    private String text;
    private final Date datum;
    /**
     * null means no alarm, and DeviceBootReceiver skips such entries.
     */
    private Date alarm;
    private boolean erledigt = false;
    private boolean wichtig = false;
    private int position = -1;
    /**
     * Must stay unchanged so existing listen.lis files still deserialize.
     */
    private static final long serialVersionUID = 1017757160295312932L;

    public Eintrag(String text, Date datum,int position) {
        this.text = text;
        this.datum = datum;
        this.position = position;
    }

    public Eintrag(String text, Date datum, boolean erledigt,int position) {
        this.text = text;
        this.datum = datum;
        this.erledigt = erledigt;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Date getDatum() {
        return datum;
    }

    /**
     * Request code of this entry's alarm, the same when it is set and when it is cancelled: the
     * creation time in seconds.
     */
    public int getAlarmNummer() {
        // A creation time of 1,700,000,000,500 ms gives 1,700,000,000.
        return (int) (datum.getTime() / 1000);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isErledigt() {
        return erledigt;
    }

    public void setErledigt(boolean erledigt) {
        this.erledigt = erledigt;
    }

    public Date getAlarm() {
        return alarm;
    }

    public void setAlarm(Date alarm) {
        this.alarm = alarm;
    }

    public boolean isWichtig() {
        return wichtig;
    }

    public void setWichtig(boolean wichtig) {
        this.wichtig = wichtig;
    }
}
