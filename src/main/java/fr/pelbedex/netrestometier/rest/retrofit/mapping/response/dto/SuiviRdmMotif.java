package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * Motif de refus liés aux suivis de réception de marchandise.
 */
public class SuiviRdmMotif {

    /**
     * No accessors; only reflection-based mapping can read or set these.
     */
    private Long id;
    private String nom;
}
