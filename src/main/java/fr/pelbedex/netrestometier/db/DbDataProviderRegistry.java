/*
 * Holds the application's DbDataProvider list and runs import, reset, export and readable-text
 * operations over it in order. The singleton's constructor calls init, which registers a fixed set
 * of providers. Each register call re-sorts the list by getDataOrder, treating null as 0. Import
 * stops at the first provider that reports failure, and earlier providers keep the data they
 * already stored. Reset and export catch any Throwable, so one failing provider ends the loop,
 * leaving the work partly done, and only logs the error.
 */
package fr.pelbedex.netrestometier.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteDbSharedPref;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteUserReadDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndEntryPhotoDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndTaskAttachmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracClassementDbSharedPref;
import fr.pelbedex.netrestometier.migration.db.MigrationDbSharedPref;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.support.legacy.OldDataProvider;
import fr.pelbedex.netrestometier.userinfomessage.db.UserInfoMessageDbSharedPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * service permettant de centraliser l'accès aux diverses base de données, en contrôlant
 * l'import et l'export de ces données
 * 
 */
public class DbDataProviderRegistry {

    private static final String TAG = "DbDataProviderRegistry";

    // for the singleton
    private Context mContext;
    private static DbDataProviderRegistry mInstance;

    /**
     * Lazily creates the registry. The context passed on that first call is kept for every
     * provider; contexts from later calls are ignored.
     */
    public static DbDataProviderRegistry getInstance(Context context) {
        if(mInstance==null) {
            Logger.d(TAG, "creating instance");
            mInstance = new DbDataProviderRegistry(context);
            Logger.d(TAG, "new instance "+(mInstance==null?"null":mInstance));
        } else {
            Logger.d(TAG, "instance exists "+(mInstance==null?"null":mInstance));
        }
        Logger.d(TAG, "returning instance "+(mInstance==null?"null":mInstance));
        return mInstance;
    }
	
	/**
	 * Package-visible and returned as-is by getServices, so callers see, and can change, the live
	 * sorted list.
	 */
	List<DbDataProvider> list = new ArrayList<>();

	/**
	 * Registration order matters only among providers with equal getDataOrder values, because
	 * Collections.sort is stable. OldDataProvider is registered first, so it leads any provider
	 * with the same order.
	 */
	private void init() {

        // ajout du provider des anciennes données en premier
        register(OldDataProvider.getInstance(mContext));

        // nouveaux...
        register(MigrationDbSharedPref.getInstance(mContext));
		register(HaccpConfigDbSharedPref.getInstance(mContext));

        register(UserDbSharedPref.getInstance(mContext));

        register(HdfDbSharedPref.getInstance(mContext));
        register(HdfEquipmentDbSharedPref.getInstance(mContext));

        register(HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext));

        register(HaccpRemiseTempDbSharedPref.getInstance(mContext));

        register(HaccpPrdCoolingDbSharedPref.getInstance(mContext));

        register(HaccpPrdFroidDbSharedPref.getInstance(mContext));

        register(HaccpPrdChaudDbSharedPref.getInstance(mContext));

        register(HaccpEquipementChaudDbSharedPref.getInstance(mContext));

        register(HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext));

        register(HaccpSurgelDbSharedPref.getInstance(mContext));

        register(CuissonDbSharedPref.getInstance(mContext));

        register(HaccpPndEntryPhotoDbSharedPref.getInstance(mContext));

        register(HaccpPndTaskAttachmentDbSharedPref.getInstance(mContext));

        register(HaccpPrdRdmDbSharedPref.getInstance(mContext));

        register(HaccpTracClassementDbSharedPref.getInstance(mContext));

        register(UserInfoMessageDbSharedPref.getInstance(mContext));

        register(HaccpAlarmRegistry.getInstance(mContext));

        register(MessageSiteDbSharedPref.getInstance(mContext));

        register(MessageSiteUserReadDbSharedPref.getInstance(mContext));

        register(AuditModelDbSharedPref.getInstance(mContext));

        register(AuditDbSharedPref.getInstance(mContext));

	}

    /**
     * init runs inside the constructor, so the list is already filled when getInstance returns.
     */
    public DbDataProviderRegistry(Context context) {
        mContext = context;

        init();

    }


    
    /**
     * Duplicates are detected with indexOf, which uses equals, so registering the same instance
     * twice keeps a single entry. The list is re-sorted after every call. For example, orders 5,
     * null and 2 sort as null(0), 2, 5.
     */
    public void register(DbDataProvider dbDataProvider) {
    	if(list.indexOf(dbDataProvider)==-1) {
    		list.add(dbDataProvider);
    	}

        Collections.sort(list, new Comparator<DbDataProvider>() {
            @Override
            public int compare(DbDataProvider lhs, DbDataProvider rhs) {
                return ((Integer)(lhs.getDataOrder()!=null?lhs.getDataOrder():0)).compareTo(rhs.getDataOrder()!=null?rhs.getDataOrder():0);
            }
        });
    }

	public List<DbDataProvider> getServices() {
		return list;
	}
	
	/**
	 * Returns false as soon as one provider's importData returns false. Providers later in the
	 * order are then not imported at all.
	 */
	public boolean importData(JSONObject jsonObject) {
		for(DbDataProvider p : list) {
			if(!p.importData(jsonObject)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Resets providers in list order. An exception from one provider skips every provider after
	 * it.
	 */
	public void resetData() {
        try {
            for(DbDataProvider p : list) {
				p.resetData();
            }
        } catch(Throwable t) {
            Logger.e(TAG,"unable to reset Data, error while processing", t);
        }
	}

	/**
	 * Each provider's raw data is put under its export key: text starting with "[" is parsed as an
	 * array, text starting with "{" as an object, and anything else, including "", is put as a
	 * plain string. For example, "[1,2]" becomes a JSON array, while "abc" stays the string "abc".
	 */
	public void extractExportableData(JSONObject all) {
        try {
            for (DbDataProvider p : list) {
				// selon le premier caractère : array, objet ou texte brut
				String rawData = p.getRawData();

                String first = StringUtils.substring(rawData, 0, 1);
                if("[".equals(first)) {
                    // c'est un array simple
					all.put(p.getExportJsonKey(), HaccpDataExporter.getArray(rawData));
				} else if("{".equals(first)) {
                    // c'est un objet
					all.put(p.getExportJsonKey(), HaccpDataExporter.getJSONObject(rawData));
				} else {
                    // sinon, on ajoute le texte brut
					all.put(p.getExportJsonKey(), rawData);
				}
            }
        } catch (Throwable t) {
            Logger.e(TAG,"unable to export Data, error while processing", t);
        }

	}

    /**
     * retourne un text avec les données destinées à être affichées à l'écran
     */
    public Object getReadableData(String separator) {

        // The separator follows every provider's text, including the last one: texts "A" and "B"
        // with "\n" give "A\nB\n". After an error, the text collected so far is returned.
        String all = "";
        try {
            for (DbDataProvider p : list) {
                all+=p.getReadableData();
                all+=separator;
            }
        } catch (Throwable t) {
            Logger.e(TAG,"unable to get readable data, error while processing", t);
        }
        return all;

    }

}
