/*
 * Declares integer model numbers for the supported printer models; the class holds only these
 * constants, and its private constructor prevents instances.
 */
package com.epson.lwprint.sdk;

/**
 * Printer model definition.
 */
public final class LWPrintModelNumber {
    /**
     * LW-1000P
     */
	public final static int ModelNumberLW1000P =  1000;
    /**
     * LW-600P
     */
	public final static int ModelNumberLW600P =   1001;
    /**
     * LW-PX800
     */
	public final static int ModelNumberLWPX800 =  1200;
    /**
     * OK-1000P
     */
	public final static int ModelNumberOK1000P =  1100;
    /**
     * OK-600P
     */
	public final static int ModelNumberOK600P =   1101;

    private LWPrintModelNumber() {
    }

}
