// Stand-in for the LabelWorks print SDK form data: the inner frame of a label. It lays out the objects
// listed under "LWObjects", each placed at LWX/LWY and sized LWWidth/LWHeight (millimetres from the
// frame's top left; a missing size takes the rest of the frame).
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectDataSecondFrame extends ObjectData {

    private final List<ObjectData> mChildren = new ArrayList<>();
    private final List<PointF> mOrigins = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ObjectDataSecondFrame(Map<String, Object> parameter, Map<String, Object> fixedParameter, ObjectDataFactory factory) {
        super(parameter, fixedParameter);

        SizeF frame = getContentSize();
        Object objects = parameter.get("LWObjects");
        if (!(objects instanceof List)) {
            return;
        }
        for (Object item : (List<Object>) objects) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<String, Object> child = (Map<String, Object>) item;
            float x = mmToPixel(getMM(child, "LWX", 0f));
            float y = mmToPixel(getMM(child, "LWY", 0f));
            Float w = child.containsKey("LWWidth") ? mmToPixel(getMM(child, "LWWidth", 0f)) : frame.width - x;
            Float h = child.containsKey("LWHeight") ? mmToPixel(getMM(child, "LWHeight", 0f)) : frame.height - y;

            Map<String, Object> childFixed = new HashMap<>();
            childFixed.put(KEY_RESOLUTION, getResolution());
            childFixed.put(KEY_TAPE_WIDTH, getTapeWidth());
            childFixed.put(KEY_BASE_WIDTH, Math.max(0f, w));
            childFixed.put(KEY_BASE_HEIGHT, Math.max(0f, h));

            ObjectData data = factory.create(child, childFixed);
            if (data != null) {
                data.setParentDrawAreaType(getDrawAreaType());
                mChildren.add(data);
                mOrigins.add(new PointF(x, y));
            }
        }
    }

    @Override
    public void setPage(int page) {
        for (ObjectData child : mChildren) {
            child.setPage(page);
        }
        super.setPage(page);
    }

    /**
     * The given frame size; in Auto mode the width reaches the right edge of the widest object.
     */
    @Override
    protected SizeF determineContentSize() {
        SizeF size = getContentSize();
        if (mFixedParameter != null && mFixedParameter.get(KEY_SIZE_MODE) == SizeMode.Auto) {
            float width = 0f;
            for (int i = 0; i < mChildren.size(); i++) {
                width = Math.max(width, mOrigins.get(i).x + mChildren.get(i).getDeterminedContentSize().width);
            }
            size.width = width;
        }
        return size;
    }

    @Override
    protected void setBounds(RectF bounds) {
        super.setBounds(bounds);
        for (int i = 0; i < mChildren.size(); i++) {
            PointF origin = mOrigins.get(i);
            SizeF size = mChildren.get(i).getDeterminedContentSize();
            float left = bounds.left + origin.x;
            float top = bounds.top + origin.y;
            mChildren.get(i).setBounds(new RectF(left, top, left + size.width, top + size.height));
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        for (ObjectData child : mChildren) {
            child.drawContent(canvas);
        }
    }

    private static float getMM(Map<String, Object> map, String key, float defaultValue) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }
}
