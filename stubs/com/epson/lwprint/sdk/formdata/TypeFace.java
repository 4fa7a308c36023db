// Stand-in for the LabelWorks print SDK form data: a value of the form data plist (see PlistParser).
package com.epson.lwprint.sdk.formdata;

/**
 * Font family of a string object.
 */
public enum TypeFace {
    DEFAULT, SANSSERIF, SERIF, MONOSPACE, DEFAULTBOLD
}
