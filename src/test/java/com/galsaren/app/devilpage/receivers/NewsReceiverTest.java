/*
 * Checks both sides of NewsReceiver against the Robolectric shadows: the repeating alarm it sets
 * and cancels, and the downloader service it starts when the alarm fires.
 */
package com.galsaren.app.devilpage.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.galsaren.app.devilpage.services.NewsDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NewsReceiverTest {

    private Application context = RuntimeEnvironment.getApplication();

    @Test
    public void schedulesAndCancelsTheDownloadEveryFifteenMinutes() {
        NewsReceiver newsReceiver = new NewsReceiver();
        newsReceiver.setAlarm(context);

        // getAlarmManager exposes the receiver's manager so its shadow can be read.
        ScheduledAlarm alarm = shadowOf(newsReceiver.getAlarmManager()).getNextScheduledAlarm();
        // RTC_WAKEUP fires on wall-clock time and wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 15 minutes is 900000 ms.
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
        // An inexact alarm leaves the window to the system.
        assertNotEquals(0, alarm.getWindowLengthMs());

        newsReceiver.cancelAlarm(context);
        // Cancelling leaves no alarm scheduled.
        assertNull(shadowOf(newsReceiver.getAlarmManager()).getNextScheduledAlarm());
    }

    @Test
    public void startsTheDownloader() {
        new NewsReceiver().onReceive(context, new Intent(context, NewsReceiver.class));

        // Robolectric records the started service instead of running it, so its class name is read
        // back from the shadow.
        assertEquals(NewsDownloaderService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());
    }
}
