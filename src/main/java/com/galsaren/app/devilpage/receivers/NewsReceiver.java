/*
 * Schedules repeating wake-up broadcasts that start NewsDownloaderService. setAlarm registers an
 * inexact repeating alarm aimed at this receiver, and each firing lands in onReceive, which
 * launches the service while holding a wake lock. cancelAlarm can only cancel through the
 * AlarmManager and PendingIntent that the same instance stored in setAlarm; on any other instance
 * those fields are null.
 */
package com.galsaren.app.devilpage.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.galsaren.app.devilpage.services.NewsDownloaderService;

public class NewsReceiver extends WakefulBroadcastReceiver {

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    // Set the interval to 15 minutes
    private long interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the service, keeping the device awake while it is launching.
        Intent service = new Intent(context, NewsDownloaderService.class);
        startWakefulService(context, service);
    }

    public void setAlarm(Context context) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, NewsReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // calling setAlarm again replaces the alarm instead of adding a second one. The first
        // firing comes one interval after now.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + interval, interval, alarmIntent);
    }

    public void cancelAlarm(Context context) {
        if(alarmMgr != null)
            alarmMgr.cancel(alarmIntent);
    }

    public AlarmManager getAlarmManager() {
        return alarmMgr;
    }
}
