// Stand-in for the LabelWorks print SDK form data: a value of the form data plist (see PlistParser).
package com.epson.lwprint.sdk.formdata;

/**
 * Text size of a string object: the full height (Large), one step down (Medium, / sqrt 2), half (Small), or LWFontPointValue points (Point).
 */
public enum FontSize {
    Large, Medium, Small, Point
}
