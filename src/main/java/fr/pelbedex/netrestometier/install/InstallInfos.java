package fr.pelbedex.netrestometier.install;

/**
 * Structure des paramètres d'installation du matériel mobile chez NETRESTO.
 */

public class InstallInfos {

    /** Identifiant Netresto du domaine. */
    Long idDomain;
    /** Identifiant Netresto du site. */
    Long idSite;
    /** Nom du domaine. */
    String nomDomain;
    /** Nom du site Netresto. */
    String nomSite;
    /** Token de connection. */
    String token;
    /** Date d'installation. */
    String installDate;
    /** Indicateur de l'installation de l'application. */
    Boolean isInstalled;
    /** L'adresse Mac. */
    String macAddress;

    public Long getIdDomain() {
        return idDomain;
    }

    public void setIdDomain(Long idDomain) {
        this.idDomain = idDomain;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
    }

    public String getNomDomain() {
        return nomDomain;
    }

    public void setNomDomain(String nomDomain) {
        this.nomDomain = nomDomain;
    }

    public String getNomSite() {
        return nomSite;
    }

    public void setNomSite(String nomSite) {
        this.nomSite = nomSite;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    /**
     * Returns the boxed flag as stored, so it is null until a setter or loader assigns it;
     * unboxing it straight into a boolean would throw.
     */
    public Boolean getInstalled() {
        return isInstalled;
    }

    /**
     * Stores the flag as given, including null; there is no default to false here.
     */
    public void setInstalled(Boolean installed) {
        isInstalled = installed;
    }

    /**
     * The same value is sent as both "macAddress" and "deviceIdentifier" by InstallRest, so
     * changing it changes how the server identifies this device.
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * No format check is done; whatever string is stored is later concatenated into the unlink
     * URL.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
