/*
 * Shows attachments as list rows and opens one when tapped. onClickAtt derives a cache path from
 * the object type, the owner id and the URL file name, and stores that path on the attachment. It
 * downloads the remote file through DownloadTask only if the cached copy is missing or stale.
 * Either way the same callback waits 500 ms, opens the file in an external viewer through a
 * FileProvider URI, and passes any failure message to the caller's error callback.
 */
package fr.pelbedex.netrestometier.attachment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.DownloadTask;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;

public class AttachmentUtils {

    private final Context mContext;
    private static AttachmentUtils mInstance;

    private String TAG = AttachmentUtils.class.getSimpleName();

    /**
     * Selects the cache folder in onClickAtt: PRDUSE uses prduseattachment, FT uses ftattachment,
     * and PNDTASK or null uses pndtaskattachment.
     */
    public static enum AttachmentObjectType {
        FT,
        PNDTASK,
        PRDUSE
    }

    public AttachmentUtils(Context context) {
        mContext = context;
    }

    public static void buildAttList(View parentView) {

    }

    /**
     * Inflates a row without a parent. The icon follows a case-sensitive substring test on the
     * name, so a.pdf gets the PDF icon, b.png gets the image icon and c.JPG keeps the icon from
     * the layout.
     */
    public static LinearLayout getAttachmentLayout(LayoutInflater layoutInflater, AttachmentFile att) {
        LinearLayout item = (LinearLayout)layoutInflater.inflate(R.layout.attachment_list_item, null);

        ImageView icon = (ImageView) item.findViewById(R.id.ivIcon);
        TextView textView = (TextView) item.findViewById(R.id.tvText);

        String filename = att.getFilename();
        if(filename.contains(".pdf"))
        {
            icon.setImageResource(R.drawable.ic_file_pdf_24_lightblue600);
        }else if(filename.contains(".jpg") || filename.contains(".png") || filename.contains(".gif"))
        {
            icon.setImageResource(R.drawable.ic_file_image_24_lightblue600);
        }

        textView.setText(att.getFilename());
        return item;
    }


    public void onClickAtt(AttachmentFile att, AttachmentObjectType objectType, CallBack errorcb) {

        String urlStr = att.getRemoteURL();

        // Without a remote URL nothing is downloaded or opened.
        if(urlStr!=null)
        {
            String extension = MimeTypeMap.getFileExtensionFromUrl(urlStr.toString());
            final String fileName = URLUtil.guessFileName(urlStr.toString(), null, extension);


                    File folder = GlobalSettings.getStoragePath("pndtaskattachment"+ File.separator + att.getIdObject() + File.separator);
                    if(objectType!=null && objectType.equals(AttachmentObjectType.PRDUSE))
                        folder = GlobalSettings.getStoragePath("prduseattachment"+ File.separator + att.getIdObject() + File.separator);

                    else if(objectType!=null && objectType.equals(AttachmentObjectType.FT))
                        folder = GlobalSettings.getStoragePath("ftattachment"+ File.separator + att.getIdObject() + File.separator);


                    final File localFile = new File(folder, fileName);

                    // Set before downloading because openAttachment reads the path back from the
                    // attachment.
                    att.setLocalFile(localFile);

                    CallBack dlCb = new CallBack() {
                        @Override
                        public void run(Object[] args) {
                            // Opens 500 ms later on the looper of the thread that runs this
                            // callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String err = openAttachment(att);
                                    if(err!=null)
                                        errorcb.run(new Object[]{err});
                                }
                            }, 500);
                        }
                    };

                    // Downloads when no local copy exists, when the attachment has no date, or
                    // when the copy is older, e.g. a local lastModified of 1000 ms against a
                    // server time of 2000 ms. Otherwise the cached file is reused.
                    if(!localFile.exists() || att.getLastModified()==null || localFile.lastModified() < att.getLastModified().getTime())
                    {
                        new DownloadTask.Builder(mContext)
                                .setUrl(urlStr)
                                .setProgressMessage("Téléchargement...")
                                .setQuiet(false)
                                .setTargetFile(localFile)
                                .setCallBack(dlCb)
                                .run();
                    }else
                    {
                        dlCb.run(null);
                    }
        }
    }


    /**
     * Returns null when the viewer starts or the local file is missing, and a French message only
     * when no app handles the MIME type. The authority, package name plus .provider, must match a
     * FileProvider in the manifest, and the read grant lets the viewer open the content URI.
     */
    private String openAttachment(AttachmentFile att)
    {
        File localFile = att.getLocalFile();
        if(localFile.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", localFile);
            intent.setDataAndType(uri, FilesUtils.getMimeType(localFile.getAbsolutePath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try{
                mContext.startActivity(intent);
            }catch (ActivityNotFoundException e)
            {
                Logger.e(TAG, "", e);
                return "Aucune application pour ouvrir ce fichier";
            }
        }

        return null;
    }

}
