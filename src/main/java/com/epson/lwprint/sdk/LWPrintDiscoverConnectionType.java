package com.epson.lwprint.sdk;

/**
 * Specifies which kind of LW printers can be discovered.
 */
public enum LWPrintDiscoverConnectionType {
	/**
	 * Any type of printer can be connected
	 */
	ConnectionTypeAll(0),

	/**
	 * Only network connected printers can be discovered
	 */
	ConnectionTypeNetwork(1),

	/**
	 * Only Bluetooth-connected printers can be discovered
	 */
	ConnectionTypeBluetooth(2);

	/**
	 * Constructor
	 * @param num Value to set the enumeration
	 */
	private LWPrintDiscoverConnectionType(final int num) {
		// These numbers are the values exchanged through getIntValue and valueOf, so changing them
		// changes how stored or passed integers map back.
		this.intValue = num;
	}

	private int intValue;

	/**
	 * Allow user of SDK to get integer values from elements of enumeration
	 * @return Value represented as an integer
	 */
	public int getIntValue() {
		return this.intValue;
	}

	/**
	 * Allows a user of the SDK to find the matching enumeration item when passed an integer
	 * @param value Integer to be matched to Enumeration
	 * @return The enumeration item matching the integer, or null if none matches
	 */
	public static LWPrintDiscoverConnectionType valueOf(final int value) {
		// Linear search over three items; an unknown number returns null rather than throwing,
		// unlike the built-in valueOf(String).
		for (LWPrintDiscoverConnectionType tempType : LWPrintDiscoverConnectionType.values()) {
			if (tempType.getIntValue() == value) {
				return tempType;
			}
		}

		return null;
	}
}
