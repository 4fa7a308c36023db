package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

/**
 * A service of the day (goods reception follow-up): its name and its start and end hours
 * ("HH:mm:ss"). No accessors; only reflection-based mapping fills these.
 */
public class SuiviRdmService {

    private String nom;
    private String heureDebut;
    private String heureFin;
}
