/*
 * Wraps an IJK player around a SurfaceView it creates itself: setVideoPath builds a fresh player
 * on each call, wires the listener and prepares asynchronously, while the surface callbacks attach
 * and detach the display as the surface comes and goes. The player may exist before the surface
 * does, which is why the display is set in two places. release frees the player and leaves the
 * view ready for a later setVideoPath.
 */
package com.dalrenix.gongzhuzhuawawa.hkyunpayzzz.hkyunplayzzz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import player.PlayerListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A room camera's live stream: setVideoPath prepares the stream and starts it once prepared; the
 * listener hears all that the player reports.
 */
public class VideoPlayerIJK extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private IMediaPlayer mediaPlayer;
    private PlayerListener listener;

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String path) {
        // Releasing the previous player first keeps at most one player per view.
        release();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
        // These take the listener as it is now; a later setListener changes only the prepared
        // callback, which reads the field each time it runs.
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        Surface surface = surfaceView.getHolder().getSurface();
        // Before surfaceCreated the surface is not yet valid, so the display stays null here and
        // surfaceCreated attaches it later.
        mediaPlayer.setDisplay(surface != null && surface.isValid() ? surfaceView.getHolder() : null);
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            // stop keeps the player allocated; release is still needed to free it.
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
