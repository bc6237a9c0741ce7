/*
 * FFmpegKit statistics callback for the converter screen that discards each progress report, so no
 * encoding progress reaches that screen through this class.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import belrolor.videomaker.newscreen.VideoconverteryNew;

public class ConverterStatisticsListener implements StatisticsCallback {

    public final VideoconverteryNew converter;

    public ConverterStatisticsListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void apply(Statistics statistics) {
     //Nothing
    }
}
