/*
 * Links one HaccpPhoto to a PND task and entry, tagged as a sign or check photo, with the time of
 * that action. It also carries the creation and modification log required by ObjectWithDateLog and
 * ObjectWithUser. For creation and for modification there is a date, three id fields by user type
 * and a user object. Sync state for ObjectDbEditable lives in three Boolean fields. No constructor
 * sets them, so they start as null.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class HaccpPndEntryPhoto
        implements DataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable
{
    private Long				id;

    private HaccpPhoto			photo;

    private Long				idTask;

    private Long				idEntry;

    /**
     * Says which side of the entry the photo belongs to.
     */
    private HaccpPndEntryPhotoType type;

    /**
     * Time of the sign or check action, kept apart from dateC, the record's creation date.
     */
    private Date				dateAction;

    // DateLog
    private Date				dateC;
    private Date				dateM;
    /**
     * Creator ids, one per user type, like the split in HaccpPndEntry. They are protected, so
     * subclasses can set them without the setters.
     */
    protected Long				idEmpC;
    protected Long				idUserC;
    protected Long				idEmpHaccpC;
    /**
     * Modifier ids, split by user type in the same way as the creator ids.
     */
    protected Long				idEmpM;
    protected Long				idUserM;
    protected Long				idEmpHaccpM;
    /**
     * User objects are set independently of the id fields. No setter here keeps the two in step.
     */
    protected User				userC;
    protected User				userM;
    /**
     * Server id, null until set.
     */
    private Long				idServer;
    /**
     * All three start as null. isNew, isDeleted and isChangedSinceLastSync return null until set,
     * and unboxing them then throws a NullPointerException.
     */
    private Boolean				isNew;
    private Boolean				deleted;
    private Boolean				changed;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public HaccpPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(final HaccpPhoto photo) {
        this.photo = photo;
    }

    public Long getIdTask() {
        return this.idTask;
    }

    public void setIdTask(final Long idTask) {
        this.idTask = idTask;
    }

    public Date getDateAction() {
        return dateAction;
    }

    public void setDateAction(final Date dateAction) {
        this.dateAction = dateAction;
    }

    public HaccpPndEntryPhotoType getType() {
        return type;
    }

    public void setType(final HaccpPndEntryPhotoType type) {
        this.type = type;
    }

    public Long getIdEntry() {
        return this.idEntry;
    }

    public void setIdEntry(final Long idEntry) {
        this.idEntry = idEntry;
    }

    // ------ Builtin Log Date implementation -------------------------- //
    // ----------------------------------------------------------------- //

    @Override
    public Date getDateC() {
        return dateC;
    }

    @Override
    public void setDateC(Date date) {
        dateC = date;
    }

    @Override
    public Date getDateM() {
        return dateM;
    }

    @Override
    public void setDateM(Date date) {
        dateM = date;
    }

    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public void setUserC(User user) {
        userC = user;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User user) {
        userM = user;
    }

    @Override
    public Long getIdEmpC() {
        return idEmpC;
    }

    @Override
    public void setIdEmpC(Long idEmp) {
        idEmpC = idEmp;
    }

    @Override
    public Long getIdUserC() {
        return idUserC;
    }

    @Override
    public void setIdUserC(Long idUser) {
        idUserC = idUser;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    @Override
    public void setIdEmpHaccpC(Long idEmp) {
        idEmpHaccpC = idEmp;
    }

    @Override
    public Long getIdEmpM() {
        return idEmpM;
    }

    @Override
    public void setIdEmpM(Long idEmp) {
        idEmpM = idEmp;
    }

    @Override
    public Long getIdUserM() {
        return idUserM;
    }

    @Override
    public void setIdUserM(Long idUser) {
        idUserM = idUser;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    @Override
    public void setIdEmpHaccpM(Long idEmp) {
        idEmpHaccpM = idEmp;
    }

    // ------ Builtin Sync Action implementation ---------------------- //
    // ---------------------------------------------------------------- //

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServ) {
        idServer = idServ;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(final Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(final Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Backed by the field named changed rather than a field with the interface's name.
     */
    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(final Boolean changedSinceLastSync) {
        this.changed = changedSinceLastSync;
    }

}
