package fr.pelbedex.netrestometier.support;

/**
 * One entry of the support screen: a fragment that describes itself for the action list and runs
 * its action when it is chosen.
 */
public interface SupportActionFragment {

    void runAction();

    ActionListItem getActionListItem();

    /**
     * Row of the support action list; entries are shown by ascending order.
     */
    class ActionListItem {
        public String name;
        public String desc;
        public int order;
        public int icon;
    }
}
