package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.media.AudioManager;

/** Stops the audio that plays in the background (other apps' and the app's own audio players), as a video starts. */
public class KillMusicUtils {
    public static void stopAudioPlay(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Lasting music focus (AUDIOFOCUS_GAIN) makes other players pause; with no listener, the
        // app is not told when focus comes back.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
