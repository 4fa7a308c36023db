/*
 * Plain data holder for one question of an audit model, with its order, section, type, scoring
 * fields and flags; it has only getters and setters.
 */
package fr.pelbedex.netrestometier.haccp.audit2.model;

public class AuditModelQuestion {

    /**
     * Fields are package-private and boxed, so each is null until set, and code in the same
     * package can read them without the getters.
     */
    Long id;
    Long idModele;
    Long idSection;
    /**
     * Ordering value stored as given; this class does not sort questions by it.
     */
    Integer ordre;
    String nom;
    /**
     * Held as a plain String with no check against the codes AuditQuestionType returns from
     * getValue.
     */
    String type;
    String positifSi;
    Integer positifValeur;
    Integer coeff;
    Boolean disabled;
    Boolean optional;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdModele() {
        return idModele;
    }

    public void setIdModele(Long idModele) {
        this.idModele = idModele;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public Integer getCoeff() {
        return coeff;
    }

    public void setCoeff(Integer coeff) {
        this.coeff = coeff;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public String getPositifSi() {
        return positifSi;
    }

    public void setPositifSi(String positifSi) {
        this.positifSi = positifSi;
    }

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(Long idSection) {
        this.idSection = idSection;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Integer getPositifValeur() {
        return positifValeur;
    }

    public void setPositifValeur(Integer positifValeur) {
        this.positifValeur = positifValeur;
    }

    public Boolean getOptional() {
        return optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }
}
