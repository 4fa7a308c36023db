package com.epson.lwprint.sdk;

/**
 * The class of printer tuning.
 */
public final class LWPrintLookUpTable {
    /**
     * Load Library "LWPrint". 
     */
    static {
        // Loads the native library when the class is first used; if it is missing, class setup
        // fails.
        System.loadLibrary("LWPrint"); 
    }

    /**
     * Get Look Up Table data by way of specifying paper type.
     * @param paperType Paper type of look up table.
     * @param monochrome Monochrome printing use flag.
     * @return LUT File Data.
     */
    public static byte[] getLut(
            final int paperType,
            final boolean monochrome) {
    	
        // Returns the look-up table for the paper type, built by native code.
        return nativeGetLUT(paperType, monochrome);
    }

    /**
     * Get Look Up Table data by way of specifying paper type,
     * contrast value and saturation value.
     * @param paperType Paper type of look up table.
     * @param monochrome Monochrome printing use flag.
     * @param contrast Contrast value
     * @param saturation Saturation value
     * @return LUT File Data.
     */
    public static byte []getLutWithParameters(
            final int paperType,
            final boolean monochrome,
            final int contrast,
            final int saturation) {
    	
        // Like getLut, but also passes the contrast and saturation values to native code.
        return nativeGetLookUpTable(paperType, monochrome, contrast, saturation);
    }


    private static native byte[] nativeGetLUT(
            final int paperType,
            final boolean monochrome);

    private static native byte[] nativeGetLookUpTable(
            final int paperType,
            final boolean mono,
            final int contrast,
            final int saturation);
}
