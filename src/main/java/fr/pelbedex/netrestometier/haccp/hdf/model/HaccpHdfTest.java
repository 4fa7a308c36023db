/*
 * Holds one frying oil test record: its date, the equipment (both as an id and as an object), a
 * status, an optional photo, flags and a numeric value. It also carries sync flags and audit data
 * for who created and changed it and when. It is a mutable bean with no checks, and every field
 * uses a boxed type, so any value that was never set is null. That includes the Boolean getters,
 * which throw a NullPointerException if unboxed in a condition. Its interfaces let generic storage
 * and audit code set ids, dates and users without knowing the concrete type.
 */
package fr.pelbedex.netrestometier.haccp.hdf.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class HaccpHdfTest implements DataObject, ObjectDbEditable, ObjectWithDateLog, ObjectWithUser {
    protected Long id;
    protected Date date;
    /**
     * Equipment is kept both as an id and as an object; the two setters are independent and
     * nothing keeps them in sync.
     */
    private Long idEquipment;
    private HaccpHdfEquipement equipment;
    private HdfTestStatus status;
    /**
     * Null when no photo is attached; the debug page reports that as hasPhoto false.
     */
    private HaccpPhoto photo;
    /**
     * Listed in the debug table under the "change" column.
     */
    private Boolean replacement;
    private Boolean filter;
    /**
     * Listed in the debug table as photoSync.
     */
    private Boolean isPhotoUploaded;
    private Boolean isDataSync;
    private Double numValue;
    private Boolean notUsed;
    /**
     * isNew, deleted and changed are listed in the debug table under new, deleted and changed.
     */
    protected Boolean isNew;
    protected Boolean deleted;
    protected Boolean changed;

    private Date dateC;
    private Date dateM;
    protected User userC;
    protected User userM;
    /**
     * Creator and modifier ids are stored separately from the userC and userM objects; setting a
     * User does not update these ids.
     */
    protected Long idEmpC;
    protected Long idEmpM;
    protected Long idUserC;
    protected Long idUserM;

    protected Long idEmpHaccpC;
    protected Long idEmpHaccpM;

    /**
     * Kept separate from the local id, so a record has two identifiers.
     */
    protected Long idServer;

    /**
     * Leaves every field null, including the status and all the flags.
     */
    public HaccpHdfTest() {

    }


    public Long getIdEquipment() {
        return idEquipment;
    }

    public void setIdEquipment(Long idEquipment) {
        this.idEquipment = idEquipment;
    }

    public HaccpHdfEquipement getEquipment() {
        return equipment;
    }

    public void setEquipment(HaccpHdfEquipement equipment) {
        this.equipment = equipment;
    }

    public HdfTestStatus getStatus() {
        return status;
    }

    public void setStatus(HdfTestStatus status) {
        this.status = status;
    }

    public HaccpPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(HaccpPhoto photo) {
        this.photo = photo;
    }

    public Boolean getReplacement() {
        return replacement;
    }

    public void setReplacement(Boolean replacement) {
        this.replacement = replacement;
    }

    public Boolean getFilter() {
        return filter;
    }

    public void setFilter(Boolean filter) {
        this.filter = filter;
    }

    public Boolean isPhotoUploaded() {
        return isPhotoUploaded;
    }

    public void setIsPhotoUploaded(Boolean isPhotoUploaded) {
        this.isPhotoUploaded = isPhotoUploaded;
    }

    public Boolean isDataSync() {
        return isDataSync;
    }

    public void setIsDataSync(Boolean isDataSync) {
        this.isDataSync = isDataSync;
    }

    public Double getNumValue() {
        return numValue;
    }

    public void setNumValue(Double numValue) {
        this.numValue = numValue;
    }

    public Boolean getNotUsed() {
        return notUsed;
    }

    public void setNotUsed(Boolean notUsed) {
        this.notUsed = notUsed;
    }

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

    public Long getIdServer() {
        return idServer;
    }
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    /**
     * Returns a Boolean that may be null, not a primitive.
     */
    public Boolean isNew() {
        return isNew;
    }

    /**
     * The parameter cannot be named new because new is a reserved word in Java.
     */
    public void setNew(Boolean new1) {
        isNew = new1;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * The getter and setter names differ from the underlying field changed.
     */
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
    }

    /**
     * Creation and modification dates come from ObjectWithDateLog; nothing checks that dateM is
     * not before dateC.
     */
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
        this.dateM = date;
    }

    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public void setUserC(User user) {
        this.userC = user;
    }


    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User user) {
        this.userM = user;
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
}
