/*
 * Callback that reports a selected item by its integer position.
 */
package app.adapter;

public interface ItemSelectListener {
    void onSelect(int pos);
}
