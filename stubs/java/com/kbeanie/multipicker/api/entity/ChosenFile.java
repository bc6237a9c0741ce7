// Stand-in for the kbeanie multipicker entity base ChosenFile (served 1.1.31 not used, see
// api/SystemPicker): what the system picker returned for one item.
package com.kbeanie.multipicker.api.entity;

public class ChosenFile {
    private String queryUri;
    private String originalPath;

    /** The Uri the picker returned, as a string. */
    public String getQueryUri() {
        return queryUri;
    }

    /**
     * The item's file path when the picker returned a file Uri, else the Uri itself (the library
     * gives the path of its own copy of a content Uri's item).
     */
    public String getOriginalPath() {
        return originalPath != null ? originalPath : queryUri;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
