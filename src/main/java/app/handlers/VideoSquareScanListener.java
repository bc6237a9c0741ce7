/*
 * Receives the media scanner's completion call with the scanned path and its uri, and ignores
 * both.
 */
package app.handlers;

import android.media.MediaScannerConnection;
import android.net.Uri;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final VideoSquare square;

    public VideoSquareScanListener(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
