package fr.pelbedex.netrestometier.test;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logcat);
		
		WebView webView = (WebView)findViewById(R.id.wv);
		
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		

		// loadDataWithBaseURL is given HTML built from raw logcat lines with no escaping, so any "<"
		// or "&" in a log line is read as markup.
		webView.loadDataWithBaseURL(null, getLogCat(), "text/html", "utf-8", null); 
		
	}
	
	
	
    /**
     * Dumps the current logcat buffer once ("-d") with timestamps and wraps each line in a
     * coloured div. Returns an empty string if an IOException occurs.
     */
    public static String getLogCat(){ 
    	try { 
			Process process;
			
			process = Runtime.getRuntime().exec( new String[]{"logcat", "-d", "-v", "time"} );
			
			
			BufferedReader reader = new BufferedReader( 
					new InputStreamReader(process.getInputStream()));

			
			String line = "";

		    StringBuilder sb = new StringBuilder(); 
			
			// The colour checks run in order and each later match overrides the earlier one. For
			// example, a line with "netresto" and "error" that also contains "at
			// fr.pelbedex.netrestometier" ends up as aa6666.
			while ((line = reader.readLine())!=null) { 
				String color = "000000";
				
				if(line.toLowerCase().indexOf("netresto")==-1)
					color = "aaaaaa";
				
				// The "e/" prefix matches lines logged at error level in the time format.
				if(line.toLowerCase().indexOf("e/")==0)
					color = "aa0000;";
				
				if(
						line.toLowerCase().indexOf("exception")!=-1 || 
						line.toLowerCase().indexOf("error")!=-1 || 
						line.toLowerCase().indexOf("erreur")!=-1 )
					color = "aa0000;";
				
				if(line.toLowerCase().indexOf("at fr.pelbedex.netrestometier")!=-1)
					color = "aa6666";
				
				
				String cssStyle = "color: #"+color+";";

		    	// cssStyle is never empty here, so the style attribute is always written.
		    	sb.append("<div"+(cssStyle != "" ? " style=\""+cssStyle+"\" " : "")+">"+line+"</div>");

		    }
			
			 
			return sb.toString();
		
		} catch (IOException e) { 
			e.printStackTrace(); 
		
		} 
    
    	return "";
	} 
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_logcat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
