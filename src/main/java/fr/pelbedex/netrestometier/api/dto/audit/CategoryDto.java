/*
 * Result-list entry for a category. It copies the label, netresto id and parent netresto id from a
 * FormCategory and stores an indentation level.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormCategory;

public class CategoryDto extends AbstractResultItemLevelDto {
    private String label;
    private Long netrestoId;
    private Long parentNetrestoId;

    /**
     * Values are read once here, so later changes made through the category's setters do not reach
     * this DTO. level is the inherited field. A null category throws NullPointerException.
     */
    public CategoryDto(int level, FormCategory root) {
        this.label = root.getName();
        this.level = level;
        this.netrestoId = root.getNetrestoId();
        this.parentNetrestoId = root.getParentCategoryNetrestoId();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getNetrestoId() {
        return netrestoId;
    }

    public void setNetrestoId(Long netrestoId) {
        this.netrestoId = netrestoId;
    }

    public Long getParentNetrestoId() {
        return parentNetrestoId;
    }

    public void setParentNetrestoId(Long parentNetrestoId) {
        this.parentNetrestoId = parentNetrestoId;
    }
}
