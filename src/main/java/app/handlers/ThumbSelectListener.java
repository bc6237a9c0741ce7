package app.handlers;

/**
 * Receives the position of the thumbnail the user tapped.
 */
public interface ThumbSelectListener {
    void onThumbSelected(int position);
}
