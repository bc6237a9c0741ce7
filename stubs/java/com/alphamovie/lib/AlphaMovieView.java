// Stand-in for alpha-movie's AlphaMovieView (com.alphamovie.lib, not served). The library draws a
// video through an OpenGL renderer that keys one colour out; this plain stand-in plays the video
// with a MediaPlayer on the TextureView's surface (blended with SCREEN, so a black background
// lets the view below show through) and reports start and end. Members are those the callers use
// (PicstunActivity, app/listeners/AlphaStartListener, AlphaEndListener); written from them.
package com.alphamovie.lib;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

public class AlphaMovieView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "AlphaMovieView";

    /** Playback reached the end of the video. */
    public interface OnVideoEndedListener {
        void onVideoEnded();
    }

    /** Playback started. */
    public interface OnVideoStartedListener {
        void onVideoStarted();
    }

    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean startWhenPrepared;
    private OnVideoEndedListener endedListener;
    private OnVideoStartedListener startedListener;

    public AlphaMovieView(Context context) {
        this(context, null);
    }

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        Paint blend = new Paint();
        blend.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        setLayerPaint(blend);
        setSurfaceTextureListener(this);
    }

    /** Replaces what plays with the video at uri and starts it once it is prepared. */
    public void setVideoFromUri(Context context, Uri uri) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (startWhenPrepared) {
                    startPlayback();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (endedListener != null) {
                    endedListener.onVideoEnded();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "playback error " + what + "/" + extra);
                prepared = false;
                return true;
            });
        } else {
            player.reset();
        }
        prepared = false;
        startWhenPrepared = true;
        try {
            player.setDataSource(context, uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + uri, e);
        }
    }

    public void setOnVideoStartedListener(OnVideoStartedListener listener) {
        this.startedListener = listener;
    }

    public void setOnVideoEndedListener(OnVideoEndedListener listener) {
        this.endedListener = listener;
    }

    /** Starts or resumes playback (from the beginning after the end); nothing when already playing. */
    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        if (!player.isPlaying()) {
            startPlayback();
        }
    }

    private void startPlayback() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot start", e);
            return;
        }
        if (startedListener != null) {
            startedListener.onVideoStarted();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            try {
                player.setSurface(surface);
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot attach surface", e);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            try {
                player.setSurface(null);
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot detach surface", e);
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
        super.onDetachedFromWindow();
    }
}
