/*
 * Java front end to the native LWPrint library. The static block loads the library, and each
 * instance has nativeInit called in its constructor and nativeTerm called in finalize. Each public
 * method forwards its arguments to one native call. Status and print-parameter maps are handed to
 * native code, which builds job, page and packet commands into byte arrays the caller allocates
 * and converts bitmaps to raster data. The enum-typed methods translate between the Java enums and
 * the int codes used on the native side.
 */
package com.epson.lwprint.sdk.core.command;

import java.util.Map;

public class CommandFilter {
    static {
        // If the library cannot be loaded, loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails, so no instance can be created.
        System.loadLibrary("LWPrint");
    }
    /**
     * No Java code here reads or writes this field.
     */
    private long mNativeObject;

    public static final String ParameterKeyTapeWidth = "ParameterKeyTapeWidth";
    public static final String ParameterKeyTapeCut = "ParameterKeyTapeCut";
    public static final String ParameterKeyHalfCut = "ParameterKeyHalfCut";
    public static final String ParameterKeyDensity = "ParameterKeyDensity";
    public static final String ParameterKeyCopies = "ParameterKeyCopies";
    public static final String ParameterKeyLowSpeed = "ParameterKeyPrintSpeed";
    public static final String CommandFilterParameterKeyTapeWidthConfirmRequired = "ParameterKeyTapeWidthConfirmationRequired";

    public static final int CMD_GET_LW_STATUS =    1;
    public static final int CMD_ENGAGE_LW =        2;
    public static final int CMD_DISENGAGE_LW =     3;
    public static final int CMD_CHECK_ENGAGE_LW =  4;
    public static final int CMD_GET_LW_INFO =      5;

    public static final int CMD_GET_PORT_STATUS =       256;
    public static final int CMD_SORT_RESET =            257;

    public static final String StatusKeyStatus = "ST";
    public static final String StatusKeyError = "ER";
    public static final String StatusKeyRibbonRest = "RR";
    public static final String StatusKeyInkRibbon = "IR";
    public static final String StatusKeyTapeWidth = "TW";
    public static final String StatusKeyTapeKind = "TR";
    public static final String StatusKeyTapeOption = "TO";
    public static final String StatusKeyPrintPage = "PP";
    public static final String StatusKeyOperationStatus = "Operation";
    public static final String StatusKeyErrorDetail = "EI";
    public static final String StatusKeyErrorDetailRemain = "EI2";
    public static final String StatusKeyErrorRemain = "ER2";
    public static final String StatusKeyErrorDetail2 = "EJ";
    public static final String StatusKeyErrorDetail2Remain = "EJ2";

    public static final int HEADER_VERSION = 1;

    /**
     * Must run before any other native call on the instance, because it performs the native
     * initialization.
     */
    public CommandFilter() {
        nativeInit();
    }

    @Override
    protected void finalize() throws Throwable {
        // nativeTerm is in the finally block so it runs even if super.finalize throws. It runs
        // only when the garbage collector finalizes the object, so its timing cannot be predicted.
        try {
            super.finalize();
        } finally {
            nativeTerm();
        }
    }

    /**
     * The five enums go to native code as their int codes, so a null argument throws
     * NullPointerException. The result goes through OperationMode.valueOf, which returns null for
     * any code OperationMode does not list, so callers must handle null.
     */
    public OperationMode getOperationFromStatus(DemandOperation demand, DevicePhase phase, PrintCoreStatus result, PrintCoreDeviceStatus status, PrintCoreModelNumber number) {
        return OperationMode.valueOf(nativeOperationFromStatus(demand.getIntValue(), phase.getIntValue(), result.getIntValue(), status.getIntValue(), number.getIntValue()));
    }

    public void  setLwStatus(Map<String, Integer> result) {
        nativeSetLWStatus(result);
    }

    /**
     * The caller allocates the array the native call receives, and the int it returns is passed
     * back unchanged, as in the other create methods.
     */
    public int createJobEnvironmentCommand(byte[] result) {
        return nativeMakeJobEnvironmentCommand(result);
    }

    public int createPageEnvironmentCommand(byte[] result, int bmpWidth, int bmpHeight, int horizonticalRelated, int inputPrinterFor) {
        return nativeMakePageEnvironmentCommand(result, bmpWidth, bmpHeight, horizonticalRelated, inputPrinterFor);
    }

    public int createPacket(int commandId, byte[] object, byte[] command, byte[] result, boolean printPageCommand, byte[] byteRest) {
        return nativeMakePacket(commandId, object, command, result, printPageCommand, byteRest);
    }

    public void setPrintParameters(Map<String, Integer> params) {
        nativeSetPrintParameter(params);
    }

    /**
     * width and height describe src; dst is allocated by the caller, and the native int result is
     * returned as is.
     */
    public int convertBitmapToRaster(int width, int height, byte[] src, byte[] dst) {
        return nativeBitmapToRaster(width, height, src, dst);
    }

    public PrintCoreTapeWidth getTapeWidthFromLWStatusTWCode(int TW) {
        return PrintCoreTapeWidth.valueOf(nativeTapeWidthFromLWStatusTWCode(TW));
    }

    private native void nativeInit();
    private native void nativeTerm();

    private native int nativeOperationFromStatus(int demand, int phase, int result, int status, int number);
    private native void  nativeSetLWStatus(Map<String, Integer> result);
    private native int nativeMakeJobEnvironmentCommand(byte[] result);
    private native int nativeMakePageEnvironmentCommand(byte[] result, int bmpWidth, int bmpHeight, int horizonticalRelated, int inputPrinterFor);
    private native void nativeSetPrintParameter(Map<String, Integer> params);
    private native int nativeBitmapToRaster(int width, int height, byte[] src, byte[] dst);
    private native int nativeTapeWidthFromLWStatusTWCode(int TW);
    private native int nativeMakePacket(int commandId, byte[] object, byte[] command, byte[] result, boolean printPageCommand, byte[] byteRest);
}
