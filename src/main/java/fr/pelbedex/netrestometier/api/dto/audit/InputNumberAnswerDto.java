/*
 * Typed-number answer whose positive flag compares result with the question's test value, using
 * the operator symbol returned by getPositiveIf.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;

public class InputNumberAnswerDto extends AbstractAnswerDto {

    @Override
    public void calculatePositive(FormQuestion formQuestion) {
        // A missing result leaves positive null rather than false.
        if(result == null)
            positive = null;
        else {
            // Operators match by exact string, including the ≥ and ≤ signs; any other symbol gives
            // false. A null operator throws NullPointerException from the string switch. For
            // example, result 4 with "≥" and test value 3 gives true.
            switch (formQuestion.getPositiveIf()) {
                case "=":
                    // equals makes a null test value give false here, whereas the relational cases
                    // below unbox it and would throw NullPointerException.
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
