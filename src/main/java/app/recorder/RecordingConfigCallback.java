/*
 * Audio recording callback bound to one file name and one result callback. On a recording
 * configuration change it logs the new list and replaces any pending MSG_RECORDING_INTERRUPTED
 * with a new one carrying a RecordMessage, due 1000 ms later. It then unregisters itself through
 * RecordThread.instance.
 */
package app.recorder;

import android.media.AudioManager;
import android.os.Handler;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.state.AppLogger;

public final class RecordingConfigCallback extends AudioManager.AudioRecordingCallback {

    public final RecordCallbackProxy callback;
    public final String fileName;

    public RecordingConfigCallback(RecordCallbackProxy callback, String fileName) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.callback = callback;
        this.fileName = fileName;
    }

    @Override
    public final void onRecordingConfigChanged(List configs) {
        AppLogger.logger.info("TPRecorder", "onRecordingConfigChanged : " + configs);
        RecordThread thread = RecordThread.instance;
        Handler handler = RecordThread.recordHandler;
        if (handler != null) {
            // Removes every pending message of this kind whatever its payload, so changes arriving
            // within the delay leave only the latest message queued.
            handler.removeMessages(RecordHandler.MSG_RECORDING_INTERRUPTED);
            handler.sendMessageDelayed(
                handler.obtainMessage(RecordHandler.MSG_RECORDING_INTERRUPTED, new RecordMessage(callback, fileName)), 1000L);
        }
        // Runs even when the handler is null. In that case no interruption is posted, but the
        // callback is still removed.
        thread.unregisterAudioConfigCallback();
    }
}
