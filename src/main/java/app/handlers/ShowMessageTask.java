package app.handlers;

import belrolor.videomaker.videoeditor.VideoEditingActivity;

public class ShowMessageTask implements Runnable {
    public final VideoEditingActivity activity;
    public final String text;

    public ShowMessageTask(VideoEditingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /**
     * Opens the audio trimmer for the audio path captured when the task was created.
     */
    @Override
    public void run() {
        VideoEditingActivity.callOpenAudioTrimmer(this.activity, this.text);
    }
}
