// Stand-in for the LabelWorks print SDK form data: the size of a form object, in pixels.
package com.epson.lwprint.sdk.formdata;

/**
 * Width and height in pixels, and the rotation in degrees the object is drawn with.
 */
public class SizeF {
    public float width;
    public float height;
    public float degree;

    public SizeF() {
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
