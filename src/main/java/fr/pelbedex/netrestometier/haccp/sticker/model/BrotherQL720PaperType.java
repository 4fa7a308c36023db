/*
 * Lists the paper kinds for this printer model. Each constant carries display data, dimensions and
 * a label index from the printer SDK. Constants can be found either by the application id or by
 * that SDK index. Both lookups scan values() in order and return null when nothing matches.
 */
package fr.pelbedex.netrestometier.haccp.sticker.model;

import com.brother.ptouch.sdk.LabelInfo;

import java.util.ArrayList;
import java.util.List;

public enum BrotherQL720PaperType implements BrotherPaperType {

	/**
	 * The type argument holds the ordinal of the SDK's QL700 W62 label constant, which is the
	 * value getFromType compares against.
	 */
	W62(1L, "Noir 62mm", 62, 0, 4.5f, false, LabelInfo.QL700.W62.ordinal(), "Ruban étiquette continu, largeur 62mm");

	Long id;
	String label;
	Integer type;
	String infos;
	Boolean isColored;
	int w;
	int h;
	Float ratio;

	BrotherQL720PaperType(Long id, String label, int w, int h, Float ratio, Boolean isColored, Integer type, String infos) {
		this.id = id;
		this.label = label;
		this.type = type;
		this.infos = infos;
		this.isColored = isColored;
		this.w = w;
		this.h = h;
		this.ratio = ratio;
	}

	/**
	 * Matches on the SDK label index; a null or unknown index returns null because equals never
	 * succeeds.
	 */
	public static BrotherQL720PaperType getFromType(Integer actualType) {
		for (BrotherQL720PaperType t : values()) {
			if (t.getType().equals(actualType)) {
				return t;
			}
		}

		return null;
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

	/**
	 * Builds a new list in declaration order, so callers can change it without touching the enum.
	 */
	public static List<BrotherQL720PaperType> getList() {
		List<BrotherQL720PaperType> types = new ArrayList<>();
		for (int i = 0; i < BrotherQL720PaperType.values().length; i++) {
			types.add(BrotherQL720PaperType.values()[i]);
		}
		return types;
	}

	/**
	 * getById is an instance method, so it is reached through W62; the cast holds because getById
	 * only returns constants of this enum or null.
	 */
	public static BrotherQL720PaperType getPaperById(Long id) {
		return (BrotherQL720PaperType) W62.getById(id);
	}

	@Override
	public BrotherPaperType getById(Long id) {
		for (BrotherQL720PaperType t : BrotherQL720PaperType.values()) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

}
