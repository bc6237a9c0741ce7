/*
 * Activity that previews one source video and re-encodes it into a container format the user
 * picks, by running FFmpegKit. onCreate reads the "videoPath" extra, binds the views and wires
 * every click target to onClick, reads the clip's duration and builds a non-cancelable progress
 * dialog. Tapping a format label stores outputExtension and restyles all six labels; tapping done
 * calls startConversion, which builds outputPath and the argument array and passes them to
 * runFfmpeg, which shows the dialog and starts the asynchronous run with three listener objects
 * that receive this activity. The pendingResult and resultOpened flags let onResume open the
 * result screen once, and onActivityResult clears them when that screen returns with request code
 * 100.
 */
package belrolor.videomaker.newscreen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import promo.ads.NativeAdManager;
import app.media.config.AppConstants;
import app.media.config.MediaFiles;
import app.listeners.ConverterLogListener;
import app.listeners.ConverterStatisticsListener;
import app.listeners.ConversionCompleteListener;
import app.listeners.VideoconverteryNewAdListener;
import app.listeners.VideoconverteryNewCompletionListener;

import com.arthenica.ffmpegkit.FFmpegKit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import belrolor.facebook.android.VideoWithNativeAd;
import belrolor.videomaker.videoeditor.R;

public class VideoconverteryNew extends AppCompatActivity implements View.OnClickListener,MediaPlayer.OnPreparedListener,View.OnTouchListener {
    public ImageView playButton;
    /**
     * Last three characters of videoPath, set in onCreate and only shown in a toast.
     */
    public String selectedFormat;
    public String videoPath;
    public String outputPath;
    public VideoView videoView;
    public ImageView finalDoneButton;
    public TextView gp3Label;
    public TextView mp4Label,aviLabel,mkvLabel,flvLabel,movLabel;
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    public RelativeLayout rootLayout;
    /**
     * Set by onResume just before the result screen opens, so a repeated resume does not open it
     * twice; cleared on request code 100.
     */
    public boolean resultOpened=false;
    public boolean pendingResult=false;
    /**
     * Clip length in whole seconds, derived in onCreate; it stays 0 when the duration can't be
     * read.
     */
    public int durationSeconds;

    public Context context;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    public boolean busy=false;
    /**
     * Folder under the external storage root where converted files are written; startConversion
     * creates it if needed before naming the output.
     */
    public String outputDir= Environment.getExternalStorageDirectory().toString()+"/VideoEditor//Video Converter/";
    public AlertDialog progressDialog;
    /**
     * Extension including its leading dot, such as ".avi"; it stays null until a format label is
     * tapped, and the done button refuses to convert while it is null.
     */
    public String outputExtension=null;
    public String progressPercent;
    public static final Handler mainHandler=new Handler();
    public MediaFiles tempFileManager;
    public NativeAdManager nativeAdHelper;

