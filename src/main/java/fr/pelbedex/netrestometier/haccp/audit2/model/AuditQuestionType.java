/*
 * Question kinds, each paired with the one-letter code returned by getValue.
 */
package fr.pelbedex.netrestometier.haccp.audit2.model;

public enum AuditQuestionType {

    YES_NO("B"),
    SELECT_INT("N"), // Numeric representation
    SET_INT("I"); // Numeric representation

    private String value;

    AuditQuestionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
