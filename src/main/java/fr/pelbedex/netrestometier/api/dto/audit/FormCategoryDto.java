/*
 * Wraps a FormCategory and forwards its id, name, order and parent fields to it, adding question
 * and answer counters used to build a progress label. Setters write through to the wrapped
 * category, so anyone else holding that category sees the changes.
 */
package fr.pelbedex.netrestometier.api.dto.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormCategory;

public class FormCategoryDto  {

    /**
     * Must be non-null: every forwarding getter and setter dereferences it.
     */
    private FormCategory category;

    /**
     * Both counters start at zero and change only through their setters; nothing here checks that
     * answers do not exceed questions.
     */
    private int questionCount;
    private int answerCount;

    public FormCategoryDto(FormCategory category) {
        this.category = category;
        this.questionCount = 0;
        this.answerCount = 0;
    }

    public Long getId() {
        return category.getId();
    }

    public void setId(Long id) {
        category.setId(id);
    }

    public Long getNetrestoId() { return category.getNetrestoId(); }

    public void setNetrestoId(Long netrestoId) {
        category.setNetrestoId(netrestoId);
    }

    public Long getFormNetrestoId() {
        return category.getFormNetrestoId();
    }

    public void setFormNetrestoId(Long formNetrestoId) {
        category.setFormNetrestoId(formNetrestoId);
    }

    public String getName() {
        return category.getName();
    }

    public void setName(String name) {
        category.setName(name);
    }

    public Integer getOrder() {
        return category.getOrder();
    }

    public void setOrder(Integer order) {
        category.setOrder(order);
    }

    public Long getParentCategoryNetrestoId() {
        return category.getParentCategoryNetrestoId();
    }

    public void setParentCategoryNetrestoId(Long parentCategoryNetrestoId) {
        category.setParentCategoryNetrestoId(parentCategoryNetrestoId);
    }

    public String getParentPath(){
        return category.getParentPath();
    }

    public void setParentPath(String parentPath){
        category.setParentPath(parentPath);
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    @Override
    public String toString(){
        // Builds "answers/questions", pads it to at least five characters so names line up, then
        // adds a separator and the name. For example, counts 3 and 12 give "3/12" of length 4,
        // padded to "3/12 ", then "3/12   -  " followed by the name.
        final StringBuilder string = new StringBuilder();
        string.append(answerCount).append("/").append(questionCount);

        // Inserting at the current length is an append. Text already five characters or longer,
        // such as "10/120", is left unpadded.
        while(string.length() < 5)
            string.insert(string.length(), " ");

        string.append("  -  ");

        string.append(getName());

        return string.toString();
    }
}
