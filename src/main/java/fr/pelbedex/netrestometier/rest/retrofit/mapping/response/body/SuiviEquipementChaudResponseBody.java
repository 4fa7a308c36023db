/*
 * Gson-mapped body of a hot-equipment monitoring response, carrying temperature tests, services
 * and three person lists (employes, users, employesHaccp). The person lists are read as lists of
 * string lists, so each entry is an untyped row of strings whose positions the caller must know.
 * The nested Test class describes one reading, while User and its two subclasses wrap a string
 * array.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviEquipementChaudService;

import java.util.Date;
import java.util.List;

public class SuiviEquipementChaudResponseBody extends Body {

    /**
     * The element type is the inner Test class below; Gson fills each element from one object of
     * the tests array.
     */
    @SerializedName("tests")
    private List<Test> tests;

    /**
     * Each inner list is one JSON array of strings; nothing here fixes its length or which
     * position holds which value, so readers must index it exactly as the server sends it.
     */
    @SerializedName("employes")
    private List<List<String>> employes;

    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    /**
     * With no SerializedName, Gson binds this to the JSON key services by field name and leaves it
     * null when that key is missing.
     */
    private List<SuiviEquipementChaudService> services;

    /**
     * Adds nothing to User beyond a constructor calling super(); as a non-static inner class it
     * can only be built in code through an enclosing body, as body.new Employe().
     */
    public class Employe extends User {
        public Employe() {
            super();
        }
    }

    /**
     * Same shape as Employe, a separate type with no extra state.
     */
    public class EmployeHaccp extends User {
        public EmployeHaccp() {
            super();
        }
    }

    public class User {
        /**
         * Starts as a two-slot array of nulls; setData stores whatever array it is given, of any
         * length, by reference.
         */
        protected String[] data = new String[2];

        public String[] getData() {
            return data;
        }

        public void setData(String[] data) {
            this.data = data;
        }
    }

    /**
     * One temperature reading for an equipment; the fields carry no SerializedName, so each JSON
     * key must match the field name exactly, including case.
     */
    public class Test {

        private Long idEmpM;
        private Long idUserM;
        /**
         * Boxed like the other fields so an absent value stays null; unboxing getConforme() or
         * getTemp() into a primitive without a null check would throw NullPointerException.
         */
        private Boolean conforme;
        private String anomalieCommentaire;

        private Long idHaccpEmpM;
        private Long idHaccpEmpC;

        private Long idEmpC;

        private Date dateC;
        private Date date;

        private Date dateM;

        private Long idEquipement;

        private Double temp;

        private Long idUserC;


        public Long getIdEquipement() {
            return idEquipement;
        }

        public void setIdEquipement(Long idEquipement) {
            this.idEquipement = idEquipement;
        }

        public Double getTemp() {
            return temp;
        }

        public void setTemp(Double temp) {
            this.temp = temp;
        }

        public Long getIdHaccpEmpC() {
            return idHaccpEmpC;
        }

        public void setIdHaccpEmpC(Long idHaccpEmpC) {
            this.idHaccpEmpC = idHaccpEmpC;
        }

        public Long getIdUserC() {
            return idUserC;
        }

        public void setIdUserC(Long idUserC) {
            this.idUserC = idUserC;
        }


        public Long getIdEmpM() {
            return idEmpM;
        }

        public void setIdEmpM(Long idEmpM) {
            this.idEmpM = idEmpM;
        }

        public Date getDateM() {
            return dateM;
        }

        public void setDateM(Date dateM) {
            this.dateM = dateM;
        }

        public Long getIdUserM() {
            return idUserM;
        }

        public void setIdUserM(Long idUserM) {
            this.idUserM = idUserM;
        }

        public Boolean getConforme() {
            return conforme;
        }

        public void setConforme(Boolean conforme) {
            this.conforme = conforme;
        }

        public String getAnomalieCommentaire() {
            return anomalieCommentaire;
        }

        public void setAnomalieCommentaire(String anomalieCommentaire) {
            this.anomalieCommentaire = anomalieCommentaire;
        }

        public Long getIdHaccpEmpM() {
            return idHaccpEmpM;
        }

        public void setIdHaccpEmpM(Long idHaccpEmpM) {
            this.idHaccpEmpM = idHaccpEmpM;
        }

        public Long getIdEmpC() {
            return idEmpC;
        }

        public void setIdEmpC(Long idEmpC) {
            this.idEmpC = idEmpC;
        }

        public Date getDateC() {
            return dateC;
        }

        public void setDateC(Date dateC) {
            this.dateC = dateC;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }

    public List<Test> getTests() {
        return tests;
    }

    public void setTests(List<Test> tests) {
        this.tests = tests;
    }

    public List<List<String>> getEmployes() {
        return employes;
    }

    public void setEmployes(List<List<String>> employes) {
        this.employes = employes;
    }

    public List<List<String>> getUsers() {
        return users;
    }

    public void setUsers(List<List<String>> users) {
        this.users = users;
    }

    public List<List<String>> getEmployesHaccp() {
        return employesHaccp;
    }

    public void setEmployesHaccp(List<List<String>> employesHaccp) {
        this.employesHaccp = employesHaccp;
    }

    public List<SuiviEquipementChaudService> getServices() {
        return services;
    }

    public void setServices(List<SuiviEquipementChaudService> services) {
        this.services = services;
    }

}
