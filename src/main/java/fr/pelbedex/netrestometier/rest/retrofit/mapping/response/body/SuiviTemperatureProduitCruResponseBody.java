/*
 * Gson-mapped container for one server response, carrying the same kinds of lists as
 * SuiviTemperatureProduitChaudResponseBody plus a list of unites. Annotated fields read the JSON
 * key of the same name. produits, tests and unites rely on the naming policy of the Gson instance,
 * which by default is also the field name. Accessors only swap whole list references and never
 * copy them.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCru;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruTest;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruUnite;

import java.util.List;

public class SuiviTemperatureProduitCruResponseBody extends Body {
    /**
     * Rows arrive as arrays of string arrays. The meaning of each position in an inner list is
     * left to the caller, as for employesHaccp and users.
     */
    @SerializedName("employes") private List<List<String>> employes;
    @SerializedName("employesHaccp") private List<List<String>> employesHaccp;
    private List<SuiviTemperatureProduitCru> produits;
    @SerializedName("services") private List<SuiviTemperatureProduitCruService> services;
    private List<SuiviTemperatureProduitCruTest> tests;
    /**
     * Null when the response has no unites key; the shape of each entry comes from
     * SuiviTemperatureProduitCruUnite.
     */
    private List<SuiviTemperatureProduitCruUnite> unites;
    @SerializedName("users") private List<List<String>> users;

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

    public List<SuiviTemperatureProduitCruTest> getTests() {
        return tests;
    }

    public void setTests(List<SuiviTemperatureProduitCruTest> tests) {
        this.tests = tests;
    }

    public List<SuiviTemperatureProduitCru> getProduits() {
        return produits;
    }

    public void setProduits(List<SuiviTemperatureProduitCru> produits) {
        this.produits = produits;
    }

    public List<SuiviTemperatureProduitCruUnite> getUnites() {
        return unites;
    }

    public void setUnites(List<SuiviTemperatureProduitCruUnite> unites) {
        this.unites = unites;
    }

    public List<SuiviTemperatureProduitCruService> getServices() {
        return services;
    }

    /**
     * The list passed in is stored as is, so later changes the caller makes to it show through
     * getServices.
     */
    public void setServices(List<SuiviTemperatureProduitCruService> services) {
        this.services = services;
    }

}
