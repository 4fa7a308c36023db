package fr.pelbedex.netrestometier.haccp.hdf.supervision.dto;

import java.util.Date;

/**
 * One oil test of a fryer as returned by the follow-up; the field names are the JSON keys that the
 * app posts for a test. status is "OK", "KO" or "UN".
 */
public class TestFriteuse {

    private Long id;
    private Long idFriteuse;
    private Date date;
    private Double numValue;
    private Boolean notUsed;
    private Boolean filter;
    private Boolean replacement;
    private String status;

    public Long getId() {
        return id;
    }

    public Long getIdFriteuse() {
        return idFriteuse;
    }

    public Date getDate() {
        return date;
    }

    public Double getNumValue() {
        return numValue;
    }

    public Boolean getNotUsed() {
        return notUsed;
    }

    public Boolean getFilter() {
        return filter;
    }

    public Boolean getReplacement() {
        return replacement;
    }

    public String getStatus() {
        return status;
    }
}
