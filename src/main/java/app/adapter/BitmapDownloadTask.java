/*
 * Background task that fetches the row's thumbnail URL, decodes it into a Bitmap and passes it to
 * VideoAdapter.writeBitmap.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapDownloadTask implements Runnable {
    public final DownloadClickListener download;

    public BitmapDownloadTask(DownloadClickListener download) {
        this.download = download;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        try {
            URL url = new URL(download.model.getThumbnailUrl());
            InputStream in = url.openConnection().getInputStream();
            bmp = BitmapFactory.decodeStream(in);
            in.close();

            VideoAdapter.writeBitmap(download.owner, bmp, download.model.getThumbnailUrl().split("/"));

        } catch (Exception e) {
            // Any network, decode or write error is only printed, and no thumbnail is saved.
            e.printStackTrace();
        }
    }
}
