/*
 * Gson-mapped container for one server response. The annotated lists are filled from JSON keys of
 * the same names. The unannotated produits and tests follow the naming policy of the Gson instance
 * in use, which by default is the field name. Getters and setters only read and replace whole list
 * references, with no copying or checks.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaud;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaudService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaudTest;

import java.util.List;

public class SuiviTemperatureProduitChaudResponseBody extends Body {

    /**
     * Each element is itself a list of strings, so the JSON value is an array of arrays. The
     * layout of each inner list is not interpreted here, and employesHaccp and users use the same
     * shape.
     */
    @SerializedName("employes") private List<List<String>> employes;
    @SerializedName("employesHaccp") private List<List<String>> employesHaccp;
    /**
     * Any list stays null when its key is absent from the JSON, so callers must check for null
     * before iterating.
     */
    private List<SuiviTemperatureProduitChaud> produits;
    @SerializedName("services") private List<SuiviTemperatureProduitChaudService> services;
    private List<SuiviTemperatureProduitChaudTest> tests;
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

    public void setTests(List<SuiviTemperatureProduitChaudTest> tests) {
        this.tests = tests;
    }

    public List<SuiviTemperatureProduitChaudTest> getTests() {
        return tests;
    }

    public List<SuiviTemperatureProduitChaud> getProduits() {
        return produits;
    }

    public void setProduits(List<SuiviTemperatureProduitChaud> produits) {
        this.produits = produits;
    }

    public List<SuiviTemperatureProduitChaudService> getServices() {
        return services;
    }

    public void setServices(List<SuiviTemperatureProduitChaudService> services) {
        this.services = services;
    }
}
