package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A cleaning task as listed by the cleaning plan follow-up.
 */
public class SuiviPlanningTask {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
