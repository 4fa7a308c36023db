package fr.pelbedex.netrestometier.haccp.service.model;

/**
 * Service of the restaurant (lunch, dinner...): a name and its start and end hours as "HH:mm".
 */
public class HaccpService {

    private Long id;
    private String name;
    private String heureDebut;
    private String heureFin;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getHeureFin() {
        return heureFin;
    }

    public void setHeureFin(String heureFin) {
        this.heureFin = heureFin;
    }

    @Override
    public String toString() {
        return name;
    }
}
