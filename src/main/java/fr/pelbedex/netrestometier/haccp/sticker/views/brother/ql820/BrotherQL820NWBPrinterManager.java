/*
 * Printer manager for a QL-820NWB reached over Bluetooth. getPrinterInfos takes the printer's MAC
 * and IP from the app-wide current-printer map and the label from the paper type the activity
 * sets. isReachable looks up that MAC among the bonded devices and opens a test connection.
 * discoverPrinter opens the search screen with the current MAC. Printing counts as ready only once
 * a paper type is set. For the W62H29 paper, the cut options come from app settings instead of the
 * defaults.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql820;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brother.ptouch.sdk.Printer;
import com.brother.ptouch.sdk.PrinterInfo;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL820NWBPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.BrotherPrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.HaccpStickerBrotherBluetoothSearchActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BrotherQL820NWBPrinterManager extends BrotherPrinterManager {
    private static final String TAG = BrotherQL820NWBPrinterManager.class.getSimpleName();
    public static final String _PRINTER_NAME = "printer";
    public static final String _IP_ADDRESS = "ipAddress";
    public static final String _MAC_ADDRESS = "macAddress";

    public static String printerName = "Brother " + PrinterInfo.Model.QL_820NWB;
    private static String printerIP = "";

    BrotherQL820NWBPrinterManager(Context context) {
        super(context);
    }

    @Override
    public String getPrinterType() {
        return printerName;
    }

    /**
     * getPrinterInfos is called only to read the current MAC for the search screen, and it
     * replaces mPrinter as a side effect. The result comes back to the activity under requestCode.
     */
    public void discoverPrinter( Activity activity, int requestCode ) {
        Intent i = new Intent(activity, HaccpStickerBrotherBluetoothSearchActivity.class);
        PrinterInfo printerInfo = getPrinterInfos();
        i.putExtra( HaccpStickerBrotherBluetoothSearchActivity.EXTRA_CURRENT_PRINTER_MAC_ADDR, printerInfo.macAddress);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public boolean isReachable(PrinterInfo mPrinterInfo) {

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice currentPrinter = null;
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // When no bonded device matches, this returns false without calling onError, unlike the
        // socket failure below.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // This is an exact, case-sensitive string match against the MAC stored in the
                // printer info.
                if (device.getAddress().equals( mPrinterInfo.macAddress)) {
                    currentPrinter = device;
                    break;
                }
            }
        }

        if (currentPrinter == null) {
            return false;
        }


        // The standard Serial Port Profile UUID.
        UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        try {
            // This socket is replaced just below by the channel-1 socket, and only the channel-1
            // socket is connected.
            BluetoothSocket socket = currentPrinter.createRfcommSocketToServiceRecord(SERIAL_UUID);
            // connect through the hidden createRfcommSocket(int) on channel 1
            Method m = currentPrinter.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
            socket = (BluetoothSocket) m.invoke(currentPrinter, 1);
            // connect blocks until the printer answers or fails, and the socket is closed at once,
            // so the check holds no connection open.
            socket.connect();
            socket.close();
        } catch (Exception e) {
            Logger.e(TAG, "erreur bluetooth", e);
            EventLogUtils.getInstance(mContext).appendError(EventLogType.STICKER_PRINT_ERROR, "erreur bluetooth - create() failed");
            printJobCommunicator.onError("erreur bluetooth");
            return false;
        }

        return true;
    }

    @Override
    public PrinterInfo getPrinterInfos() {
        mPrinter = new Printer();
        PrinterInfo mPrinterInfo = mPrinter.getPrinterInfo();

        mPrinterInfo.printerModel = PrinterInfo.Model.QL_820NWB;
        mPrinterInfo.port = PrinterInfo.Port.BLUETOOTH;
        mPrinterInfo.paperSize = PrinterInfo.PaperSize.CUSTOM;
        mPrinterInfo.orientation = PrinterInfo.Orientation.PORTRAIT;
        mPrinterInfo.printMode = PrinterInfo.PrintMode.FIT_TO_PAGE;

        // With no current printer, the address fields keep the SDK defaults.
        Map<String, String> currentPrinter = HaccpApplication.getInstance().getCurrentPrinter();
        if ( currentPrinter != null ) {
            mPrinterInfo.ipAddress = currentPrinter.get(_IP_ADDRESS);
            mPrinterInfo.macAddress = currentPrinter.get( _MAC_ADDRESS );
        }

        // Without a paper type the label index stays at its default. isPrintReady blocks printing
        // in that case.
        if ( mPaperType != null ) {
            mPrinterInfo.labelNameIndex = ((BrotherQL820NWBPaperType) mPaperType).getType();
        }
        // Zero left and top margins, and trimTapeAfterData, keep the printed image flush with the
        // label edges.
        mPrinterInfo.margin.left = 0;
        mPrinterInfo.margin.top = 0;
        mPrinterInfo.trimTapeAfterData = true;

        setCutParams(mPrinterInfo);

        mPrinterInfo.isSpecialTape=false;

        return mPrinterInfo;
    }

    @Override
    public Map<String, String> getPrinterFromExtra(Bundle b) {

        // A key missing from the bundle is stored with a null value.
        Map<String, String> printerInfo = new HashMap<String, String>();
        printerInfo.put( _IP_ADDRESS, b.getString( _IP_ADDRESS ) );
        printerInfo.put( _MAC_ADDRESS, b.getString( _MAC_ADDRESS) );
        printerInfo.put( _PRINTER_NAME, b.getString( _PRINTER_NAME ) );
        return printerInfo;
    }

    public static String getPrinterAddress( Map<String, String> currentPrinter ) {
        return currentPrinter.get( _MAC_ADDRESS );
    }

    @Override
    public boolean isPrintReady() {
        return this.mPaperType != null;
    }

    @Override
    protected void setCutParams(PrinterInfo mPrinterInfo) {
        mPrinterInfo.isAutoCut = true;
        mPrinterInfo.isCutAtEnd = true;
        mPrinterInfo.isHalfCut = false;
        // Only W62H29 reads the settings, and a null setting counts as false. For example,
        // cut-each true and cut-end null give auto cut on and no final cut. With a null
        // mPaperType, equals is false and the defaults above stay.
        if ( BrotherQL820NWBPaperType.W62H29.equals(mPaperType) ) {
            AppSettings settings = AppSettingsDb.getInstance(mContext).getSettings();
            mPrinterInfo.isAutoCut = settings.getStickerCutEach() != null ? settings.getStickerCutEach() : false;
            mPrinterInfo.isCutAtEnd = settings.getStickerCutEnd() != null ? settings.getStickerCutEnd() : false;
            mPrinterInfo.isHalfCut = false ;
        }
    }
}
