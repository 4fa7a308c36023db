/*
 * Lets code that fills in creator and modifier ids work on a Gson JsonObject by writing those ids
 * as JSON properties. Each id setter adds a property only when its flag (creation for the C
 * setters, modification for the M setters) is set and the value is not null. Every getter returns
 * null and the User setters do nothing, so the wrapper only ever writes.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.rest;

import com.google.gson.JsonObject;

import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

public class JsonObjectWithUser implements ObjectWithUser {

    private JsonObject jsonObject;
    private boolean creation;
    private boolean modification;

    /**
     * The wrapped object is not copied, so properties added later show up in the JsonObject the
     * caller passed in; both flags may be true at once.
     */
    public JsonObjectWithUser(JsonObject jsonObject, boolean creation, boolean modification) {
        this.jsonObject = jsonObject;
        this.creation = creation;
        this.modification = modification;
    }

    @Override
    public void setIdEmpC(Long idEmpC) {
        if(creation && idEmpC != null) {
            // addProperty replaces any existing property with the same name, so a repeated call
            // keeps the last value.
            jsonObject.addProperty("idEmpC", idEmpC);
        }
    }

    @Override
    public void setIdUserC(Long idUserC) {
        if(creation && idUserC != null) {
            jsonObject.addProperty("idUserC", idUserC);
        }
    }

    @Override
    public void setIdEmpHaccpC(Long idEmpHaccpC) {
        if(creation && idEmpHaccpC != null) {
            // The JSON key puts "Haccp" before "Emp", so it does not follow the setter's name.
            jsonObject.addProperty("idHaccpEmpC", idEmpHaccpC);
        }
    }

    @Override
    public void setIdEmpM(Long idEmpM) {
        if(modification && idEmpM != null) {
            jsonObject.addProperty("idEmpM", idEmpM);
        }
    }

    @Override
    public void setIdUserM(Long idUserM) {
        if(modification && idUserM != null) {
            jsonObject.addProperty("idUserM", idUserM);
        }
    }

    @Override
    public void setIdEmpHaccpM(Long idEmpHaccpM) {
        if(modification && idEmpHaccpM != null) {
            jsonObject.addProperty("idHaccpEmpM", idEmpHaccpM);
        }
    }

    /**
     * Values written by the setters cannot be read back; every getter returns null.
     */
    @Override
    public Long getIdEmpC() {
        return null;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return null;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return null;
    }

    @Override
    public Long getIdEmpM() {
        return null;
    }

    @Override
    public Long getIdUserC() {
        return null;
    }

    @Override
    public Long getIdUserM() {
        return null;
    }

    @Override
    public User getUserC() {
        return null;
    }

    @Override
    public User getUserM() {
        return null;
    }

    /**
     * User objects are ignored; only the numeric ids reach the JSON.
     */
    @Override
    public void setUserC(User userC) {

    }

    @Override
    public void setUserM(User userM) {

    }
}
