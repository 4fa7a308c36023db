package fr.pelbedex.netrestometier.api.dto;

/**
 * Number of questions and of given answers in one category of a form instance.
 */
public class CategoryStats {
    private Long answerCount;
    private Long categoryNetrestoId;
    private Long questionCount;

    public Long getCategoryNetrestoId() {
        return categoryNetrestoId;
    }

    public void setCategoryNetrestoId(Long categoryNetrestoId) {
        this.categoryNetrestoId = categoryNetrestoId;
    }

    public Long getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(Long questionCount) {
        this.questionCount = questionCount;
    }

    public Long getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Long answerCount) {
        this.answerCount = answerCount;
    }
}
