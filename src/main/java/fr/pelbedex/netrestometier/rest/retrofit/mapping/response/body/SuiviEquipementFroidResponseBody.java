package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Body of the cold equipment follow-up: storage places, the day periods, the readings and the
 * three people lists (each person an array [id, name]).
 */
public class SuiviEquipementFroidResponseBody extends Body {

    @SerializedName("lieux")
    private List<Lieu> lieux;

    @SerializedName("periodes")
    private List<Periode> periodes;

    @SerializedName("releves")
    private List<Releve> releves;

    @SerializedName("employes")
    private List<List<String>> employes;

    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    /**
     * A storage place (a column of the grid).
     */
    public static class Lieu {
        private Long id;
        @SerializedName("nom")
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A reading period; both bounds are full dates "dd/MM/yyyy HH:mm:ss" whose time of day is
     * used.
     */
    public static class Periode {
        private String periodeDebut;
        private String periodeFin;

        public String getPeriodeDebut() {
            return periodeDebut;
        }

        public String getPeriodeFin() {
            return periodeFin;
        }
    }

    /**
     * A temperature reading of a storage place. The user name is not sent: the screen resolves it
     * from the people lists and sets it.
     */
    public static class Releve {
        private Long idLieu;
        private Date date;
        private Double tempMercure;
        private boolean conforme;
        private Long idEmpC;
        private Long idEmpM;
        private transient String user;

        public Long getIdLieu() {
            return idLieu;
        }

        public Date getDate() {
            return date;
        }

        public Double getTempMercure() {
            return tempMercure;
        }

        public boolean isConform() {
            return conforme;
        }

        public Long getIdEmpC() {
            return idEmpC;
        }

        public Long getIdEmpM() {
            return idEmpM;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }

    public List<Lieu> getLieux() {
        return lieux;
    }

    public List<Periode> getPeriodes() {
        return periodes;
    }

    public List<Releve> getReleves() {
        return releves;
    }

    public List<List<String>> getEmployes() {
        return employes;
    }

    public List<List<String>> getUsers() {
        return users;
    }

    public List<List<String>> getEmployesHaccp() {
        return employesHaccp;
    }
}
