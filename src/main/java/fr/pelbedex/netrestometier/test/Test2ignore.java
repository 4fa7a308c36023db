/*
 * Prints the minutes from now back to the start of the current hour, a value from 0 down to -59,
 * then the current time in milliseconds since the epoch.
 */
package fr.pelbedex.netrestometier.test;

import java.util.Calendar;
import java.util.Date;

public class Test2ignore {

	public static void main(String... args){
		
		Calendar cal = Calendar.getInstance();
		Calendar calNow = Calendar.getInstance();
		
		cal.set(Calendar.MINUTE, 0);
		
		
		
		long delay = cal.getTime().getTime() - calNow.getTime().getTime();
		
		System.out.println(delay/60/1000);
		
		
		System.out.println(new Date().getTime());
		
	}
	
}
