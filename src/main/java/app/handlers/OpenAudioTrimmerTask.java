package app.handlers;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class OpenAudioTrimmerTask implements Runnable {
    public final VideoEditingActivity activity;
    public final String audioPath;

    public OpenAudioTrimmerTask(VideoEditingActivity activity, String audioPath) {
        this.activity = activity;
        this.audioPath = audioPath;
    }

    /**
     * Opens the audio trimmer for the audio path captured when the task was created.
     */
    @Override
    public void run() {
        VideoEditingActivity.callOpenAudioTrimmer(this.activity, this.audioPath);
    }
}
