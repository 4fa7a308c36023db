/*
 * Gson body of the freezing supervision response: typed lists of tests, services and products,
 * plus employee, HACCP employee and user lists kept as untyped Objects. Each list stays null when
 * its key is absent.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.Body;

import java.util.ArrayList;

public class SuiviSurgelProduitsBody extends Body {
    /**
     * Typed as Object, so Gson fills these lists with its generic map, list and primitive values.
     */
    @SerializedName("employes")
    private ArrayList<Object> employees;
    /**
     * SuiviSurgelProduitResponse.hasData checks that this list is non-null and non-empty.
     */
    @SerializedName("tests")
    private ArrayList<SuiviSurgelProduitTest> tests;
    /**
     * This field and users have no SerializedName, so Gson reads them from the keys "services" and
     * "users".
     */
    private ArrayList<SuiviSurgelProduitService> services;
    @SerializedName("employesHaccp")
    private ArrayList<Object> employeesHaccp;
    private ArrayList<Object> users;
    /**
     * The list order sets the column order in SurgelAdapter: product k is drawn in cell k.
     */
    @SerializedName("produits")
    private ArrayList<SuiviSurgelProduit> products;

    public ArrayList<SuiviSurgelProduitTest> getTests() {
        return tests;
    }

    public void setTests(ArrayList<SuiviSurgelProduitTest> tests) {
        this.tests = tests;
    }

    public ArrayList<SuiviSurgelProduitService> getServices() {
        return services;
    }

    public void setServices(ArrayList<SuiviSurgelProduitService> services) {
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

    public ArrayList<SuiviSurgelProduit> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<SuiviSurgelProduit> products) {
        this.products = products;
    }
}
