/*
 * A manual test that uploads one local image to a REST endpoint as a multipart/form-data POST,
 * then prints the server's reply line by line. All state lives in static fields, so `main` must
 * run the steps in order. It sets the boundary and charset, then `initForm` opens the connection
 * and the shared writer. Next come the header lines and file part, then `finish`, which writes the
 * closing delimiter, sends the request and reads the reply. Text parts go through the
 * `PrintWriter`, while file bytes go straight to the underlying `OutputStream`.
 */
package fr.pelbedex.netrestometier.json;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* Upload a file to a Servlet. 
 */ 
public class FilePostTester {

	private static HttpURLConnection httpConn;
	private static String crlf = "\r\n";
	private static String twoHyphens = "--";
	/**
	 * Multipart delimiter text; `initForm` copies it into the Content-Type header, so it must be
	 * set before `initForm` runs.
	 */
	private static String boundary;
	private static String avatarPath;
	private static String urlStr;
	private static String charset;
    /**
     * Raw connection stream that `writer` wraps; `addFilePart` writes file bytes here directly, so
     * text and bytes share one ordered stream.
     */
    private static OutputStream outputStream;
    private static PrintWriter writer;
	private static String LINE_FEED = "\r\n";
	
    public static void main(String[] args) {
    	
        FilePostTester.urlStr = "http://203.0.113.10:8080/netresto/rest/haccp/device/tracabilite/picture?&token=YOUR_TOKEN&idDomain=2&idSite=20" ;

        // The boundary is just the current millisecond count as decimal digits, and the same value
        // frames every part.
        FilePostTester.boundary = System.currentTimeMillis() + "";

    	HashMap<String, Object> givenParams = new HashMap<String, Object>();
    	givenParams.put("year", "2015");
    	givenParams.put("month", "1");
    	givenParams.put("fileName", "testfile.png");

    	charset = "UTF-8";

    	
    	File uploadFile = null;
        
        try {
			uploadFile = new File("C:\\Users\\user\\Downloads\\ga2.jpg");


        	
        	// Query parameters are appended to the base URL, which already carries a query string,
        	// so each one starts with '&'.
        	String requestUrl = urlStr + "&year=2015&month=01&fileName=test2.png";
        	
    		try {
    			List<String> response;

    			// This call must come first: it sets `httpConn`, `outputStream` and `writer`,
    			// which every later helper dereferences.
    			initForm(requestUrl);
    			
    			addHeaderField("User-Agent", "CodeJava");
    			addHeaderField("Test-Header", "Header-Value");

    			addFilePart("fileUpload", uploadFile);
                
                response = finish();
                
                System.out.println("SERVER REPLIED:");
                 
                for (String line : response) {
                    System.out.println(line);
                }
                 
    		} catch (IOException ex) {
    			System.err.println(ex);
    		}

        } catch (Exception e) {
			e.printStackTrace();
		} finally {
            // Runs whether or not the upload succeeded; `finish` may already have disconnected on
            // a 200 reply.
            httpConn.disconnect();
        }
 
}
	public static void initForm(String requestURL) throws IOException {
         
        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true); // indicates POST method
        httpConn.setDoInput(true);
        httpConn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        httpConn.setRequestProperty("User-Agent", "CodeJava Agent");
        httpConn.setRequestProperty("Test", "Bonjour");
        outputStream = httpConn.getOutputStream();
        // Autoflush on a `PrintWriter` only fires for println, printf and format, not `append`, so
        // every helper calls `flush` itself.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }
	
	/**
    * Adds a form field to the request
    * @param name field name
    * @param value field value
    */
   public static void addFormField(String name, String value) {
       // Each part opens with "--" plus the boundary on its own line; a blank line then separates
       // the part headers from the value.
       FilePostTester.writer.append("--" + boundary).append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
               .append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append("Content-Type: text/plain; charset=" + charset).append(
               FilePostTester.LINE_FEED);
       FilePostTester.writer.append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append(value).append(FilePostTester.LINE_FEED);
       FilePostTester.writer.flush();
   }
    
   /**
    * Adds a upload file section to the request
    * @param fieldName name attribute in <input type="file" name="..." />
    * @param uploadFile a File to be uploaded
    * @throws IOException
    */
   public static void addFilePart(String fieldName, File uploadFile)
           throws IOException {
       // The multipart filename comes from the local file name, not from any query parameter.
       String fileName = uploadFile.getName();
       FilePostTester.writer.append("--" + boundary).append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append(
               "Content-Disposition: form-data; name=\"" + fieldName
                       + "\"; filename=\"" + fileName + "\"")
                .append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append(
               "Content-Type: "
                       + URLConnection.guessContentTypeFromName(fileName))
               .append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append("Content-Transfer-Encoding: binary").append(FilePostTester.LINE_FEED);
       FilePostTester.writer.append(FilePostTester.LINE_FEED);
       // Flushing here pushes the buffered header text out before raw bytes go to `outputStream`;
       // without it the file bytes would precede their own headers.
       FilePostTester.writer.flush();
        
       FileInputStream inputStream = new FileInputStream(uploadFile);
       byte[] buffer = new byte[4096];
       int bytesRead = -1;
       // Copies in 4096-byte chunks until `read` returns -1. For example, a 10000-byte file is
       // written as 4096, 4096, then 1808 bytes.
       while ((bytesRead = inputStream.read(buffer)) != -1) {
           outputStream.write(buffer, 0, bytesRead);
       }
       outputStream.flush();
       inputStream.close();
        
       // The CRLF ends the binary content so the next delimiter starts on its own line.
       FilePostTester.writer.append(FilePostTester.LINE_FEED);
       FilePostTester.writer.flush();
   }
    
   /**
    * Adds a header field to the request.
    * @param name - name of the header field
    * @param value - value of the header field
    */
   public static void addHeaderField(String name, String value) {
       // Writes through the body writer, not `setRequestProperty`, so the line goes into the
       // request body at the current position rather than into the HTTP headers.
       FilePostTester.writer.append(name + ": " + value).append(FilePostTester.LINE_FEED);
       FilePostTester.writer.flush();
   }
    
   /**
    * Completes the request and receives response from the server.
    * @return a list of Strings as response in case the server returned
    * status OK, otherwise an exception is thrown.
    * @throws IOException
    */
   public static List<String> finish() throws IOException {
       List<String> response = new ArrayList<String>();
        
       FilePostTester.writer.flush();
       // With boundary B, the final line is "--B--", which marks the end of the multipart body.
       // Closing the writer also closes the connection's output stream.
       FilePostTester.writer.append("--" + boundary + "--").append(FilePostTester.LINE_FEED);
       FilePostTester.writer.close();
        
       // checks server's status code first
       int status = httpConn.getResponseCode();
       // `getResponseCode` sends the request and waits. Only exactly 200 reads the body; any other
       // code, such as 201 or 500, throws an `IOException` naming the status.
       if (status == HttpURLConnection.HTTP_OK) {
           BufferedReader reader = new BufferedReader(new InputStreamReader(
                   httpConn.getInputStream()));
           String line = null;
           while ((line = reader.readLine()) != null) {
               response.add(line);
           }
           reader.close();
           httpConn.disconnect();
       } else {
           throw new IOException("Server returned non-OK status: " + status);
       }
        
       return response;
   }
	

}
