/*
 * Plain data holder that implements the editable, dated and user-tracked object interfaces. It
 * stores an id, a date, a server id, sync flags, creation (C) and modification (M) dates, and
 * users with their employee and user ids. Every field is boxed and starts null, so each getter can
 * return null until its setter runs.
 */
package fr.pelbedex.netrestometier.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class ItemObjTest implements ObjectDbEditable, ObjectWithDateLog, ObjectWithUser {

    protected Long id;
    protected Date date;
    /**
     * Kept apart from id, so a local record can exist before it has a server id.
     */
    protected Long idServer;
    protected Boolean isNew;
    protected Boolean deleted;
    /**
     * Backs isChangedSinceLastSync and setChangedSinceLastSync despite the shorter name.
     */
    protected Boolean changed;
    /**
     * Private unlike the other fields, so subclasses reach the creation and modification dates
     * only through the getters.
     */
    private Date dateC;
    private Date dateM;
    /**
     * The User objects and the idUserC/idUserM values are stored separately; setting one does not
     * update the other.
     */
    protected User userC;
    protected User userM;
    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changedSinceLastSync) {
        this.changed = changedSinceLastSync;
    }

    @Override
    public Date getDateC() {
        return dateC;
    }

    @Override
    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    @Override
    public Date getDateM() {
        return dateM;
    }

    @Override
    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public void setUserC(User userC) {
        this.userC = userC;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User userM) {
        this.userM = userM;
    }

    @Override
    public Long getIdEmpC() {
        return idEmpC;
    }

    @Override
    public void setIdEmpC(Long idEmpC) {
        this.idEmpC = idEmpC;
    }

    @Override
    public Long getIdUserC() {
        return idUserC;
    }

    @Override
    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    @Override
    public void setIdEmpHaccpC(Long idEmpHaccpC) {
        this.idEmpHaccpC = idEmpHaccpC;
    }

    @Override
    public Long getIdEmpM() {
        return idEmpM;
    }

    @Override
    public void setIdEmpM(Long idEmpM) {
        this.idEmpM = idEmpM;
    }

    @Override
    public Long getIdUserM() {
        return idUserM;
    }

    @Override
    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    @Override
    public void setIdEmpHaccpM(Long idEmpHaccpM) {
        this.idEmpHaccpM = idEmpHaccpM;
    }
}
