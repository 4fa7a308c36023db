/*
 * Builds the JSON form of an Etalonnage field by field rather than through Gson reflection. Flags,
 * identifiers and the value are written under the server's key names, along with three dates in
 * the dd/MM/yyyy HH:mm:ss pattern. The comment is added only when it has text. Creation and
 * modification users are then attached through UsersUtils, after being looked up in the user
 * storage reached through the Context given at construction.
 */
package fr.pelbedex.netrestometier.gson.converter;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.etalonnage.rest.JsonObjectWithUser;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.db.UserDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;

import java.lang.reflect.Type;

/**
 * Serialize an Etalonnage to JSON
 */
public class JsonEtalonnageSerializer implements JsonSerializer<Etalonnage> {

    /**
     * Kept to reach the user storage. Inside serialize, the parameter with the same name hides
     * this field, and getUser reads the field.
     */
    private Context context;

    public JsonEtalonnageSerializer(Context ctx){
        this.context = ctx;
    }

    @Override
    public JsonElement serialize(Etalonnage etalonnage, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject etalonnageJson = new JsonObject();
        etalonnageJson.addProperty("isNew", etalonnage.isNew());
        // New records send their local id; records already known send the server id.
        etalonnageJson.addProperty("id", etalonnage.isNew() ?
                etalonnage.getId() :
                etalonnage.getIdServer());
        etalonnageJson.addProperty("isDeleted", etalonnage.isDeleted());
        etalonnageJson.addProperty("conforme", etalonnage.getValide());
        String format = "dd/MM/yyyy HH:mm:ss";
        etalonnageJson.addProperty("date", DateUtils.getFormatter(format).format(etalonnage.getDateTest()));
        etalonnageJson.addProperty("dateC", DateUtils.getFormatter(format).format(etalonnage.getDateCreation()));
        etalonnageJson.addProperty("dateM", DateUtils.getFormatter(format).format(etalonnage.getDateModification()));
        etalonnageJson.addProperty("idMateriel", etalonnage.getMaterielId());
        etalonnageJson.addProperty("idMethode", etalonnage.getMethodeId());
        etalonnageJson.addProperty("valeur", etalonnage.getFloatValue());
        // Blank comments, such as ones made only of spaces, are left out of the JSON rather than
        // sent empty.
        if(etalonnage.getCommentaire() != null && !etalonnage.getCommentaire().trim().equals("")){
            etalonnageJson.addProperty("commentaire", etalonnage.getCommentaire());
        }
        // Both wrappers are built around the same etalonnageJson that this method returns; only
        // their two boolean arguments differ between the creation and modification calls.
        UsersUtils.setUserC(getUser(etalonnage.getUserIdCreation()), new JsonObjectWithUser(etalonnageJson, true, false));
        UsersUtils.setUserM(getUser(etalonnage.getUserIdModification()), new JsonObjectWithUser(etalonnageJson, false, true));
        return etalonnageJson;
    }

    private User getUser(Long userIdCreation) {
        UserDb userDb = UserDbSharedPref.getInstance(context);
        // Tries RH, then HACCP, then USER and keeps the first match; if no type has this id, the
        // result is null.
        User user = userDb.getById(userIdCreation, User.UserType.RH);
        if(user == null){
            user = userDb.getById(userIdCreation, User.UserType.HACCP);
        }if(user == null){
            user = userDb.getById(userIdCreation, User.UserType.USER);
        }
        return user;
    }
}
