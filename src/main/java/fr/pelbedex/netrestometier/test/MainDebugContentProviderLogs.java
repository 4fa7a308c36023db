/*
 * Supplies the logs section of the debug page. It writes a horizontal rule, then the current
 * logcat dump returned by LogcatActivity.getLogCat as one div per line, inside a wrapper div whose
 * style names a monospace font list. If getLogCat returns an empty string, the wrapper is left
 * empty.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;

public class MainDebugContentProviderLogs implements DebugContentProvider  {
	
	private Context mContext;
	
	private static MainDebugContentProviderLogs instance = null;
    
    public static MainDebugContentProviderLogs getInstance( Context ctxt){
		if(instance==null){
			instance = new MainDebugContentProviderLogs(ctxt);
		}
		return instance;
	}

    public MainDebugContentProviderLogs(Context ctxt){
		mContext = ctxt;
		
	}

	@Override
	public String getContent() {
		
		
		String content = "";
		
		content += "<hr />";
		content += "<div style=\"font-family: \"Lucida Console\", Monaco, monospace;\">";
		
		content += LogcatActivity.getLogCat();
		
		content += "</div>";
		
		
		return content;
		
		
	}

}
