// Stand-in for the LabelWorks print SDK form data: a value of the form data plist (see PlistParser).
package com.epson.lwprint.sdk.formdata;

/**
 * Horizontal alignment of the lines of a string object.
 */
public enum TextAlignment {
    Left, Center, Right
}
