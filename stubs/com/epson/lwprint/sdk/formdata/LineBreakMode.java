// Stand-in for the LabelWorks print SDK form data: a value of the form data plist (see PlistParser).
package com.epson.lwprint.sdk.formdata;

/**
 * How the lines of a string object fit its box: clipped, stretching the box, reduced to fit, or wrapped into paragraphs.
 */
public enum LineBreakMode {
    Clip, Stretch, Reduction, Paragraph
}
