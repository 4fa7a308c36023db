package fr.pelbedex.netrestometier.haccp.messagesite.model;

import fr.pelbedex.netrestometier.db.DataObject;

import java.util.Date;

/**
 * Mark that one user (uidUser: user id followed by user type) has read one site message.
 */
public class MessageSiteUserRead implements DataObject {

    private Long id;
    private Long idMessage;
    private String uidUser;
    private Date dateC;
    private Date dateM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(Long idMessage) {
        this.idMessage = idMessage;
    }

    public String getUidUser() {
        return uidUser;
    }

    public void setUidUser(String uidUser) {
        this.uidUser = uidUser;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Date getDateM() {
        return dateM;
    }

    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }
}
