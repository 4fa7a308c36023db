package fr.pelbedex.netrestometier.haccp.audit2.model;

import java.util.List;

/**
 * A section of an audit model, with its questions and its sub-sections.
 */
public class AuditModelSection {

    private Long id;
    private Long idModele;
    private Long idParentSection;
    private Integer ordre;
    private String nom;
    private List<AuditModelQuestion> questions;
    private List<AuditModelSection> sousSections;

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

    public Long getIdParentSection() {
        return idParentSection;
    }

    public void setIdParentSection(Long idParentSection) {
        this.idParentSection = idParentSection;
    }

    public Integer getOrdre() {
        return ordre;
    }

    public void setOrdre(Integer ordre) {
        this.ordre = ordre;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public List<AuditModelQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<AuditModelQuestion> questions) {
        this.questions = questions;
    }

    public List<AuditModelSection> getSousSections() {
        return sousSections;
    }

    public void setSousSections(List<AuditModelSection> sousSections) {
        this.sousSections = sousSections;
    }
}
