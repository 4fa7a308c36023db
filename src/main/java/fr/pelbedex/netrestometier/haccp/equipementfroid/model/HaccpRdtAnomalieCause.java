package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

/**
 * Cause noted for a cold equipment anomaly: its type (from the config) and a comment.
 */
public class HaccpRdtAnomalieCause {

    private Long id;
    private Long idAnomalie;
    private Long idCauseType;
    private HaccpRdtAnomalieCauseType type;
    private String comment;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdAnomalie() {
        return idAnomalie;
    }

    public void setIdAnomalie(Long idAnomalie) {
        this.idAnomalie = idAnomalie;
    }

    public Long getIdCauseType() {
        return idCauseType;
    }

    public void setIdCauseType(Long idCauseType) {
        this.idCauseType = idCauseType;
    }

    public HaccpRdtAnomalieCauseType getType() {
        return type;
    }

    public void setType(HaccpRdtAnomalieCauseType type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
