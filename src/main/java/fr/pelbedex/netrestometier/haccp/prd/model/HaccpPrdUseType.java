/*
 * Lists the ways a product can be used, each with a name exchanged with the server and a French
 * label. valueFromNetrestoName matches a server name exactly. valueOfExtended matches without
 * regard to case, against constant names and, for SURGEL and CUISSON, also their server names.
 * isPrdUseTemperatureType builds on valueOfExtended to accept only COOLING, RET, CRU, CUIT, SURGEL
 * and CUISSON.
 */
package fr.pelbedex.netrestometier.haccp.prd.model;

public enum HaccpPrdUseType {
	CRU("CRU", "produit froid"),
	CUIT("CUIT", "température de service"),
	COOLING("COOLING", "refroidissement"),
	SURGEL("FREEZING", "surgélation"),
	CUISSON("COOKING", "cuisson"),
	RET("RET", "remise en température"),
	RDM("RDM", "réception de marchandises"),
	ETIQUETTE("ETIQUETTE", "étiquette"),
	FT("FT", "fiche technique");

	/**
	 * Only SURGEL and CUISSON have a server name that differs from the constant name.
	 */
	String netrestoName;
	String label;

	HaccpPrdUseType(String netrestoName, String label) {

		this.netrestoName = netrestoName;
		this.label = label;
	}

	public String getNetrestoName() {
		return netrestoName;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Exact, case-sensitive match: "FREEZING" gives SURGEL, but "SURGEL" or "freezing" give null,
	 * and a null name also gives null.
	 */
	public static HaccpPrdUseType valueFromNetrestoName(String name) {
		for (HaccpPrdUseType e : values()) {
			if (e.getNetrestoName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	public static boolean isPrdUseTemperatureType(String type) {
		HaccpPrdUseType haccpPrdUseType = valueOfExtended(type);
		return haccpPrdUseType != null && (haccpPrdUseType.equals(HaccpPrdUseType.COOLING) || haccpPrdUseType.equals(HaccpPrdUseType.RET)
				|| haccpPrdUseType.equals(HaccpPrdUseType.CRU) || haccpPrdUseType.equals(HaccpPrdUseType.CUIT)
				|| haccpPrdUseType.equals(HaccpPrdUseType.SURGEL) || haccpPrdUseType.equals(HaccpPrdUseType.CUISSON));
	}

	/**
	 * value must not be null because it is lowercased first; only six constants can come back, and
	 * RDM, ETIQUETTE or FT always give null.
	 */
	public static HaccpPrdUseType valueOfExtended(String value) {
		value = value.toLowerCase();
		if (value.equals(COOLING.toString().toLowerCase())) {
			return COOLING;
		}
		else if (value.equals(RET.toString().toLowerCase())) {
			return RET;
		}
		else if (value.equals(CRU.toString().toLowerCase())) {
			return CRU;
		}
		else if (value.equals(CUIT.toString().toLowerCase())) {
			return CUIT;
		}
		else if (value.equals(SURGEL.toString().toLowerCase()) || value.equals(SURGEL.getNetrestoName().toLowerCase())) {
			return SURGEL;
		}
		else if (value.equals(CUISSON.toString().toLowerCase()) || value.equals(CUISSON.getNetrestoName().toLowerCase())) {
			return CUISSON;
		}
		return null;
	}
}
