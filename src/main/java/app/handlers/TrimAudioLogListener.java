/*
 * Writes each ffmpeg log message from a trim run to the Android debug log under an empty tag, with
 * no filtering and no stored state.
 */
package app.handlers;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;

import belrolor.videomaker.videoeditor.TrimAudiononscope;

public class TrimAudioLogListener implements LogCallback {
    public final TrimAudiononscope audio;

    public TrimAudioLogListener(TrimAudiononscope audio) {
        this.audio = audio;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log message) {
        Log.d("", message.getMessage());
    }
}
