/*
 * Writes, names, lists, zips and prunes the on-device log files kept in the "logs" storage
 * directory. Each day has an events_<yyyyMMdd>.log and an errors_<yyyyMMdd>.log file.
 * getCurrentFile moves on to _0, _1 and later suffixed files once a file passes 15,000,000 bytes
 * or already has an uploaded copy. appendLog and appendError add a timestamped line naming the
 * user and the event type. The upload code zips the other files, renameToUploaded turns a sent log
 * into its _uploaded form, and cleanOldLogfile deletes uploaded logs older than 60 days. File
 * names carry state: the date is the second "_"-separated part, and the mark is searched anywhere
 * in the name.
 */
package fr.pelbedex.netrestometier.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EventLogUtils {

	private static final String TAG = EventLogUtils.class.getSimpleName();

	private static EventLogUtils instance;

	/**
	 * Age in days past which cleanOldLogfile deletes a file that is already marked as uploaded.
	 */
	public static int DAY_LIMIT_DELETE_JOUR = 60;

	public static int DAY_LIMIT_REPORT_JOUR = 15;

	/**
	 * Inserted before ".log"; any name containing it anywhere counts as uploaded.
	 */
	public static String UPLOADED_MARK = "_uploaded";

	/**
	 * Lazily created shared instance that keeps the context from the first call.
	 */
	public static EventLogUtils getInstance(Context context) {
		if (instance == null) {
			instance = new EventLogUtils(context);
		}
		return instance;
	}

	Context mContext;

	public EventLogUtils(Context context) {
		this.mContext = context;
	}

	public void appendLog(EventLogType type) {
		appendLog(type, "");
	}

	/**
	 * Produces e.g. "yyyy-MM-dd HH:mm:ss:SSS - [First Last] - ", or "[NO USER]" when no current or
	 * last connected user exists.
	 */
	public String getLineStart() {
		String content = DateUtils.getFormatter("yyyy-MM-dd HH:mm:ss:SSS")
				.format(new Date()) + " - ";
		User user = UsersUtils.getInstance(mContext)
				.getCurrentUserOrLastConnected();

		content += "[";
		if (user != null) {
			content += user.getPrenom() + " " + user.getNom();
		} else {
			content += "NO USER";
		}
		content += "] - ";
		return content;
	}

	public void appendLog(EventLogType type, String param) {
		appendLog(type, param, false);
	}

	/**
	 * Always writes to the events file; withError also writes the same line to the errors file.
	 */
	public void appendLog(EventLogType type, String param, boolean withError) {

		File file = getCurrentFile(FileType.EVENTS);
		// A creation failure is only logged, and writeLog still tries, since FileWriter in append
		// mode can create the file itself.
		if (!file.exists()) {
			try {
				file.createNewFile();
				Logger.d(TAG, "creating logFile " + file);
			} catch (IOException e) {
				Logger.e(TAG, "cannot log file", e);
			}
		}

		writeLog(file, type, param);

		if (withError) {
			appendError(type, param);
		}

	}

	public void appendError(EventLogType type, String param) {

		File file = getCurrentFile(FileType.ERRORS);
		if (!file.exists()) {
			try {
				file.createNewFile();
				Logger.e(TAG, "creating logFile " + file);
			} catch (IOException e) {
				Logger.e(TAG, "cannot log file", e);
			}
		}

		writeLog(file, type, param);

	}

	/**
	 * Opens the file in append mode for each line and closes it afterwards; the line is the start
	 * text, then "[TYPE] - name", then " - param" when param is non-empty.
	 */
	private void writeLog(File file, EventLogType type, String param) {

		try {
			BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));

			String content = getLineStart();
			content += "[" + type.toString() + "] - " + type.getName();
			if (param != null && param.length() > 0) {
				content += " - " + param;
			}

			buf.append(content);
			buf.newLine();
			buf.close();

			Logger.d(TAG, "[" + type.toString() + "] - " + type.getName()
					+ " - " + param);

		} catch (IOException e) {
			Logger.e(TAG, "cannot write log");
		}
	}

	public void renameUploadedLogfile(String fileName) {

		// Only the base name of fileName is kept, so any path from the server is dropped and the
		// file is looked up in the log directory.
		File f = getFile(new File(fileName).getName());

		if (isUploadedFile(f)) {
			// already renamed
			return;
		}

		File currentLogFile;
		// A name containing "errors" is checked against the current error file, and any other name
		// against the current event file.
		if (fileName.indexOf(EventLogUtils.FileType.ERRORS.getText()) != -1) {
			currentLogFile = getCurrentFile(EventLogUtils.FileType.ERRORS);
		} else {
			currentLogFile = getCurrentFile(EventLogUtils.FileType.EVENTS);
		}

		if (!f.exists()) {
			return;
		}

		if (f.equals(currentLogFile)) {
			// do nothing for current file
			return;
		}

		// The worked example of the rename is in renameToUploaded; a failure is only logged.
		File renamedFile = EventLogUtils.renameToUploaded(f);
		if (renamedFile == null) {
			Logger.e(TAG, "unable to rename file " + f.getName());
		}
	}

	public void logBatteryState() {
		float batteryLevel = HaccpApplication.getBatteryLevel(mContext);
		// The battery level is a fraction, so 0.5 is logged as "50.0%".
		appendLog(EventLogType.BATTERY_LVL, batteryLevel * 100 + "%");
	}

	public void logSpaceState() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Both operands are cast to long before multiplying, so large volumes don't overflow int.
		long bytesAvailable = (long) stat.getBlockSize()
				* (long) stat.getAvailableBlocks();
		String availablePlace = Formatter.formatFileSize(mContext,
				bytesAvailable);
		appendLog(EventLogType.FREE_SPACE, availablePlace);
	}

	public void logHaccpDirSize() {
		File appPath = FilesUtils.getFilePath("");
		String format = "";
		try {
			long fileSize = 0;
			// A missing directory reports 0 bytes; any exception logs placeholder text instead of
			// a size.
			if (appPath.exists() && appPath.isDirectory()) {
				fileSize = folderSize(appPath);
			}
			format = Formatter.formatFileSize(mContext, fileSize);
		} catch (Exception e) {
			Logger.e(TAG, "lecture taille du repertoire app impossible", e);
			format = "unable to get this value";
		}
		appendLog(EventLogType.APP_DATA_SPACE, format);
	}

	/**
	 * Recursively adds the lengths of all files below the directory; exceptions propagate to the
	 * caller.
	 */
	public static long folderSize(File directory) {
		long length = 0;
		for (File file : directory.listFiles()) {
			if (file.isFile())
				length += file.length();
			else
				length += folderSize(file);
		}
		return length;
	}

	/**
	 * Visits every file of both types; deleteFile removes only those that are both marked uploaded
	 * and older than the limit.
	 */
	public void cleanOldLogfile() {
		List<File> filesEvent = EventLogUtils
				.getFiles(EventLogUtils.FileType.EVENTS);
		for (File f : filesEvent) {
			deleteFile(f);
		}

		List<File> filesErrors = EventLogUtils
				.getFiles(EventLogUtils.FileType.ERRORS);
		for (File f : filesErrors) {
			deleteFile(f);
		}

	}

	public boolean isFileOlderThan(File file, int daysAgo) {
		Date fileDate = getFileDate(file);
		if (fileDate != null) {
			Calendar cal = Calendar.getInstance();
			// With daysAgo 60 the cutoff is this moment minus 60 days, compared against midnight
			// of the date in the file name; an unparseable name returns false, so the file is
			// kept.
			cal.add(Calendar.DATE, daysAgo * -1);
			if (fileDate.before(cal.getTime())) {
				return true;
			}
		}

		return false;
	}

	private void deleteFile(File f) {

		if (isUploadedFile(f) && isFileOlderThan(f, DAY_LIMIT_DELETE_JOUR)) {
			f.delete();
		}

	}

	public static boolean isUploadedFile(File f) {
		return f.getName().indexOf(UPLOADED_MARK) != -1;
	}

	private Date getFileDate(File file) {

		String filename = file.getName();
		// For "events_<yyyyMMdd>.log" the second part is "<yyyyMMdd>.log", and for suffixed names
		// such as "events_<yyyyMMdd>_0.log" it is just the date; the parse reads the leading date
		// digits.
		String[] split = filename.split("_");
		String dateStamp = split[1];
		Date docDate = null;
		try {
			docDate = DateUtils.getFormatter("yyyyMMdd").parse(dateStamp);
		} catch (ParseException e) {
			Logger.e(TAG, "unable to parse date for filename" + filename, e);
		}
		return docDate;

	}

	public static File renameToUploaded(File original) {
		// Names shorter than four characters are rejected because getFileNameNoExt strips at least
		// four.
		if (original.getName().length() < 4) {
			return null;
		}

		if (isUploadedFile(original)) {
			// cannot rename 2 times
			return null;
		}

		// Called with the zip name "events_<d>.log_1234.zip", stripping gives "events_<d>", so
		// nextFile is events_<d>.log and newFile is events_<d>_uploaded.log.
		String filenameBeforeExt = getFileNameNoExt(original);
		File nextFile = new File(original.getParentFile(), filenameBeforeExt
				+ ".log");
		File newFile = new File(original.getParentFile(), filenameBeforeExt
				+ UPLOADED_MARK + ".log");

		// When called from renameUploadedLogfile, the original is the uploaded zip, so the zip is
		// removed before its log is renamed.
		if (original.exists()) {
			original.delete();
		}

		boolean rename = nextFile.renameTo(newFile);

		// On success this returns the old .log path, not the renamed file; on failure it returns
		// null.
		return (rename) ? nextFile : null;

	}

	/**
	 * Lets getCurrentFile detect that a name was already uploaded and renamed, so that name is not
	 * reused.
	 */
	public static File getRenamedFileFromOriginalLog(File original) {
		String filenameBeforeExt = getFileNameNoExt(original);
		return new File(original.getParentFile(), filenameBeforeExt
				+ UPLOADED_MARK + ".log");
	}

	public static String getFileNameNoExt(File original) {
		String filename = original.getName();
		// Strips ".log"; for zips, 13 characters cover ".log", a five-character "_xxxx" token
		// suffix and ".zip".
		String filenameBeforeExt = filename.substring(0, filename.length() - 4);
		if (filename.endsWith(".zip")) {
			filenameBeforeExt = filename.substring(0, filename.length() - 13);
		}
		return filenameBeforeExt;
	}

	public static File getCurrentFile(FileType type) {
		String filenameDate = DateUtils.getFormatter("yyyyMMdd")
				.format(new Date());

		File f = EventLogUtils.getFile("/" + type.getText() + "_"
				+ filenameDate + ".log");
		int count = 0;

		// If events_<d>.log exceeds the size limit or events_<d>_uploaded.log exists, the loop
		// tries events_<d>_0.log, then _1, and so on until a name is free or small and not yet
		// uploaded.
		while ((f.exists() && f.length() > 15000000)
				|| getRenamedFileFromOriginalLog(f).exists()) {
			f = EventLogUtils.getFile("/" + type.getText() + "_" + filenameDate
					+ "_" + count + ".log");
			count++;
		}

		return f;
	}

	public static File getFile(String filename) {
		File directory = getFilePath();
		File file = new File(directory, filename);

		return file;
	}

	/**
	 * Creates the directory on demand; a failure is logged and the returned path may be null.
	 */
	private static File getFilePath() {
		File path = null;
		try {
			path = GlobalSettings.getStoragePath("logs");

			if (!path.exists()) {
				path.mkdirs();
			}
		} catch (Exception e) {
			Logger.e(TAG, "cannot create log path", e);
		}

		return path;
	}

	public enum FileType {
		EVENTS("events"), ERRORS("errors");
		String text;

		FileType(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	public static List<File> getFiles(FileType type) {
		List<File> files = new ArrayList<File>();
		File filePath = getFilePath();

		File f[] = filePath.listFiles();
		if (f != null) {
			for (int i = 0; i < f.length; i++) {

				File file = f[i];

				// The name must start with the type text, so zip copies of these logs are included
				// as well.
				if (file.getName().indexOf(type.getText()) == 0) {

					files.add(file);
				}
			}
		}

		return files;
	}

	public static class EventLogFileLine {
		public EventLogUtils.FileType type;
		public String content;
		public String html;
	}

	/**
	 * On a read error the failure is logged and the lines read so far are returned.
	 */
	public static List<EventLogFileLine> getContentAsLineArray(File file,
			FileType type) {

		List<EventLogFileLine> lines = new ArrayList<EventLogFileLine>();
		FileReader reader;
		try {
			reader = new FileReader(file);

			BufferedReader bufferedReader = new BufferedReader(reader);
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				EventLogFileLine eventLine = new EventLogFileLine();
				eventLine.type = type;
				eventLine.content = line;
				lines.add(eventLine);
			}
			bufferedReader.close();

		} catch (Exception e) {
			Logger.e(TAG, "unable to read file to array : " + file.getName());
		}

		return lines;

	}

	public static String getContentAsHtml(List<EventLogFileLine> lines) {
		StringBuilder sb = new StringBuilder();

		for (EventLogFileLine line : lines) {

			if (line != null) {
				// Error lines are wrapped in a dark red div, and all other lines in a plain div.
				if (line.type.equals(FileType.ERRORS)) {
					sb.append("<div style=\"color: #AA0000\">");
				} else {
					sb.append("<div>");
				}

				sb.append(line.content);
				sb.append("</div>");
			}

		}
		sb.append("</div>");
		return sb.toString();
	}

	/**
	 * Deletes every file ending in ".zip" in the log directory, whatever its type.
	 */
	public static void deleteZipFiles() {
		File filePath = getFilePath();

		File f[] = filePath.listFiles();
		for (int i = 0; i < f.length; i++) {

			File file = f[i];

			if (file.getName().endsWith(".zip")) {
				file.delete();
			}

		}
	}

	public static File compressZipFile(File file, String zipFileName)
			throws IOException {
		String filename = file.getAbsolutePath();
		String[] files = new String[] { filename };
		compressZipFile(files, zipFileName);

		return new File(zipFileName);
	}

	/**
	 * Each file becomes one entry named by the part of its path after the last "/", copied through
	 * a 6 KB buffer.
	 */
	public static void compressZipFile(String[] filesToZip, String zipFile)
			throws IOException {
		BufferedInputStream origin = null;
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile)));
		try {
			byte data[] = new byte[6 * 1024];

			for (int i = 0; i < filesToZip.length; i++) {
				FileInputStream fi = new FileInputStream(filesToZip[i]);
				origin = new BufferedInputStream(fi, data.length);

				try {

					ZipEntry entry = new ZipEntry(filesToZip[i]
							.substring(filesToZip[i].lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, data.length)) != -1) {
						out.write(data, 0, count);
					}
				} catch (Exception e) {
					// A failure while writing one entry is logged and the loop continues with the
					// next file.
					Logger.e(TAG, "unable to write zip", e);
				} finally {
					origin.close();
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "unable to write zip", e);
		} finally {
			// The zip stream is closed even after an error, so a partly written zip can remain on
			// disk.
			out.close();
		}
	}

}
