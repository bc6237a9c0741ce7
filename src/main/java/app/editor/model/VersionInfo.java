package app.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's version.json: the current photo and health versions.
 */
public class VersionInfo {

    @SerializedName("photo_version")
    @Expose
    public int photoVersion;
    @SerializedName("health_version")
    @Expose
    public int healthVersion;

    public int getPhotoVersion() {
        return photoVersion;
    }

    public int getHealthVersion() {
        return healthVersion;
    }
}
