/*
 * Kinds of object a sticker can label, each with a code and a French display label.
 */
package fr.pelbedex.netrestometier.haccp.sticker.model;

public enum StickerObjectType {

	PRD("PRD", "Produit"), TRAC_PROD("TRAC_PROD", "Production");

	public String code;
	public String label;

	StickerObjectType(String code, String label) {
		this.code = code;
		this.label = label;
	}

}
