/*
 * Yes/no answer: positive is true only when result is 1, and false for null or any other value.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;

public class BinaryAnswerDto extends AbstractAnswerDto {

    @Override
    public void calculatePositive(FormQuestion formQuestion) {
        positive = result != null && result == 1;
    }
}
