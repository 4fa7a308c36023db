/*
 * Keeps HaccpRdm records in the cached list owned by HaccpRdmSharedPref and offers create, update,
 * delete, day and id queries, photo flag handling and sync checks over it. Every method reads or
 * edits the same in-memory list from sp.getList(), and changes reach SharedPreferences only when
 * commit() is called. Records carry the flags isNew, changedSinceLastSync and deleted. getNew and
 * create set their starting state, update and delete raise the change or delete flags, and
 * isExportable, isAllDataSync and deleteUploaded read them to decide what still has to be sent or
 * may be dropped.
 */
package fr.pelbedex.netrestometier.haccp.rdm.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HaccpRdmDb {

	private Context mContext;
	private HaccpRdmSharedPref sp;

	private static HaccpRdmDb instance;
	/**
	 * Lazily creates one instance that keeps the first context passed; later contexts are ignored.
	 * The public constructor can still build more instances, but they all share the
	 * HaccpRdmSharedPref singleton and therefore the same cached list.
	 */
	public static HaccpRdmDb getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpRdmDb(context);
		}
		return instance;
	}

	public HaccpRdmDb(Context c) {
		this.mContext = c;
		sp = HaccpRdmSharedPref.getInstance(c);
	}

	public static Long generateUniqueId() {
		return DateUtils.getUniqueCurrentTimeMS();
	}

	public List<HaccpRdm> getList() {
		return sp.getList();
	}

	/**
	 * Gives d a fresh id, stamps creation and modification with the same instant and the current
	 * or last connected user, then appends it to the cache. The isNew flag stays as set on d, for
	 * example true when d comes from getNew. Nothing is stored until commit.
	 */
	public HaccpRdm create(HaccpRdm d) {
		d.setId(generateUniqueId());
		Date now = new Date();
		d.setDateC(now);

		d.setDateM(now);
		User c = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
		UsersUtils.setUserC(c, d);
		UsersUtils.setUserM(c, d);
		sp.add(d);
		return d;
	}

	/**
	 * Only the cached record whose id matches is stamped with date, user and the change flag;
	 * field values are not copied from d. Edits therefore persist only if d is that cached
	 * instance, as returned by getById. An unknown id does nothing.
	 */
	public void update(HaccpRdm d) {
		List<HaccpRdm> l = sp.getList();
		for (HaccpRdm stored : l) {
			if (d.getId().equals(stored.getId())) {
				stored.setDateM(new Date());
				User c = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
				UsersUtils.setUserM(c, stored);
				stored.setChangedSinceLastSync(true);
				return;
			}
		}
	}

	public void commit() {
		// Writes the whole cached list, not only changed records.
		sp.storeCache();
	}

	public void reset() {
		List<HaccpRdm> rdms = getList();
		// Iterates over a copy because delete may remove entries from the cached list.
		List<HaccpRdm> copy = new ArrayList<>(rdms);
		for (HaccpRdm d : copy) {
			delete(d.getId());
		}
		// The cache is then replaced by an empty list, so soft-deleted records are dropped as
		// well; storage is unchanged until commit.
		sp.setList(new ArrayList<HaccpRdm>());
	}

	/*
	 * utilities
	 */

	public HaccpRdm getById(Long id) {
		// Returns the cached instance itself, so edits to it change the cache directly; null when
		// no id matches.
		List<HaccpRdm> rdms = getList();
		for (HaccpRdm d : rdms) {
			if (d.getId().equals(id)) {
				return d;
			}
		}
		return null;
	}

	public boolean delete(Long id) {
		List<HaccpRdm> rdms = getList();
		for (HaccpRdm d : rdms) {
			if (d.getId().equals(id)) {
				// A record never synced is removed outright. Others are kept, marked deleted and
				// flagged as changed so the deletion can still be sent. The removal inside the
				// for-each loop is followed by an immediate return, so iteration never continues.
				if (d.isNew()) {
					rdms.remove(d);
				}
				else {
					d.setDeleted(true);
					d.setChangedSinceLastSync(true);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a record without adding it to the cache and without an id; create assigns the id. The
	 * empty photo list lets the conversion code loop over photos without a null check.
	 */
	public static HaccpRdm getNew(Long idFou) {
		HaccpRdm d = new HaccpRdm();
		d.setIdFou(idFou);
		Date now = new Date();
		d.setDate(now);
		d.setDateC(now);
		d.setDateM(now);
		HaccpApplication a = HaccpApplication.getInstance();
		User u = a.getCurrentUser();
		if (u == null) {
			u = a.getLastConnectedUser();
		}
		UsersUtils.setUserC(u, d);
		UsersUtils.setUserM(u, d);
		d.setNew(true);
		d.setDeleted(false);
		d.setChangedSinceLastSync(false);
		d.setPhotos(new ArrayList<HaccpPhoto>());
		return d;
	}


	// params

	public List<HaccpRdm> getListToDisplay() {
		List<HaccpRdm> rdms = new ArrayList<HaccpRdm>();

		return rdms;
	}

	/**
	 * Keeps records whose date falls on the same calendar day as cal; the time of day is ignored.
	 */
	public List<HaccpRdm> getList(Calendar cal) {

		List<HaccpRdm> list = new ArrayList<>();

		for (HaccpRdm rdm : getList()) {
			Calendar c = Calendar.getInstance();
			c.setTime(rdm.getDate());
			if (DateUtils.isSameDay(c, cal)) {
				list.add(rdm);
			}
		}

		return list;
	}

	// clears the status along with the refusal motifs and product outcome
	public void cancelStatus(HaccpRdm currentRdm) {
		if (currentRdm == null) {
			return;
		}

		currentRdm.setStatus(null);
		currentRdm.setDevenirPrd(null);
		currentRdm.setMotifs(new ArrayList<HaccpRdmAnoMotif>());
	}

	// -----------
	// PHOTOS FILTER UTILS
	// -----------

	public boolean removeDeletedPhoto(HaccpPhoto deletedPhoto) {

		// Matches on the photo file across all records and removes only the first match, from that
		// record's own list.
		for (HaccpRdm rdm : getList()) {
			List<HaccpPhoto> photos = rdm.getPhotos();
			for (HaccpPhoto photo : photos) {
				if (photo.getPhoto().getFile().equals(deletedPhoto.getPhoto().getFile())) {
					photos.remove(photo);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns a new list and leaves the input unchanged.
	 */
	public List<HaccpPhoto> filterNotDeletedPhoto(List<HaccpPhoto> photos) {
		List<HaccpPhoto> requiredPhotos = new ArrayList<>();
		for (HaccpPhoto photo : photos) {
			if (photo.isDeleted()) {
				continue;
			}
			requiredPhotos.add(photo);
		}
		return requiredPhotos;
	}

	/**
	 * Copies deleted flags by file from the fetched list, and marks as deleted any photo absent
	 * from it. Example: rdm has A and B, fetched holds A with deleted false, so A stays and B
	 * becomes deleted. Returns the rdm's own list, modified in place.
	 */
	public List<HaccpPhoto> updateDeleted(HaccpRdm rdm, List<HaccpPhoto> fetchedPhotos) {

		for (HaccpPhoto rdmPhoto : rdm.getPhotos()) {

			boolean found = false;

			for (HaccpPhoto fetchedPhoto : fetchedPhotos) {
				if (rdmPhoto.getPhoto().getFile().equals(fetchedPhoto.getPhoto().getFile())) {
					rdmPhoto.setDeleted(fetchedPhoto.isDeleted());
					found = true;
					break;
				}
			}

			if (!found) {
				rdmPhoto.setDeleted(true);
			}
		}

		return rdm.getPhotos();
	}

	public boolean isAllDataSync() {
		for (HaccpRdm h : getList()) {
			// Soft-deleted records count as unsynced because delete also sets the change flag on
			// them; an empty cache returns true.
			if (h.isNew() || h.isChangedSinceLastSync() || h.isDeleted()) {
				return false;
			}
		}
		return true;
	}

	public List<HaccpRdm> getByIdUnite(Long idUnite) {
		List<HaccpRdm> list = getList();
		List<HaccpRdm> rdms = new ArrayList<HaccpRdm>();
		for (HaccpRdm r : list) {
			if (idUnite.equals(r.getIdUnite())) {
				rdms.add(r);
			}
		}
		return rdms;
	}
	
	public List<HaccpRdm> getByIdFou(Long idFou) {
		List<HaccpRdm> list = getList();
		List<HaccpRdm> rdms = new ArrayList<HaccpRdm>();
		for (HaccpRdm r : list) {
			if (r.getIdFou().equals(idFou)) {
				rdms.add(r);
			}
		}
		return rdms;
	}

	public List<HaccpRdm> getByIdPrdFam(Long idPrdFam) {
		List<HaccpRdm> list = getList();
		List<HaccpRdm> rdms = new ArrayList<HaccpRdm>();
		for (HaccpRdm r : list) {
			if (r.getIdPrdFam().equals(idPrdFam)) {
				rdms.add(r);
			}
		}
		return rdms;
	}
	
	/**
	 * Only a KO status has requirements: at least one motif and a devenirPrd. Example: KO with two
	 * motifs but no devenirPrd gives false. Any other status, including null, gives true.
	 */
	public static boolean isRefusCompleted(HaccpRdm rdm) {
		if (HaccpRdmStatus.KO.equals(rdm.getStatus())) {
			if (rdm.getMotifs() == null || rdm.getMotifs().size() < 1) {
				return false;
			}
		}
		
		if (HaccpRdmStatus.KO.equals(rdm.getStatus())) {
			if (rdm.getDevenirPrd() == null) {
				return false;
			}
		}
		
		return true;
	}
	
	public List<HaccpRdm> getListNotCompleted() {
		List<HaccpRdm> list = getList();
		List<HaccpRdm> re = new ArrayList<HaccpRdm>();
		
		for (HaccpRdm r : list) {
			// Records dated today are skipped, so only earlier days are reported. Example:
			// yesterday's record with no status is listed, today's is not.
			if (!DateUtils.isSameDay(r.getDate(), new Date())) {
				if (r.getStatus() == null || (HaccpRdmStatus.KO.equals(r.getStatus()) && !isRefusCompleted(r))) {
					re.add(r);
				}
			}
		}
		return re;
	}
	
	public static boolean isExportable(HaccpRdm rdm) {

		// Only records that are new or changed are candidates. They also need a status, and a KO
		// status must pass isRefusCompleted.
		if (rdm.isNew() || rdm.isChangedSinceLastSync()) {

			if (rdm.getStatus() == null) {
				return false;
			}

			if (HaccpRdmStatus.KO.equals(rdm.getStatus()) && !isRefusCompleted(rdm)) {
				return false;
			}

			return true;
		}
		return false;
	}

	public void deleteUploaded() {

		// The limit is the start of the day three days back. Example: run on the 10th, it is the
		// 7th at 00:00.
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.DAY_OF_MONTH, -3);
		limit = DateUtils.getStartDayCal(limit);

		List<HaccpRdm> list = getList();
		List<HaccpRdm> list2 = new ArrayList<HaccpRdm>(list);
		List<HaccpRdm> listKeep = new ArrayList<HaccpRdm>();

		for (HaccpRdm rdm : list2) {
			// Synced, unchanged records created before the limit are left out of listKeep, so they
			// leave the cache even when delete only flags them. Everything else is kept; the
			// result is stored only on commit.
			if (!rdm.isNew() && !rdm.isChangedSinceLastSync() && rdm.getDateC().before(limit.getTime())) {
				delete(rdm.getId());
			}
			else {
				listKeep.add(rdm);
			}
		}

		sp.setList(listKeep);
	}

	public List<HaccpRdm> getByIdPrdUse(Long idPrdUse) {
		List<HaccpRdm> list = sp.getList();
		List<HaccpRdm> rdms = new ArrayList<HaccpRdm>();
		for (HaccpRdm r : list) {
			if (r.getIdPrdUse() != null && r.getIdPrdUse().equals(idPrdUse)) {
				rdms.add(r);
			}
		}
		return rdms;
	}

	/**
	 * get rdm not finished, which can be: without status, ko status without motif or devenirPrd
	 */
	public List<HaccpRdm> getListNotFinished() {

		// Unlike getListNotCompleted, records dated today are included, and the refusal check goes
		// through HaccpRdmUtils.
		List<HaccpRdm> list = new ArrayList<HaccpRdm>();

		List<HaccpRdm> allRdm = getList();
		for (HaccpRdm rdm : allRdm) {
			if (rdm.getStatus() == null) { // STEP TEMP
				list.add(rdm);
				continue;
			}
			else if (rdm.getStatus().equals(HaccpRdmStatus.KO) && !HaccpRdmUtils.isRefusCompleted(rdm)) { // STEP ANO
				list.add(rdm);
				continue;
			}
		}

		return list;
	}

	// getter text

	public String getRdmAsJson(HaccpRdm rdm) {
		// Uses the local storage format. On conversion failure it returns a fixed error JSON
		// string instead of null.
		JSONObject o = sp.object2Json(rdm, HaccpRdmSharedPref.JSON_FIELD_TYPE_STORE);
		if (o != null) {
			return o.toString();
		}
		return "{\"error\": \"unable to convert object to json\"}";
	}

	public List<HaccpRdm> getListModifiedToday() {

		List<HaccpRdm> list = new ArrayList<>();

		List<HaccpRdm> all = getList();
		Date now = new Date();

		for (HaccpRdm rdm : all) {

			// Records created today are skipped, so the result holds only older records modified
			// today. Example: created on Monday and edited on Wednesday, a record is listed when
			// this runs on Wednesday.
			if (DateUtils.isSameDay(now, rdm.getDateC())) {
				continue;
			}

			if (DateUtils.isSameDay(now, rdm.getDateM())) {
				list.add(rdm);
			}
		}

		return list;
	}
}
