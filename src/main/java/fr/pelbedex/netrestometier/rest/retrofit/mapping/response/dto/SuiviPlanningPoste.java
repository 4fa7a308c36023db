package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A work station as listed by the cleaning plan follow-up; color is a colour string such as
 * "#1565C0".
 */
public class SuiviPlanningPoste {

    private Long id;
    private String name;
    private String color;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
