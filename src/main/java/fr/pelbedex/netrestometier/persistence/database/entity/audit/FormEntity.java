package fr.pelbedex.netrestometier.persistence.database.entity.audit;

import fr.pelbedex.netrestometier.api.model.audit.Form;

/**
 * Mutable holder for one audit form definition, stored in the form table.
 */
public class FormEntity implements Form {
    private Integer access;
    private String conclusion;
    private Long id;
    private String intro;
    private String label;
    private Long netrestoId;
    private Integer percentValidity;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getNetrestoId() {
        return this.netrestoId;
    }

    @Override
    public void setNetrestoId(Long netrestoId) {
        this.netrestoId = netrestoId;
    }

    @Override
    public String getIntro() {
        return this.intro;
    }

    @Override
    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getConclusion() {
        return this.conclusion;
    }

    @Override
    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    @Override
    public Integer getAccess() {
        return this.access;
    }

    @Override
    public void setAccess(Integer access) {
        this.access = access;
    }

    @Override
    public Integer getPercentValidity() {
        return this.percentValidity;
    }

    @Override
    public void setPercentValidity(Integer percentValidity) {
        this.percentValidity = percentValidity;
    }
}
