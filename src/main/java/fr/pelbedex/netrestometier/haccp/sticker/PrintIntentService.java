/*
 * A background service that starts the shared PrintPool's printing whenever it receives an intent.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, and stops itself
 * once its queue is empty. On creation the service registers itself with HaccpApplication.
 * showNotification builds a high-priority notification that opens the module list when tapped.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintPool;

public class PrintIntentService extends IntentService {
    public static String TAG = PrintIntentService.class.getSimpleName();

    Context mContext;

    public PrintIntentService() {
        super("printservice");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Gives the application object a reference to this running service.
        HaccpApplication.getInstance().setPrintService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "Starting PrintIntentService", true);
        // The intent's contents are not read; every start triggers the same initPrinting call on
        // the application context.
        PrintPool.getInstance(HaccpApplication.getInstance().getApplicationContext()).initPrinting();
    }

    /**
     * The body reads "title - text" under a fixed heading. Posting again with the same id replaces
     * the earlier notification.
     */
    private void showNotification(Integer id, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        builder.setSmallIcon(android.R.drawable.ic_menu_info_details)
                .setColor(this.getResources().getColor(R.color.primary))
                .setContentTitle("Netresto HACCP - Impression")
                .setContentText(title + " - " + text)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[]{1L});

        // launch module activity
        Intent intent = new Intent(mContext, HaccpModuleListActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // update it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // display
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
