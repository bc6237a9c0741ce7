// Stand-in for the kbeanie multipicker entity base ChosenFile (not served): what the system
// picker returned for one item.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String queryUri;
    private String originalPath;
    private String displayName;
    private String mimeType;
    private long size = -1;

    /** The Uri the picker returned, as a string. */
    public String h() {
        return queryUri;
    }

    /** The item's file path when the picker returned a file Uri, else the Uri itself. */
    public String g() {
        return originalPath != null ? originalPath : queryUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Size in bytes, or -1 when unknown. */
    public long getSize() {
        return size;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
