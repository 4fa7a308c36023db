/*
 * Holds a product's sticker settings: shelf-life days and hours, storage temperature range, a
 * favourite flag and the linked product, with its id and name. It also holds the local/server sync
 * state required by ObjectDbEditable. It extends HaccpPrdUse, so it acts as a product use. The
 * export error handler takes this object's id to look up the stickers to delete when the server
 * reports an unknown product. Every member is a plain field accessor with no validation, defaults
 * or derived values.
 */
package fr.pelbedex.netrestometier.haccp.sticker.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prd.model.ObjectWithPrd;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;

public class HaccpPrdSticker extends HaccpPrdUse implements ObjectWithPrd, ObjectDbEditable {

	private Long id;
	private Integer dlcJour;
	private Integer dlcHour;
	private Boolean favorite;
	private Double tempStockMin;
	private Double tempStockMax;
	/**
	 * idPrd, prd and prdName are set independently; changing one does not update the others, so
	 * callers have to set them together to keep them in step.
	 */
	private Long idPrd;
	private HaccpPrd prd;
	private HaccpPrdUseType type;
	private String prdName;

	/**
	 * Sync bookkeeping fields are Boolean wrappers that start as null, so unboxing one before it
	 * is set throws NullPointerException.
	 */
	private Long idServer;
	private Boolean isNew;
	private Boolean deleted;
	private Boolean changed;

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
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

	/**
	 * Returns the wrapper object, which stays null until setFavorite is called.
	 */
	public Boolean isFavorite() {
		return this.favorite;
	}

	@Override
	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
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

	@Override
	public Long getIdPrd() {
		return this.idPrd;
	}

	@Override
	public void setIdPrd(Long idPrd) {
		this.idPrd = idPrd;
	}

	@Override
	public HaccpPrd getPrd() {
		return this.prd;
	}

	@Override
	public void setPrd(HaccpPrd prd) {
		this.prd = prd;
	}

	@Override
	public HaccpPrdUseType getType() {
		return this.type;
	}

	@Override
	public void setType(HaccpPrdUseType type) {
		this.type = type;
	}

	@Override
	public void setPrdName(String prdName) {
		this.prdName = prdName;
	}

	@Override
	public String getPrdName() {
		return this.prdName;
	}

	@Override
	public Long getIdServer() {
		return this.idServer;
	}

	@Override
	public void setIdServer(Long idServer) {
		this.idServer = idServer;
	}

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

}
