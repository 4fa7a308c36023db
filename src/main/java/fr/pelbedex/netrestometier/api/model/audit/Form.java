/*
 * Declares get/set accessors for an audit form: a local id, a separate NetrestoId, intro, label
 * and conclusion texts, an integer access value and an integer validity percentage.
 */
package fr.pelbedex.netrestometier.api.model.audit;

public interface Form {
    public Long getId();

    public void setId(Long id);

    public Long getNetrestoId();

    public void setNetrestoId(Long netrestoId);

    public String getIntro();

    public void setIntro(String intro);

    public String getLabel();

    public void setLabel(String label);

    public String getConclusion();

    public void setConclusion(String conclusion);

    public Integer getAccess();

    public void setAccess(Integer access);

    public Integer getPercentValidity();

    public void setPercentValidity(Integer percentValidity);
}
