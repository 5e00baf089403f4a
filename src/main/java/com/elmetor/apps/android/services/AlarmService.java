package com.elmetor.apps.android.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.ui.EventItem;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls persisted alarms once a minute. It notifies for each event whose start has passed, removes
 * those events and saves.
 */
public class AlarmService extends Service implements Runnable {

    public static final String ALARM_KEY = "alarm";
    public static final String CHANNEL_ID = "channel_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";

    /**
     * Static so isRunning() works without a service instance. Every instance shares it.
     */
    private static boolean isRunning = false;
    private Thread alarmThread;

    /**
     * Static so a restarted service goes on counting instead of reusing the ids of notifications
     * still shown.
     */
    private static int mNotificationId;

    private List<EventItem> pending;

    @Override
    public void onCreate() {
        // The thread is only created here and is started by the first onStartCommand.
        isRunning = false;
        alarmThread = new Thread(this);
        alarmThread.setName("Alarm Thread");
        pending = new ArrayList<>();
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted this sticky service after the process was
        // killed. Persisted alarms are reloaded before the thread reads them.
        if (intent == null) {
            //Restart service
            Utilities.loadPersistentData(this);
        }
        isRunning = true;
        // Each alarm added starts the service again; its thread is already running then.
        if (alarmThread.getState() == Thread.State.NEW) {
            alarmThread.start();
        }
        // Asks the system to recreate the service after a kill, delivering the null intent handled
        // above.
        return START_STICKY;
    }

    @Override
    public void run() {
        while (isRunning) {
            final List<EventItem> eventItems = Utilities.getPersistentData().getAlarm();
            for (final EventItem eventItem : eventItems) {
                // Uses a strict comparison, so an event starting exactly now fires on a later
                // pass, up to a minute late.
                if (eventItem.getStart() < Utilities.getCurrentUnixTimeStamp()) {
                    pushNotification(eventItem);
                    // Removal waits until after the loop so the list being iterated is not
                    // modified.
                    pending.add(eventItem);
                }
            }
            // Saved right after removal so alarms that have fired do not fire again after a
            // restart.
            Utilities.getPersistentData().removeAllAlarm(pending);
            Utilities.savePersistentData(this);
            pending.clear();

            // stopSelf does not end the loop itself. onDestroy clears the flag and interrupts the
            // sleep.
            if (Utilities.getPersistentData().getAlarm().isEmpty()) {
                stopSelf();
            }

            try {
                //Wait for 1 minute
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt, for example from onDestroy, ends the loop.
                isRunning = false;
            }
        }
    }

    public void pushNotification(EventItem eventItem) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_add_alarm)
                .setContentTitle(getString(R.string.event_happening))
                .setContentText(eventItem.getFeed_title());

        // Each notification gets its own id. The first is 1, and the count goes on across service
        // instances.
        mNotificationId++;

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(ALARM_KEY);
        intent.putExtra(CHANNEL_ID, eventItem.getChannelId());
        intent.putExtra(TITLE, eventItem.getFeed_title());
        intent.putExtra(IMAGE, eventItem.getImage());

        // The notification id is the request code, so each notification gets its own
        // PendingIntent with the extras of its own event.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();

        // The notification is dismissed when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotifyMgr.notify(mNotificationId, notification);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the interrupt so the loop exits after the sleep breaks.
        isRunning = false;
        alarmThread.interrupt();
        Utilities.savePersistentData(this);
        super.onDestroy();
    }

    public static boolean isRunning() {
        return isRunning;
    }
}
