/*
 * Keeps the sticker list for the app by reading and editing the in-memory list held by
 * HaccpStickerSharedPref, which is written to storage only when commit runs; updateObjectId
 * commits on its own. The static getNew methods build unsaved stickers for a product sticker or a
 * production trace, stamped with the current time and user. add then gives such a sticker an id
 * and appends it. fetchPrd attaches product sticker records to PRD stickers, and deleteUploaded
 * prunes the list.
 */
package fr.pelbedex.netrestometier.haccp.sticker.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpStickerDb {
	private static HaccpStickerDb instance;
	private Context mContext;

	private HaccpStickerSharedPref sp;

	/**
	 * The first context passed in is kept, and later calls return the same instance whatever
	 * context they pass.
	 */
	public static HaccpStickerDb getInstance(Context context) {
		if (HaccpStickerDb.instance == null) {
			HaccpStickerDb.instance = new HaccpStickerDb(context);
		}
		return HaccpStickerDb.instance;
	}

	/**
	 * Even a separately built instance shares the single preference cache, so it sees and edits
	 * the same list.
	 */
	public HaccpStickerDb(Context context) {
		this.mContext = context;
		sp = HaccpStickerSharedPref.getInstance(mContext);
	}
	/**
	 * Ids are taken from the current time in milliseconds through DateUtils.
	 */
	public static Long generateUniqueId() {
		return DateUtils.getUniqueCurrentTimeMS();
	}

	/**
	 * Returns the cache's own list, not a copy, so edits made through it are what the next commit
	 * writes.
	 */
	public List<HaccpSticker> getList() {
		return sp.getList();
	}

	public void commit() {
		sp.storeCache();
	}

	/**
	 * Removes the first sticker with that id and returns at once, so the for-each never continues
	 * over the changed list. The removal stays in memory until commit.
	 */
	public boolean delete(Long id) {
		List<HaccpSticker> datas = getList();
		for (HaccpSticker rec : datas) {
			if (rec.getId().equals(id)) {
				datas.remove(rec);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only this variant copies the expiry days and hours; the TRAC_PROD variant leaves them unset.
	 * Creator and modifier are the signed-in user, or the last connected user when none is signed
	 * in. The id stays unset until add.
	 */
	public static HaccpSticker getNew(HaccpPrdSticker prdSticker) {
		HaccpSticker nwSticker = new HaccpSticker();
		nwSticker.setIdObject(prdSticker.getId());
		nwSticker.setObjectType(StickerObjectType.PRD);
		nwSticker.setObject(prdSticker);
		nwSticker.setDlcJour(prdSticker.getDlcJour());
		nwSticker.setDlcHour(prdSticker.getDlcHour());
		Date nw = new Date();
		nwSticker.setDate(nw);
		nwSticker.setDateC(nw);
		nwSticker.setDateM(nw);
		HaccpApplication app = HaccpApplication.getInstance();
		User currentUser = app.getCurrentUser();
		if (currentUser == null) currentUser = app.getLastConnectedUser();
		UsersUtils.setUserC(currentUser, nwSticker);
		UsersUtils.setUserM(currentUser, nwSticker);
		nwSticker.setNew(true);
		nwSticker.setDeleted(false);
		nwSticker.setChangedSinceLastSync(false);
		return nwSticker;
	}

	public static HaccpSticker getNew(HaccpTracProd tracProd) {
		HaccpSticker nwSticker = new HaccpSticker();
		nwSticker.setIdObject(tracProd.getId());
		nwSticker.setObjectType(StickerObjectType.TRAC_PROD);
		nwSticker.setObject(tracProd);
		Date nw = new Date();
		nwSticker.setDate(nw);
		nwSticker.setDateC(nw);
		nwSticker.setDateM(nw);
		HaccpApplication app = HaccpApplication.getInstance();
		User currentUser = app.getCurrentUser();
		if (currentUser == null) currentUser = app.getLastConnectedUser();
		UsersUtils.setUserC(currentUser, nwSticker);
		UsersUtils.setUserM(currentUser, nwSticker);
		nwSticker.setNew(true);
		nwSticker.setDeleted(false);
		nwSticker.setChangedSinceLastSync(false);
		return nwSticker;
	}


	/**
	 * Any id already on the sticker is overwritten.
	 */
	public void add(HaccpSticker sticker) {
		sticker.setId(generateUniqueId());
		sp.add(sticker);
	}

	/**
	 * Product sticker data is loaded first so the lookups see current records; a PRD sticker whose
	 * idObject has no match gets null.
	 */
	public void fetchPrd() {
		HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
		prdStickerDb.fetchPrd();
		List<HaccpSticker> stickers = getList();
		for (HaccpSticker sticker : stickers) {
			if (StickerObjectType.PRD.equals(sticker.getObjectType())) {
				sticker.setPrdSticker(prdStickerDb.getById(sticker.getIdObject()));
			}
		}

	}

	public void setList(List<HaccpSticker> list) {
		sp.setList(list);
	}

	public void reset() {
		sp.setList(new ArrayList<HaccpSticker>());
	}

	public HaccpSticker getById(Long idSticker) {
		List<HaccpSticker> datas = getList();
		for (HaccpSticker item : datas) {
			if (item.getId().equals(idSticker)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Example: a synced, unchanged sticker created 8 days ago is dropped, one created 3 days ago
	 * is kept, and a new or changed one is kept whatever its date. Only the cache changes until
	 * commit.
	 */
	public void deleteUploaded() {
		List<HaccpSticker> datas = getList();
		List<HaccpSticker> kept = new ArrayList<>();

		Calendar oneWeekAgo = Calendar.getInstance();
		oneWeekAgo.add(Calendar.DATE, -7);

		// keep unsynced stickers and those created during the last week
		for (HaccpSticker rec: datas) {
			boolean nouv = rec.isNew() || rec.isChangedSinceLastSync();
			boolean recent = !nouv && rec.getDateC().after(oneWeekAgo.getTime());
			if (nouv || recent)
				kept.add(rec);
		}
		sp.setList(kept);
	}

	/**
	 * Looks up by idObject whatever the sticker's type.
	 */
	public void fetchPrd(HaccpSticker sticker) {
		HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
		prdStickerDb.fetchPrd();
		sticker.setPrdSticker(prdStickerDb.getById(sticker.getIdObject()));
	}

	/**
	 * Matches on idObject alone, without checking the object type.
	 */
	public List<HaccpSticker> getByIdPrdUse(Long id) {
		List<HaccpSticker> list = sp.getList();
		List<HaccpSticker> result = new ArrayList<>();
		for (HaccpSticker sticker : list) {
			if (id.equals(sticker.getIdObject())) {
				result.add(sticker);
			}
		}
		return result;
	}

	/**
	 * Only stickers whose type equals the given type and whose object id equals oldid are changed,
	 * and the whole list is then written to storage.
	 */
	public void updateObjectId(Long oldid, Long newid, StickerObjectType type) {
		List<HaccpSticker> stickers = getList();
		for (HaccpSticker sticker : stickers) {
			if (sticker.getObjectType() != null && sticker.getObjectType().equals(type) && sticker.getIdObject().equals(oldid))
				sticker.setIdObject(newid);
		}
		commit();
	}
}
