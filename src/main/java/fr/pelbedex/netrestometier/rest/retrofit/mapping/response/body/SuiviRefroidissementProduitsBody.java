/*
 * Gson-mapped body of a product-cooling monitoring response: tests, services, products and three
 * person lists. The person lists are typed ArrayList<Object>, unlike the List<List<String>> used
 * by the other monitoring bodies here, so callers must cast each element.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRefroidissementProduit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRefroidissementProduitService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRefroidissementProduitTest;

import java.util.ArrayList;

public class SuiviRefroidissementProduitsBody extends Body {

    @SerializedName("tests")
    private ArrayList<SuiviRefroidissementProduitTest> tests;

    private ArrayList<SuiviRefroidissementProduitService> services;

    /**
     * The field name employees differs from the JSON key employes, so the SerializedName must
     * stay, or the list stays null; with Object as element type, Gson turns each JSON array into a
     * list, each number into a Double and each object into a map.
     */
    @SerializedName("employes")
    private ArrayList<Object> employees;

    @SerializedName("employesHaccp")
    private ArrayList<Object> employeesHaccp;

    /**
     * No SerializedName, so bound by the key users.
     */
    private ArrayList<Object> users;

    /**
     * Read from the key produits into the field products.
     */
    @SerializedName("produits")
    private ArrayList<SuiviRefroidissementProduit> products;


    public ArrayList<SuiviRefroidissementProduitTest> getTests() {
        return tests;
    }

    public void setTests(ArrayList<SuiviRefroidissementProduitTest> tests) {
        this.tests = tests;
    }

    public ArrayList<SuiviRefroidissementProduitService> getServices() {
        return services;
    }

    public void setServices(ArrayList<SuiviRefroidissementProduitService> services) {
        this.services = services;
    }

    public ArrayList<Object> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<Object> employees) {
        this.employees = employees;
    }

    public ArrayList<Object> getEmployeesHaccp() {
        return employeesHaccp;
    }

    public void setEmployeesHaccp(ArrayList<Object> employeesHaccp) {
        this.employeesHaccp = employeesHaccp;
    }

    public ArrayList<Object> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<Object> users) {
        this.users = users;
    }

    public ArrayList<SuiviRefroidissementProduit> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SuiviRefroidissementProduit> products) {
        this.products = products;
    }
}
