/*
 * Stores each ffmpeg statistics update in the square screen's encodingProgress field before
 * calling updateEncodingProgress, so the refresh reads the latest values.
 */
package app.handlers;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.videoeditor.VideoSquare;

public class VideoSquareStatsCallback implements StatisticsCallback {

    public final VideoSquare square;

    public VideoSquareStatsCallback(VideoSquare square) {
        this.square = square;
    }

    @Override
    public void apply(Statistics statistics) {
        square.encodingProgress = statistics;
        square.updateEncodingProgress();
    }
}
