/*
 * Manages equipment test records on top of a shared-preferences cache. It builds new tests with
 * default flags and looks them up by id, creation date, day, photo file name or equipment. It also
 * derives the latest tested or replacement entry for each equipment, ignoring today's. All reads
 * and edits act on the list held by HaccpHdfTestSharedPref, and only commit persists it. Photo
 * files on disk are deleted by deletePhoto and reset.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HaccpHdfTestDb {

	private static HaccpHdfTestDb instance;

	public static HaccpHdfTestDb getInstance(Context pApp) {
		if (instance == null) {
			instance = new HaccpHdfTestDb(pApp);
		}
		return instance;
	}

	private Context mContext;
	private HaccpHdfTestSharedPref sp;

	public HaccpHdfTestDb(Context mContext) {
		super();
		this.mContext = mContext;
		this.sp = HaccpHdfTestSharedPref.getInstance(mContext);
	}

	public Long generateUniqueId() {
		return DateUtils.getUniqueCurrentTimeMS();
	}

	public List<HaccpHdfTest> getList() {
		return sp.getList();
	}

	public HaccpHdfTest getById(Long id) {
		for (HaccpHdfTest t : getList()) {
			if (t.getId().equals(id)) {
				return t;
			}
		}
		return null;
	}

	public void commit() {
		sp.storeCache();
	}

	public void setList(List<HaccpHdfTest> list) {
		sp.setList(list);
	}

	/**
	 * The three dates share one instant, and the flags describe a new, unsynced, non-replacement
	 * test without a photo. The creator is the current user or the last connected one. The test is
	 * not added to the list; callers pass it to addTest.
	 */
	public HaccpHdfTest getNewTest(Long idEquipment) {

		HaccpHdfTest test = new HaccpHdfTest();
		Date now = DateUtils.getNewDate().getTime();
		test.setId(generateUniqueId());
		test.setIdEquipment(idEquipment);

		test.setDate(now);
		test.setDateC(now);
		test.setDateM(now);

		test.setReplacement(false);

		test.setNew(true);
		test.setDeleted(false);

		test.setChangedSinceLastSync(false);
		test.setIsDataSync(false);

		test.setIsPhotoUploaded(false);

		UsersUtils.setUserC(UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected(), test);
		
		return test;

	}

	/**
	 * Matches on creation date rather than id and copies only the status and flag fields onto the
	 * first match. Date, equipment, photo and user stay as they are. When no creation date
	 * matches, nothing changes.
	 */
	public void update(HaccpHdfTest test) {
		for (HaccpHdfTest e : getList()) {
			if(e.getDateC().equals(test.getDateC())) {
			
				e.setNew(test.isNew());
				e.setDeleted(test.isDeleted());
				e.setIsPhotoUploaded(test.isPhotoUploaded());
				e.setIsDataSync(test.isDataSync());
				e.setChangedSinceLastSync(test.isChangedSinceLastSync());
				
				e.setReplacement(test.getReplacement());
				e.setStatus(test.getStatus());
				
				
				break;
			}
		}
	}

	public HaccpHdfTest getByDateC(Date dateC) {
		for (HaccpHdfTest t : getList()) {
			if (t.getDateC().equals(dateC)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Integer overload that compares through longValue; a null id skips every entry and returns
	 * null.
	 */
	public HaccpHdfTest getById(Integer id) {
		for (HaccpHdfTest t : getList()) {
			if (id != null && t.getId().equals(id.longValue())) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Compares with DateUtils.isSameDay, so every test on the calendar day matches whatever its
	 * time.
	 */
	public List<HaccpHdfTest> getByDate(Calendar cal){
		List<HaccpHdfTest> res=new ArrayList<HaccpHdfTest>();
		for (HaccpHdfTest t : getList()) {
			if (DateUtils.isSameDay(t.getDate(),cal.getTime())) {
				res.add(t);
			}
		}
		return res;
	}
	
	/**
	 * Only tests whose photo file exists are compared, so the nested getPhoto chain is
	 * dereferenced only after that check.
	 */
	public HaccpHdfTest getByPhotoName(String name) {
		for (HaccpHdfTest t : getList()) {
			if (CameraUtils.existsFile(t.getPhoto())) {
				if ( t.getPhoto().getPhoto().getFile().getName().equals(name)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Only the in-memory list is replaced, and photo files stay on disk, unlike reset.
	 */
	public void deleteAll() {
		List<HaccpHdfTest> list = new ArrayList<HaccpHdfTest>();
		sp.setList(list);
	}
	
	// latest tested entry for the equipment, excluding today's
	public HaccpHdfTest getLastTest(Long idEquipment){
		List<HaccpHdfTest> list = getbyEquipment(idEquipment);
		HaccpHdfTest lastTest = null ;
		if(list.size()>0){
			Collections.sort(list, new Comparator<HaccpHdfTest>() {
				@Override
				public int compare(HaccpHdfTest lhs, HaccpHdfTest rhs) {
					return lhs.getDate().compareTo(rhs.getDate());
				}
			});
			Date today=new Date();
			for (HaccpHdfTest t : list){
				if(( t.getStatus()!=null) && (HaccpHdfTestUtils.isStatusTested(t))){
					if (!DateUtils.isSameDay(t.getDate(),today)){
						lastTest=t;
					}
				}
			}
		}
		return lastTest;
	}

	/**
	 * Builds a new list, so callers may sort it without reordering the cached one.
	 */
	private List<HaccpHdfTest> getbyEquipment(Long idEquipment) {
		List<HaccpHdfTest> res=new ArrayList<HaccpHdfTest>();
		for (HaccpHdfTest t : getList()) {
			if (t.getIdEquipment().equals(idEquipment)) {
				res.add(t);
			}
		}
		return res;
	}

	// latest replacement entry for the equipment, excluding today's
	public HaccpHdfTest getLastChange(Long idEquipment){
		List<HaccpHdfTest> list = getbyEquipment(idEquipment);
		HaccpHdfTest lastChange = null ;
		if(list.size()>0){
			Collections.sort(list, new Comparator<HaccpHdfTest>() {
				@Override
				public int compare(HaccpHdfTest lhs, HaccpHdfTest rhs) {
					return lhs.getDate().compareTo(rhs.getDate());
				}
			});
			Date today=new Date();
			for (HaccpHdfTest t : list){
				if(( t.getReplacement()!=null) && (t.getReplacement().equals(true) )){
					if (!DateUtils.isSameDay(t.getDate(),today)){
						lastChange=t;
					}
				}
			}
		}
		return lastChange;
	}
	/**
	 * The file is deleted only if it exists, but the photo reference is cleared either way. update
	 * then copies flags onto the cached entry with the same creation date.
	 */
	public void deletePhoto(HaccpHdfTest test) {
		if (test.getPhoto()!=null){
			if (CameraUtils.existsFile(test.getPhoto())){
				test.getPhoto().getPhoto().getFile().delete();
			}
			test.setPhoto(null);
		}

		update(test);
}

	/**
	 * Appends to the cached list itself and sets the same reference back; commit is still needed
	 * to persist it.
	 */
	public void addTest(HaccpHdfTest test) {
		List<HaccpHdfTest> list = getList();
		list.add(test);
		sp.setList(list);
	}

	/**
	 * Removes at most the first entry that HaccpHdfTestUtils.isSameTest matches. The break right
	 * after removal stops iteration over the changed list. This edits memory only.
	 */
	public void deleteTestIfExists(HaccpHdfTest test) {
			List<HaccpHdfTest> list = getList();
			for ( HaccpHdfTest t : list){
				if (HaccpHdfTestUtils.isSameTest(t,test)){
					list.remove(t);
					break;
				}
			}
	}

	/**
	 * Deletes every photo file before emptying the cache; the empty list is written only on
	 * commit.
	 */
	public void reset() {
		List<HaccpHdfTest> list=getList();
		for(HaccpHdfTest t:list){
			deletePhoto(t);;
		}
		sp.setList(new ArrayList<HaccpHdfTest>());
	}


}
