/*
 * Data holder for one filled-in audit: the model it follows, its answered questions, the outcome
 * fields, sync flags, and the user and date fields shared with other stored objects. Every field
 * is a boxed type or reference and stays null until set. The flags read through isNew, isDeleted
 * and isChangedSinceLastSync can therefore be null unless the entry came from
 * AuditDbSharedPref.getNew, which sets them. The class has no logic beyond getters and setters,
 * and it meets the DataObject, ObjectWithDateLog, ObjectWithUser and ObjectDbEditable interfaces
 * through them.
 */
package fr.pelbedex.netrestometier.haccp.audit2.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;
import java.util.List;

public class AuditEntry implements DataObject, ObjectWithDateLog, ObjectWithUser, ObjectDbEditable {


    /**
     * Key used by AuditDbSharedPref for lookup and delete; it is compared with equals, so it must
     * not be null for stored entries.
     */
    private Long id;
    private Long idNetresto;
    private String uid;
    /**
     * Id of the audit model this entry follows; AuditDbSharedPref shows it in the model column of
     * its debug table.
     */
    private Long idModel;
    private Boolean validated;
    // flag
    private Boolean isNew;
    private Date date;
    private String improvement;
    private String obs;
    /**
     * AuditDbSharedPref.delete walks this list to remove each question's photo file, so it must be
     * non-null for a stored entry.
     */
    private List<AuditQuestionEntry> listQuestionEntry;
    private Boolean success;
    private Boolean notificationEnable;
    private Boolean deleted;
    /**
     * Backs isChangedSinceLastSync rather than a getter named after the field; getNew starts it at
     * false.
     */
    private Boolean changed;
    // Sync
    private Long idServer;
    private Date dateC;
    private Date dateM;
    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpC;
    protected Long idEmpHaccpM;
    /**
     * The user objects stand beside the id fields above; setUserC and setUserM only store the
     * reference and do not change those ids.
     */
    protected User userC;
    protected User userM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdNetresto() {
        return idNetresto;
    }

    public void setIdNetresto(Long idNetresto) {
        this.idNetresto = idNetresto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getIdModel() {
        return idModel;
    }

    public void setIdModel(Long idModel) {
        this.idModel = idModel;
    }

    public Boolean getValidated() {
        return validated;
    }

    public void setValidated(Boolean validated) {
        this.validated = validated;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getImprovement() {
        return improvement;
    }

    public void setImprovement(String improvement) {
        this.improvement = improvement;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public List<AuditQuestionEntry> getListQuestionEntry() {
        return listQuestionEntry;
    }

    public void setListQuestionEntry(List<AuditQuestionEntry> listQuestionEntry) {
        this.listQuestionEntry = listQuestionEntry;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getNotificationEnable() {
        return notificationEnable;
    }

    /**
     * The parameter name differs from the field, but it writes notificationEnable; getNew sets it
     * to true.
     */
    public void setNotificationEnable(Boolean notificationEnabled) {
        this.notificationEnable = notificationEnabled;
    }

    // Object with Users fields (user, date)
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

    // Sync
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
        // Returns the boxed flag, so a caller unboxing it to boolean gets a NullPointerException
        // when it was never set.
        return isNew;
    }

    @Override
    public void setNew(Boolean isNew) {
        this.isNew = isNew;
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
    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
    }

}
