package fr.pelbedex.netrestometier.haccp.audit2.model;

import fr.pelbedex.netrestometier.db.DataObject;

import java.util.List;

/**
 * An audit (checklist) model from the server: its questions outside any section, its sections, and
 * the green percentage (pctValidite) an audit needs to pass.
 */
public class AuditModel implements DataObject {

    private Long id;
    private String nom;
    private Integer acces;
    private Integer pctValidite;
    private String introduction;
    private String conclusion;
    private List<Long> idsSites;
    private List<AuditModelQuestion> listQuestion;
    private List<AuditModelSection> listSection;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public Integer getAcces() {
        return acces;
    }

    public void setAcces(Integer acces) {
        this.acces = acces;
    }

    public Integer getPctValidite() {
        return pctValidite;
    }

    public void setPctValidite(Integer pctValidite) {
        this.pctValidite = pctValidite;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public List<Long> getIdsSites() {
        return idsSites;
    }

    public void setIdsSites(List<Long> idsSites) {
        this.idsSites = idsSites;
    }

    public List<AuditModelQuestion> getListQuestion() {
        return listQuestion;
    }

    public void setListQuestion(List<AuditModelQuestion> listQuestion) {
        this.listQuestion = listQuestion;
    }

    public List<AuditModelSection> getListSection() {
        return listSection;
    }

    public void setListSection(List<AuditModelSection> listSection) {
        this.listSection = listSection;
    }
}
