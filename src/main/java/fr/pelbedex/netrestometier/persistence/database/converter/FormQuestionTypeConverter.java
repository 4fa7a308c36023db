/*
 * Maps a FormQuestionTypeEnum to its string value, and back through the enum's own findByValue
 * lookup.
 */
package fr.pelbedex.netrestometier.persistence.database.converter;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestionTypeEnum;

public class FormQuestionTypeConverter {
    /**
     * A null argument throws NullPointerException at getValue.
     */
    public String toString(FormQuestionTypeEnum formQuestionTypeEnum) {
        return formQuestionTypeEnum.getValue();
    }

    public FormQuestionTypeEnum toFormQuestionType(String value) {
        return FormQuestionTypeEnum.findByValue(value);
    }

}
