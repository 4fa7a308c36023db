package fr.pelbedex.netrestometier.haccp.hdf.model;

import java.io.File;

/**
 * A picture file taken with the camera. The path is what gets stored; the File is rebuilt from it
 * when none was set.
 */
public class CameraPhoto {

    private String path;
    private transient File file;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        if (file == null && path != null) {
            file = new File(path);
        }
        return file;
    }

    public CameraPhoto setFile(File file) {
        this.file = file;
        if (file != null) {
            this.path = file.getPath();
        }
        return this;
    }

    /**
     * True when the picture file is on the device.
     */
    public boolean exists() {
        File f = getFile();
        return f != null && f.exists();
    }
}
