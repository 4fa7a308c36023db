package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A hot holding equipment as the follow-up sends it: id, name and its temperature ranges (the first one is used).
 */
public class SuiviTemperatureEquipement {

    private Long id;
    private String nom;
    private Details[] details;

    public Long getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public Details[] getDetails() {
        return details;
    }

    /**
     * Accepted temperature range.
     */
    public static class Details {
        private Double tempMin;
        private Double tempMax;

        public Double getTempMin() {
            return tempMin;
        }

        public Double getTempMax() {
            return tempMax;
        }
    }
}
