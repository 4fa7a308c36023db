/*
 * Gson-mapped body of an equipment temperature monitoring response: the equipment list, services,
 * tests and three person lists read as lists of string lists. Fields without SerializedName bind
 * by field name, and any missing key leaves its field null.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipement;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipementService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipementTest;

import java.util.List;

public class SuiviTemperatureEquipementResponseBody extends Body {

    /**
     * Each inner list is one row of strings, with no length checked here.
     */
    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    @SerializedName("employes")
    private List<List<String>> employes;

    /**
     * Equipment is read from the JSON key produits, not equipements; changing the annotation to
     * match the field name would leave this list null unless the server key changes too.
     */
    @SerializedName("produits")
    private List<SuiviTemperatureEquipement> equipements;

    /**
     * Bound by the field names services and tests, since neither carries a SerializedName.
     */
    private List<SuiviTemperatureEquipementService> services;

    private List<SuiviTemperatureEquipementTest> tests;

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

    public List<SuiviTemperatureEquipementTest> getTests() {
        return tests;
    }

    public void setTests(List<SuiviTemperatureEquipementTest> tests) {
        this.tests = tests;
    }

    public List<SuiviTemperatureEquipement> getEquipements() {
        return equipements;
    }

    public void setEquipements(List<SuiviTemperatureEquipement> equipements) {
        this.equipements = equipements;
    }

    public List<SuiviTemperatureEquipementService> getServices() {
        return services;
    }

    public void setServices(List<SuiviTemperatureEquipementService> services) {
        this.services = services;
    }

}
