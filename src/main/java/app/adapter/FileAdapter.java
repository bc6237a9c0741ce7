/*
 * RecyclerView adapter that lists two kinds of items. First come entries from a Field array, shown
 * as the drawable whose name matches each field. Then come video files from the app's video cache
 * folder, each shown with a JPEG of the same base name from the thumbnail cache. The constructor
 * registers a receiver for the files-changed action; each broadcast rereads the cache folder and
 * redraws the list.
 */
package app.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.config.AppConstants;
import java.io.File;
import java.lang.reflect.Field;

import belrolor.videomaker.videoeditor.R;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    public Context context;
    public Field[] fileFields;
    public File[] files;
    public Handler handler;
    public RefreshReceiver refreshReceiver;

    public static Context getContext(FileAdapter fileAdapter) {
        return fileAdapter.context;
    }

    public FileAdapter(Context context, Field[] fileFields, File[] files, Handler handler) {
        this.context = context;
        this.fileFields = fileFields;
        this.files = files;
        this.handler = handler;

        this.refreshReceiver = new RefreshReceiver();
        // The receiver is delivered on the given Handler's thread, so refresh runs there.
        context.registerReceiver(refreshReceiver, new IntentFilter("com.outthinking.videoonphoto.fileschanged"), null, this.handler);
    }

    /**
     * If the folder is missing or not a directory, the old files array is kept, but the list is
     * still told to redraw.
     */
    public void refresh(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
            files = folder.listFiles();
        }
        notifyDataSetChanged();
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(new AppConstants(getContext(FileAdapter.this)).getVideoCachePath());
        }
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        String name = null;
        // Positions below maxItems read fileFields; later ones read files offset by maxItems, e.g.
        // with maxItems 10, position 12 reads files[2].
        if (position < AppConstants.maxItems) {
            // getIdentifier looks up a drawable in this package by the field's name and returns 0
            // when none exists.
            int resId = context.getResources().getIdentifier(fileFields[position].getName(), "drawable", context.getPackageName());
            FileViewHolder.getImageView(holder).setImageResource(resId);
            name = fileFields[position].getName();
            FileViewHolder.getLockView(holder).setVisibility(ImageView.GONE);
            // Upper-cases only the first letter, e.g. "blur" becomes "Blur"; the name must be
            // non-empty for substring(0, 1).
            FileViewHolder.getLabelView(holder).setText(name.substring(0, 1).toUpperCase() + name.substring(1));
        } else {
            // Strips ".mp4" to build the thumbnail path, e.g. clip.mp4 maps to <thumbnail
            // cache>/clip.jpg.
            name = files[position - AppConstants.maxItems].getName().replace(".mp4", "");
            File file = new File(new AppConstants(context).getThumbnailCachePath() + "/" + name + ".jpg");
            // If the JPEG is missing, decodeFile returns null and the image view is left without a
            // bitmap.
            FileViewHolder.getImageView(holder).setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            FileViewHolder.getLockView(holder).setVisibility(ImageView.GONE);
            FileViewHolder.getLabelView(holder).setText(name.substring(0, 1).toUpperCase() + name.substring(1));
        }

    }

    @Override
    public int getItemCount() {
        // Lists the cache folder on every call instead of using the files field; without the
        // folder, only fileFields are counted.
        File dir = new File(new AppConstants(context).getVideoCachePath());
        if (!dir.exists() || !dir.isDirectory()) {
            return fileFields.length;
        }
        return fileFields.length + dir.listFiles().length;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_view, null);
        return new FileViewHolder(view);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView lockView;
        public TextView labelView;

        public FileViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.adapter_image);
            lockView = itemView.findViewById(R.id.lock_image);
            labelView = itemView.findViewById(R.id.adapter_text);
        }

        public static ImageView getImageView(FileViewHolder holder) {
            return holder.imageView;
        }

        public static ImageView getLockView(FileViewHolder holder) {
            return holder.lockView;
        }

        public static TextView getLabelView(FileViewHolder holder) {
            return holder.labelView;
        }
    }
}
