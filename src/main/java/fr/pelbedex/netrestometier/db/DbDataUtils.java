/*
 * Builds one JSON object text from every registered provider's export fragment, and supplies
 * random UUID strings for new identifiers.
 */
package fr.pelbedex.netrestometier.db;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;

import java.util.List;
import java.util.UUID;

public class DbDataUtils {

	public static String TAG = DbDataUtils.class.getSimpleName();
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Joins the fragments with ", " inside braces. Fragments "\"a\" : []" and "\"b\" : {}" give
	 * {"a" : [], "b" : {}}. A provider that throws is logged and left out.
	 */
	public static String getFullDataJson() {
		StringBuilder ret = new StringBuilder();
		
		DbDataProviderRegistry dbRegistry = DbDataProviderRegistry.getInstance(HaccpApplication.getInstance());
		List<DbDataProvider> dataProviders = dbRegistry.getServices();
		
		ret.append("{");
		boolean first = true;
		for(DbDataProvider provider : dataProviders) {
			try {
				String fragment = provider.getJsonToExport();
				if(!first) {
					ret.append(", ");
				}
				// Set only once the fragment is obtained, so a failing provider leaves no separator.
				first = false;
				ret.append(fragment);
			} catch (Throwable t) {
				Logger.e(TAG, "Erreur lors de la récupération des données JSON"+provider.getClass());
			}
		}
		
		ret.append("}");
		
		
		return ret.toString();
	}
}
