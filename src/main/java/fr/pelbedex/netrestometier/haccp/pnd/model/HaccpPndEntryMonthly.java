/*
 * Pairs a day number with one of three result codes. PndUtils.containsTaskForThisDay searches a
 * month of these by day.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

public class HaccpPndEntryMonthly {

    public static final int TASK_UNKNOWN_RESULT = 0;
    public static final int TASK_NOT_DONE = 1;
    public static final int TASK_DONE = 2;

    public int day;
    public int taskResult;

    public HaccpPndEntryMonthly(int day, int taskResult) {
        this.day = 0;
        this.taskResult = TASK_UNKNOWN_RESULT;

        this.day = day;
        this.taskResult = taskResult;
    }
}
