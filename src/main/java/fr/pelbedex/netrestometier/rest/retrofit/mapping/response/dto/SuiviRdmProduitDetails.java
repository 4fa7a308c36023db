package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * Accepted temperature range of a received product. No accessors; only reflection-based mapping
 * fills these.
 */
public class SuiviRdmProduitDetails {

    private Long id;
    private Double tempMin;
    private Double tempMax;
}
