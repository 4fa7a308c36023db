/*
 * Common contract for a label paper description: its id, display texts, width and height, colour
 * flag and ratio, plus a lookup by id.
 */
package fr.pelbedex.netrestometier.haccp.sticker.model;

public interface BrotherPaperType {

	public BrotherPaperType getById(Long id);

	public Long getId();

	public String getLabel();

	public String getInfos();

	public int getWidth();

	public int getHeight();

	public Boolean isColored();

	public Float getRatio();

}
