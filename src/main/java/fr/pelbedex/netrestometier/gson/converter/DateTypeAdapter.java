/*
 * Converts Date values to and from JSON strings for Gson. Serialization writes the day/month/year
 * hours:minutes:seconds pattern. Deserialization tries that pattern first and falls back to the
 * date-only pattern.
 */
package fr.pelbedex.netrestometier.gson.converter;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import fr.pelbedex.netrestometier.common.util.DateUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String TAG = DateTypeAdapter.class.getSimpleName();

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A missing element or a JSON null gives a null Date without any parsing.
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").parse(json.getAsString());
        } catch (ParseException e) {
            // A string holding only day, month and year fails the first pattern and is retried
            // here.
            try {
                return DateUtils.getFormatter("dd/MM/yyyy").parse(json.getAsString());
            } catch (ParseException e1) {
                e1.printStackTrace();
                Log.e(TAG, "Date conversion failed : " + json.getAsString());
            }
        }
        // Reached only when both patterns fail: the failure is logged and null is returned instead
        // of throwing a JsonParseException.
        return null;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return new JsonObject().getAsJsonNull();
        }
        String date = DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(src);
        return new JsonPrimitive(date);
    }
}
