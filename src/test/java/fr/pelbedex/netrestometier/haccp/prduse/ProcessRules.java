package fr.pelbedex.netrestometier.haccp.prduse;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfigNetrestoAdapter;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessObject;

/** What the process rule tests give the rules: the site's settings, a product use, an ended process. */
public final class ProcessRules {

    private ProcessRules() {
    }

    /** The configuration read from the site's preferences, made the app's own as a sync does. */
    public static HaccpConfig siteConfig(String pref, Object value) throws JSONException {
        JSONObject prefs = new JSONObject();
        if (pref != null) {
            prefs.put("com.netresto.haccp." + pref, value);
        }
        HaccpConfig conf = HaccpConfigNetrestoAdapter.fromJson(new JSONObject().put("prefsSite", prefs));
        HaccpConfigDbSharedPref.getInstance(RuntimeEnvironment.getApplication()).setConf(conf);
        return conf;
    }

    /** A product use with its final temperature range. */
    public static HaccpPrdUseTemperature use(Double tempMin, Double tempMax) {
        HaccpPrd prd = new HaccpPrd();
        prd.setNom("Produit");
        HaccpPrdUseTemperature use = new HaccpPrdUseTemperature();
        use.setPrd(prd);
        use.setTempMin(tempMin);
        use.setTempMax(tempMax);
        return use;
    }

    /** The process ended at tempEnd after the given number of seconds. */
    public static <T extends TemperatureChangeProcessObject & PrdUseTemperatureRelatedDataObject> T ended(
            T process, HaccpPrdUseTemperature use, Double tempEnd, long seconds) {
        Date start = new Date(System.currentTimeMillis() - 3600_000L * 24);
        process.setPrdUse(use);
        process.setTempStart(20.0);
        process.setDateStart(start);
        process.setDateStop(new Date(start.getTime() + seconds * 1000));
        process.setTempEnd(tempEnd);
        return process;
    }
}
