/*
 * Loads one raw sound into a static SoundPool and plays it on demand. init must come first,
 * because play, autoPause and release do nothing while the pool is null.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalrenix.gongzhuzhuawawa.R;

/**
 * 音效：抓取成功音效使用 SoundPool 播放。
 */
public final class SoundEffectPlayer {

    public static final SoundEffectPlayer INSTANCE = new SoundEffectPlayer();

    private static SoundPool pool;
    private static int soundId;

    private SoundEffectPlayer() {}

    /**
     * 播放抓取成功音效。需在 {@link #init(Context)} 之后调用。
     */
    public void play() {
        if (pool != null) {
            // Plays at full volume on both channels, with priority 0, no loop and normal rate.
            pool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * 释放音效池。
     */
    public void release() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
    }

    /**
     * 初始化并加载抓取成功音效资源。
     */
    public void init(Context context) {
        if (pool == null) {
            // At most one stream plays at a time, on the system audio stream.
            pool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            soundId = pool.load(context, R.raw.catch_success, 1);
        }
    }

    /**
     * 暂停音效池。
     */
    public void autoPause() {
        if (pool != null) {
            pool.autoPause();
        }
    }
}
