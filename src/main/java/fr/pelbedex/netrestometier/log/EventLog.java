/*
 * Plain holder for one log entry: a date, a Boolean flag and its text.
 */
package fr.pelbedex.netrestometier.log;

import java.util.Date;

public class EventLog {

	Date date;

	Boolean isNew;

	String log;

}
