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
     * Sets the activity's file path to the text captured when the task was created.
     */
    @Override
    public void run() {
        VideoEditingActivity.setFilePath(this.activity, this.text);
    }
}
