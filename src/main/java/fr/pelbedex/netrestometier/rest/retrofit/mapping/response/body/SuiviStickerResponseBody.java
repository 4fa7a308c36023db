/*
 * Gson-mapped body of a label monitoring response: the labels, the products and services, and
 * three person lists read as lists of string lists. Each field is bound by its SerializedName key
 * and stays null when that key is missing.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerObject;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerProduit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerService;

import java.util.List;

public class SuiviStickerResponseBody extends Body {

    /**
     * Each inner list is one row of strings from the JSON whose layout is set by the server.
     */
    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    @SerializedName("employes")
    private List<List<String>> employes;

    @SerializedName("produits")
    private List<SuiviStickerProduit> produits;

    @SerializedName("services")
    private List<SuiviStickerService> services;

    /**
     * The field is named stickers but Gson reads it from the key etiquettes; the annotation is
     * what ties the two, so it must stay if the field is renamed.
     */
    @SerializedName("etiquettes")
    private List<SuiviStickerObject> stickers;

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

    public List<SuiviStickerObject> getStickers() {
        return stickers;
    }

    public void setStickers(List<SuiviStickerObject> stickers) {
        this.stickers = stickers;
    }

    public List<SuiviStickerProduit> getProduits() {
        return produits;
    }

    public void setProduits(List<SuiviStickerProduit> produits) {
        this.produits = produits;
    }

    public List<SuiviStickerService> getServices() {
        return services;
    }

    public void setServices(List<SuiviStickerService> services) {
        this.services = services;
    }
}
