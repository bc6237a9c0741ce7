// Stand-in for VidEffects' VideoSurfaceView (com.sherazkhilji.videffects.view, not served). The
// library is a GLSurfaceView that renders a MediaPlayer's frames through the chosen effect's
// shader; this plain stand-in shows the player's frames on a TextureView and keeps the chosen
// effect (ShaderInterface) without rendering it; the exported video is made by ffmpeg.
// Members are those VideoEditingActivity uses; written from it, not from the library.
package com.sherazkhilji.videffects.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.sherazkhilji.videffects.interfaces.ShaderInterface;

public class VideoSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoSurfaceView";

    private MediaPlayer player;
    private ShaderInterface effect;
    private Surface surface;
    private boolean surfaceOnPlayer;

    public VideoSurfaceView(Context context) {
        this(context, null);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Shows the player in this view with the given effect. A player not seen before is prepared
     * and started here; for the same player only the effect changes.
     */
    public void init(MediaPlayer mediaPlayer, ShaderInterface effect) {
        this.effect = effect;
        if (mediaPlayer == player) {
            return;
        }
        detachSurface();
        player = mediaPlayer;
        if (player == null) {
            return;
        }
        attachSurface();
        try {
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot prepare the player", e);
        }
    }

    /** The effect chosen last. */
    public ShaderInterface getEffect() {
        return effect;
    }

    /** Resumes showing the player's frames (after the view or the activity comes back). */
    public void onResume() {
        attachSurface();
    }

    private void attachSurface() {
        if (player == null || surface == null || surfaceOnPlayer) {
            return;
        }
        try {
            player.setSurface(surface);
            surfaceOnPlayer = true;
        } catch (IllegalStateException e) {
            Log.w(TAG, "cannot attach the surface", e);
        }
    }

    private void detachSurface() {
        if (player != null && surfaceOnPlayer) {
            try {
                player.setSurface(null);
            } catch (IllegalStateException e) {
                Log.w(TAG, "cannot detach the surface", e);
            }
        }
        surfaceOnPlayer = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        surfaceOnPlayer = false;
        attachSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        detachSurface();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
