// Stand-in for the LabelWorks print SDK: the listener that LWPrint reports print and tape-feed events to.
package com.epson.lwprint.sdk;

/**
 * Receives the phases and the errors of a print or tape-feed job. Phases run 1 (prepare),
 * 2 (processing), 3 (waiting for print) and 4 (complete).
 */
public interface LWPrintCallback {

    void onChangePrintOperationPhase(LWPrint lwPrint, int phase);

    void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase);

    void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

    void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

    void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);
}
