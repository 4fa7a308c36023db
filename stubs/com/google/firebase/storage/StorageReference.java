package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path inside the local
 * bucket folder. Paths are "/"-separated, as in the real service.
 */
public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+", "");
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    /**
     * Copies the local file named by the uri into the bucket at this path.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        try {
            File source = new File(uri.getPath());
            copy(source, new File(root, path));
            task.done(null);
        } catch (IOException e) {
            task.done(e);
        }
        return task;
    }

    /**
     * Copies the object at this path out of the bucket into the given local file.
     */
    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask();
        try {
            File source = new File(root, path);
            copy(source, destinationFile);
            task.done(null);
        } catch (IOException e) {
            task.done(e);
        }
        return task;
    }

    private static void copy(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
