/*
 * Keeps cleaning-task attachments as a single in-memory list loaded from shared preferences,
 * matched to tasks through each attachment's object id. Lookups scan the whole list. Adding only
 * changes memory, while deleting by task rebuilds the list and commits at once.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTaskAttachment;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class HaccpPndTaskAttachmentDbSharedPref extends DbDataProviderBase
		implements HaccpPndTaskAttachmentDb, DbDataProvider {

	protected static final String SHAREDPREF_KEY = "haccp_pnd_task_attachment";
	private static HaccpPndTaskAttachmentDbSharedPref mInstance;
	public final String TAG = "HaccpPndTaskAttachmentDbSharedPref";
	List<HaccpPndTaskAttachment> list;

	public HaccpPndTaskAttachmentDbSharedPref(Context context) {
		super(context);
		// initSharedPrefsUtils has to run before cacheStore, which reads the stored list through
		// it.
		initSharedPrefsUtils();
		cacheStore();
	}

	public static HaccpPndTaskAttachmentDbSharedPref getInstance(
			Context context) {
		if (mInstance == null) {
			mInstance = new HaccpPndTaskAttachmentDbSharedPref(context);
		}
		return mInstance;
	}

	/**
	 * Returns a new list, so changes to it do not touch the store; the list is empty when the task
	 * has no attachments.
	 */
	@Override
	public List<HaccpPndTaskAttachment> getAttachments(Long idTask) {
		final List<HaccpPndTaskAttachment> attachments = new ArrayList<>();
		for (final HaccpPndTaskAttachment attachment : list) {
			if (attachment.getIdObject().equals(idTask)) {
				attachments.add(attachment);
			}
		}
		return attachments;
	}

	@Override
	public void addAttachment(HaccpPndTaskAttachment attachment) {
		// Not committed here; callers call commit to persist it.
		list.add(attachment);
	}

	@Override
	public void deleteByIdTask(Long idTask) {
		// Filters into a fresh list instead of removing items while iterating over the stored one.
		final List<HaccpPndTaskAttachment> newList = new ArrayList<>();
		for (final HaccpPndTaskAttachment attachment : list) {
			if (attachment.getIdObject().equals(idTask)) {
				continue;
			} else {
				newList.add(attachment);
			}
		}
		list = newList;
		commit();
	}

	@Override
	protected void cacheStore() {
		list = sharedPrefsUtils.getList(HaccpPndTaskAttachment[].class,
				SHAREDPREF_KEY);

		// Missing stored data becomes an empty list, so lookups can iterate without null checks.
		if (list == null) {
			list = new ArrayList<HaccpPndTaskAttachment>();
		}
	}

	@Override
	protected void storeCache() {
		sharedPrefsUtils.storeToPref(list,
				new HaccpPndTaskAttachment[list.size()], SHAREDPREF_KEY);
	}

	@Override
	protected void initSharedPrefsUtils() {
		sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
	}

	@Override
	protected void doResetDataAdditionnalActions() {

	}

	@Override
	public String getReadableData() {
		final DebugUtils debugUtils = DebugUtils.getInstance(mContext);
		String str = "";
		// Only a title is written; the attachments themselves are not listed.
		str += debugUtils.addTitle("PND tasks attachments", 1);
		return str;
	}

	@Override
	public Integer getDataOrder() {
		return 171;
	}

	@Override
	protected String getSharedPrefKey() {
		return SHAREDPREF_KEY;
	}

}
