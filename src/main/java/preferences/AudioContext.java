/*
 * Singleton created at class load that holds the application context. audioManager is never
 * assigned in this class, so it stays null here.
 */
package preferences;

import android.content.Context;
import android.media.AudioManager;

import com.skt.prod.tphonerecorder.application.TPRApplication;

public final class AudioContext {

    public static final AudioContext instance;

    public Context context;
    public AudioManager audioManager;

    static {
        AudioContext ctx = new AudioContext();
        ctx.context = TPRApplication.instance.getApplicationContext();
        instance = ctx;
    }
}
