/*
 * Plays one raw audio resource in a loop as background music, through a single MediaPlayer kept in
 * a static field that every caller of INSTANCE shares. start creates the player lazily. toggle
 * interrupts it around the success sound from SoundEffectPlayer. release stops and frees it, so a
 * later start builds a new one.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalrenix.gongzhuzhuawawa.R;

/**
 * 背景音乐播放器：循环播放。
 */
public final class BgmPlayer {

    public static final BgmPlayer INSTANCE = new BgmPlayer();

    /**
     * Null until start succeeds and null again after release, so every method checks it before
     * use.
     */
    private static android.media.MediaPlayer player;

    private BgmPlayer() {}

    /** 暂停背景音乐，播放抓取成功音效后继续播放背景音乐。 */
    public void toggle() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        SoundEffectPlayer.INSTANCE.play();
        // Runs whether or not the music was paused above, so a player that exists but is stopped
        // is also started here.
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /** 创建循环播放的 BGM 播放器；未在播放时设置准备完成后开始播放。 */
    public void start(Context context) {
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.catch_bg);
            if (player != null) {
                player.setLooping(true);
            }
        }

        boolean isPlaying = false;
        try {
            isPlaying = player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            // MediaPlayer 状态异常，重新创建
            player = null;
            player = MediaPlayer.create(context, R.raw.catch_bg);
            if (player != null) {
                player.setLooping(true);
            }
        }

        if (!isPlaying && player != null) {
            try {
                player.setOnPreparedListener((android.media.MediaPlayer.OnPreparedListener) (mp) -> startPlayback(mp));
            } catch (IllegalArgumentException |
                     SecurityException
                    | IllegalStateException e
            ) {
                e.printStackTrace();
            }
        }
    }

    // 准备完成回调：启动当前保存的播放器
    private static void startPlayback(MediaPlayer mp) {
        if (player != null)
            player.start();
    }

    /** 停止并释放 BGM 播放器。 */
    public void release() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception ignore) {
        }
    }
}
