/*
 * Plain holder pairing an integer index with a text label, readable directly or through the
 * getters.
 */
package app.adapter;

public class LabelItem {
    public int index;
    public String label;

    public LabelItem(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
