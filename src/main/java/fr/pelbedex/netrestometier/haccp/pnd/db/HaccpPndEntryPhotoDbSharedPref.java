/*
 * Keeps photos of cleaning entries in memory as a list loaded from shared preferences under one
 * key, plus an index from entry id to that entry's photos. The list is read once, when the single
 * instance is built. add and updateWith append to both the list and the index, and storeCache
 * writes the whole list back. fetchPhotoToEntry reads only the index to split an entry's photos
 * into signature and control photos. Resetting data also deletes the photo files that exist on
 * disk.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryPhoto;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryPhotoType;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpPndEntryPhotoDbSharedPref extends DbDataProviderBase
		implements HaccpPndEntryPhotoDb, DbDataProvider {

	protected static final String SHAREDPREF_KEY = "pnd_entry_photo";
	private List<HaccpPndEntryPhoto> list;
	private static HaccpPndEntryPhotoDbSharedPref mInstance;
	private Map<Date, List<HaccpPndEntryPhoto>> cache;
	/**
	 * Index keyed by entry id. Each photo added through indexData, add or updateWith sits here
	 * under its getIdEntry value, which may be null.
	 */
	private HashMap<Long, List<HaccpPndEntryPhoto>> map;

	public HaccpPndEntryPhotoDbSharedPref(Context context) {
		super(context);
		TAG = "HaccpPndEntryPhotoDbSharedPref";
		mContext = context;
		// sharedPrefsUtils must be set before cacheStore, which reads the stored list through it.
		initSharedPrefsUtils();
		cacheStore();
		cache = new HashMap<>();
	}

	/**
	 * Lazily creates one shared instance; the context passed on the first call is the one kept.
	 */
	public static HaccpPndEntryPhotoDbSharedPref getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HaccpPndEntryPhotoDbSharedPref(context);
		}
		return mInstance;
	}

	@Override
	protected void cacheStore() {
		list = sharedPrefsUtils.getList(HaccpPndEntryPhoto[].class,
				SHAREDPREF_KEY);

		// A missing stored value yields an empty list, so the other methods can iterate without
		// null checks.
		if (list == null) {
			list = new ArrayList<HaccpPndEntryPhoto>();
		}
		indexData();
	}

	private void indexData() {
		map = new HashMap<>();
		for (HaccpPndEntryPhoto photo : list) {
			addToIndex(photo);
		}
	}

	private void addToIndex(List<HaccpPndEntryPhoto> list) {
		for (HaccpPndEntryPhoto photo : list) {
			addToIndex(photo);
		}
	}

	/**
	 * Appends the photo to the entry's existing bucket, or starts a new bucket for the first photo
	 * of that entry.
	 */
	private void addToIndex(HaccpPndEntryPhoto photo) {
		Long idEntry = photo.getIdEntry();
		List<HaccpPndEntryPhoto> photoList = map.get(idEntry);
		if (photoList == null) {
			photoList = new ArrayList<>();
		}
		photoList.add(photo);
		map.put(idEntry, photoList);
	}

	@Override
	public void storeCache() {
		sharedPrefsUtils.storeToPref(list,
				new HaccpPndEntryPhoto[list.size()], SHAREDPREF_KEY);
	}

	@Override
	protected void initSharedPrefsUtils() {
		sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
	}

	@Override
	protected void doResetDataAdditionnalActions() {
		// Only photos whose file exists are deleted; records without a photo are skipped.
		for (HaccpPndEntryPhoto photo : list) {
			if (photo.getPhoto() != null
					&& CameraUtils.existsFile(photo.getPhoto().getPhoto())) {
				photo.getPhoto().getPhoto().getFile().delete();
			}
		}
	}

	@Override
	public String getReadableData() {
		final DebugUtils debugUtils = DebugUtils.getInstance(mContext);
		String str = "";
		str += debugUtils.addTitle("PND ENTRY PHOTO", 1);
		str += debugUtils.addTitle("PHOTO LIST", 2);

		str += debugUtils.startTable();
		str += debugUtils.addTableheaders(new String[] { "id", "date", "entry",
				"file size", "new", "deleted", "edited" });
		str += debugUtils.startTableBody();
		for (final HaccpPndEntryPhoto photo : list) {
			// The file size column shows the file length in bytes, or "x" when no file exists.
			str += debugUtils.addTableLine(new Object[] { photo.getId(),
					DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(
							photo.getDateAction()), photo.getIdEntry(),
					CameraUtils.existsFile(photo.getPhoto()) ? photo.getPhoto()
							.getPhoto().getFile().length() : "x",
					photo.isNew(), photo.isDeleted(),
					photo.isChangedSinceLastSync() });
		}
		str += debugUtils.endTableBody();
		str += debugUtils.endTable();

		return str;
	}

	@Override
	public Integer getDataOrder() {
		// Fixed order value 170 reported to the data provider framework, just before the
		// attachment store's 171.
		return 170;
	}

	public List<HaccpPndEntryPhoto> getList(Long idEntry) {
		return null;
	}

	public void setList(List list) {
		this.list = list;
	}

	@Override
	protected String getSharedPrefKey() {
		return SHAREDPREF_KEY;
	}

	@Override
	public void add(HaccpPndEntryPhoto entryPhoto) {
		list.add(entryPhoto);
		addToIndex(entryPhoto);
	}

	/**
	 * Merges an imported list into the local one. An imported photo is known when its action date,
	 * task id and file all equal those of a local photo; every such local match takes the imported
	 * deleted flag. Unknown photos are appended, committed and then indexed. Every imported photo
	 * is compared with every local one, so the cost grows with the product of both sizes.
	 */
	@Override
	public void updateWith(List<HaccpPndEntryPhoto> importedList) {
		final List<HaccpPndEntryPhoto> toSave = new ArrayList<HaccpPndEntryPhoto>();
		final List<HaccpPndEntryPhoto> toDelete = new ArrayList<HaccpPndEntryPhoto>();
		for (final HaccpPndEntryPhoto fromList : importedList) {
			boolean isKnownPhoto = false;
			for (final HaccpPndEntryPhoto localPhoto : this.list) {
				final boolean dateMatches = fromList.getDateAction().equals(
						localPhoto.getDateAction());
				final boolean taskMatches = fromList.getIdTask().equals(
						localPhoto.getIdTask());
				final boolean filePathMatches = fromList.getPhoto().getPhoto()
						.getFile().equals(localPhoto.getPhoto().getPhoto().getFile());
				if (dateMatches && taskMatches && filePathMatches) {
					isKnownPhoto = true;
					localPhoto.setDeleted(fromList.isDeleted());
					if (localPhoto.isNew() && localPhoto.isDeleted()) {
						toDelete.add(localPhoto);
					}
				}
			}
			if (!isKnownPhoto) {
				toSave.add(fromList);
			}
		}
		this.list.addAll(toSave);
		commit();
		// Only the newly added photos are indexed, because known photos are already in the index
		// and indexing them again would duplicate them in their bucket.
		addToIndex(toSave);
	}

	/**
	 * Fills the entry's signed and checked photo lists, and leaves the entry untouched when both
	 * are already set. A photo counts as signed when its action date equals the entry's signature
	 * date and its type is SIGN. It counts as checked when its action date equals the control date
	 * and its type is CHECK. Photos of another task id are ignored. With no indexed photos, both
	 * lists are set empty rather than null.
	 */
	@Override
	public void fetchPhotoToEntry(HaccpPndEntry entry) {
		if (entry.getCheckedPhotos() != null
				&& entry.getSignedPhotos() != null) {
			return;
		}
		List<HaccpPhoto> signedPhotos = new ArrayList<>();
		List<HaccpPhoto> checkedPhotos = new ArrayList<>();
		List<HaccpPndEntryPhoto> photos = map.get(entry.getId());
		if (photos != null) {
			for (HaccpPndEntryPhoto haccpPndEntryPhoto : photos) {
				if (haccpPndEntryPhoto.getIdTask().equals(entry.getIdTask())) {
					if (haccpPndEntryPhoto.getDateAction().equals(
							entry.getDateSignature())
							&& haccpPndEntryPhoto.getType().equals(
									HaccpPndEntryPhotoType.SIGN)) {
						signedPhotos.add(haccpPndEntryPhoto.getPhoto());
					} else if (haccpPndEntryPhoto.getDateAction().equals(
							entry.getDateControl())
							&& haccpPndEntryPhoto.getType().equals(
									HaccpPndEntryPhotoType.CHECK)) {
						checkedPhotos.add(haccpPndEntryPhoto.getPhoto());
					}
				}
			}
		}
		entry.setSignedPhotos(signedPhotos);
		entry.setCheckedPhotos(checkedPhotos);
	}
}
