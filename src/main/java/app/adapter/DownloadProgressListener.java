/*
 * Mirrors the video download's lifecycle into the row's Model and asks the adapter to redraw that
 * row by position. onStart shows the bar and sets progress to 0, and onProgress stores a
 * percentage. onFailure stores -1, and onSuccess flips the downloaded flag, resets progress and
 * hands the received file to VideoAdapter.moveDownloadedFile.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import java.io.File;

public class DownloadProgressListener extends com.loopj.android.http.FileAsyncHttpResponseHandler {
    public final DownloadClickListener download;

    public DownloadProgressListener(DownloadClickListener download, Context context) {
        super(context);
        this.download = download;

    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File response) {
        // Toggles the flag rather than setting it, so the result depends on the model's state
        // before the download.
        download.model.setDownloaded(!download.model.isDownloaded());
        download.model.setProgress(100);
        download.model.setProgress(0);
        download.owner.notifyItemChanged(download.position);
        try {
            // The URL is split on '/' so the receiver gets its path segments; any error while
            // moving the file is only printed.
            VideoAdapter.moveDownloadedFile(download.owner, response, download.model.getVideoUrl().split("/"), download.model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File errorResponse) {
        // -1 is the progress value used here for a failed download.
        download.model.setProgress(-1);
        download.owner.notifyItemChanged(download.position);
    }

    @Override
    public void onProgress(long progress, long contentLength) {
        super.onProgress(progress, contentLength);
        double dProgress = -1;
        if (contentLength > 0)
            dProgress = (1.0 * progress) / contentLength;
        String message = String.format("(%2.0f%%)",
                dProgress * 100);

        // Percentage from bytes, e.g. 2,500,000 of 10,000,000 gives 25; a length of zero or less
        // stores -1 instead.
        download.model.setProgress(contentLength > 0 ? (int) (1.0 * progress / contentLength * 100) : -1);
        download.owner.notifyItemChanged(download.position);
    }

    @Override
    public void onStart() {
        super.onStart();
        VideoAdapter.VideoViewHolder.getProgressBar(download.holder).setVisibility(View.VISIBLE);
        download.model.setProgress(0);
        download.owner.notifyItemChanged(download.position);
    }
}
