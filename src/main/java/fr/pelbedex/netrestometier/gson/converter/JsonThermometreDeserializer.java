/*
 * Builds a Materiel from a server JSON object, using a new instance from the materiel DAO. The id
 * and nom keys are read without any check. brand, model, serialNumber, disabled, activationDate
 * and the two tolerances are copied only when present as primitives, so absent or null keys keep
 * the instance's defaults. The activation date goes through getDate, which parses day/month/year
 * and turns a parse failure into null.
 */
package fr.pelbedex.netrestometier.gson.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.common.util.DateUtils;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonThermometreDeserializer implements JsonDeserializer<Materiel> {

    /**
     * The constructor takes a raw type, so these generic types are not checked when the DAO is
     * assigned.
     */
    private IMaterielDao<Long, Materiel, Materiel> thermometreDao;

    public JsonThermometreDeserializer(IMaterielDao thermometreDao) {
        this.thermometreDao = thermometreDao;
    }

    @Override
    public Materiel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject thermometreElement = element.getAsJsonObject();
        Materiel thermometre = this.thermometreDao.getInstance();
        thermometre.setId(thermometreElement.get("id").getAsLong());
        thermometre.setLabel(thermometreElement.get("nom").getAsString());
        if (thermometreElement.has("brand") && thermometreElement.get("brand").isJsonPrimitive()) {
            thermometre.setBrand(thermometreElement.get("brand").getAsString());
        }
        if (thermometreElement.has("model") && thermometreElement.get("model").isJsonPrimitive()) {
            thermometre.setModel(thermometreElement.get("model").getAsString());
        }
        if (thermometreElement.has("serialNumber") && thermometreElement.get("serialNumber").isJsonPrimitive()) {
            thermometre.setSeriaNumber(thermometreElement.get("serialNumber").getAsString());
        }
        if (thermometreElement.has("disabled") && thermometreElement.get("disabled").isJsonPrimitive()) {
            thermometre.setDisabled(thermometreElement.get("disabled").getAsBoolean());
        }
        if (thermometreElement.has("activationDate") && thermometreElement.get("activationDate").isJsonPrimitive()) {
            thermometre.setActivationDate(getDate("activationDate", thermometreElement));
        }
        // toleranceNegative sets the lower tolerance and tolerancePositive sets the upper one.
        if (thermometreElement.has("toleranceNegative") && thermometreElement.get("toleranceNegative").isJsonPrimitive()) {
            thermometre.setToleranceInf(thermometreElement.get("toleranceNegative").getAsFloat());
        }
        if (thermometreElement.has("tolerancePositive") && thermometreElement.get("tolerancePositive").isJsonPrimitive()) {
            thermometre.setToleranceSup(thermometreElement.get("tolerancePositive").getAsFloat());
        }
        return thermometre;
    }

    /**
     * Returns null for a missing or JSON-null key and when parsing throws; the caller has already
     * checked that the value is a primitive.
     */
    private Date getDate(String key, JsonObject json) {
        if(!json.has(key) || json.get(key).isJsonNull()){
            return null;
        }
        String strDate = json.get(key).getAsString();
        if (strDate == null) {
            return null;
        }
        try {
            // Only the date-only pattern is tried here, unlike the two-step parse in the date
            // adapter.
            return DateUtils.getFormatter("dd/MM/yyyy").parse(strDate);
        } catch (Exception e) {
            return null;
        }
    }
}
