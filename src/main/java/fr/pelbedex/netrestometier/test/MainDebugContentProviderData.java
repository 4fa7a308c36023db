/*
 * Assembles one HTML debug page as a single string: device hardware and identifiers, the sync
 * host, install record, logged actions, global configuration and the locally stored suppliers,
 * products, stickers, product families and units. getContent reads each section from its database
 * or preference singleton. It appends fragments from DebugUtils in a fixed order of heading, table
 * start, header row, body start, rows, then closing tags, which keeps each table's tags balanced.
 * Rows pass no line number, so they all get the same background. Each call rebuilds the whole page
 * from the current data.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDb;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainDebugContentProviderData implements DebugContentProvider  {
	
	private Context mContext;
	
	private DebugUtils debugUtils;
	
	private static MainDebugContentProviderData instance = null;
    
    /**
     * Lazily created shared instance. The Context from the first call is kept for all later ones.
     */
    public static MainDebugContentProviderData getInstance( Context ctxt){
		if(instance==null){
			instance = new MainDebugContentProviderData(ctxt);
		}
		return instance;
	}

    public MainDebugContentProviderData(Context ctxt){
		mContext = ctxt;
		
	}

	@Override
	public String getContent() {
		
		// Refreshed on every call. DebugUtils.getInstance returns the same object after its first
		// creation.
		debugUtils = DebugUtils.getInstance(mContext);
		
		InstallUtils installUtils = InstallUtils.getInstance(mContext);
		JSONUtils.getInstance(mContext);
		
		String content = "";
		
		
		// Plain assignment starts the page, so the output of each call stands alone and nothing
		// from a previous call carries over.
		content = debugUtils.addTitle("Hardware infos", 1);
		content += debugUtils.startTable();
		content += debugUtils.startTableBody();
		
		// manufacture
		content += debugUtils.addTableLine(new String[]{"marque", android.os.Build.MANUFACTURER});
		
		// board
		content += debugUtils.addTableLine(new String[]{"Board", android.os.Build.BOARD});
		content += debugUtils.addTableLine(new String[]{"Display", android.os.Build.DISPLAY});
		// modele
		content += debugUtils.addTableLine(new String[]{"Modele", android.os.Build.MODEL});
		
		// serial
		content += debugUtils.addTableLine(new String[]{"Serial", android.os.Build.SERIAL});
	
		// version de l'os
		content += debugUtils.addTableLine(
				new String[]{"android v ", android.os.Build.VERSION.RELEASE+" - "+android.os.Build.VERSION.CODENAME+" - "+android.os.Build.VERSION.INCREMENTAL});
		
		// @ Mac
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// The MAC address is read from the current Wi-Fi connection info, and the table shows
		// whatever value that object reports.
		String macAddress = wifiManager.getConnectionInfo().getMacAddress();
		content += debugUtils.addTableLine(new String[]{"@ mac", macAddress});
		
		// android id
		String android_id = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  		
		content += debugUtils.addTableLine(new String[]{"android id", android_id});
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
		
		
		
		// addLine ends with CRLF rather than an HTML break, so in the rendered page the host text
		// sits between the two headings without its own line break.
		content += debugUtils.addTitle("Network infos", 1);
		
		content += debugUtils.addLine("app sync on : "+ServerInfos.getHostname());
		
		
		
		content += debugUtils.addTitle("Install Infos", 1);
		
		content += debugUtils.startTable();
		content += debugUtils.startTableBody();
		
		InstallInfos installInfos = installUtils.getInstallInfos();
		// These cells are Objects, so each one is rendered by string concatenation, and a null
		// value appears as the text null.
		content += debugUtils.addTableLine(new Object[]{"is installed", installInfos.getInstalled()});
		content += debugUtils.addTableLine(new Object[]{"@ mac ", installInfos.getMacAddress()});
		content += debugUtils.addTableLine(new Object[]{"idDomain", installInfos.getIdDomain()});
		content += debugUtils.addTableLine(new Object[]{"idSite", installInfos.getIdSite()});
		content += debugUtils.addTableLine(new Object[]{"nom Domain", installInfos.getNomDomain()});
		content += debugUtils.addTableLine(new Object[]{"nom Site", installInfos.getNomSite()});
		content += debugUtils.addTableLine(new Object[]{"token", installInfos.getToken()});
		content += debugUtils.addTableLine(new Object[]{"install date", installInfos.getInstallDate()});
		
		content += debugUtils.addTableLine(new Object[]{"App version", HaccpApplication.getInstance().getVersionName()});
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
		
		
		
		// actions logger 
		content += debugUtils.addTitle("Actions Logs", 1);
		content += debugUtils.startTable();
		
		String[] headers = new String[]{
				"action type",
				"date",
				"user",
				"new",
		};
		
		content += debugUtils.addTableheaders(headers);
		
		

		content += debugUtils.startTableBody();
		
		HaccpActionDb haccpActionDb = HaccpActionDb.getInstance(mContext);
		List<HaccpAction> listActions = haccpActionDb.getList();
		
		// Each stored action becomes one row. A missing type or creator user shows "-", and the
		// date is formatted as day/month/year hours:minutes.
		for(HaccpAction haccpAction : listActions){
			
			User user = haccpAction.getUserC();
			
			String userCStr = "-";
			if(user != null){
				// The creator is shown as its id followed by its type, separated by a space.
				userCStr = user.getId()+" "+user.getType().toString();
			}
			
			
			content += debugUtils.addTableLine(new String[]{
					haccpAction.getType() != null ? haccpAction.getType().toString() : "-",
					DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(haccpAction.getDate()),
					userCStr,
					haccpAction.isNew().toString(),
					});
		}
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
		
		
		// configuration generale de l'appli
		content += debugUtils.addTitle("Configuration generale", 1);
		
		// The global configuration comes from the shared-preference implementation of
		// HaccpConfigDb and feeds the lock delay, opening days and services sections.
		HaccpConfigDb haccpConfigDb = HaccpConfigDbSharedPref.getInstance(mContext);
		HaccpConfig configGlobale = haccpConfigDb.getConfig();
		
		content += debugUtils.addTitle("Delais de verouillage ecran ", 2);
		
		// addHTML returns its argument unchanged, so the div markup written here goes into the
		// page as is.
		content += DebugUtils.addHTML("<div>"+configGlobale.getLockscreenDelay()+"</div>");
		
		
		content += debugUtils.addTitle("Jours d'ouverture", 2);
		// Prints one div per day key with its flag, in ascending key order. For example, keys 3,
		// 1, 2 print as 1, 2, 3. A null map leaves only the heading.
		Map<Integer, Boolean> map = configGlobale.getRunningDaysMap();
		if(map!=null){
			Set<Integer> keys = map.keySet();
			List<Integer> list = new ArrayList<Integer>(keys);
			// The comparator uses Integer's natural order, so the result matches an ascending
			// sort.
			Collections.sort(list, new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return	o1.compareTo(o2);
				}
			});
			
			for(Integer key : list){
				Boolean val = map.get(key);
				content += DebugUtils.addHTML("<div>"+key+" : "+val+"</div>");
			}
		}
		
		
		
		// services
		
		content += debugUtils.addTitle("Services", 1);
		
		
		// getListService is iterated directly below, so it must be non-null for the services table
		// to build.
		List<HaccpService> listService = configGlobale.getListService();
		content += debugUtils.startTable();
		
		String[] headersService = new String[]{
				"id",
				"Nom",
				"debut",
				"fin",
		};
		
		content += debugUtils.addTableheaders(headersService);
		
		content += debugUtils.startTableBody();
		
		
		for(HaccpService serv : listService){
			content += debugUtils.addTableLine(new Object[]{
					serv.getId(),
					serv.getName(),
					serv.getHeureDebut(),
					serv.getHeureFin(),
					});
		}
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
        
        
        
        // Fournisseurs
        
        content += debugUtils.addTitle("Fournisseurs", 1);
        
        HaccpFouDb fouDb = HaccpFouDb.getInstance(mContext);
        List<HaccpFou> listFou = fouDb.getList();
        
        content += debugUtils.startTable();
		
		String[] headersFou = new String[]{
				"id",
				"Nom",
				"disabled",
				"isnew",
		};
		
		content += debugUtils.addTableheaders(headersFou);
		
		content += debugUtils.startTableBody();
		
		
		// Prints one row per supplier with its id, name, disabled flag and new flag.
		for(HaccpFou fou : listFou){
			content += debugUtils.addTableLine(new Object[]{
					fou.getId(),
					fou.getNom(),
					fou.getDisabled(),
					fou.isNew()
					});
		}
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
        
        
        
        // produits
        
        content += debugUtils.addTitle("Produits", 1);
        
        // fetch et lien avec produit
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        List<HaccpPrd> listPrd = prdDb.getList();
        HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
        List<HaccpPrdRet> listRet = prdRetDb.getList();
        // fetchPrd runs on the Db after getList. The loop below also links each HaccpPrdRet to its
        // product by matching idPrd against every product id in listPrd.
        prdRetDb.fetchPrd();
        // Sorting happens before numbering, so the numLine column follows the order of the Db's
        // nameComparator.
        Collections.sort(listRet, new HaccpPrdRetDb.nameComparator());
        
        
        content += debugUtils.startTable();
		
		String[] headersPrdRet = new String[]{
				"numLine",
				"idPrd",
				"idPrdRet",
				"idPrdServer",
				"idPrdRetServer",
				"Nom",
				"fav",
				"Tmin",
				"Tmax",
				"type",
				"disabled",
				"new",
				"deleted",
				"changed",
				
		};
		
		content += debugUtils.addTableheaders(headersPrdRet);
		
		content += debugUtils.startTableBody();
		// Post-increment numbers the rows from 1, so the first row shows 1 and the second shows 2.
		int cptLine = 1;
		for(HaccpPrdRet prdRet : listRet){
			
			for(HaccpPrd prd : listPrd){
				// The linear search stops at the first product with an equal id. getPrd() is
				// dereferenced for the server id, name and disabled flag, so every entry needs a
				// product set either by fetchPrd or by this match.
				if(prdRet.getIdPrd().equals(prd.getId())){
					prdRet.setPrd(prd);
					break;
				}
			}
			content += debugUtils.addTableLine(new Object[]{
					
					cptLine++,
					prdRet.getIdPrd(),
	                prdRet.getId(),
	                prdRet.getPrd().getIdServer(),
	                prdRet.getIdServer(),
	                prdRet.getPrd().getNom(),
	                prdRet.isFavorite(),
	                prdRet.getTempMin(),
	                prdRet.getTempMax(),
	                prdRet.getType(),
					prdRet.getPrd().isDisabled(),
					prdRet.isNew(),
					prdRet.isDeleted(),
					prdRet.isChangedSinceLastSync()
					
					});
		}
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
        
        
        
        // stickers
        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
        List<HaccpPrdSticker> listSticker = prdStickerDb.getList();
        // The stickers are linked to products the same way as the product rows: fetchPrd first,
        // then the id match in the loop.
        prdStickerDb.fetchPrd();
        
        
     // tableau des stickers
        
        content += debugUtils.startTable();
		
		String[] headersSticker = new String[]{
				
				"numLine",
				"idPrd",
				"idPrdRet",
				"idPrdServer",
				"idPrdRetServer",
				"Nom",
				"fav",
				"dlcJ",
				"dlcH",
				"type",
				"disabled",
				"new",
				"deleted",
				"changed",
		};
		
		content += debugUtils.addTableheaders(headersSticker);
		
		content += debugUtils.startTableBody();
		// The counter restarts at 1, so the sticker rows are numbered independently of the product
		// table.
		cptLine = 1;
		for(HaccpPrdSticker sticker : listSticker){
			
			for(HaccpPrd prd : listPrd){
				if(sticker.getIdPrd().equals(prd.getId())){
					sticker.setPrd(prd);
					break;
				}
			}
			content += debugUtils.addTableLine(new Object[]{
					
					cptLine++,
					sticker.getIdPrd(),
	                sticker.getId(),
	                sticker.getPrd().getIdServer(),
	                sticker.getIdServer(),
	                sticker.getPrd().getNom(),
	                sticker.isFavorite(),
	                sticker.getDlcJour(),
	                sticker.getDlcHour(),
	                sticker.getType(),
					sticker.getPrd().isDisabled(),
					sticker.isNew(),
					sticker.isDeleted(),
					sticker.isChangedSinceLastSync()
					
					});
		}
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
        
        
		

        // familles de produit
        
        HaccpPrdFamilleDb prdFamillesDb = HaccpPrdFamilleDb.getInstance(mContext);
        List<HaccpPrdFamille> listFamille = prdFamillesDb.getList();
        
        content += debugUtils.addTitle("Familles de produits", 1);
        
        content += debugUtils.startTable();
		
		String[] headersFamille = new String[]{
				"id",
				"Nom",
				"tempNedeed",
				"Tmin",
				"Tmax",
				"order",
				"disabled",
		};
		
		content += debugUtils.addTableheaders(headersFamille);
		
		content += debugUtils.startTableBody();
		
		// The first cell is the running cptLine counter, which is not reset after the sticker
		// table. With 4 stickers, the first family row shows 5.
		for(HaccpPrdFamille famille : listFamille){
			content += debugUtils.addTableLine(new Object[]{
					
					cptLine++,
					
					famille.getNom(),
					famille.getTempNeeded(),
					famille.getTempMin(),
					famille.getTempMax(),
					famille.getOrder(),
					famille.isDisabled(),
			});
		}
		
		content += debugUtils.endTableBody();
		content += debugUtils.endTable();
		
		
		// unites
		 HaccpPrdUniteDb prdUnitesDb = HaccpPrdUniteDb.getInstance(mContext);
	        List<HaccpPrdUnite> listUnite = prdUnitesDb.getList();
	        
	        content += debugUtils.addTitle("Unites de produits", 1);
	        
	        content += debugUtils.startTable();
			
			String[] headersUnite = new String[]{
					"id",
					"Nom",
					"disabled",
					"new",
					"deleted",
					"changed"
			};
			
			content += debugUtils.addTableheaders(headersUnite);
			
			content += debugUtils.startTableBody();
			
			for(HaccpPrdUnite unite : listUnite){
				// The counter keeps rising after the family rows. With 4 stickers and 3 families,
				// the first unit row shows 8.
				content += debugUtils.addTableLine(new Object[]{
						cptLine++,
						unite.getNom(),
						unite.getDisabled(),
						unite.isNew(),
						unite.isDeleted(),
						unite.isChangedSinceLastSync()
				});
			}
			
			content += debugUtils.endTableBody();
			content += debugUtils.endTable();
		
		
        
		// The return value is the whole page as one string, covering every section in the order it
		// was appended.
		return content;
		
	}

}
