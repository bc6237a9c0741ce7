/*
 * Starts a row's download when clicked. It launches a thread that saves the thumbnail and, at the
 * same time, an async HTTP GET of the video whose lifecycle is reported to
 * DownloadProgressListener.
 */
package app.adapter;

import android.view.View;

import belrolor.videomaker.newscreen.Model;

public class DownloadClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final Model model;
    /**
     * Position given at construction; DownloadProgressListener uses it to redraw this row.
     */
    public final int position;

    public DownloadClickListener(VideoAdapter owner, VideoAdapter.VideoViewHolder holder, Model model, int position) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Starts only when the label lacks the use label and the progress bar reads zero or less,
        // so a row whose bar already shows progress above zero is not started again.
        if (!VideoAdapter.VideoViewHolder.getDownloadText(holder).getText().toString().contains(VideoAdapter.getUseLabel(owner)) && VideoAdapter.VideoViewHolder.getProgressBar(holder).getProgress() <= 0) {
            Thread thread = new Thread(new BitmapDownloadTask(this));
            thread.start();

            com.loopj.android.http.AsyncHttpClient mAsyncHttpClient = new com.loopj.android.http.AsyncHttpClient(true, 80, 443);
            mAsyncHttpClient.get(model.getVideoUrl(), new DownloadProgressListener(this, VideoAdapter.appContext));

        }
    }
}
