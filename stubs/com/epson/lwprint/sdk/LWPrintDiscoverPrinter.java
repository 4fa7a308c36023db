// Stand-in for the LabelWorks print SDK printer discovery. No network or Bluetooth search is made: a
// discovery finds the one stand-in LW-600P printer (and any Wi-Fi Direct peer handed in), and reports
// each printer as the map of information that LWPrint.setPrinterInformation takes.
package com.epson.lwprint.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LWPrintDiscoverPrinter {

    /**
     * Told of each printer found.
     */
    public interface DiscoverPrinterCallback {
        void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer);
    }

    /** The stand-in printer: an LW-600P on Bluetooth. */
    public static final String STAND_IN_MODEL = "LW-600P";
    public static final String STAND_IN_ADDRESS = "02:00:00:00:06:00";

    private final Context mContext;
    private final LWPrintDiscoverConnectionType mConnectionType;
    private final List<Map<String, String>> mPrinters = new ArrayList<>();
    private DiscoverPrinterCallback mCallback;
    private boolean mDiscovering;

    public LWPrintDiscoverPrinter(Context context, LWPrintDiscoverConnectionType connectionType) {
        mContext = context;
        mConnectionType = connectionType != null ? connectionType : LWPrintDiscoverConnectionType.ConnectionTypeAll;
    }

    public void setCallback(DiscoverPrinterCallback callback) {
        mCallback = callback;
    }

    public void startDiscover() {
        mDiscovering = true;
        mPrinters.clear();
        if (mConnectionType != LWPrintDiscoverConnectionType.ConnectionTypeNetwork) {
            Map<String, String> printer = newPrinter(STAND_IN_MODEL, "", STAND_IN_ADDRESS, "Bluetooth");
            printer.put("Device Class", "Printer");
            printer.put("Device Status", "Available");
            addPrinter(printer);
        }
    }

    public void stopDiscover() {
        mDiscovering = false;
    }

    public List<Map<String, String>> getPrinters() {
        return new ArrayList<>(mPrinters);
    }

    /**
     * A connected Wi-Fi Direct peer, reported at the group owner address.
     */
    void addPeersDevice(String name, String ip, String address, String primaryType, int status) {
        Map<String, String> printer = newPrinter(name, ip, address, "Wi-Fi Direct");
        printer.put("Device Class", primaryType);
        printer.put("Device Status", String.valueOf(status));
        addPrinter(printer);
    }

    private Map<String, String> newPrinter(String name, String host, String serial, String type) {
        Map<String, String> printer = new HashMap<>();
        printer.put("name", name);
        printer.put("product", name);
        printer.put("usbmdl", name);
        printer.put("host", host);
        printer.put("port", "");
        printer.put("type", type);
        printer.put("domain", "");
        printer.put("Serial Number", serial);
        return printer;
    }

    private void addPrinter(Map<String, String> printer) {
        if (!mDiscovering) {
            return;
        }
        for (Map<String, String> known : mPrinters) {
            if (known.get("Serial Number") != null && known.get("Serial Number").equals(printer.get("Serial Number"))) {
                return;
            }
        }
        mPrinters.add(printer);
        if (mCallback != null) {
            mCallback.onFindPrinter(this, printer);
        }
    }
}
