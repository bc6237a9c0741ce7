// Stand-in for the kbeanie multipicker entity base ChosenFile (not served): what the system
// picker returned for one item.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String queryUri;
    private String originalPath;

    /** The Uri the picker returned, as a string. */
    public String h() {
        return queryUri;
    }

    /** The item's file path when the picker returned a file Uri, else the Uri itself. */
    public String g() {
        return originalPath != null ? originalPath : queryUri;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
