package fr.pelbedex.netrestometier.haccp.tracabilite.supervision.dto;

import java.util.Date;

/**
 * A traceability photo as listed by the follow-up: server id, site and the day it was taken for.
 */
public class TracabilitePhoto {

    private Long id;
    private Long idSite;
    private Date datePhoto;

    public Long getId() {
        return id;
    }

    public Long getIdSite() {
        return idSite;
    }

    public Date getDatePhoto() {
        return datePhoto;
    }
}
