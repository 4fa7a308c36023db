package fr.pelbedex.netrestometier.api.model.audit;

/**
 * Maps each question type to a one-letter code.
 */
public enum FormQuestionTypeEnum {
    YES_NO("B"),
    SELECT_INT("N"),
    SET_INT("I");

    private String value;

    FormQuestionTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Scans values() in declaration order and returns null rather than throwing when no code
     * matches; a null argument also gives null, since equals(null) is false.
     */
    public static FormQuestionTypeEnum findByValue(String value) {
        for (FormQuestionTypeEnum fqte : FormQuestionTypeEnum.values()) {
            if (fqte.getValue().equals(value)) {
                return fqte;
            }
        }
        return null;
    }
}
