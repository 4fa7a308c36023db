/*
 * Builds a Methode from a server JSON object, starting from a fresh instance supplied by the
 * method DAO. The keys id and nom are read without any check. disabled, ordre and valeurCible are
 * copied only when they are present as primitives.
 */
package fr.pelbedex.netrestometier.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;

import java.lang.reflect.Type;

public class JsonMethodeDeserializer implements JsonDeserializer<Methode> {

    private IMethodeDao<Long, Methode> methodeDao;

    public JsonMethodeDeserializer(IMethodeDao methodeDao) {
        this.methodeDao = methodeDao;
    }

    @Override
    public Methode deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject methodeElement = element.getAsJsonObject();
        Methode methode = methodeDao.getInstance();
        // Without an id or nom key, get returns null and this read fails, so both keys must be
        // present.
        methode.setId(methodeElement.get("id").getAsLong());
        methode.setLabel(methodeElement.get("nom").getAsString());
        // A JSON null or a nested value under this key is skipped, leaving whatever default the
        // new instance holds.
        if (methodeElement.has("disabled") && methodeElement.get("disabled").isJsonPrimitive()) {
            methode.setDisabled(methodeElement.get("disabled").getAsBoolean());
        }
        if (methodeElement.has("ordre") && methodeElement.get("ordre").isJsonPrimitive()) {
            methode.setOrder(methodeElement.get("ordre").getAsInt());
        }
        if (methodeElement.has("valeurCible") && methodeElement.get("valeurCible").isJsonPrimitive()) {
            methode.setTargetValue(methodeElement.get("valeurCible").getAsFloat());
        }
        return methode;
    }
}
