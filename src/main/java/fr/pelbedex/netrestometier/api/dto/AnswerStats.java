package fr.pelbedex.netrestometier.api.dto;

/**
 * Sums of the question coefficients of one form instance: positive answers, negative answers and
 * the total.
 */
public class AnswerStats {
    private Long negativeSum;
    private Long positiveSum;
    private Long total;

    public Long getPositiveSum() {
        return positiveSum;
    }

    public void setPositiveSum(Long positiveSum) {
        this.positiveSum = positiveSum;
    }

    public Long getNegativeSum() {
        return negativeSum;
    }

    public void setNegativeSum(Long negativeSum) {
        this.negativeSum = negativeSum;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
