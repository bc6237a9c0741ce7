/*
 * Holds one image resource id, read by StickerAdapter during binding.
 */
package app.adapter;

public class StickerItem {

    public int imageRes;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
