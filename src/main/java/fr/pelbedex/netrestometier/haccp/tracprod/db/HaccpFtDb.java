package fr.pelbedex.netrestometier.haccp.tracprod.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFtAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Technical sheets (ftSp) with their attachments (attSp); attachments link back through idObject.
 */
public class HaccpFtDb {
	private static HaccpFtDb instance = null;
	public String TAG = "HaccpFtDb";
	private Context mContext;
	private HaccpFtSharedPref ftSp;
	private HaccpFtAttachmentSharedPref attSp;

	public static HaccpFtDb getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpFtDb(context);
		}
		return instance;
	}

	public HaccpFtDb(Context context) {
		mContext = context;
		ftSp = HaccpFtSharedPref.getInstance(mContext);
		attSp = HaccpFtAttachmentSharedPref.getInstance(mContext);
	}

	/**
	 * Saves the sheets and the attachments together.
	 */
	public void commit() {
		ftSp.storeCache();
		attSp.storeCache();
	}

	@SuppressWarnings("unchecked")
	public List<HaccpFt> getList() {
		return ftSp.getList();
	}

	/**
	 * Clears both caches in memory only; storage keeps the old data until commit.
	 */
	public void reset() {
		ftSp.setList(new ArrayList<HaccpFt>());
		attSp.setList(new ArrayList<HaccpFtAttachment>());
	}

	@SuppressWarnings("unchecked")
	public void addAttachment(HaccpFtAttachment attachment) {
		attSp.getList().add(attachment);
	}

	/**
	 * Attachments of one sheet.
	 */
	@SuppressWarnings("unchecked")
	public List<AttachmentFile> getAttachment(Long idFt) {
		List<AttachmentFile> result = new ArrayList<AttachmentFile>();
		for (HaccpFtAttachment attachment : (List<HaccpFtAttachment>) attSp.getList()) {
			if (idFt != null && idFt.equals(attachment.getIdObject())) {
				result.add(attachment);
			}
		}
		return result;
	}

	/**
	 * Removes the attachments of one sheet from the cache.
	 */
	@SuppressWarnings("unchecked")
	public void resetAttachments(Long idFt) {
		List<HaccpFtAttachment> kept = new ArrayList<HaccpFtAttachment>();
		for (HaccpFtAttachment attachment : (List<HaccpFtAttachment>) attSp.getList()) {
			if (idFt == null || !idFt.equals(attachment.getIdObject())) {
				kept.add(attachment);
			}
		}
		attSp.setList(kept);
	}
}
