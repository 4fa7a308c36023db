/*
 * Declares an enum with no constants, so null is the only value a variable of this type can hold.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

public enum PrinterEventType {
    ;
}
