/*
 * Gson-mapped body of a calibration monitoring response: the calibration records, the materiels
 * and methodes lists, and three person lists read as lists of string lists. Every field is bound
 * by its SerializedName key and is left null when that key is missing, so any getter can return
 * null.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageMateriel;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageMethode;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageObject;

import java.util.List;

public class SuiviEtalonnageResponseBody extends Body {

    @SerializedName("etalonnages")
    private List<EtalonnageObject> etalonnages;

    /**
     * Each inner list is one row of strings from the JSON; its length and the meaning of each
     * position are set by the server and not checked here.
     */
    @SerializedName("employes")
    private List<List<String>> employes;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    @SerializedName("users")
    private List<List<String>> users;

    /**
     * Kept as a separate list from etalonnages; nothing in this class links a record to its
     * materiel or methode.
     */
    @SerializedName("materiels")
    private List<EtalonnageMateriel> materiels;

    @SerializedName("methodes")
    private List<EtalonnageMethode> methodes;

    public List<EtalonnageMateriel> getMateriels() {
        return materiels;
    }

    public void setMateriels(List<EtalonnageMateriel> materiels) {
        this.materiels = materiels;
    }

    public List<EtalonnageMethode> getMethodes() {
        return methodes;
    }

    public void setMethodes(List<EtalonnageMethode> methodes) {
        this.methodes = methodes;
    }

    public List<List<String>> getUsers() {
        return users;
    }

    public void setUsers(List<List<String>> users) {
        this.users = users;
    }

    public List<List<String>> getEmployesHaccp() {
        return employesHaccp;
    }

    public void setEmployesHaccp(List<List<String>> employesHaccp) {
        this.employesHaccp = employesHaccp;
    }

    public List<List<String>> getEmployes() {
        return employes;
    }

    public void setEmployes(List<List<String>> employes) {
        this.employes = employes;
    }

    public List<EtalonnageObject> getEtalonnages() {
        return etalonnages;
    }

    public void setEtalonnages(List<EtalonnageObject> etalonnages) {
        this.etalonnages = etalonnages;
    }
}
