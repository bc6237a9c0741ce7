/*
 * Binds Model entries into video rows with a Glide-loaded thumbnail, a title taken from the
 * thumbnail URL, a download icon or "USE" label, a progress bar and a Free/Subscribe label, and
 * attaches per-row click listeners. Subscription state comes from the "isSubscribed" default
 * preference on every bind, and the constructor queries purchases when that flag is false and
 * billing is ready and idle. Helpers save a thumbnail as JPEG in the thumbnail cache and copy a
 * downloaded temp file into the video cache. The context lives in a static field the holder
 * constructor reads, so an adapter must exist before any holder.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.billing.SubscriptionManager;
import app.media.config.AppConstants;
import belrolor.videomaker.newscreen.Model;
import belrolor.videomaker.videoeditor.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    public List<Model> models;
    /**
     * Static, so every adapter and every VideoViewHolder share whichever context the most recently
     * constructed adapter stored.
     */
    public static Context appContext;
    public SubscriptionManager billing;
    public String useLabel = "USE";
    public SharedPreferences prefs;
    /**
     * Starts true but is overwritten from the preference, default false, on every bind, so after
     * the first bind it mirrors the stored flag.
     */
    public boolean subscribed = true;
    /**
     * These listeners are built during field initialization with a reference to this adapter,
     * before the constructor body runs.
     */
    public SubscriptionManager.PurchaseListener purchaseListener = new SubscriptionCheckListener(this);
    public SubscriptionManager.SubscribeCallback subscribeCallback = new PurchaseQueryListener(this);
    public SubscriptionManager.QueryListener queryCallback = new BillingStub(this);

    public VideoAdapter(Context _c, List<Model> _models, SubscriptionManager billing) {
        this.appContext = _c;
        models = _models;
        this.billing = billing;
        prefs = PreferenceManager.getDefaultSharedPreferences(_c);
        // A purchase query runs only when the stored flag is false, billing reports ready and
        // billing is not busy; otherwise none is made here.
        if (!prefs.getBoolean("isSubscribed", false) && this.billing.isReady()) {
            if (!billing.isBusy())
                checkSubscription();
        }
    }

    // Static accessors used by the listener classes.

    public static String getUseLabel(VideoAdapter adapter) {
        return adapter.useLabel;
    }

    public static boolean isSubscribed(VideoAdapter adapter) {
        return adapter.subscribed;
    }

    public static boolean setSubscribed(VideoAdapter adapter, boolean subscribed) {
        adapter.subscribed = subscribed;
        return subscribed;
    }

    public static SubscriptionManager getBilling(VideoAdapter adapter) {
        return adapter.billing;
    }

    public static void showSubscribePrompt(VideoAdapter adapter, VideoViewHolder holder, Model model) {
        adapter.showSubscribePrompt(holder, model);
    }

    public static void writeBitmap(VideoAdapter adapter, Bitmap bitmap, String[] itemDetails) {
        adapter.writeBitmap(bitmap, itemDetails);
    }

    public static void moveDownloadedFile(VideoAdapter adapter, File tempFile, String[] itemDetails, Model model) {
        adapter.moveDownloadedFile(tempFile, itemDetails, model);
    }

    public final void writeBitmap(final Bitmap bitmap, final String[] itemDetails) {
        // The last element of itemDetails names the output file, e.g. {"thumbs", "cat.jpg"} writes
        // cat.jpg into the thumbnail cache; an empty array throws ArrayIndexOutOfBoundsException.
        String fileName = itemDetails[itemDetails.length - 1];

        AppConstants co = new AppConstants(appContext);

        File dir = new File(co.getThumbnailCachePath());
        if (!dir.exists()) dir.mkdirs();

        FileOutputStream output;
        try {
            output = new FileOutputStream(dir + "/" + fileName);
            // The bitmap is recycled only after a successful write and close, so callers must not
            // draw it afterwards; if any step throws, the exception is printed and the bitmap
            // stays unrecycled.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void moveDownloadedFile(final File tempFile, final String[] itemDetails, final Model model) {
        // Same naming rule as writeBitmap: the last itemDetails element is the file name used in
        // the video cache directory.
        String fileName = itemDetails[itemDetails.length - 1];
        FileOutputStream output;

        try {
            FileInputStream fileInputStream = new FileInputStream(tempFile);

            AppConstants co = new AppConstants(appContext);

            File dir = new File(co.getVideoCachePath());
            if (!dir.exists()) dir.mkdirs();

            output = new FileOutputStream(dir + "/" + fileName);
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            output.write(buffer);

            output.flush();
            output.close();

            // The temp file is deleted only after the copy is flushed and closed, and only then is
            // the broadcast sent.
            tempFile.delete();
            Intent intent = new Intent("com.outthinking.videoonphoto.fileschanged");
            appContext.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On failure the downloaded flag is flipped rather than set, so a model marked
            // downloaded becomes not downloaded and the reverse.
            model.setDownloaded(!model.isDownloaded());
        } catch (IOException e) {
            e.printStackTrace();
            model.setDownloaded(!model.isDownloaded());
        }
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // With a null parent the row's root layout_ attributes have nothing to resolve
            // against, and the view is not attached; RecyclerView attaches it.
            View view = LayoutInflater.from(appContext).inflate(R.layout.data_list_item, null);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int _position) {
        final Model model = models.get(_position);
        String _path = model.getThumbnailUrl();
        // Example: "img/sunset.jpg" splits on "/" to the last segment "sunset.jpg", the replace
        // gives "sunset", and the capitalization below turns it into "Sunset".
        String temp[] = _path.split("/");
        String label = temp[temp.length - 1];

        // Every ".jpg" in the segment is removed, not just a suffix; a segment of only ".jpg"
        // leaves an empty label, and substring(0, 1) below then throws.
        label = label.replace(".jpg", "");

        com.bumptech.glide.Glide.with(appContext).load(_path).into(VideoViewHolder.getThumbnail(holder));


        String displayText = label.substring(0, 1).toUpperCase() + label.substring(1);
        VideoViewHolder.getTitleView(holder).setText(displayText);

        // Re-read on each bind, so rows bound later pick up any change to the stored preference.
        subscribed = prefs.getBoolean("isSubscribed", false);
        if (!model.isDownloaded()) {
            VideoViewHolder.getDownloadIcon(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getProgressBar(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getDownloadText(holder).setVisibility(View.INVISIBLE);
        } else {
            VideoViewHolder.getDownloadText(holder).setText(useLabel);
            VideoViewHolder.getDownloadText(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getDownloadIcon(holder).setVisibility(View.INVISIBLE);
        }

        // Runs after the downloaded branch, so a positive progress shows the bar even where that
        // branch just hid it; zero or less hides it.
        VideoViewHolder.getProgressBar(holder).setProgress(model.getProgress());
        if (model.getProgress() > 0) {
            VideoViewHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
        } else {
            VideoViewHolder.getProgressBar(holder).setVisibility(View.INVISIBLE);
        }
        VideoViewHolder.getSubscribeText(holder).setText(subscribed ? "Free" : "Subscribe");

        // Listeners are recreated on every bind so each captures the model, and for downloads the
        // position, of the item this recycled row now shows.
        VideoViewHolder.getThumbnail(holder).setOnClickListener(new ApplyFilterClickListener(this, holder, model));
        VideoViewHolder.getDownloadText(holder).setOnClickListener(new ApplyFilterTapListener(this, holder, model));
        VideoViewHolder.getDownloadIcon(holder).setOnClickListener(new DownloadClickListener(this, holder, model, _position));
        VideoViewHolder.getSubscribeText(holder).setOnClickListener(new ToggleClickListener(this, holder, model));
    }

    public final void showSubscribePrompt(VideoViewHolder holder, Model model) {
        // The positive button is handled by PurchaseFlowListener for this holder and model, the
        // negative one by NoOpPurchaseListener.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(appContext);
        builder.backgroundColor(appContext.getResources().getColor(R.color.white));

        builder.title(R.string.subscribe_title);
        builder.titleColor(appContext.getResources().getColor(R.color.textColorSecondary));
        builder.content(R.string.subscibe_desc);
        builder.contentColor(appContext.getResources().getColor(R.color.textColorSecondary));

        builder.positiveText(R.string.retry);
        builder.positiveColor(appContext.getResources().getColor(R.color.textBackgroundSecondary));

        builder.negativeText(R.string.cancel);
        builder.negativeColor(appContext.getResources().getColor(R.color.textBackgroundSecondary));

        builder.onPositive(new PurchaseFlowListener(this, holder, model));
        builder.onNegative(new NoOpPurchaseListener(this));

        builder.show();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void checkSubscription() {
        try {
            // A SubscriptionException is printed and swallowed, so a failed query changes nothing
            // and is not retried here.
            billing.queryPurchases(subscribeCallback);
        } catch (SubscriptionManager.SubscriptionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested, so it reads the adapter's static appContext; that field must be set before
     * the first holder is created.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbnail;
        public ImageView downloadIcon;
        public ProgressBar progressBar;
        public TextView downloadText;
        public TextView subscribeText;

        public VideoViewHolder(View _row) {
            super(_row);

            thumbnail = _row.findViewById(R.id.data_list_image);
            titleView = _row.findViewById(R.id.data_list_text);
            downloadText = _row.findViewById(R.id.data_list_download);
            subscribeText = _row.findViewById(R.id.action_subscribe);

            downloadIcon = _row.findViewById(R.id.btn_action_download);

            // The download icon is decoded only for its pixel size, which is then given to the
            // progress bar so the bar matches the icon it alternates with.
            Bitmap iconBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_action_download);
            progressBar = _row.findViewById(com.facebook.ads.R.id.progressBar);
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            params.width = iconBitmap.getWidth();
            params.height = iconBitmap.getHeight();

            progressBar.setLayoutParams(params);

        }

        public static ImageView getThumbnail(VideoViewHolder holder) {
            return holder.thumbnail;
        }

        public static TextView getTitleView(VideoViewHolder holder) {
            return holder.titleView;
        }

        public static ImageView getDownloadIcon(VideoViewHolder holder) {
            return holder.downloadIcon;
        }

        public static ProgressBar getProgressBar(VideoViewHolder holder) {
            return holder.progressBar;
        }

        public static TextView getDownloadText(VideoViewHolder holder) {
            return holder.downloadText;
        }

        public static TextView getSubscribeText(VideoViewHolder holder) {
            return holder.subscribeText;
        }
    }
}
