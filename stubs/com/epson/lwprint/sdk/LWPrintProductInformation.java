// Stand-in for the LabelWorks print SDK: the product table (resolution, options, status size) of the
// supported printer, and the printable height of each tape width.
package com.epson.lwprint.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Product information, looked up by the "usbmdl" model name a discovered printer reports.
 */
public class LWPrintProductInformation {

    private static final String VERSION = "1.0";

    /** Status bytes a printer returns when the model is unknown. */
    private static final int DEFAULT_STATUS_LENGTH = 14;

    /** Share of the tape width the head prints on. */
    private static final float PRINTABLE_RATE = 0.7f;

    private static final Map<String, Map<String, String>> PRODUCTS = new HashMap<>();

    static {
        Map<String, String> lw600p = new HashMap<>();
        lw600p.put("Model Name", "LW-600P");
        lw600p.put("Model Number", String.valueOf(LWPrintModelNumber.ModelNumberLW600P));
        lw600p.put("Resolution", "180");
        lw600p.put("Halfcut", "NO");
        lw600p.put("LowSpeed", "NO");
        lw600p.put("Kind of Tape", "0");
        lw600p.put("Status Length", String.valueOf(DEFAULT_STATUS_LENGTH));
        PRODUCTS.put("LW-600P", lw600p);
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * A copy of the product entry, or null for an unknown model.
     */
    public Map<String, String> getInformation(String usbmdl) {
        Map<String, String> info = usbmdl != null ? PRODUCTS.get(usbmdl) : null;
        return info != null ? new HashMap<>(info) : null;
    }

    public int getStatusLengthForModel(String usbmdl) {
        Map<String, String> info = getInformation(usbmdl);
        if (info == null || info.get("Status Length") == null) {
            return DEFAULT_STATUS_LENGTH;
        }
        return Integer.parseInt(info.get("Status Length"));
    }

    /**
     * Printable height in pixels for a tape width code (1: 4mm, 2: 6mm, 3: 9mm, 4: 12mm, 5: 18mm,
     * 6: 24mm, 7: 36mm); other codes count as 18mm.
     */
    public static float getPrintableSize(int tapeWidth, int resolution) {
        float tapeMM;
        switch (tapeWidth) {
            case 1: tapeMM = 4f; break;
            case 2: tapeMM = 6f; break;
            case 3: tapeMM = 9f; break;
            case 4: tapeMM = 12f; break;
            case 6: tapeMM = 24f; break;
            case 7: tapeMM = 36f; break;
            default: tapeMM = 18f; break;
        }
        return tapeMM * PRINTABLE_RATE / 25.4f * resolution;
    }
}