    /**
     * Sets the text color and places icon below the text, but only when the label already carries
     * at least one compound drawable; it is applied once per non-null drawable found, with the
     * same result each time.
     */
    public final void setFormatTabStyle(TextView label,int color,Drawable icon)
    {
        for(Drawable previousDrawable: label.getCompoundDrawables())
            if(previousDrawable!=null)
        {
            label.setTextColor(getResources().getColor(color));
            label.setCompoundDrawablesWithIntrinsicBounds(null,null,null,icon);
        }
    }
    /**
     * The dialog is shown before the asynchronous call starts, so it is already on screen when the
     * listeners begin reporting progress.
     */
    public final void runFfmpeg(String[] command)
    {
        progressDialog.show();
        FFmpegKit.executeAsync(command, new ConversionCompleteListener(this), new ConverterLogListener(this), new ConverterStatisticsListener(this));
    }
    /**
     * Inflates the custom progress layout, puts the given text in it and fills its ad container
     * only when loadDialogAd returns true. If no inflater is available, the dialog is built
     * without the custom view.
     */
    public AlertDialog createProgressDialog(String progressPercentText){
        AlertDialog alertDialog=null;
        AlertDialog.Builder builder=new AlertDialog.Builder(VideoconverteryNew.this,R.style.CustomAlertDialog);
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater!=null){
            View view=inflater.inflate(R.layout.progress_dialog_layout,null);
            builder.setView(view);
            TextView textView=view.findViewById(R.id.progressDialogText);
            if(textView!=null)
                textView.setText(progressPercentText);
            LinearLayout nativeAdRootView=view.findViewById(R.id.nativeAdContainer);
            if(nativeAdHelper.loadDialogAd()){
                nativeAdHelper.populateDialog(nativeAdRootView);
            }
        }
        // Back presses and outside taps can't dismiss the dialog while a conversion is running.
        builder.setCancelable(false);
        alertDialog=builder.create();
        return alertDialog;
    }
    /**
     * Broadcasts a media-scanner request for the file Uri, so the gallery can index the newly
     * written video.
     */
    public final void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }
    /**
     * Scans the converted file, points the preview back at the source and shows its play button,
     * then opens VideoWithNativeAd with the output path under "filepath". Request code 100 is what
     * onActivityResult checks to reset the flags.
     */
    public final void openResultScreen()
    {
        scanMediaFile(outputPath);
        Bitmap videoBitmap= ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Images.Thumbnails.MINI_KIND);
        Drawable finalDrawable=new BitmapDrawable(videoBitmap);
        Intent intent=new Intent(VideoconverteryNew.this,VideoWithNativeAd.class);
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        videoView.setVideoPath(videoPath);
        intent.putExtra("filepath",outputPath);
        intent.putExtra("nativeAd1","YOUR_NATIVE_AD_PLACEMENT_ID_1");
        intent.putExtra("nativeAd2","YOUR_NATIVE_AD_PLACEMENT_ID_2");
        playButton.setVisibility(View.VISIBLE);
        startActivityForResult(intent,100);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Toast.makeText(getApplicationContext(),"Video saved in SD card",Toast.LENGTH_SHORT).show();
    }
    /**
     * Builds the output name from the current Unix time in seconds plus the chosen extension; for
     * example 12345678 ms and ".avi" give "12345.avi" inside outputDir.
     */
    public final void startConversion()
    {
        tempFileManager.ensureDirectory(outputDir);
        String OutputedVideoPath = outputDir+ "/"+System.currentTimeMillis()/1000+outputExtension;
        outputPath=OutputedVideoPath;
        Log.d("TAG", "output path: "+outputPath);
        String[] command = null;
        // True when one side is AVI and the other is MP4, MKV, 3GP, MOV or FLV, for the specific
        // directions listed. Each check accepts only an all-lowercase or all-uppercase extension,
        // so "clip.MP4" converted to ".avi" takes this branch and "clip.Mp4" does not.
        if (((videoPath.endsWith("mp4") || videoPath.endsWith("MP4")) && (outputPath.endsWith("avi") || outputPath.endsWith("AVI")))||
                ((videoPath.endsWith("mkv") || videoPath.endsWith("MKV")) && (outputPath.endsWith("avi") || outputPath.endsWith("AVI")))||
                ((videoPath.endsWith("avi") || videoPath.endsWith("AVI")) && (outputPath.endsWith("3gp") || outputPath.endsWith("3GP")))||
                ((videoPath.endsWith("avi") || videoPath.endsWith("AVI")) && (outputPath.endsWith("mov") || outputPath.endsWith("MOV")))||
                ((videoPath.endsWith("avi") || videoPath.endsWith("AVI")) && (outputPath.endsWith("flv") || outputPath.endsWith("FLV")))||
                ((videoPath.endsWith("flv") || videoPath.endsWith("FLV")) && (outputPath.endsWith("avi") || outputPath.endsWith("AVI")))||
                ((videoPath.endsWith("3gp") || videoPath.endsWith("3GP")) && (outputPath.endsWith("avi") || outputPath.endsWith("AVI")))||
                ((videoPath.endsWith("mov") || videoPath.endsWith("MOV")) && (outputPath.endsWith("avi") || outputPath.endsWith("AVI"))))
        {
            Log.d("TAG", "within if");
            // Re-encodes at 20 frames per second with the ultrafast preset and a 20M video
            // bitrate, and converts audio to mono AAC at 8000 Hz and 24k; "-strict experimental"
            // allows the AAC encoder to be used.
            command = new String[]{"-i", videoPath, "-r", "20", "-preset", "ultrafast", "-vb", "20M", "-acodec", "aac", "-strict", "experimental", "-ac", "1", "-ar", "8000", "-ab", "24k",outputPath};
        } else {
            Log.d("TAG", "within else");
            command = new String[]{"-i", videoPath, "-r", "20", "-preset", "ultrafast", "-vb", "20M", "-acodec", "aac", "-strict", "experimental", "-ac", "1", "-ar", "8000", "-ab", "24k",outputPath};
        }
        runFfmpeg(command);
    }
    /**
     * Must run before onCreate touches rootLayout and before startPlayback uses videoView or
     * playButton.
     */
    public final void bindViews(){
        rootLayout=findViewById(R.id.relativelayout);
        videoView=findViewById(R.id.ipVideoView);
        playButton=findViewById(R.id.convertVideoplay);
    }
    public final void loadAds(){
        InterstitialAd ad=interstitialAd;
        AdRequest request=adRequest;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result screen opened with code 100 resets both flags, so a later pendingResult
        // can open it again.
        if (requestCode == 100) {
            pendingResult=false;
            resultOpened=false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // The parent call runs first; the playback and temp-folder cleanup after it still runs on
        // this instance.
        super.onBackPressed();
        if (videoView != null && videoView.isPlaying())
        {
            videoView.stopPlayback();
            // The field is left null, so the later onPause, onStop and onDestroy calls reach it
            // inside try/catch blocks that absorb the resulting exception.
            videoView = null;
        }
        // Removes the three shared working folders kept by MediaFiles.
        tempFileManager.deleteRecursively(MediaFiles.editorPicturesDir);
        tempFileManager.deleteRecursively(MediaFiles.movieDir);
        tempFileManager.deleteRecursively(MediaFiles.editorPicturesDirAlt);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // One handler serves the play button, the done button and the six format labels; any other
        // view id falls through to the empty default.
        switch (view.getId()) {
            case R.id.convertVideoplay:
                startPlayback();
                videoView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                return;
            case R.id.finaldone:
                // A conversion starts only after a format is chosen; playback is stopped first so
                // the preview does not keep playing while the progress dialog is up.
                if (outputExtension != null) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                    startConversion();
                    return;
                }

                Toast.makeText(getApplicationContext(), "Please select Format", Toast.LENGTH_SHORT).show();
                return;
            // Each format case stores its extension, highlights its own label with the accent
            // color and the active icon, and resets the other five to white and the inactive icon.
            case R.id.textViewavi:
                outputExtension = ".avi";
                setFormatTabStyle(mp4Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(aviLabel,R.color.effects_strip_color,selectedDrawable);
                setFormatTabStyle(gp3Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(flvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(movLabel,R.color.white,unselectedDrawable);
                return;
            case R.id.textViewmov:
                outputExtension = ".mov";
                setFormatTabStyle(mp4Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(aviLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(gp3Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(flvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(movLabel,R.color.effects_strip_color,selectedDrawable);
                return;
            case R.id.textViewflv:
                outputExtension = ".flv";
                setFormatTabStyle(mp4Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(aviLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(gp3Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(flvLabel,R.color.effects_strip_color,selectedDrawable);
                setFormatTabStyle(movLabel,R.color.white,unselectedDrawable);
                return;
            case R.id.textViewmkv:
                outputExtension = ".mkv";
                setFormatTabStyle(mp4Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(aviLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(gp3Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.effects_strip_color,selectedDrawable);
                setFormatTabStyle(flvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(movLabel,R.color.white,unselectedDrawable);
                return;
            case R.id.textView3gp:
                outputExtension = ".3gp";
                setFormatTabStyle(mp4Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(aviLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(gp3Label,R.color.effects_strip_color,selectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(flvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(movLabel,R.color.white,unselectedDrawable);
                return;
            case R.id.textViewmp4:
                outputExtension = ".mp4";
                setFormatTabStyle(mp4Label,R.color.effects_strip_color,selectedDrawable);
                setFormatTabStyle(aviLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(gp3Label,R.color.white,unselectedDrawable);
                setFormatTabStyle(mkvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(flvLabel,R.color.white,unselectedDrawable);
                setFormatTabStyle(movLabel,R.color.white,unselectedDrawable);
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoconverter);
        context=VideoconverteryNew.this;
        interstitialAd=new InterstitialAd(context);
        interstitialAd.setAdUnitId(AppConstants.adUnitId2);
        adRequest=new AdRequest.Builder().build();
        interstitialAd.setAdListener(new VideoconverteryNewAdListener(this));
        nativeAdHelper=new NativeAdManager(this,"YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        nativeAdHelper.loadDialogAd();
        tempFileManager=new MediaFiles();
        loadAds();
        // Views are bound here, after the ad and file helpers are created and before rootLayout is
        // colored below.
        bindViews();
        tempFileManager=new MediaFiles();
        rootLayout.setBackgroundColor(Color.parseColor("#000000"));
        // From Android M the theme-aware getColor overload is used; from Lollipop up to M the
        // older one is used; below Lollipop the status bar color is left alone.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor,getTheme()));
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }
        selectedDrawable= ContextCompat.getDrawable(VideoconverteryNew.this,R.drawable.speedactive);
        unselectedDrawable=ContextCompat.getDrawable(VideoconverteryNew.this,R.drawable.speedindicator);
        finalDoneButton=findViewById(R.id.finaldone);
        finalDoneButton.setOnClickListener(this);

        mp4Label=findViewById(R.id.textViewmp4);
        gp3Label=findViewById(R.id.textView3gp);
        aviLabel=findViewById(R.id.textViewavi);
        mkvLabel=findViewById(R.id.textViewmkv);
        flvLabel=findViewById(R.id.textViewflv);
        movLabel=findViewById(R.id.textViewmov);

        mp4Label.setOnClickListener(this);
        gp3Label.setOnClickListener(this);
        aviLabel.setOnClickListener(this);
        mkvLabel.setOnClickListener(this);
        flvLabel.setOnClickListener(this);
        movLabel.setOnClickListener(this);
        Intent intent=getIntent();
        if(intent!=null){
            videoPath= intent.getStringExtra("videoPath");
            // Without a source path nothing can be previewed or converted, so the activity
            // finishes and returns before any view setup that depends on it.
            if(videoPath==null){
                Toast.makeText(getApplicationContext(), "Error while loading video", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
        try {
            // A failure here is only logged; metadata extraction still runs afterwards.
            mediaMetadataRetriever.setDataSource(videoPath);
        }catch (RuntimeException runtimeException){
            runtimeException.printStackTrace();
        }
        String duration=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long durLong=0;
        try {
            // A missing duration makes parseInt throw NumberFormatException, leaving durLong at 0;
            // for example "83500" ms becomes 83 seconds at the division below.
            durLong = Integer.parseInt(duration);
        }catch (NumberFormatException numberFormatException){
            numberFormatException.printStackTrace();
        }
        durationSeconds=(int)(durLong/1000);
        try {
            // release() is declared to throw IOException, which is caught and logged.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Takes the last three characters; "clip.mp4" gives "mp4", and a path shorter than three
        // characters throws.
        selectedFormat=videoPath.substring(videoPath.length()-3,videoPath.length());
        Toast.makeText(getApplicationContext(), " selected Format is " + selectedFormat, Toast.LENGTH_LONG).show();
        // The dialog is built once here with 0% and reused by every runFfmpeg call.
        progressDialog=createProgressDialog("Please wait.....0%");
        Bitmap thumb=null;
        try {
            thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        }catch (Exception e) {
            e.printStackTrace();
        }
        Drawable finalDrawable=new BitmapDrawable(thumb);
        playButton.setOnClickListener(this);
        // The play button and completion listener are registered last, after the views they use
        // are bound.
        videoView.setOnCompletionListener(new VideoconverteryNewCompletionListener(this));
    }
    @Override
    public void onDestroy() {
        // videoView can be null after a back press, so the call is wrapped.
        super.onDestroy();
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Wrapped for the same reason as onDestroy: videoView may already be null.
            videoView.suspend();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the stored percentage on every resume.
        progressPercent="0";
        // When a result is pending and the screen is not already open, it opens exactly once, and
        // the pending flag is cleared either way.
        if(pendingResult==true){
            if(resultOpened!=true){
                resultOpened=true;
                openResultScreen();
            }
            pendingResult=false;
        }
        // Playback restarts on every resume, including the return from the result screen, because
        // startPlayback reloads the source path.
        startPlayback();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Playback is stopped when the screen leaves view, inside a try for the case of a null
        // videoView.
        super.onStop();
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A press toggles the preview between paused, with the play button shown, and playing,
        // with it hidden. Returning true consumes the gesture; other actions return false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
            } else {
                videoView.start();
                playButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * Reloads videoPath every time, so playback always starts from the beginning. It attaches this
     * activity as the prepared and touch listener and hides the play button.
     */
    public final void startPlayback() {
        videoView.setVideoPath(this.videoPath);
        videoView.setKeepScreenOn(true);
        videoView.requestFocus();
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        videoView.start();
        playButton.setVisibility(View.GONE);
    }
}
