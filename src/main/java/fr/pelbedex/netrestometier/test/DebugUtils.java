/*
 * Builds HTML and plain-text fragments as strings for a debug report: headings, tables with header
 * rows and optionally shaded body rows, list tags and CRLF-terminated lines. Each method returns a
 * new fragment and keeps no output state, so callers concatenate the pieces and must open and
 * close table, tbody and ul tags in matching order themselves. The only state is the Context,
 * which is used to read a resource for the empty-data block.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;

import fr.pelbedex.netrestometier.R;

public class DebugUtils {

	private static DebugUtils instance = null;
	private Context mContext;
	
	
	/**
	 * Lazily creates one shared instance. Later calls return that instance and ignore their
	 * Context argument, so the first caller's Context is the one kept.
	 */
	public static DebugUtils getInstance(Context ctxt){
		if(instance==null){
			instance = new DebugUtils(ctxt);
		}
		
		return instance;
	}
	
	 public DebugUtils(Context ctxt){
		mContext = ctxt;
	}
	
	 
	/**
	 * Ajoute du contenu a la chaine donnee en entree
	 * 
	 * @param msg
	 * 		le contenu a ajouter
	 * @return
	 * 		chaine d entree + nouvel ajout
	 */
	public String addHtmlLine(String msg){
		// The result is msg with an HTML break, then CRLF. Only the new line is returned, and the
		// caller appends it to its own string.
		return addLine(msg+"<br />");
	}

	/**
	 * Ajoute du contenu a la chaine donnee en entree
	 * 
	 * @param msg
	 * 		le contenu a ajouter
	 * @return
	 * 		chaine d entree + nouvel ajout
	 */
	public String addLine(String msg){
		return addLine(msg, 0);
	}
	public String addLine(String msg, int cpt){
		String str = "";
		// Prefixes two tab characters per level, then appends msg and CRLF. For example, cpt = 2
		// gives four tabs before msg, and a cpt of zero or below adds no indent.
		for(int i=0; i<cpt;i++){
			str += "\t\t";
		}
		str += msg;
		str+="\r\n";
		return str;
	}

	public String addTitle(String title, int level){
		String ret = "<h"+level+">";
		ret += title;
		ret += "</h"+level+">";
		return ret;
	}

	public String addTableheaders(String... headerTitles){
		String ret = "<thead><tr>";
		for(int i =0; i<headerTitles.length;i++){
			ret+="<th>"+headerTitles[i]+"</th>";
		}
		ret+="</tr></thead>";
		return ret;
	}

	public String addTableLine(Object... contents){
		return addTableLine(contents, 0, null);
	}
	public String addTableLine(Object[] contents, int numLine){
		return addTableLine(contents, numLine, null);
	}

	public String addTableLine(Object[] contents, String style){
		return addTableLine(contents, 0, style);
	}
	public String addTableLine(Object[] contents, int numLine, String style){
		String str = "";
		if(style != null)
			str += style;

		// la couleur de fond
		String bgColor = "#FFFFFF";
		// Even numLine values keep the first background and odd ones switch to the second, so
		// consecutive row numbers alternate. The overloads without numLine pass 0 and so never
		// shade. A negative odd number yields -1 here and is not shaded.
		if(numLine%2==1)
			bgColor = "#DDDDDD";


		String ret = "<tr>";
		for(int i =0; i<contents.length;i++){
			ret+="<td style=\"background-color: "+bgColor+"; "+str+"\">"+contents[i]+"</td>";
		}
		ret+="</tr>";
		return ret;
	}

	public String noDataNode(){
		return "</div style=\"color: #888888"+mContext.getResources().getString(R.color.grey300)+";\">Aucune donn\u00e9e</div>";
	}
	
	
	public static String addHTML(String msg){
		return msg;
	}

	public String startTableBody(){
		return "<tbody>";
	}
	public String endTableBody(){
		return "</tbody>";
	}
	public String startTable(){
		return "<table>";
	}
	public String endTable(){
		return "</table>";
	}
	
	
	
	public String startUl(){
		return "<ul>";
	}
	public String endUl(){
		return "</ul>";
	}
	
}
