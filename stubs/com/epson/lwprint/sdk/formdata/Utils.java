// Stand-in for the LabelWorks print SDK form data: helpers for reading form data values.
package com.epson.lwprint.sdk.formdata;

final class Utils {

    private Utils() {
    }

    /**
     * The constant of that name, or null for a null or unknown name.
     */
    static <E extends Enum<E>> E getEnumValue(Class<E> type, String name) {
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
