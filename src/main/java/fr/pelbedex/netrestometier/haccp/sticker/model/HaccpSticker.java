/*
 * Stores the data for one sticker: the kind of object it labels and that object's id or instance,
 * the copy count, shelf-life values and date, storage temperatures, and the printer and paper
 * names. It also carries the creation and modification audit data required by the user and
 * date-log interfaces. It holds the sync flags that HaccpStickerRest reads to choose which
 * stickers to export and then updates from the server reply. Every member is plain field access;
 * no field is derived from another here.
 */
package fr.pelbedex.netrestometier.haccp.sticker.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDate;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class HaccpSticker implements ObjectDbEditable, ObjectWithUser, ObjectWithDateLog, ObjectWithDate {

	private Long id;
	/**
	 * Id of the labelled object. For a PRD sticker, a null value lets the export error handler
	 * delete this sticker when the server reports a missing product id.
	 */
	private Long idObject;
	private Integer nbCopy;
	/**
	 * dlcJour and dlcHour are kept apart from the dlc date, and nothing in this class derives one
	 * from the other.
	 */
	private Integer dlcJour;
	private Integer dlcHour;
	/**
	 * The product sticker settings are held as a full object, not as an id.
	 */
	private HaccpPrdSticker prdSticker;
	private Long templateId;
	private StickerObjectType objectType;

	/**
	 * Paper and printer types are free strings, so nothing in this class checks them against the
	 * paper enums.
	 */
	private String paperType;
	/**
	 * Held as Object with no type check, so this class does not tie its runtime class to
	 * objectType.
	 */
	private Object object;
	private Date dlc;
	private Double tempStockMin;
	private Double tempStockMax;
	private String printerType;

	private Date date;
	/**
	 * The audit fields are protected, unlike the rest, so subclasses and classes in this package
	 * can assign them without going through the setters.
	 */
	protected User userC;
	protected User userM;
	protected Long idEmpC;
	protected Long idUserC;
	protected Long idEmpM;
	protected Long idUserM;
	protected Long idEmpHaccpC;
	protected Long idEmpHaccpM;
	private Date dateC;
	private Date dateM;

	/**
	 * idServer, isNew, deleted and changed drive sync. Export sends stickers that are new or
	 * changed. After a reply naming their old id, it sets id and idServer to the server id and
	 * clears all three flags.
	 */
	private Long idServer;
	private Boolean isNew;
	private Boolean deleted;
	private Boolean changed;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdObject() {
		return this.idObject;
	}

	public void setIdObject(Long idObject) {
		this.idObject = idObject;
	}

	public Integer getNbCopy() {
		return this.nbCopy;
	}

	public void setNbCopy(Integer nbCopy) {
		this.nbCopy = nbCopy;
	}

	public Integer getDlcJour() {
		return this.dlcJour;
	}

	public void setDlcJour(Integer dlcJour) {
		this.dlcJour = dlcJour;
	}

	public Integer getDlcHour() {
		return this.dlcHour;
	}

	public void setDlcHour(Integer dlcHour) {
		this.dlcHour = dlcHour;
	}

	public HaccpPrdSticker getPrdSticker() {
		return this.prdSticker;
	}

	public void setPrdSticker(HaccpPrdSticker prdSticker) {
		this.prdSticker = prdSticker;
	}

	public Long getTemplateId() {
		return this.templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public StickerObjectType getObjectType() {
		return this.objectType;
	}

	public void setObjectType(StickerObjectType objectType) {
		this.objectType = objectType;
	}

	public String getPaperType() {
		return this.paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	public Object getObject() {
		return this.object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Date getDlc() {
		return this.dlc;
	}

	public void setDlc(Date dlc) {
		this.dlc = dlc;
	}

	public Double getTempStockMin() {
		return this.tempStockMin;
	}

	public void setTempStockMin(Double tempStockMin) {
		this.tempStockMin = tempStockMin;
	}

	public Double getTempStockMax() {
		return this.tempStockMax;
	}

	public void setTempStockMax(Double tempStockMax) {
		this.tempStockMax = tempStockMax;
	}

	public String getPrinterType() {
		return this.printerType;
	}

	public void setPrinterType(String printerType) {
		this.printerType = printerType;
	}

	@Override
	public Date getDate() {
		return this.date;
	}

	@Override
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public User getUserC() {
		return this.userC;
	}

	@Override
	public void setUserC(User userC) {
		this.userC = userC;
	}

	@Override
	public User getUserM() {
		return this.userM;
	}

	@Override
	public void setUserM(User userM) {
		this.userM = userM;
	}

	@Override
	public Long getIdEmpC() {
		return this.idEmpC;
	}

	@Override
	public void setIdEmpC(Long idEmpC) {
		this.idEmpC = idEmpC;
	}

	@Override
	public Long getIdUserC() {
		return this.idUserC;
	}

	@Override
	public void setIdUserC(Long idUserC) {
		this.idUserC = idUserC;
	}

	@Override
	public Long getIdEmpHaccpC() {
		return this.idEmpHaccpC;
	}

	@Override
	public void setIdEmpHaccpC(Long idEmpHaccpC) {
		this.idEmpHaccpC = idEmpHaccpC;
	}

	@Override
	public Long getIdEmpM() {
		return this.idEmpM;
	}

	@Override
	public void setIdEmpM(Long idEmpM) {
		this.idEmpM = idEmpM;
	}

	@Override
	public Long getIdUserM() {
		return this.idUserM;
	}

	@Override
	public void setIdUserM(Long idUserM) {
		this.idUserM = idUserM;
	}

	@Override
	public Long getIdEmpHaccpM() {
		return this.idEmpHaccpM;
	}

	@Override
	public void setIdEmpHaccpM(Long idEmpHaccpM) {
		this.idEmpHaccpM = idEmpHaccpM;
	}

	@Override
	public Long getIdServer() {
		return this.idServer;
	}

	@Override
	public void setIdServer(Long idServer) {
		this.idServer = idServer;
	}

	/**
	 * Returns the wrapper, which is null until set; the export loop unboxes it, so an unset flag
	 * throws there.
	 */
	@Override
	public Boolean isNew() {
		return this.isNew;
	}

	@Override
	public void setNew(Boolean aNew) {
		this.isNew = aNew;
	}

	@Override
	public Boolean isDeleted() {
		return this.deleted;
	}

	@Override
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public Boolean isChangedSinceLastSync() {
		return this.changed;
	}

	@Override
	public void setChangedSinceLastSync(Boolean changed) {
		this.changed = changed;
	}

	@Override
	public Date getDateC() {
		return this.dateC;
	}

	@Override
	public void setDateC(Date dateC) {
		this.dateC = dateC;
	}

	@Override
	public Date getDateM() {
		return this.dateM;
	}

	@Override
	public void setDateM(Date dateM) {
		this.dateM = dateM;
	}

}
