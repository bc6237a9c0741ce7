/*
 * FFmpegKit log callback for the converter screen that ignores every message, so conversion output
 * is neither shown nor logged through it.
 */
package app.listeners;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import belrolor.videomaker.newscreen.VideoconverteryNew;

public class ConverterLogListener implements LogCallback {

    public final VideoconverteryNew converter;

    public ConverterLogListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void apply(Log logMessage) {
        //nothing
    }
}
