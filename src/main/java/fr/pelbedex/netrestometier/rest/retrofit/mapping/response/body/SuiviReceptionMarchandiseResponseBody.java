/*
 * Gson-mapped body of a goods-reception monitoring response. Besides the three person lists it
 * carries units, services, product details, products, suppliers, deliveries, and two lists of
 * string arrays, motifs and familles. Only the person lists carry SerializedName; the rest bind by
 * field name.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Unite;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmFournisseur;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmLivraison;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmProduit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmProduitDetails;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmService;

import java.util.List;

public class SuiviReceptionMarchandiseResponseBody extends Body {

    /**
     * Each inner list is one row of strings from the JSON, with no fixed length checked here.
     */
    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    @SerializedName("employes")
    private List<List<String>> employes;

    /**
     * Package-private with no SerializedName, so any class in this package can read or set these
     * fields directly, and Gson binds each by its exact field name, leaving it null when the key
     * is missing.
     */
    List<Unite> unites;

    List<SuiviRdmService> services;

    List<SuiviRdmProduitDetails> details;

    List<SuiviRdmProduit> produits;

    List<SuiviRdmFournisseur> fournisseurs;

    List<SuiviRdmLivraison> livraisons;

    /**
     * Each element is one JSON array of strings turned into a String[]; its length and the meaning
     * of each slot are not checked here, so indexing into it can go out of bounds.
     */
    List<String[]> motifs;

    List<String[]> familles;

    public List<SuiviRdmProduit> getProduits() {
        return produits;
    }

    public void setProduits(List<SuiviRdmProduit> produits) {
        this.produits = produits;
    }

    public List<SuiviRdmProduitDetails> getDetails() {
        return details;
    }

    public void setDetails(List<SuiviRdmProduitDetails> details) {
        this.details = details;
    }

    public List<SuiviRdmService> getServices() {
        return services;
    }

    public void setServices(List<SuiviRdmService> services) {
        this.services = services;
    }

    public List<Unite> getUnites() {
        return unites;
    }

    public void setUnites(List<Unite> unites) {
        this.unites = unites;
    }

    public List<String[]> getMotifs() {
        return motifs;
    }

    public void setMotifs(List<String[]> motifs) {
        this.motifs = motifs;
    }

    public List<SuiviRdmLivraison> getLivraisons() {
        return livraisons;
    }

    public void setLivraisons(List<SuiviRdmLivraison> livraisons) {
        this.livraisons = livraisons;
    }

    public List<SuiviRdmFournisseur> getFournisseurs() {
        return fournisseurs;
    }

    public void setFournisseurs(List<SuiviRdmFournisseur> fournisseurs) {
        this.fournisseurs = fournisseurs;
    }

    public List<String[]> getFamilles() {
        return familles;
    }

    public void setFamilles(List<String[]> familles) {
        this.familles = familles;
    }


    /**
     * Plain accessors for the person lists; they return the stored lists rather than copies.
     */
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

}
