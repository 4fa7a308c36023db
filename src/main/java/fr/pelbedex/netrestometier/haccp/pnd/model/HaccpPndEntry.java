/*
 * Holds one recorded run of a planned PND task: its task, planning, due date and site, who signed
 * it and who controlled it and when, comments, photos and the control result. The signer and the
 * controller each have three parallel id fields, one per user type, and PndUtils fills the one
 * that matches. The planning, task and user objects are transient, so Gson and Java serialization
 * skip them and only the ids are kept. Sync state implements ObjectDbEditable.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;
import java.util.List;

public class HaccpPndEntry implements HaccpPnd, ObjectDbEditable {

    /**
     * Local id. HaccpPndPlanning.createEntry fills it from DateUtils.getUniqueCurrentTimeMS, and
     * it is separate from idServer.
     */
    private Long            id;

    private Date            dateControl;

    private Date            dateSignature;

    /**
     * Control author when that user is of type HACCP. idUserControl and idEmpControl hold the
     * other two types.
     */
    private Long            idHaccpEmpControl;

    /**
     * Signature author when that user is of type HACCP. idUserSignature and idEmpSignature hold
     * the other two types.
     */
    private Long            idHaccpEmpSignature;

    private Long            idTask;

    private Long            idPlanning;

    private String assigneeName;

    /**
     * Task date passed to createEntry, kept apart from dateSignature and dateControl.
     */
    private Date            date;

    private Long            idSite;

    private List<HaccpPhoto> signedPhotos;

    private List<HaccpPhoto> checkedPhotos;

    private Long idUserSignature;

    private Long            idUserControl;

    private Long            idEmpSignature;

    private Long            idEmpControl;

    private String commentaireSignature;

    private String commentaireControl;

    /**
     * The constructor leaves this null. Only controlEntry in PndUtils sets it, so null means that
     * no control has been recorded through that path.
     */
    private Boolean controlConform;

    private Long idReportedEntry;

    /**
     * Server-side id, null by default and separate from the local id.
     */
    private Long            idServer = null;

    /**
     * The constructor sets these three flags to false. createEntry then marks a new entry as both
     * new and changed.
     */
    private Boolean         isNew;
    private Boolean         isDeleted;
    private Boolean         changedSinceLastSync;
    private transient HaccpPndPlanning      planning;
    private transient HaccpPndTask          task;
    private transient User            userSignature;
    private transient User            userControl;
    private Long            oldId = null;

    /**
     * Leaves every id, date, comment and photo list null. Only the sync flags and the transient
     * links get values.
     */
    public HaccpPndEntry() {
        isNew = false;
        isDeleted = false;
        planning = null;
        task = null;
        changedSinceLastSync = false;
        userSignature = null;
        userControl = null;
    }

    public Long getIdTask() {
        return idTask;
    }

    public void setIdTask(Long idTask) {
        this.idTask = idTask;
    }

    public Date getDateControl() {
        return dateControl;
    }

    public void setDateControl(Date dateControl) {
        this.dateControl = dateControl;
    }

    public Date getDateSignature() {
        return dateSignature;
    }

    public void setDateSignature(Date dateSignature) {
        this.dateSignature = dateSignature;
    }

    public Long getIdPlanning() {
        return idPlanning;
    }

    public void setIdPlanning(Long idPlanning) {
        this.idPlanning = idPlanning;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdHaccpEmpControl() {
        return idHaccpEmpControl;
    }

    public void setIdHaccpEmpControl(Long idHaccpEmpControl) {
        this.idHaccpEmpControl = idHaccpEmpControl;
    }

    public Long getIdHaccpEmpSignature() {
        return idHaccpEmpSignature;
    }

    public void setIdHaccpEmpSignature(Long idHaccpEmpSignature) {
        this.idHaccpEmpSignature = idHaccpEmpSignature;
    }

    public Long getIdUserSignature() {
        return idUserSignature;
    }

    public void setIdUserSignature(Long idUserSignature) {
        this.idUserSignature = idUserSignature;
    }

    public Long getIdUserControl() {
        return idUserControl;
    }

    public void setIdUserControl(Long idUserControl) {
        this.idUserControl = idUserControl;
    }

    public Long getIdEmpSignature() {
        return idEmpSignature;
    }

    public void setIdEmpSignature(Long idEmpSignature) {
        this.idEmpSignature = idEmpSignature;
    }

    public Long getIdEmpControl() {
        return idEmpControl;
    }

    public void setIdEmpControl(Long idEmpControl) {
        this.idEmpControl = idEmpControl;
    }

    public HaccpPndPlanning getPlanning() {
        return planning;
    }

    /**
     * Unlike setTask, this does not update idPlanning, so the id and the object can diverge.
     */
    public void setPlanning(HaccpPndPlanning planning) {
        this.planning = planning;
    }

    public HaccpPndTask getTask() {
        return task;
    }

    /**
     * task must be non-null, because its id is copied into idTask. setIdTask alone leaves task
     * unchanged.
     */
    public void setTask(HaccpPndTask task) {
        this.task = task;
        this.idTask = task.getId();
    }


    public User getUserSignature() {
        return userSignature;
    }

    /**
     * Only stores the object. PndUtils.signEntry sets the matching id field.
     */
    public void setUserSignature(User userSignature) {
        this.userSignature = userSignature;
    }

    public User getUserControl() {
        return userControl;
    }

    /**
     * Only stores the object. PndUtils.controlEntry sets the matching id field.
     */
    public void setUserControl(User userControl) {
        this.userControl = userControl;
    }

    public Long getOldId() {
        return oldId;
    }

    public void setOldId(Long oldId) {
        this.oldId = oldId;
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
    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void setDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changedSinceLastSync;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changedSinceLastSync) {
        this.changedSinceLastSync = changedSinceLastSync;
    }

    public void setIdReportedEntry(Long idReportedEntry) {
        this.idReportedEntry = idReportedEntry;
    }

    public Long getIdReportedEntry() {
        return idReportedEntry;
    }

    public String getCommentaireSignature() {
        return commentaireSignature;
    }

    public void setCommentaireSignature(String commentaireSignature) {
        this.commentaireSignature = commentaireSignature;
    }

    public String getCommentaireControl() {
        return commentaireControl;
    }

    public void setCommentaireControl(String commentaireControl) {
        this.commentaireControl = commentaireControl;
    }

    public List<HaccpPhoto> getCheckedPhotos() {
        return checkedPhotos;
    }

    public void setCheckedPhotos(List<HaccpPhoto> checkedPhotos) {
        this.checkedPhotos = checkedPhotos;
    }

    public List<HaccpPhoto> getSignedPhotos() {
        return signedPhotos;
    }

    public void setSignedPhotos(List<HaccpPhoto> signedPhotos) {
        this.signedPhotos = signedPhotos;
    }

    /**
     * Boxed, so it can be null as well as true or false. Callers that unbox it must handle null.
     */
    public Boolean getControlConform() {
        return controlConform;
    }

    public void setControlConform(Boolean controlConform) {
        this.controlConform = controlConform;
    }
}
