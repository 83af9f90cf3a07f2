package pl.dalvirix.caloricontrol.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.Serializable;

/**
 * A stored entity that may carry a photo: the absolute path of an image file on the device. The
 * imagePath column is inherited by every table of a subclass.
 */
public class VisualDataObject extends DataObject implements Serializable {

    @DatabaseField(canBeNull = true)
    protected String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Null or an empty string removes the photo.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * True when a non-empty path is set, whether or not the file is still there.
     */
    public boolean hasImagePath() {
        return imagePath != null && !imagePath.isEmpty();
    }

    /**
     * True when the path names an existing file, so the photo can actually be shown. A photo
     * deleted from the device's storage leaves the path but not the image.
     */
    public boolean hasImage() {
        return hasImagePath() && new File(imagePath).isFile();
    }
}
