package fr.pelbedex.netrestometier.haccp.tracprod.model;

/**
 * Le lien d'un produit-fiche technique avec une fiche technique.
 */
public class HaccpPrdFtLink {
	/**
	 * ID
	 *
	 */
	private Long id;
	/**
	 * {@link HaccpPrdFt#id}
	 *
	 */
	private Long idPrdFt;
	/**
	 * {@link HaccpFt#id}
	 *
	 */
	private Long idFt;

	/**
	 * Plain link record with no sync flags, so it is not an ObjectDbEditable.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getIdPrdFt() {
		return idPrdFt;
	}

	public void setIdPrdFt(Long idPrdFt) {
		this.idPrdFt = idPrdFt;
	}

	public Long getIdFt() {
		return idFt;
	}

	public void setIdFt(Long idFt) {
		this.idFt = idFt;
	}
}
