/*
 * Plays a short click sound through a process-wide SoundPool that is loaded on a background
 * thread. initialize stores the context and starts the thread once, and run loads the sound and
 * then sets loaded. play does nothing until that flag is true. Playback volume follows the music
 * stream and ringer mode, and a boolean preference can turn sounds off.
 */
package com.didi.one.login.phone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import com.didi.one.login.resources.LoginResourceIds;

public class SoundEngine extends Thread {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    static class InstanceHolder {
        private static final SoundEngine INSTANCE = new SoundEngine();
    }

    private static String TAG = "LoginSoundEngine";
    private static SoundEngine instance;

    private Context context;

    private SoundPool soundPool;
    private SparseIntArray soundIds = new SparseIntArray();
    /**
     * Volatile so that a load finished on the engine thread is seen by play on other threads.
     */
    private volatile boolean loaded = false;

    private SoundEngine() {
    }

    public static SoundEngine getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }
        return instance;
    }

    private void loadSounds(Context ctx) {
        // Up to two sounds can play at once on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        // Maps the raw resource id to the id SoundPool returns, which play looks up.
        soundIds.put(LoginResourceIds.Raw.one_login_sound_sfx_click, soundPool.load(ctx, LoginResourceIds.Raw.one_login_sound_sfx_click, 1));  //资源id标识
    }

    private float getVolume() {

        float currentVolume = 0;
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    int origVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Scales the volume to 0..1; for example, music volume 5 of a maximum 15 gives
                    // 0.333. Silent and vibrate modes give 0, and so does a null context.
                    currentVolume = origVol / (float) maxVolume;
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    currentVolume = 0;
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    currentVolume = 0;
                    break;
                default:
                    break;
            }
        }
        return currentVolume;
    }

    public void play(int rawId) {
        // Sound is on unless "switch_state" in the "imconfig" preferences is false. initialize
        // must have set the context before play is called.
        boolean switchState = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE).getBoolean("switch_state", true);
        Log.i(TAG, "THE BUG HAS REPAIRED");
        if (loaded && switchState) {
            float volumn = getVolume();
            soundPool.play(soundIds.get(rawId), volumn, volumn, 1, 0, 1.0f);
        }
    }

    public void initialize(Context context) {
        if (!loaded && context != null) {
            this.context = context;
            // A Thread can be started only once, so later calls while it is running or finished do
            // not start it again.
            if (getState() == State.NEW) {
                start();
            }
        }
    }

    public void release() {
        instance = null;
    }

    @Override
    public void run() {
        loadSounds(context);
        loaded = true;
    }
}
