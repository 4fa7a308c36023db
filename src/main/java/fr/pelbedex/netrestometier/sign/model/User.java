package fr.pelbedex.netrestometier.sign.model;

import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;

/**
 * A person who signs records: an RH employee, a HACCP employee or an application user. Ids are
 * unique only within a type.
 */
public class User implements DataObject, ObjectWithPicture {

    public enum UserType {
        RH, HACCP, USER
    }

    private Long id;
    private UserType type;
    private String code;
    private String nom;
    private String prenom;
    private Boolean manager = false;
    private Boolean disabled = false;
    private String pictureUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public Boolean getManager() {
        return manager;
    }

    public void setManager(Boolean manager) {
        this.manager = manager;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
