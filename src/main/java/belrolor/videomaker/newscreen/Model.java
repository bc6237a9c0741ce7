package belrolor.videomaker.newscreen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable effect video of the category catalogue. CategoryActivity fills title, url,
 * progress and downloaded; VideoAdapter shows it and its listeners download it.
 */
public class Model implements Parcelable {
    public String title;
    public String url;
    public String thumbnailUrl;
    public String path;
    public int progress;
    public boolean downloaded;

    public Model() {
    }

    public Model(Parcel in) {
        title = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
        path = in.readString();
        progress = in.readInt();
        downloaded = in.readByte() != 0;
    }

    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The video's download URL.
     */
    public String getVideoUrl() {
        return url;
    }

    /**
     * The catalogue gives no thumbnail, so unless one was set it is the video URL with its
     * extension replaced by ".jpg" (".../clip.mp4" gives ".../clip.jpg"). The thumbnail cache then
     * holds "clip.jpg", the name FileAdapter looks up for a downloaded "clip.mp4".
     */
    public String getThumbnailUrl() {
        if (thumbnailUrl != null || url == null) {
            return thumbnailUrl;
        }
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        return (dot > slash ? url.substring(0, dot) : url) + ".jpg";
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The image the row shows (VideoAdapter loads it and names the row after its file name): the
     * set path, or else the thumbnail URL.
     */
    public String getPath() {
        return path != null ? path : getThumbnailUrl();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeString(path);
        dest.writeInt(progress);
        dest.writeByte((byte) (downloaded ? 1 : 0));
    }
}
