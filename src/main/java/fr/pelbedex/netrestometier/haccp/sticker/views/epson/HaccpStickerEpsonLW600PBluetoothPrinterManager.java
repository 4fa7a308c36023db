/*
 * Prints a three-line label (current user's name, product name, and a date range from today to an
 * offset deadline) on an Epson LW printer through the LWPrint SDK. init() must run first: it
 * creates the LWPrint instance, attaches PrintCallback and stores the data provider. print() then
 * fills the DefaultDataProvider lines, and performPrint() checks printer status and submits the
 * job on an AsyncTask. The SDK reports back through PrintCallback, which turns phases, aborts and
 * suspends into events for printJobCommunicator and into dialogs posted through the shared
 * handler.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.epson;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDataProvider;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.sticker.views.PrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintJob;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrinterStatusResultReceiver;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HaccpStickerEpsonLW600PBluetoothPrinterManager extends PrinterManager {

	/**
	 * Lazily created by getInstance and then reused, so the context given on the first call is the
	 * one every later caller gets.
	 */
	private static HaccpStickerEpsonLW600PBluetoothPrinterManager instance = null;
	private Context mContext;
	LWPrintDataProvider dataProvider;
	LWPrintCallback printListener;
	LWPrint lwprint;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the manager, and
	 * both dialogs are posted through it.
	 */
	Handler handler = new Handler();
	/**
	 * Setting this to true also fires a PROCESSING event through setProcessing; setting it to
	 * false fires nothing.
	 */
	private boolean processing= false;
	/**
	 * Latest status map from fetchPrinterStatus, written on the AsyncTask's background thread and
	 * read there for the error code and tape width.
	 */
	Map<String, Integer> lwStatus = null;

	public enum PrintEvent { PROCESSING, COMPLETED, ERROR }


	public HaccpStickerEpsonLW600PBluetoothPrinterManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	public static HaccpStickerEpsonLW600PBluetoothPrinterManager getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpStickerEpsonLW600PBluetoothPrinterManager(context);
		}
		return instance;
	}

	public static String TAG = HaccpStickerEpsonLW600PBluetoothPrinterManager.class.getSimpleName();

    public static final int REQUEST_ENABLE_BT = 0;
    
	@Override
	public void print(PrintJob pj) {
		// The cast only succeeds if init was given a DefaultDataProvider; any other provider type
		// throws ClassCastException here.
		DefaultDataProvider provider = (DefaultDataProvider) getDataProvider();
		User user = HaccpApplication.getInstance().getCurrentUser();
		provider.setLine1(user.getPrenom() + " " + user.getNom());
		
		provider.setLine2(pj.sticker.getPrdSticker().getPrd().getNom());

		Date today = new Date();
		String from = DateUtils.getFormatter("dd/MM/yyyy").format(today);

		// Null day or hour offsets count as zero. Days are added before hours, so today 10/03 at
		// 20:00 with 2 days and 5 hours gives 12/03 20:00, then 13/03 01:00. Only the date is
		// printed, so the hours matter only when they cross midnight.
		Calendar jd = Calendar.getInstance();
		jd.setTime(today);
		jd.add(Calendar.DATE, pj.sticker.getDlcJour() != null ? pj.sticker.getDlcJour() : 0 );
		jd.add(Calendar.HOUR, pj.sticker.getDlcHour() != null ? pj.sticker.getDlcHour() : 0);
		
		String to = DateUtils.getFormatter("dd/MM/yyyy").format(jd.getTime());
		
		provider.setLine3(from + " - " + to);

		// The sticker's copy count is passed on as the ParameterKeyCopies option of the job.
		performPrint(pj.sticker.getNbCopy());
	}
	
	private void setProcessing(Boolean b)
	{
		processing = b;
		if(b)
			throwEvent(HaccpStickerEpsonLW600PBluetoothPrinterManager.PrintEvent.PROCESSING);
	}
	
	
	/**
	 * Does nothing when no printJobCommunicator is set. ERROR is reported with a null argument, so
	 * listeners get no error detail.
	 */
	private void throwEvent(PrintEvent event) {
		if(printJobCommunicator!=null) {
			if(event==PrintEvent.PROCESSING)
				printJobCommunicator.onprocessing();
			else if(event==PrintEvent.COMPLETED)
				printJobCommunicator.onSuccess();
			else if(event==PrintEvent.ERROR)
				printJobCommunicator.onError(null);
		}
	}
	
	/**
	 * Only errorStatus and deviceStatus both zero count as success. For a suspended job no event
	 * is sent, so the job stays open while the suspend dialog waits for the user; any other
	 * failure sends ERROR.
	 */
	public void printComplete(int errorStatus, int deviceStatus, boolean suspend) {
        if (errorStatus == 0 && deviceStatus == 0) {
        	throwEvent(PrintEvent.COMPLETED);
        } else {
            if (suspend) {
                String deviceStatusStr = Integer.toHexString(deviceStatus);
            } else {
                String deviceStatusStr = Integer.toHexString(deviceStatus);
                throwEvent(PrintEvent.ERROR);
            }
        }
    }
  
	/**
	 * Shows the fixed print-error resources rather than the arguments. mContext must be a
	 * FragmentActivity for the builder cast, and the close action cancels the current print.
	 */
	private void alertAbortOperation(final String title, final String info) {
		handler.postDelayed(new Runnable() {
	         @Override
	         public void run() {
				 
				 new DialogConfirmFragment.Builder((FragmentActivity)mContext)
						 .setTitleIcon(R.drawable.icon_print)
						 .setTitleText(R.string.haccp_etiquette_print_error_title)
						 .setMessage(R.string.haccp_etiquette_print_error_text)
						 .setConfirmAction("Fermer", new CallBack() {
			    			public void run(Object[] args) {
							    lwprint.cancelPrint();
							}
						 })
					  	.show("alertFragment");

	         }
	    }, 1);
	}

	/**
	 * OK calls resumeOfPrint and Cancel calls cancelPrint. Touching outside the dialog does not
	 * dismiss it, so the suspended job always gets one of the two answers.
	 */
	private void alertSuspendPrintOperation( final String title, final String info) {
		handler.postDelayed(new Runnable() {
			 @Override
			 public void run() {
				 AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				 dialog.setTitle(title);
				 dialog.setMessage(info);
		
				 // re-print
				 String okButton = "OK";
				 dialog.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int id) {
				    	 lwprint.resumeOfPrint();
				     }
				 });
				 // Cancel print
				 String cancelButton = "Cancel";
				 dialog.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int id) {
				    	 lwprint.cancelPrint();
				     }
				 });
		
				 AlertDialog dlg = dialog.create();
				 dlg.setCanceledOnTouchOutside(false);
				 dlg.show();
			}
		}, 1);
	}
	
    /**
     * The chosen printer comes back to the activity's onActivityResult under the given
     * requestCode.
     */
    public void discoverPrinter(Activity activity, int requestCode) {
        Intent serverIntent = new Intent(activity, HaccpStickerEpsonLW600PSearchActivity.class);
        activity.startActivityForResult(serverIntent, requestCode);
    }
	
    /**
     * LW-600P printer information from the search activity extras.
     */
    @Override
    public Map<String, String> getPrinterFromExtra(Bundle extra) {
    	// Copies the ten known keys under the same names. Bundle.getString yields null for an
    	// absent key, so missing extras become null map values rather than missing entries.
    	Map<String, String> map = new HashMap<String, String>();
        // Get the printer info from the extras
        String name = extra.getString("name");
        String product = extra.getString("product");
        String usbmdl = extra.getString("usbmdl");
        String host = extra.getString("host");
        String port = extra.getString("port");
        String type = extra.getString("type");
        String domain = extra.getString("domain");
        String serialNo = extra.getString("Serial Number");
        String deviceClass = extra.getString("Device Class");
        String deviceStatus = extra.getString("Device Status");

        map.put("name", name);
        map.put("product", product);
        map.put("usbmdl", usbmdl);
        map.put("host", host);
        map.put("port", port);
        map.put("type", type);
        map.put("domain", domain);
        map.put("Serial Number", serialNo);
        map.put("Device Class", deviceClass);
        map.put("Device Status", deviceStatus);

        return map;
    }
	
	public LWPrintDataProvider getDataProvider()
	{
		return dataProvider;
	}

	public void performPrint(int nbcopy) {

		// With no printer selected, the user only sees a toast: no task starts and no event
		// reaches printJobCommunicator.
		Map pi = HaccpApplication.getInstance().getCurrentPrinter();
		if (pi == null) {
			Toaster.message(mContext, "Aucune imprimante sélectionnée" );
			return;
		}
		// Status fetch and doPrint run on a background thread; onPostExecute then runs on the main
		// thread to handle a refused job.
		final AsyncTask<Object, Object, Boolean> task = new AsyncTask<Object, Object, Boolean>() {

			@Override
			protected Boolean doInBackground(Object... params) {
				lwprint.setPrinterInformation(pi);
				lwStatus = lwprint.fetchPrinterStatus();

				int error = lwprint.getDeviceErrorFromStatus(lwStatus);

				boolean status;
				// An empty status map or a device error of -16 stops the job before printing.
				// ERROR is sent from the background thread here, and onPostExecute then clears
				// processing and shows the abort dialog.
				if(lwStatus.isEmpty() || error == -16){
					Logger.e(TAG, "print error, task aborded");
					throwEvent(PrintEvent.ERROR);
					status = false;
				} else {
					int tapeWidth;
					// Tape width comes from the printer's live status, so the job matches whatever
					// tape is loaded.
					tapeWidth = lwprint.getTapeWidthFromStatus(lwStatus);

					HashMap<String, Object> options = new HashMap<String, Object>();
					options.put("ParameterKeyCopies", nbcopy);
					options.put("ParameterKeyTapeCut", 0);
					options.put("ParameterKeyHalfCut", true);
					options.put("ParameterKeyPrintSpeed", false);
					options.put("ParameterKeyDensity", 0);
					options.put("ParameterKeyTapeWidth", tapeWidth);
					lwprint.doPrint(dataProvider, options);
					// True only means the job was handed to the SDK. Completion or failure arrives
					// later through PrintCallback.
					status = true;
				}
				return status;
			}

			@Override
			protected void onPostExecute(Boolean status) {
				if(!status){
					setProcessing(false);
					alertAbortOperation("Error", "Can't get printer status.");
				}
			}
		};
		task.execute();
	}

	/**
	 * Phases 1 to 3 are only logged. Phase 4 reports success through printComplete(0, 0, false)
	 * and clears processing, and any other phase value clears processing without sending an event.
	 */
	class PrintCallback implements LWPrintCallback {

		@Override
		public void onChangePrintOperationPhase(LWPrint lwprint, int phase) {
			String phaseStr = "";
			Logger.d("", "onChangePrintOperationPhase: phase=" + phase);
			switch (phase) {
				case 1:
					phaseStr = "PrintingPhasePrepare";
					break;
				case 2:
					phaseStr = "PrintingPhaseProcessing";
					break;
				case 3:
					phaseStr = "PrintingPhaseWaitingForPrint";
					break;
				case 4:
					printComplete(0, 0, false);
					setProcessing(false);
					phaseStr = "PrintingPhaseComplete";
					break;
				default:
					setProcessing(false);
			}
			Logger.d("", "phase=" + phaseStr);
		}

		@Override
		public void onChangeTapeFeedOperationPhase(LWPrint lwprint, int phase) {
			Logger.d("", "onChangeTapeFeedOperationPhase: phase=" + phase);
		}

		@Override
		public void onAbortPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {
			Logger.d("", "onAbortPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
			// Passing suspend as false makes printComplete send ERROR; processing is cleared
			// before the abort dialog is queued.
			printComplete(errorStatus, deviceStatus, false);
			setProcessing(false);
			String message = "Error Status : " + errorStatus + "\nDevice Status : " + Integer.toHexString(deviceStatus);
			alertAbortOperation("Print Error!", message);
		}

		@Override
		public void onSuspendPrintOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {
			Logger.d("", "onSuspendPrintOperation: errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
			// With suspend true, printComplete sends nothing and processing is left unchanged, so
			// the outcome depends on the resume or cancel choice in the dialog.
			printComplete(errorStatus, deviceStatus, true);
			String message = "Error Status : " + errorStatus + "\nDevice Status : " + Integer.toHexString(deviceStatus);
			alertSuspendPrintOperation("Print Error! re-print ?", message);
		}

		@Override
		public void onAbortTapeFeedOperation(LWPrint lwprint, int errorStatus, int deviceStatus) {
			Logger.d("", "errorStatus=" + errorStatus + ", deviceStatus=" + deviceStatus);
		}
	}

	/**
	 * Must run before print or performPrint, since lwprint and dataProvider stay null until then.
	 * Calling it again replaces both with a fresh SDK instance and callback.
	 */
	public void init(LWPrintDataProvider lwDataProvider) {
		lwprint = new LWPrint(mContext);
		printListener = new PrintCallback();
		lwprint.setCallback(printListener);
		dataProvider = lwDataProvider;
	}
	
    /**
     * Supplies the SDK with one page built from the form asset and fills its text fields from the
     * three lines. Each line reads "String" until its setter is called.
     */
    public static class DefaultDataProvider implements LWPrintDataProvider {

        private String line1 = "String";
        private String line2 = "String";
        private String line3 = "String";

        public void setLine1(String e) {
        	line1 = e;
        }

        public void setLine2(String e) {
        	line2 = e;
        }

        public void setLine3(String e) {
        	line3 = e;
        }

        private static final String FORM_DATA_STRING = "FormData3lines.plist";

        private Context mContext;
        
        public DefaultDataProvider(Context context) {
        	super();
            this.mContext = context;
        }

        InputStream formDataStringInputStream;

        /**
         * Safe to call repeatedly: the field is nulled after closing, and a failed close is only
         * logged.
         */
        public void closeStreams() {
            if (this.formDataStringInputStream != null) {
                try {
                    this.formDataStringInputStream.close();
                } catch (IOException e) {
                	Logger.e(e.toString(), "", e);
                }
                this.formDataStringInputStream = null;
            }
        }
        @Override
        public void startOfPrint() {
            Logger.d(TAG, "startOfPrint");
        }

        @Override
        public void endOfPrint() {
            Logger.d(TAG, "endOfPrint");
        }

        @Override
        public void startPage() {
            Logger.d(TAG, "startPage");
        }

        @Override
        public void endPage() {
            Logger.d(TAG, "endPage");
        }
        
        @Override
        public int getNumberOfPages() {
            Logger.d(TAG, "getNumberOfPages");
            return 1;
        }
        
        @Override
        public InputStream getFormDataForPage(int pageIndex) {
        	Logger.d("", "getFormDataForPage: pageIndex=" + pageIndex);
            InputStream formData = null;
        	Logger.d("", "Stinrg: pageIndex=" + pageIndex);
            // Closing the stream from any earlier call first means the provider holds at most one
            // open asset stream. If opening the asset fails, the error is logged and null is
            // returned.
            this.closeStreams();
            try {
            	formData = mContext.getResources().getAssets().open(FORM_DATA_STRING);
                this.formDataStringInputStream = formData;
                try {
                	Logger.d("", "getFormDataForPage: FormData3lines.plist=" + this.formDataStringInputStream.available());
                } catch (IOException e) {
                	Logger.e(e.toString(), "", e);
                }
            } catch (IOException e) {
            	Logger.e(e.toString(), "", e);
            }
            return formData;
        }
        
        @Override
        public String getStringContentData(String contentName, int pageIndex) {
        	Logger.d("", "getStringContentData: contentName=" + contentName + ", pageIndex=" + pageIndex);
            String ret = null;
            if ("line1".equals(contentName)) {
                ret = DefaultDataProvider.this.line1;
            } else  if ("line2".equals(contentName)) {
                ret = DefaultDataProvider.this.line2;
            } else  if ("line3".equals(contentName)) {
                ret = DefaultDataProvider.this.line3;
            }
            return ret;
        }
        
        @Override
        public Bitmap getBitmapContentData(String contentName, int pageIndex) {
        	Logger.d("", "getBitmapContentData: contentName=" + contentName + ", pageIndex=" + pageIndex);
            Bitmap ret = null;
            return ret;
        }
    }
	

	public void enableBt(Activity mainActiviy) {
		try {
			BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

			// A null default adapter means the device has no Bluetooth, and only a toast is shown.
			// A disabled adapter triggers the system enable request, whose result reaches
			// onActivityResult under REQUEST_ENABLE_BT.
			if (mAdapter == null) {
				Toaster.message(mainActiviy, "activation du Bluetooth ..." );
				
			} else {
				if (!mAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					mainActiviy.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}
			}

		} catch (Exception e) {
			Logger.e(TAG, "", e);
		}
	
	}

	@Override
	public String getPrinterType() {
		return "EpsonLW600P";
	}

	/**
	 * No background status thread is provided for this printer type, so callers receive null.
	 */
	@Override
	public Thread getPrinterStatusThread(PrinterStatusResultReceiver printerResultReceiver) {

		return null;
	}

}
