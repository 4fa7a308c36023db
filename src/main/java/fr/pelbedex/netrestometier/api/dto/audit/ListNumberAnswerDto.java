/*
 * Answer picked from a numeric list, scored with the same operator comparison as the typed-number
 * answer. positive ends up null, true or false.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;

public class ListNumberAnswerDto extends AbstractAnswerDto {

    @Override
    public void calculatePositive(FormQuestion formQuestion) {
        // No result means positive stays null, not false.
        if(result == null)
            positive = null;
        else {
            // String switch on the operator symbol, including the ≥ and ≤ characters; unknown
            // symbols give false, and a null symbol throws NullPointerException. For example,
            // result 2 with "<" and test value 2 gives false.
            switch (formQuestion.getPositiveIf()) {
                case "=":
                    // Object equality tolerates a null test value and gives false; the other cases
                    // unbox it and would throw.
                    positive = result.equals(formQuestion.getPositiveTestValue());
                    break;
                case "≥":
                    positive = (result >= formQuestion.getPositiveTestValue());
                    break;
                case ">":
                    positive = (result > formQuestion.getPositiveTestValue());
                    break;
                case "≤":
                    positive = (result <= formQuestion.getPositiveTestValue());
                    break;
                case "<":
                    positive = (result < formQuestion.getPositiveTestValue());
                    break;
                default:
                    positive = false;
            }
        }
    }
}
