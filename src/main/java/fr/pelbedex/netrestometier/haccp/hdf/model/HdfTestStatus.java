/*
 * Lists four test outcomes. Each has a numeric id, a French display label, an icon string resource
 * and a two-letter code. fromId and fromCode turn stored values back into constants and return
 * null for any value that matches nothing.
 */
package fr.pelbedex.netrestometier.haccp.hdf.model;

import fr.pelbedex.netrestometier.R;

public enum HdfTestStatus {
    OK (1, "Ok",R.string.fa_check, "OK"),
    TOCHANGE (2, "A changer",R.string.fa_close, "KO"),
    UNDEFINED (3, "Indéfini",R.string.fa_question_circle, "UN"),
    NOTHING (4, "Non effectué",R.string.fa_minus, "NU");

    /**
     * Stored as a primitive long; getId boxes it into a Long.
     */
    private long id;
    private String label;
    private int icon;
    private String code;

    HdfTestStatus(long id, String label, int icon, String code) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.code = code;
    }


    public String getLabel() {
        return label;
    }

    public Long getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getCode() {
        return code;
    }

    /**
     * Checks in the order OK, TOCHANGE, NOTHING, UNDEFINED; a null id matches none of them and
     * yields null.
     */
    public static HdfTestStatus fromId(Long id) {
        return id == OK.getId() ? OK :
                (id == TOCHANGE.getId() ? TOCHANGE :
                        (id == NOTHING.getId() ? NOTHING :
                                (id == UNDEFINED.getId() ? UNDEFINED : null)));
    }

    /**
     * equals is called on each constant's code, so a null code gives null with no exception;
     * matching is case-sensitive, so "KO" gives TOCHANGE but "ko" gives null.
     */
    public static HdfTestStatus fromCode(String code) {
        return OK.getCode().equals(code) ? OK :
                (TOCHANGE.getCode().equals(code) ? TOCHANGE :
                        (NOTHING.getCode().equals(code) ? NOTHING :
                                (UNDEFINED.getCode().equals(code) ? UNDEFINED : null)));
    }
}
