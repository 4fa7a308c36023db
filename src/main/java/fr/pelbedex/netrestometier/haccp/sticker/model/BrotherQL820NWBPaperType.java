package fr.pelbedex.netrestometier.haccp.sticker.model;

import com.brother.ptouch.sdk.LabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Papers of the QL-820NWB; type holds the ordinal of the SDK QL700 label constant and ref the
 * reference of the roll. A height of 0 is a continuous roll.
 */
public enum BrotherQL820NWBPaperType implements BrotherPaperType {

	W62(1L, "Noir 62mm", 62, 0, 4.5f, false, LabelInfo.QL700.W62.ordinal(), "Ruban étiquette continu, largeur 62mm", "DK-22205"),
	W62RB(2L, "Noir et rouge 62mm", 62, 0, 4.5f, true, LabelInfo.QL700.W62RB.ordinal(), "Ruban étiquette continu noir et rouge, largeur 62mm", "DK-22251"),
	W62H29(3L, "Etiquette 62x29mm", 62, 29, 62f / 29f, false, LabelInfo.QL700.W62H29.ordinal(), "Etiquettes prédécoupées 62mm x 29mm", "DK-11209");

	Long id;
	String label;
	Integer type;
	String infos;
	String ref;
	Boolean isColored;
	int w;
	int h;
	Float ratio;

	BrotherQL820NWBPaperType(Long id, String label, int w, int h, Float ratio, Boolean isColored, Integer type, String infos, String ref) {
		this.id = id;
		this.label = label;
		this.type = type;
		this.infos = infos;
		this.ref = ref;
		this.isColored = isColored;
		this.w = w;
		this.h = h;
		this.ratio = ratio;
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	public Integer getType() {
		return this.type;
	}

	public String getRef() {
		return this.ref;
	}

	@Override
	public String getInfos() {
		return this.infos;
	}

	@Override
	public int getWidth() {
		return this.w;
	}

	@Override
	public int getHeight() {
		return this.h;
	}

	@Override
	public Boolean isColored() {
		return this.isColored;
	}

	@Override
	public Float getRatio() {
		return this.ratio;
	}

	public static List<BrotherQL820NWBPaperType> getList() {
		List<BrotherQL820NWBPaperType> types = new ArrayList<>();
		for (BrotherQL820NWBPaperType t : values()) {
			types.add(t);
		}
		return types;
	}

	public static BrotherQL820NWBPaperType getPaperById(Long id) {
		return (BrotherQL820NWBPaperType) W62.getById(id);
	}

	@Override
	public BrotherPaperType getById(Long id) {
		for (BrotherQL820NWBPaperType t : values()) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}
}
