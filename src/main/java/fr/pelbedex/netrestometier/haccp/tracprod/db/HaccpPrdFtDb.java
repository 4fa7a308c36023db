package fr.pelbedex.netrestometier.haccp.tracprod.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFtLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products used by technical sheets (prdFtSp) and the links saying which sheet uses which of them
 * (linkSp). A product is stored once and linked to every sheet that uses it.
 */
public class HaccpPrdFtDb {
	private static HaccpPrdFtDb instance = null;
	public String TAG = "HaccpPrdFtDb";
	private Context mContext;
	private HaccpPrdFtSharedPref prdFtSp;
	private HaccpPrdFtLinkSharedPref linkSp;
	private Map<Long, HaccpPrdFt> mapById = new HashMap<Long, HaccpPrdFt>();

	public static HaccpPrdFtDb getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpPrdFtDb(context);
		}
		return instance;
	}

	public HaccpPrdFtDb(Context context) {
		mContext = context;
		prdFtSp = HaccpPrdFtSharedPref.getInstance(mContext);
		linkSp = HaccpPrdFtLinkSharedPref.getInstance(mContext);
		updateMaps();
	}

	/**
	 * Rebuilds the id index from the cached list; needed after the list is replaced.
	 */
	@SuppressWarnings("unchecked")
	public void updateMaps() {
		mapById = new HashMap<Long, HaccpPrdFt>();
		for (HaccpPrdFt prdFt : (List<HaccpPrdFt>) prdFtSp.getList()) {
			mapById.put(prdFt.getId(), prdFt);
		}
	}

	public void commit() {
		prdFtSp.storeCache();
		linkSp.storeCache();
	}

	/**
	 * Empties the products and the links in memory; commit writes the empty lists.
	 */
	public void cleanCache() {
		setList(new ArrayList<HaccpPrdFt>());
		setListLink(new ArrayList<HaccpPrdFtLink>());
	}

	@SuppressWarnings("unchecked")
	public List<HaccpPrdFt> getList() {
		return prdFtSp.getList();
	}

	public void setList(List<HaccpPrdFt> list) {
		prdFtSp.setList(list);
		updateMaps();
	}

	@SuppressWarnings("unchecked")
	public List<HaccpPrdFtLink> getListLink() {
		return linkSp.getList();
	}

	public void setListLink(List<HaccpPrdFtLink> list) {
		linkSp.setList(list);
	}

	public HaccpPrdFt getById(Long id) {
		return mapById.get(id);
	}

	/**
	 * The first product entry for this product id, or null.
	 */
	public HaccpPrdFt getByIdPrd(Long idPrd) {
		for (HaccpPrdFt prdFt : getList()) {
			if (idPrd != null && idPrd.equals(prdFt.getIdPrd())) {
				return prdFt;
			}
		}
		return null;
	}

	/**
	 * The products of one sheet, in the order of its links.
	 */
	public List<HaccpPrdFt> getListByFt(Long idFt) {
		List<HaccpPrdFt> result = new ArrayList<HaccpPrdFt>();
		for (HaccpPrdFtLink link : getListLink()) {
			if (idFt != null && idFt.equals(link.getIdFt())) {
				HaccpPrdFt prdFt = getById(link.getIdPrdFt());
				if (prdFt != null) {
					result.add(prdFt);
				}
			}
		}
		return result;
	}

	/**
	 * Sets on each entry the product it refers to (null when the product is unknown).
	 */
	public void fetchPrd() {
		HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
		for (HaccpPrdFt prdFt : getList()) {
			prdFt.setPrd(prdDb.getById(prdFt.getIdPrd()));
		}
	}
}
