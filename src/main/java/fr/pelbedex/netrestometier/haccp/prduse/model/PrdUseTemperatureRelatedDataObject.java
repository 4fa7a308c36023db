/*
 * Declares what an entry tied to a temperature product use must expose: the use and its id, a
 * product name, a conformity flag, and an anomaly action and comment.
 */
package fr.pelbedex.netrestometier.haccp.prduse.model;

public interface PrdUseTemperatureRelatedDataObject
{
    HaccpPrdUseTemperature getPrdUse();
    void setPrdUse(HaccpPrdUseTemperature prdUse);
    Long getIdPrdUse();
    void setPrdName(String prdName);
    String getPrdName();
    Boolean getConform();
    void setConform(Boolean conform);
    String getAnoAction();
    void setAnoAction(String anoAction);
    String getAnoComment();
    void setAnoComment(String anoComment);
    Long getId();
    Boolean isDeleted();
}
