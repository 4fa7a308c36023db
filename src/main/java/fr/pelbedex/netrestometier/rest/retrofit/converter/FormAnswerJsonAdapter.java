/*
 * Gson serializer that turns a FormAnswer into a JSON object with the keys "valeur", "idQuestion"
 * and, when set, "comment" and "hasPicture". The photo itself is not sent, only a flag saying that
 * one exists.
 */
package fr.pelbedex.netrestometier.rest.retrofit.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;

import java.lang.reflect.Type;

/**
 * Adapter utilisé par Gson pour sérialiser un objet FormAnswer.
 */
public class FormAnswerJsonAdapter implements JsonSerializer<FormAnswer> {

    @Override
    public JsonElement serialize(FormAnswer formAnswer, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject jsonFormAnswer = new JsonObject();

        // A null comment leaves the key out instead of writing a JSON null.
        if (formAnswer.getComment() != null)
            jsonFormAnswer.addProperty("comment", formAnswer.getComment());

        jsonFormAnswer.addProperty("valeur", formAnswer.getValue());
        jsonFormAnswer.addProperty("idQuestion", formAnswer.getQuestionNetrestoId());
        if (formAnswer.getPhotoPath() != null)
            jsonFormAnswer.addProperty("hasPicture", true);

        return jsonFormAnswer;
    }
}
