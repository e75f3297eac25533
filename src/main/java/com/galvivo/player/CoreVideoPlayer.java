/*
 * Plays video on a TextureView through a MediaPlayer. setDataSource builds a fresh MediaPlayer and
 * releases any earlier one, prepareAsync starts loading, and once onPrepared sets the prepared
 * flag, the start, pause, seek and query methods take effect. Each state change and failure goes
 * to the single status listener, which PlayerAdapter installs. The Surface made from the texture
 * outlives players and is handed to whichever MediaPlayer exists when either side appears. An
 * error releases the player, so another setDataSource is needed before playing again.
 */
package com.galvivo.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;

/**
 * The video surface. Plays one url at a time through android.media.MediaPlayer and reports its
 * status (PlayerAdapter.STATUS_*) to its listener.
 */
public class CoreVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until setDataSource and again after release; prepared true implies it is non-null,
     * since release clears both together.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PlayerAdapter.OnPlayerStatusListener statusListener;
    /**
     * Set only by onPrepared and cleared by release; it guards every call that MediaPlayer accepts
     * only after preparation.
     */
    private boolean prepared;
    /**
     * Kept across players and reapplied on each start, so a speed chosen before preparation takes
     * effect once play begins.
     */
    private float speed = 1f;
    private int bufferPercent;
    private String url;

    public CoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        this.statusListener = listener;
    }

    private void report(int status, Object extra) {
        if (statusListener != null) {
            statusListener.onPlayerStatusChanged(status, extra);
        }
    }

    public void setDataSource(String url, Map<String, String> headers) {
        // The previous MediaPlayer is released first, so the view holds at most one native player.
        release();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // If the texture already exists the new player draws to it at once; otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
        } catch (Exception e) {
            // On a bad url the player is dropped, so a following prepareAsync returns at once
            // without reporting anything.
            release();
            report(PlayerAdapter.STATUS_ERROR, e);
        }
    }

    public void prepareAsync() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.prepareAsync();
            report(PlayerAdapter.STATUS_PREPARING, url);
        } catch (Exception e) {
            release();
            report(PlayerAdapter.STATUS_ERROR, e);
        }
    }

    public void start() {
        // Relies on prepared implying a live player; a start while already playing reports
        // nothing.
        if (!prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        applySpeed();
        report(PlayerAdapter.STATUS_PLAYING, url);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        report(PlayerAdapter.STATUS_PAUSED, url);
    }

    /** Stops and lets the video go. */
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        release();
    }

    public void seekTo(int seconds) {
        if (prepared) {
            // Converts seconds to the milliseconds MediaPlayer expects, e.g. 90 becomes 90000;
            // ignored before preparation.
            mediaPlayer.seekTo(seconds * 1000);
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    // A non-zero speed starts a paused MediaPlayer, so it is only applied while playing.
    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** In seconds. */
    public long getCurrentPosition() {
        // Integer division drops the fraction, e.g. 90500 ms reads as 90.
        return prepared ? mediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    /** In seconds. */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void release() {
        prepared = false;
        bufferPercent = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        report(PlayerAdapter.STATUS_PREPARED, url);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report(PlayerAdapter.STATUS_COMPLETED, url);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        requestLayout();
    }

    // keeps the video's aspect ratio inside the given space
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        if (videoWidth > 0 && videoHeight > 0) {
            // Fits the video inside the space: for a 1080x1920 space and a 1920x1080 video,
            // 1080*1080 is not above 1920*1920, so height becomes 1080*1080/1920 = 607.
            if (width * videoHeight > height * videoWidth) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion;
        // the listener hears of it after the player is released.
        release();
        report(PlayerAdapter.STATUS_ERROR, what);
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept so that a player created later can be pointed at it in setDataSource.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
