/*
 * File helpers for app storage: MIME lookup, size formatting, folder creation and deletion, stream
 * copying and reading, and timestamps for file names. cleanFiles walks several storage folders in
 * turn. For each one it loads the matching records from a local database and deletes every file
 * that no record's photo points to. It then removes backup files older than seven days, empties
 * the tmp folder, and returns the count and byte total it tallied.
 */
package fr.pelbedex.netrestometier.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FilesUtils {

    public static String TAG = FilesUtils.class.getSimpleName();

    /**
     * Takes the text after the last dot as the extension and asks MimeTypeMap for its type, e.g.
     * /x/report.pdf gives pdf. Returns null when the path has no dot, when the dot is its first
     * character, or when the extension is unknown. A dot in a folder name also counts, so
     * /a.b/file yields b/file.
     */
    public static String getMimeType(String path) {
        String extension = null;

        int i = path.lastIndexOf('.');
        if (i > 0) {
            extension = path.substring(i+1);
        }

        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * Creates the labelled storage folder with its parents if missing. Failures are logged rather
     * than thrown, and the result is null if getStoragePath itself threw.
     */
    public static File getFilePath(String label)
    {
        File p = null;
        try{
            p = GlobalSettings.getStoragePath(label);
            if(!p.exists()){
                p.mkdirs();
            }
        }catch (Exception e)
        {
            Logger.e(TAG, "cannot create path: "+label, e);
        }


        return p;
    }

    /**
     * Below one unit it returns plain bytes. Otherwise exp is the floor of log base unit of the
     * size, which picks both the prefix letter and the divisor. For example, 1536 bytes in binary
     * mode gives exp 1 and 1.5 KiB, and in SI mode 1.5 kB. String.format uses the default locale,
     * so the separator may be a comma.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * delete old files
     */
    public static Object[] cleanFiles(Context context)
    {
        int deletedCnt = 0;
        int deletedBytes = 0;

        // HACCP HDF : supprimer les photos NON liées à un controle

        Logger.d(TAG, "cleaning HDF cache files");
        // HDF tests are loaded once, then each entry in the hdf folder is kept only when some
        // test's photo file exists and equals it. An empty list therefore deletes every entry in
        // the folder.
        HdfDb hdfDb = HdfDbSharedPref.getInstance(context);
        List<HaccpHdfTest> list = hdfDb.getList();

        File dataPath = GlobalSettings.getStoragePath("hdf");
        File directory = new File(dataPath.getPath());
        // listFiles returns null if the folder is missing or unreadable, which is treated as an
        // empty folder.
        File[] files = directory.listFiles();
        if (files == null) files = new File[0];

        // parcourir les fichiers dans le dossier
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            Boolean isFileDeletable = true;

            for (HaccpHdfTest o: list)
            {
                // Tests with no photo wrapper or no photo file cannot protect any file and are
                // skipped.
                if(o==null || o.getPhoto()==null)
                    continue;

                CameraPhoto p = o.getPhoto().getPhoto();
                if(p==null ||  p.getFile()==null)
                    continue;
                if(!p.getFile().exists())
                    continue;

                // File.equals compares abstract paths, so the stored path and the listed path must
                // be spelled the same way to match.
                if(p.getFile().equals(f))
                {
                    isFileDeletable = false;
                    break;
                }
            }

            if(isFileDeletable)
            {
                deletedBytes += f.length();

                f.delete();
                deletedCnt ++;
            }
        }



        // HACCP TRACABILITE : supprimer les photos NON liées à un controle
        Logger.d(TAG, "cleaning TRAC cache files");
        // The same keep-if-referenced rule applies to traceability photos in the tracabilite
        // folder.
        HaccpTracPhotoDb tracPhotoDb = HaccpTracPhotoDb.getInstance(context);
        List<HaccpTracPhoto> photos = tracPhotoDb.getList();

        dataPath = GlobalSettings.getStoragePath("tracabilite");
        directory = new File(dataPath.getPath());
        files = directory.listFiles();
        if (files == null) files = new File[0];

        // parcourir les fichiers dans le dossier
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            Boolean isFileDeletable = true;

            for (HaccpTracPhoto o: photos)
            {
                CameraPhoto p = o.getPhoto();
                if(p==null || p.getFile()==null )
                    continue;
                if(!p.getFile().exists())
                    continue;

                if(p.getFile().equals(f))
                {
                    isFileDeletable = false;
                    break;
                }
            }

            if(isFileDeletable)
            {
                deletedBytes += f.length();

                f.delete();
                deletedCnt ++;
            }


        }


        // HACCP REGLEMENTAIRE : supprimer les photos NON liées à un controle
        Logger.d(TAG, "cleaning RDM cache files");
        // Regulatory records can hold several photos. The inner break leaves the photo loop, and
        // the check after it leaves the record loop once a match is found.
        HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(context);
        List<HaccpRdm> rdmList = rdmDb.getList();

        dataPath = GlobalSettings.getStoragePath("rdm");
        directory = new File(dataPath.getPath());
        files = directory.listFiles();
        if (files == null) files = new File[0];

        // parcourir les fichiers dans le dossier
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            Boolean isFileDeletable = true;

            for (HaccpRdm o: rdmList)
            {
                for (HaccpPhoto ph: o.getPhotos())
                {
                    CameraPhoto p = ph.getPhoto();
                    if(p==null || p.getFile()==null )
                        continue;
                    if(!p.getFile().exists())
                        continue;

                    if(p.getFile().equals(f))
                    {
                        isFileDeletable = false;
                        break;
                    }
                }

                if(!isFileDeletable)
                    break;
            }

            if(isFileDeletable)
            {
                deletedBytes += f.length();

                f.delete();
                deletedCnt ++;
            }
        }


        // FT Attachments
        cleanFt(context, deletedBytes, deletedCnt);


        // HACCP TRACABILITE PROD : supprimer les photos NON liées à un controle
        Logger.d(TAG, "cleaning TRAC PROD cache files");
        // Production traceability: each record goes through tpDb.fetch before getComposants is
        // read, and this repeats for every scanned file. A file is kept if any photo of any
        // component of any record matches it.
        dataPath = GlobalSettings.getStoragePath("tracprod");
        directory = new File(dataPath.getPath());
        files = directory.listFiles();
        if (files == null) files = new File[0];

        HaccpTracProdDb tpDb = HaccpTracProdDb.getInstance(context);
        List<HaccpTracProd> tpList = tpDb.getList();

        // parcourir les fichiers dans le dossier
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];
            Boolean isFileDeletable = true;

            for (HaccpTracProd o: tpList)
            {
                tpDb.fetch(o);
                for (HaccpTracProdPrd prd: o.getComposants())
                {
                    for (HaccpPhoto ph: prd.getPhotos())
                    {
                        CameraPhoto p = ph.getPhoto();
                        if(p==null || p.getFile()==null )
                            continue;
                        if(!p.getFile().exists())
                            continue;

                        if(p.getFile().equals(f))
                        {
                            isFileDeletable = false;
                            break;
                        }
                    }

                    if(!isFileDeletable)
                        break;
                }

                if(!isFileDeletable)
                    break;
            }

            if(isFileDeletable)
            {
                deletedBytes += f.length();

                f.delete();
                deletedCnt ++;
            }
        }



        // DELETE OLD SAVE CACHE FILE
        File globalPath = GlobalSettings.getGlobalStoragePath("netrestohaccpcommondata");
        File[] globalFiles = globalPath.listFiles();
        if (globalFiles == null) globalFiles = new File[0];

        // convert into list for sorting
        List<File> fList = new ArrayList<>(Arrays.asList(globalFiles));
        Collections.sort(fList, new lastModifiedComparator());
        Calendar c = Calendar.getInstance();
        // The cutoff is now minus seven calendar days, so a run at noon deletes backups last
        // changed before noon seven days earlier.
        c.add(Calendar.DATE, -7);
        Date d = c.getTime();

        for( File f : globalFiles)
        {
            String fileName = f.getName();
            long lastModified = f.lastModified();
            Date fileDate = new Date(lastModified);

            if( fileDate.before(d))
            {
                if(fileName.indexOf("haccp_data_backup_")==0)
                {
                    Logger.d(TAG, "deleting file "+fileName);
                    deletedBytes += f.length();
                    f.delete();
                    deletedCnt ++;
                }
            }else{
                Logger.d(TAG, "kepping file "+fileName);
            }
        }



        // DELETE TEMPS FILE
        Logger.d(TAG, "cleaning TEMPORARY cache files");
        // Everything in tmp is deleted regardless of age or use.
        File tmpPath = GlobalSettings.getStoragePath("tmp");
        File tmpDirectory = new File(tmpPath.getPath());
        File[] tmpFiles = tmpDirectory.listFiles();
        if (tmpFiles == null) tmpFiles = new File[0];

        for( int i = 0; i < tmpFiles.length; i++)
        {
            File f = tmpFiles[i];

            deletedBytes += f.length();
            f.delete();
            deletedCnt ++;
        }



        Logger.d(TAG, "clean files result : "+deletedCnt+" photos supprimées - espace libéré : "+humanReadableByteCount(deletedBytes, false));
        return new Object[]{deletedCnt, deletedBytes};
    }

    /**
     * Applies the keep-if-referenced rule to the direct entries of the ftattachment folder,
     * comparing them with each sheet's attachment local files. The attachment list is reloaded
     * from ftDb for every sheet and every entry. deletedCnt rises only when delete returns true.
     */
    public static void cleanFt( Context context, int deletedBytes, int deletedCnt )
    {
        Logger.d(TAG, "cleaning FT Attachements files");
        HaccpFtDb ftDb = HaccpFtDb.getInstance(context);
        List<HaccpFt> ftList = ftDb.getList();
        File dataPath = GlobalSettings.getStoragePath("ftattachment");
        File[] files = dataPath.listFiles();
        if (files == null) files = new File[0];


        // parcourir les fichiers dans le dossier
        for (int i = 0; i < files.length; i++)
        {
            File f = files[i];

            Boolean isFileDeletable = true;

            for (HaccpFt ft: ftList)
            {
                // Skips the remaining sheets once an earlier sheet has already matched this entry.
                if(!isFileDeletable)
                    break;

                List<AttachmentFile> attachmentFileList = ftDb.getAttachment(ft.getId());

                for (AttachmentFile attachmentFile: attachmentFileList) {

                    if(attachmentFile==null)
                        continue;

                    File localFile = attachmentFile.getLocalFile();
                    if(localFile==null)
                        continue;
                    if(!localFile.exists())
                        continue;

                    if(localFile.equals(f)) {
                        isFileDeletable = false;
                        break;
                    }
                }
            }

            if(isFileDeletable)
            {
                deletedBytes += f.length();


                if(f.delete()){
                    deletedCnt++;
                }

            }


        }
    }

    /**
     * Orders files by last-modified time, oldest first by default and newest first when reverse is
     * true. Only the sign of the long difference is used, so large gaps cannot overflow an int.
     */
    public static class lastModifiedComparator implements Comparator<File> {
        boolean reverse = false;

        public lastModifiedComparator() {
        }

        public lastModifiedComparator(boolean reverse) {
            this.reverse = reverse;
        }

        public int compare(File a, File b) {
            long diff = a.lastModified() - b.lastModified();

            if (diff > 0)
                return (reverse) ? -1 : 1;
            else if (diff == 0)
                return 0;
            else
                return (reverse) ? 1 : -1;
        }
    }

    /**
     * Deletes a tree depth-first: children first, recursing into subfolders, then the folder
     * itself. The argument must be an existing, readable directory. It throws a bare IOException
     * at the first entry that cannot be deleted, and entries not yet reached stay in place.
     */
    public static void deleteDirectory(File file) throws IOException {

        for (File child : file.listFiles()) {
            if (child.isDirectory())
                deleteDirectory(child);
            else if (!child.delete())
                throw new IOException();
        }

        if (!file.delete())
            throw new IOException();
    }



    public static Long getFreeSpaceLeft(Context context){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block size and available block count are both widened to long before multiplying, so
        // large partitions do not overflow an int.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        return bytesAvailable;
    }

    /**
     * Copies in 1 KB chunks, overwriting dest, until read returns -1 at end of stream. Both
     * streams are closed in finally even when copying fails.
     */
    public static void copyFileUsingStream(File source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            if(is!=null)
                is.close();
            if(os!=null)
                os.close();
        }
    }

    /**
     * Reads line by line with the platform default charset and appends a newline after every line.
     * A last line without a newline gains one, and CRLF endings become LF. Closing the reader also
     * closes the given stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getStringFromFile (File f) throws Exception {
        FileInputStream fin = new FileInputStream(f);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. The time
     * is local, and the single S leaves milliseconds unpadded, so 5 ms gives one digit and 250 ms
     * gives three.
     */
    public static SimpleDateFormat getFileDateFormatter(){
        return new SimpleDateFormat("yyyyMMddHHmmssS");
    }

    public static String getFileNameTimestamp(Date d){
        return getFileDateFormatter().format(d);
    }
}
