// Stand-in for the Brother printer SDK: the settings of a print (printer, port, paper, cut) the
// printer managers fill in before printing.
package com.brother.ptouch.sdk;

public class PrinterInfo {

    public enum Model { QL_720NW, QL_820NWB, TD_2120N }

    public enum Port { NET, BLUETOOTH }

    public enum PaperSize { CUSTOM }

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public enum PrintMode { ORIGINAL, FIT_TO_PAGE }

    public enum ErrorCode { ERROR_NONE, ERROR_COMMUNICATION_ERROR, ERROR_WRONG_LABEL, ERROR_FILE_NOT_FOUND }

    /**
     * Margins of the printed image, in dots.
     */
    public static class Margin {
        public int left;
        public int top;
    }

    public Model printerModel;
    public Port port;
    public PaperSize paperSize;
    public Orientation orientation;
    public PrintMode printMode;
    public String ipAddress = "";
    public String macAddress = "";
    /** Index of the label in the printer's label list (LabelInfo ordinal); -1 for none. */
    public int labelNameIndex = -1;
    public Margin margin = new Margin();
    public int numberOfCopies = 1;
    public boolean trimTapeAfterData;
    public boolean isAutoCut;
    public boolean isCutAtEnd;
    public boolean isHalfCut;
    public boolean isSpecialTape;
}
