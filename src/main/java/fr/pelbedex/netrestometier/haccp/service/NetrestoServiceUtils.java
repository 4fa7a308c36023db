/*
 * Looks up service periods stored in the HACCP configuration, either by id or by finding the
 * period whose daily start and end times contain a given moment. Both lookups read the list
 * through getList on every call. Times are stored as hour:minute strings and parsed by splitTime.
 */
package fr.pelbedex.netrestometier.haccp.service;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NetrestoServiceUtils {

    private static NetrestoServiceUtils instance;
    private Context mContext;
    public final String TAG = "HaccpServiceSharedPref ";

    public static NetrestoServiceUtils getInstance(Context c) {
        if (instance == null) {
            instance = new NetrestoServiceUtils(c);
        }
        return instance;
    }

    public NetrestoServiceUtils(Context context) {
        mContext = context;
    }

    public HaccpService getServiceByDate(Date d) {
        /*
         * return service : if d is beetween(heure_debut, heure_fin)
         */
        List<HaccpService> listeServices = getList();

        Calendar c = Calendar.getInstance();
        c.setTime(d);
        Calendar sdeb = Calendar.getInstance();
        Calendar sfin = Calendar.getInstance();

        Integer[] tab;
        for (HaccpService service : listeServices) {
            // Both bounds are reset to the date of d on each pass, so only the service's time of
            // day is compared.
            sdeb.setTime(d);
            sfin.setTime(d);
            tab = splitTime(service.getHeureDebut());
            sdeb.set(Calendar.HOUR_OF_DAY, tab[0]);
            sdeb.set(Calendar.MINUTE, tab[1]);
            sdeb.set(Calendar.SECOND, 0);
            sdeb.set(Calendar.MILLISECOND, 0);
            tab = splitTime(service.getHeureFin());
            sfin.set(Calendar.HOUR_OF_DAY, tab[0]);
            sfin.set(Calendar.MINUTE, tab[1]);
            sfin.set(Calendar.SECOND, 0);
            sfin.set(Calendar.MILLISECOND, 0);
            // Moving the end back 1 ms makes the end exclusive. For an 11:30–14:00 service,
            // 13:59:59.999 matches but 14:00:00.000 does not.
            sfin.add(Calendar.MILLISECOND, -1);


            // Returns the first service in list order whose window contains d. A service whose end
            // time is earlier than its start time on the same day never matches.
            if (c.before(sdeb) || c.after(sfin) ) {
                continue;
            } else {
                return service;
            }
        }
        // Returns null when no service window covers d.
        return null;
    }

    /**
     * Expects "HH:mm"; any fields after the minutes are ignored. A string with no colon throws an
     * index error, and non-numeric parts throw NumberFormatException.
     */
    private Integer[] splitTime(String s) {
        Integer[] tab = new Integer[2];
        String[] strs = s.split(":");
        tab[0] = new Integer(strs[0]);
        tab[1] = new Integer(strs[1]);
        return tab;
    }

    public HaccpService getServiceById(Long id) {
        List<HaccpService> listeServices = getList();

        for (HaccpService service : listeServices) {
            // equals is called on the argument, so a null id throws, while services that have a
            // null id simply do not match.
            if (id.equals(service.getId())) {
                return service;
            }
        }
        return null;
    }

    public List<HaccpService> getList() {
        return HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getListService();
    }
}
