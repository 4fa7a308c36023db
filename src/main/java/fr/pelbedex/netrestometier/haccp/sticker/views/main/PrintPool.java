/*
 * Queues sticker print jobs and prints them one at a time through a PrinterManager, reporting the
 * results to the user. initPrinting checks the printer status and then calls startPrint.
 * startPrint sends one queued job to the printer. When the printer calls back onSuccess, printNext
 * saves that job's sticker to HaccpStickerDb, drops the job and calls startPrint again, until the
 * queue is empty. Each result (finished, config error, communication error) goes both to the event
 * communicator and to a system notification. setPrinterManager and setEventCommunicator must be
 * called before printing starts, since both are used without null checks.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.UserPrintingEventCommunicator;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.views.PrinterManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PrintPool {


    /**
     * A single shared instance; only the context passed on the first getInstance call is kept.
     */
    private static PrintPool instance = null;
    public CallBack mCb;
    private Context mContext;
    String TAG = PrintPool.class.getSimpleName();
    /**
     * Pending jobs keyed by time value. This map is only created in getInstance or reset, so an
     * instance built directly with the constructor has a null map until reset is called.
     */
    Map<Long,PrintJob> prints;
    /**
     * Key of the job last sent to the printer; printNext saves and removes the job under this key.
     */
    Long currentPrintingId;
    private PrinterManager printerManager;
    private UserPrintingEventCommunicator eventCommunicator;


    public static int EVENT_TYPE_FINISHED = 0;
    public static int EVENT_TYPE_PRINT_ERROR = 1;
    public static int EVENT_TYPE_CONFIG_ERROR = 2;
    public static int EVENT_TYPE_COMMUNICATION_ERROR = 3;
    public static int EVENT_TYPE_PRINTING_NEXT = 4;





    private final printJobCommunicator printJobCommunicator ;

    public class printJobCommunicator  {

        /**
         * Success moves the queue forward: the current job is saved and removed, and the next one
         * is printed.
         */
        public void onSuccess() {
            printNext();
        }

        public void onprocessing( ) {
        }

        /**
         * On error the job stays queued and currentPrintingId is unchanged, so nothing more prints
         * until startPrint or initPrinting is called again.
         */
        public void onError(String error_msg) {
            // Notifie l'utilisateur
            eventCommunicator.onUpdate(EVENT_TYPE_PRINT_ERROR, error_msg);
        }
    }

    public PrintPool(Context context) {
        mContext = context;
        printJobCommunicator = new printJobCommunicator();
        // From Android O on, notifications need a channel; onEventPop posts to this same channel
        // id.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            CharSequence name = "HACCP impression";

            String CHANNEL_ID = "sticker_printer_service";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static PrintPool getInstance(Context context){

        if(instance == null){
            instance = new PrintPool(context);
            instance.prints = new HashMap<>();
        }

        return instance;
    }

    public Long addJob(PrintJob printJob){
        // The job is stored under a fresh time key, and that key is returned.
        Long key = DateUtils.getUniqueCurrentTimeMS();
        prints.put(key,printJob);
        return key;
    }

    /**
     * A status of OK starts printing, STATUS_CONFIG_ERROR is reported as a config error, and any
     * other status as a communication error, with a message of the form "errorCode - detail".
     */
    public void initPrinting(){
        PrinterStatusResultReceiver printerStatusResultReceiver = new PrinterStatusResultReceiver() {
            @Override
            public void onResult(PrinterStatusResult result) {
                if(result.status == result.STATUS_OK){
                    startPrint();
                }else {
                    if(result.status == PrinterStatusResult.STATUS_CONFIG_ERROR){
                        onEventPop(EVENT_TYPE_CONFIG_ERROR, result.errorCode +" - "+ result.detail);
                    }else{
                        onEventPop(EVENT_TYPE_COMMUNICATION_ERROR, result.errorCode +" - "+ result.detail);
                    }

                }
            }
        };

        Thread printerStatusThread = printerManager.getPrinterStatusThread(printerStatusResultReceiver);
        if(printerStatusThread != null){
            // run() executes the status check on the calling thread, so the receiver above is
            // called before initPrinting returns. A null thread skips the check and prints at
            // once.
            printerStatusThread.run();
        }else {
            startPrint();
        }


    }

    public void startPrint(){

        Long pId = null;
        PrintJob printJob = null;
        if(prints!= null && prints.size() > 0){
            // Takes whichever key the HashMap iterator gives first, which need not be the order
            // the jobs were added.
            Iterator<Long> it= prints.keySet().iterator();
            if (it.hasNext()){
                pId = it.next();
                printJob = prints.get(pId);
                if(printJob != null){
                    currentPrintingId = pId;
                }
            }


        }


        // An empty or missing queue ends the run with EVENT_TYPE_FINISHED. For example, with jobs
        // A and B queued, the calls are print A, success, print B, success, then the finished
        // event.
        if (printJob!=null){
            printerManager.print(printJob);

        }else{
            Logger.d(TAG,"Impressions terminées");
            onEventPop(EVENT_TYPE_FINISHED, "Impressions terminées");
        }
    }



    /**
     * Notification path for versions below O, with no channel; a tap opens
     * HaccpModuleListActivity.
     */
    private void showNotification(Integer NOTIFICATION_ID, String message, String errorMessage) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        mBuilder.setSmallIcon(android.R.drawable.ic_menu_info_details)
                .setColor(mContext.getResources().getColor(R.color.primary))
                .setContentTitle("Netresto HACCP")
                .setContentText(message)
                .setSubText(errorMessage)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[]{1});

        Intent newIntent = new Intent(mContext, HaccpModuleListActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    public void printNext(){
        Logger.d(TAG,"launch next print");
        PrintJob printJob =  prints.get(currentPrintingId);
        HaccpStickerDb haccpStickerdb = HaccpStickerDb.getInstance(mContext);
        if(printJob!=null){
            // The sticker is stored and committed only after the printer reports success for it.
            haccpStickerdb.add(printJob.sticker);
            haccpStickerdb.commit();
        }
        // The job is removed even if it was no longer in the map, and then the next one is
        // started.
        removeJob(currentPrintingId);
        startPrint();
    }


    /**
     * Returns the live map, not a copy, so changes made by the caller affect the queue.
     */
    public Map<Long, PrintJob> getTaskList() {
        return prints;
    }


    /**
     * Drops every pending job; currentPrintingId keeps its old value.
     */
    public void reset(){
        prints = new HashMap<>();
    }

    public void removeJob(Long id){
        PrintJob job = prints.get(id);
        if(job!=null){
            prints.remove(id);
        }
    }

    public void setPrinterManager(PrinterManager printerManager) {
        this.printerManager = printerManager;
        // Connects the printer's success and error callbacks to this pool's queue handling.
        printerManager.setPrintJobCommunicator(printJobCommunicator);
    }

    public void setEventCommunicator(UserPrintingEventCommunicator cb) {
        this.eventCommunicator = cb;
    }


    private void onEventPop(int evtCode, String messageTxt) {
        eventCommunicator.onUpdate(evtCode,messageTxt);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String CHANNEL_ID = "sticker_printer_service";
            Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_tab_multiple_16_grey500)
                    .setContentTitle("Impression d'etiquettes")
                    .setContentText(messageTxt)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            // The event code is used as the notification id, so a new event of the same type
            // replaces the earlier notification instead of adding another.
            notificationManager.notify(evtCode, notification);
        }else{
            showNotification(evtCode,"Impression d\'etiquettes",messageTxt);
        }
    }


}
