/*
 * Result-list entry for a question, holding its name as the label, its category netresto id and an
 * indentation level.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;

public class QuestionDto extends AbstractResultItemLevelDto {
    private String label;
    private Long categoryNetrestoId;

    /**
     * Argument order is the reverse of CategoryDto's: question first, then level. Values are read
     * once here, and a null question throws NullPointerException.
     */
    public QuestionDto(FormQuestion question, int level) {
        this.level = level;
        this.label = question.getName();
        this.categoryNetrestoId = question.getCategoryNetrestoId();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getCategoryNetrestoId() {
        return categoryNetrestoId;
    }

    public void setCategoryNetrestoId(Long categoryNetrestoId) {
        this.categoryNetrestoId = categoryNetrestoId;
    }
}
