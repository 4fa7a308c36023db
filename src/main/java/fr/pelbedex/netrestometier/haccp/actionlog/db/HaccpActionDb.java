package fr.pelbedex.netrestometier.haccp.actionlog.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpActionType;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acces au journal des actions utilisateur stocke localement.
 */
public class HaccpActionDb {

    private static HaccpActionDb instance;
    private Context mContext;
    private HaccpActionSharedPref sp;

    private HaccpActionDb(Context context) {
        mContext = context;
        sp = HaccpActionSharedPref.getInstance(context);
    }

    public static HaccpActionDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpActionDb(context);
        }
        return instance;
    }

    public List<HaccpAction> getList() {
        return sp.getList();
    }

    /**
     * Logs a new action by the current (or last connected) user; stored on commit().
     */
    public HaccpAction create(HaccpActionType type, Date date) {
        HaccpAction action = new HaccpAction();
        action.setId(DateUtils.getUniqueCurrentTimeMS());
        action.setType(type);
        action.setDate(date);
        action.setNew(true);
        UsersUtils.setUserC(UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected(), action);
        getList().add(action);
        return action;
    }

    /**
     * True when an action of this type is dated within [start, end].
     */
    public boolean existsActionByDate(HaccpActionType type, Date start, Date end) {
        for (HaccpAction a : getList()) {
            if (type.equals(a.getType()) && a.getDate() != null
                    && !a.getDate().before(start) && !a.getDate().after(end)) {
                return true;
            }
        }
        return false;
    }

    public void deleteByDateRangeAndType(Calendar calStart, Calendar calEnd, HaccpActionType type) {
        Iterator<HaccpAction> it = getList().iterator();
        while (it.hasNext()) {
            HaccpAction a = it.next();
            if (type.equals(a.getType()) && a.getDate() != null
                    && !a.getDate().before(calStart.getTime()) && !a.getDate().after(calEnd.getTime())) {
                it.remove();
            }
        }
    }

    public void commit() {
        sp.storeCache();
    }

    /**
     * Clears memory only; nothing is written until commit.
     */
    public void reset() {
        sp.setList(new ArrayList<HaccpAction>());
    }
}
