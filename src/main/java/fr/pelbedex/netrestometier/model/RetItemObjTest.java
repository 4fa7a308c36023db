/*
 * Extends ItemObjTest with the id of a linked object, a temperature, a conformity flag, and
 * anomaly comment and action texts. All five fields start null, so getTemp and getConforme return
 * null rather than 0 or false until they are set. The anomaly fields are private, so subclasses
 * use the accessors.
 */
package fr.pelbedex.netrestometier.model;

public class RetItemObjTest extends ItemObjTest {

    protected Long idObj;
    protected Double temp;
    protected Boolean conforme;
    private String anoComment;
    private String anoAction;

    public Long getIdObj() {
        return idObj;
    }

    public void setIdObj(Long idObj) {
        this.idObj = idObj;
    }

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public String getAnoAction() {
        return anoAction;
    }

    public void setAnoAction(String anoAction) {
        this.anoAction = anoAction;
    }

    public String getAnoComment() {
        return anoComment;
    }

    public void setAnoComment(String anoComment) {
        this.anoComment = anoComment;
    }

    public Boolean getConforme() {
        return conforme;
    }

    public void setConforme(Boolean conforme) {
        this.conforme = conforme;
    }
}
