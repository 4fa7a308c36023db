// Stand-in for the LabelWorks print SDK form data: builds the form object of an "LWObjects" entry
// from its "LWObjectType"; text ("String") is the only kind of object this form data knows.
package com.epson.lwprint.sdk.formdata;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintLogger;

import java.util.Map;

public class ObjectDataFactory {

    private final LWPrintDataProvider mProvider;

    public ObjectDataFactory(LWPrintDataProvider provider) {
        mProvider = provider;
    }

    /**
     * The object, fed with the provider's contents; null for an unknown type.
     */
    public ObjectData create(Map<String, Object> parameter, Map<String, Object> fixedParameter) {
        Object type = parameter.get("LWObjectType");
        ObjectData data = null;
        if ("String".equals(type)) {
            data = new ObjectDataString(parameter, fixedParameter);
        } else {
            LWPrintLogger.d("Print SDK error!", "unknown form object type: " + type);
        }
        if (data != null) {
            data.setDataProvider(mProvider);
        }
        return data;
    }
}
