/*
 * Receives MediaRecorder error and info callbacks and only logs them. Errors go through
 * diagnostics.Logger at error level, info goes through AppLogger, and neither callback touches the
 * recorder.
 */
package app.recorder;

import android.media.MediaRecorder;

import diagnostics.Logger;
import app.state.AppLogger;

public final class RecorderEventListener implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    @Override
    public final void onError(MediaRecorder recorder, int what, int extra) {
        Logger.error("TPRecorder", "onError " + recorder + ", " + what + ", " + extra);
    }

    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        AppLogger.logger.info("TPRecorder", "onInfo " + recorder + ", " + what + ", " + extra);
    }
}
