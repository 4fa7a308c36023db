/*
 * Drives a test print on an Epson LW label printer. The user picks a printer through the search
 * screen, edits either a text value or a QR code value, and presses print. The chosen printer map
 * is kept in printerInfo and mirrored to the application's current printer, so the choice carries
 * across screens. Printing runs in an AsyncTask that fetches the printer status, sets the form
 * type and hands the inner SampleDataProvider to LWPrint, which then pulls the form asset and
 * content strings from it. PrintCallback receives phase, abort and suspend events; it posts a
 * notification through printComplete, re-enables the controls through setProcessing, and shows
 * dialogs that resume or cancel the job.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDataProvider;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PSearchActivity;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * EPSON Printer
 */
public class PrintTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in from the layout by PrintTestActivity_ViewBinding. onCreate uses these views right
     * after setContentView, so they must be bound by then.
     */
    @BindView(R.id.button_discover_printer)
    protected Button buttonDiscoverPrinter;
    @BindView(R.id.edittext_input_data)
    protected EditText editTextInputData;
    @BindView(R.id.radiogroup_mode)
    protected RadioGroup radioGroupMode;
    @BindView(R.id.radioButton_text)
    protected RadioButton radioButtonText;
    @BindView(R.id.radioButton_qrcode)
    protected RadioButton radioButtonQRCode;
    @BindView(R.id.button_print)
    protected Button buttonPrint;


    /**
     * The two request codes must differ, because onActivityResult tells the Bluetooth prompt from
     * the printer search by this value alone. NOTIFICATION_ID is reused for every print result, so
     * each new notification replaces the previous one.
     */
    private final static int REQUEST_ENABLE_BT   = 0;
    private final static int REQUEST_ACTIVITY_SEARCH   = 1;
    private final static int NOTIFICATION_ID     = 1;

    /**
     * Set to true when print is pressed. It returns to false when a job completes, aborts or fails
     * its status check. It is exposed through isProcessing.
     */
    private boolean processing = false;

    /**
     * lwprint is created in onCreate with printListener as its callback. sampleDataProvider holds
     * both input values and any open form asset streams; those streams are closed in onDestroy.
     */
    LWPrint lwprint;
    PrintCallback printListener;
    SampleDataProvider sampleDataProvider;

    /**
     * printerInfo stays null until a printer is chosen or restored from the application, and print
     * refuses to start while it is null. lwStatus holds the last status map fetched in the
     * background task.
     */
    Map<String,String> printerInfo = null;
    Map<String,Integer> lwStatus = null;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created while the activity is constructed, so it posts to the main thread. This lets
     * setProcessing and the alerts be called from LWPrint callbacks and still touch views on the
     * main thread.
     */
    Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_test_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.lwprint = new LWPrint(this);

        this.printListener = new PrintCallback();
        this.lwprint.setCallback(this.printListener);

        this.sampleDataProvider = new SampleDataProvider();

        this.buttonDiscoverPrinter.setOnClickListener(this);

        // Restores the last used printer, so printing works without searching again. The button
        // then shows that printer's name.
        Map<String,String> currentPrinter = HaccpApplication.getInstance().getCurrentPrinter();
        if (currentPrinter != null){
            printerInfo = currentPrinter;
            buttonDiscoverPrinter.setText(currentPrinter.get("name"));
        }

        editTextInputData.clearFocus();
        // Only ACTION_DOWN is handled, so one Enter press commits the text once. Other keys return
        // false, which leaves them to the EditText.
        editTextInputData.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ( event.getAction() != KeyEvent.ACTION_DOWN ) {
                    return false;
                }
                if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
                    onEnter();
                    return true;
                }
                return false;
            }
        });
        // Text mode is checked below, so the field starts with the provider's text value ("String"
        // by default).
        this.editTextInputData.setText(this.sampleDataProvider.getStringData());

        this.buttonPrint.setOnClickListener(this);

        // A null adapter means the device has no Bluetooth, which only shows a toast. A disabled
        // adapter prompts the user, and the answer arrives in onActivityResult under
        // REQUEST_ENABLE_BT. Any exception is logged so the screen still opens.
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if( bluetoothAdapter == null ) {
                Toast.makeText(this.getApplicationContext(), "Bluetooth is not available.", Toast.LENGTH_SHORT).show();
            } else {
                if (!bluetoothAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    this.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }
            }
        }catch (Exception e){
            Logger.e(TAG,"",e);
        }

        // Text mode is checked before the listener is attached, so this initial selection does not
        // trigger the value swap below.
        this.radioGroupMode.check(R.id.radioButton_text);
        this.radioGroupMode.
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // When the mode changes, the field still holds the previous mode's value. That
                    // value is saved into the other mode's slot before the new mode's value is
                    // loaded. For example, in text mode with "Soup" typed, choosing QR code stores
                    // "Soup" as stringData and shows qrCodeData.
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        String inputString = editTextInputData.getText().toString();
                        String editTextData = "";
                        switch (checkedId) {
                            case R.id.radioButton_text:
                                sampleDataProvider.setQrCodeData(inputString);
                                editTextData = sampleDataProvider.getStringData();
                                break;
                            case R.id.radioButton_qrcode:
                                sampleDataProvider.setStringData(inputString);
                                editTextData = sampleDataProvider.getQrCodeData();
                                break;
                        }
                        editTextInputData.setText(editTextData);
                    }
                });

    }

    /**
     * Commits the typed value, then drops focus and the keyboard.
     */
    private void onEnter(){
        setInputDataToDataProvider();
        editTextInputData.clearFocus();
        hideKeyboard();
    }

    /**
     * Stores the field into the value that matches the checked mode. It runs before every click,
     * so edits that were never committed with Enter still reach the provider.
     */
    private void setInputDataToDataProvider() {
        String inputString = editTextInputData.getText().toString();
        switch (radioGroupMode.getCheckedRadioButtonId()) {
            case R.id.radioButton_text:
                sampleDataProvider.setStringData(inputString);
                break;
            case R.id.radioButton_qrcode:
                sampleDataProvider.setQrCodeData(inputString);
                break;
        }
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // Commits the on-screen text first, so print uses exactly what is shown.
        setInputDataToDataProvider();
        editTextInputData.clearFocus();
        hideKeyboard();
        switch (v.getId()) {
            case R.id.button_discover_printer:
                Intent intent = new Intent(this, HaccpStickerEpsonLW600PSearchActivity.class);
                startActivityForResult(intent, REQUEST_ACTIVITY_SEARCH);
                break;
            case R.id.button_print:
                // With no printer, only a toast is shown, and processing is never set, so the
                // controls stay enabled.
                if (this.printerInfo == null) {
                    Toast.makeText(this.getApplicationContext(), "Device is not selected.", Toast.LENGTH_SHORT).show();
                    break;
                }
                setProcessing(true);
                performPrint();
                break;
        }
    }
    public boolean isProcessing() {
        return processing;
    }

    /**
     * The flag is set at once on the caller's thread. The enabling or disabling of the six
     * controls is posted through handler with a 1 ms delay, so it runs on the main thread.
     */
    private void setProcessing(Boolean mode) {
        processing = mode;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonDiscoverPrinter.setEnabled(!mode);
                editTextInputData.setEnabled(!mode);
                radioGroupMode.setEnabled(!mode);
                radioButtonText.setEnabled(!mode);
                radioButtonQRCode.setEnabled(!mode);
                buttonPrint.setEnabled(!mode);
            }
        }, 1);
    }

    /**
     * Returns at once and re-enables the controls if no printer is set. Otherwise the status check
     * and job submission run off the main thread. A false result is handled in onPostExecute,
     * while the outcome of a started job arrives only through PrintCallback.
     */
    private void performPrint() {
        if (this.printerInfo == null) {
            setProcessing(false);
            return;
        }
        // Saved as the current printer before the status check, so the choice is remembered even
        // if this print fails.
        HaccpApplication.getInstance().setCurrentPrinter(this.printerInfo);
        new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // fetch the current printer status before printing
                lwprint.setPrinterInformation(printerInfo);
                lwStatus = lwprint.fetchPrinterStatus();
                int deviceError = lwprint.getDeviceErrorFromStatus(lwStatus);
                // -16: printer communication error
                if (lwStatus.isEmpty() || deviceError == -16) {
                    return false;
                } else {
                    // The form type chosen here decides which asset getFormDataForPage opens.
                    switch (radioGroupMode.getCheckedRadioButtonId()) {
                        case R.id.radioButton_text:
                            sampleDataProvider.setFormType(FormType.String);
                            break;
                        case R.id.radioButton_qrcode:
                            sampleDataProvider.setFormType(FormType.QRCode);
                            break;
                    }

                    // The tape width is read from the fetched status, so the job is sized for the
                    // tape that is actually loaded.
                    int tapeWidth = lwprint.getTapeWidthFromStatus(lwStatus);

                    // Options for doPrint: one copy and the detected tape width, with the other
                    // keys set to fixed values.
                    Map<String, Object> options = new HashMap<String, Object>();
                    options.put("ParameterKeyCopies", 1);
                    options.put("ParameterKeyTapeCut", 0);
                    options.put("ParameterKeyHalfCut", true);
                    options.put("ParameterKeyPrintSpeed", false);
                    options.put("ParameterKeyDensity", 0);
                    options.put("ParameterKeyTapeWidth", tapeWidth);

                    // Returning true leaves the controls disabled until PrintCallback reports a
                    // phase or an abort.
                    lwprint.doPrint(sampleDataProvider, options);
                    return true;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Only the failed status check is handled here. It re-enables the controls and
                // shows a dialog whose OK calls cancelPrint.
                if (!success) {
                    setProcessing(false);
                    alertAbortOperation("Error", "Can't get printer status.");
                }
            }
        }.execute();
    }


    /**
     * Closes any form stream the provider still holds and removes the keep-screen-on flag set in
     * onCreate.
     */
    public void onDestroy() {
        sampleDataProvider.closeStreams();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch( requestCode ) {
            // If the user refuses to enable Bluetooth, the module list opens and the print button
            // is disabled.
            case REQUEST_ENABLE_BT:
                if( resultCode != Activity.RESULT_OK ) {
                    Toast.makeText(this.getApplicationContext(), "Bluetooth is not enabled.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, HaccpModuleListActivity.class);
                    this.startActivity(intent);
                    this.buttonPrint.setEnabled(false);
                }
                break;
            case REQUEST_ACTIVITY_SEARCH:
                // Only a RESULT_OK reply with extras replaces the printer. The old map is cleared
                // and replaced by a new one built from the bundle's keys. The new map is stored as
                // the current printer, and its name is shown on the button.
                if ( resultCode == Activity.RESULT_OK ) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        break;
                    }

                    if (printerInfo != null) {
                        printerInfo.clear();
                        printerInfo = null;
                    }

                    printerInfo = new HashMap<String,String>();
                    printerInfo.put("name", bundle.getString("name"));
                    printerInfo.put("product", bundle.getString("product"));
                    printerInfo.put("usbmdl", bundle.getString("usbmdl"));
                    printerInfo.put("host", bundle.getString("host"));
                    printerInfo.put("port", bundle.getString("port"));
                    printerInfo.put("type", bundle.getString("type"));
                    printerInfo.put("domain", bundle.getString("domain"));
                    printerInfo.put("Serial Number", bundle.getString("Serial Number"));
                    printerInfo.put("Device Class", bundle.getString("Device Class"));
                    printerInfo.put("Device Status", bundle.getString("Device Status"));

                    buttonDiscoverPrinter.setText(bundle.getString("name"));
                    HaccpApplication.getInstance().setCurrentPrinter(printerInfo);
                }
                break;
        }
    }

    /**
     * Builds the status text: 0 and 0 mean success. Otherwise the device status is shown in hex,
     * so 26 appears as "[1a]", and bRetry selects the re-print wording. Tapping the notification
     * reopens this activity class.
     */
    public void printComplete(int errorStatus, int deviceStatus, boolean bRetry) {
        String status;

        if( errorStatus==0 && deviceStatus==0 ) {
            status = "Print Complete.";
        } else {
            if( bRetry ){
                status = "Print Error Re-Print [" + Integer.toHexString(deviceStatus) + "].";
            }else{
                status = "Print Error [" + Integer.toHexString(deviceStatus) + "].";
            }
        }

        CharSequence contentTitle = this.getResources().getString(R.string.app_name);
        CharSequence contentText = status;

        // set info for Notification bar.
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.ic_input_delete, "Notification messages", when);
        Intent notificationIntent = new Intent(this, this.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        NotificationManager manager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder bld = new Notification.Builder(this);
        bld.setAutoCancel(false);
        bld.setTicker("Notification messages");
        bld.setContentTitle(contentTitle);
        bld.setContentText(contentText);
        bld.setSmallIcon(R.drawable.ic_input_delete);
        bld.setContentIntent(contentIntent);
        bld.build();

        // The fixed id replaces any earlier print notification rather than stacking a new one.
        manager.notify(NOTIFICATION_ID, bld.getNotification());

    }

    /**
     * Posted through handler so it can be called from any thread. The dialog ignores outside
     * touches, so it closes only through OK, which cancels the current print job.
     */
    private void alertAbortOperation(final String title, final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintTestActivity.this);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * Used when a job is suspended. OK resumes the job and Cancel cancels it. Outside touches are
     * ignored, so the user must pick one, and the controls stay disabled until a later callback.
     */
    private void alertSuspendPrintOperation(final String title, final String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintTestActivity.this);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.resumeOfPrint();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lwprint.cancelPrint();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }, 1);
    }

    /**
     * Selects which form asset is sent to the printer.
     */
    public enum FormType {
        String,
        QRCode
    }

    /**
     * Feeds LWPrint during a job with the page count, the form stream for each page, and the
     * string for each named content field. It keeps the last stream opened for each form, so that
     * stream can be closed when it is requested again or in closeStreams.
     */
    class SampleDataProvider implements LWPrintDataProvider {

        /**
         * Asset file names opened through the AssetManager.
         */
        private static final String FORM_DATA_STRING = "FormDataString2.plist";
        private static final String FORM_DATA_QRCODE = "FormDataQRCode.plist";

        InputStream formDataStringInputStream;
        InputStream formDataQRCodeInputStream;

        /**
         * Defaults until the user edits them. performPrint resets formType before every job.
         */
        private FormType formType = FormType.String;
        private String stringData = "String";
        private String qrCodeData = "QRCode";

        public FormType getFormType() {
            return this.formType;
        }

        public void setFormType(FormType val) {
            this.formType = val;
        }

        public String getStringData() {
            return this.stringData;
        }

        public void setStringData(String stringData) {
            this.stringData = stringData;
        }

        public String getQrCodeData() {
            return this.qrCodeData;
        }

        public void setQrCodeData(String qrCodeData) {
            this.qrCodeData = qrCodeData;
        }

        /**
         * Each stream is closed, any failure is logged, and the field is set to null. A second
         * call therefore does nothing.
         */
        public void closeStreams() {
            // for FORM_DATA_STRING
            if (formDataStringInputStream != null) {
                try {
                    formDataStringInputStream.close();
                } catch (IOException e) {
                    Logger.e(e.toString(),"",e);
                }
                formDataStringInputStream = null;
            }

            // for FORM_DATA_QRCODE
            if (formDataQRCodeInputStream != null) {
                try {
                    formDataQRCodeInputStream.close();
                } catch (IOException e) {
                    Logger.e(e.toString(),"",e);
                }
                formDataQRCodeInputStream = null;
            }
        }


        /**
         * The job lifecycle hooks below only log.
         */
        @Override
        public void startOfPrint() {
            Logger.d("","startOfPrint");
        }

        @Override
        public void endOfPrint() {
            Logger.d("","endOfPrint");
        }

        @Override
        public void startPage() {
            Logger.d("","startPage");
        }

        @Override
        public void endPage() {
            Logger.d("","endPage");
        }

        /**
         * Always reports a single page.
         */
        @Override
        public int getNumberOfPages() {
            Logger.d("","getNumberOfPages");
            return 1;
        }

        @Override
        public InputStream getFormDataForPage(int pageIndex) {
            Logger.d("","getFormDataForPage: pageIndex=" + pageIndex);

            InputStream ret = null;
            switch (formType) {
                case String: {
                    Logger.d("","Stinrg: pageIndex=" + pageIndex);

                    // for FORM_DATA_STRING
                    if (formDataStringInputStream != null) {
                        try {
                            formDataStringInputStream.close();
                        } catch (IOException e) {
                            Logger.e(e.toString(),"",e);
                        }
                        formDataStringInputStream = null;
                    }

                    try {
                        AssetManager assetManager = getResources().getAssets();
                        ret = assetManager.open(FORM_DATA_STRING);
                        formDataStringInputStream = ret;
                        Logger.d("","getFormDataForPage: FormDataString2.plist=" + ret.available() );
                    } catch (IOException e) {
                        Logger.e(e.toString(),"",e);
                        return ret;
                    }
                    break;
                }
                case QRCode: {
                    Logger.d("","QRCode: pageIndex=" + pageIndex);

                    // for FORM_DATA_QRCODE
                    if (formDataQRCodeInputStream != null) {
                        try {
                            formDataQRCodeInputStream.close();
                        } catch (IOException e) {
                            Logger.e(e.toString(),"",e);
                        }
                        formDataQRCodeInputStream = null;
                    }

                    try {
                        AssetManager assetManager = getResources().getAssets();
                        ret = assetManager.open(FORM_DATA_QRCODE);
                        formDataQRCodeInputStream = ret;
                        Logger.d("","getFormDataForPage: FormDataQRCode.plist=" + formDataQRCodeInputStream.available() );
                    } catch (IOException e) {
                        Logger.e(e.toString(),"",e);
                        return ret;
                    }
                    break;
                }
                default:
                    break;
            }

            return ret;
        }

        @Override
        public String getStringContentData(String contentName, int pageIndex) {
            Logger.d("","getStringContentData" +
                    ": contentName=" + contentName + ", pageIndex=" + pageIndex);

            String ret = null;
            if ("String".equals(contentName)) {
                ret = stringData;
            } else if("String-2".equals(contentName)) {
                ret = "21/06/2016";
            }else if ("QRCode".equals(contentName)) {
                ret = qrCodeData;
            }

            return ret;
        }

        @Override
        public Bitmap getBitmapContentData(String contentName, int pageIndex) {
            Logger.d("","getBitmapContentData: contentName=" + contentName + ", pageIndex=" + pageIndex);
            Bitmap ret = null;
            return ret;
        }
    }

    /**
     * Phase 4 posts a success notification and re-enables the controls. Phases 1 to 3 are only
     * logged. Any other phase value re-enables the controls without a notification.
     */
    class PrintCallback implements LWPrintCallback {

        @Override
        public void onChangePrintOperationPhase(LWPrint lwprint, int phase) {

            Logger.d("","onChangePrintOperationPhase: phase=" + phase);

            String phaseString = "";
            switch (phase) {
                case 1:
                    phaseString = "PrintingPhasePrepare";
                    break;
                case 2:
                    phaseString = "PrintingPhaseProcessing";
                    break;
                case 3:
                    phaseString = "PrintingPhaseWaitingForPrint";
                    break;
                case 4:
                    phaseString = "PrintingPhaseComplete";

                    printComplete(0, 0, false);
                    setProcessing(false);

                    break;
                default:
                    phaseString = "";

                    setProcessing(false);

                    break;
            }
            Logger.d("","phase=" + phaseString);
        }

        @Override
        public void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase) {
            Logger.d("","onChangeTapeFeedOperationPhase: phase=" + phase);
        }

        @Override
        public void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            Logger.d("", "onAbortPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);

            printComplete(errorStatus, deviceStatus, false);
            setProcessing(false);

            String message = "";
            message += "Error Status : "  + errorStatus + "\n";
            message += "Device Status : " + Integer.toHexString(deviceStatus);

            alertAbortOperation("Print Error!", message);
        }

        @Override
        public void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            Logger.d("", "onSuspendPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
            printComplete(errorStatus, deviceStatus, true);

            String message = "";
            message += "Error Status : "  + errorStatus + "\n";
            message += "Device Status : " + Integer.toHexString(deviceStatus);

            alertSuspendPrintOperation("Print Error! re-print ?", message);

        }

        @Override
        public void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            Logger.d("","errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
        }
    }
}
