/*
 * Hands recorder commands posted to its looper to the shared RecordThread instance, so start,
 * stop, forced stop and interruption checks run one at a time in the order they were queued. Start
 * and stop messages carry a RecordMessage whose file name and callback are passed on unchanged; a
 * forced stop passes neither. The interruption message is handled only on API 29 and above, where
 * it stops recording with the silenced flag if the recorder's active configuration is a voice-call
 * source whose client has been silenced, and otherwise does nothing.
 */
package app.recorder

import android.annotation.SuppressLint
import android.media.AudioRecordingConfiguration
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.state.AppLogger

@SuppressLint("HandlerLeak")
class RecordHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == MSG_RECORD_START) {
            RecordThread.instance.startRecord(
                (msg.obj as RecordMessage).fileName, (msg.obj as RecordMessage).callback
            )
        } else if (msg.what == MSG_RECORD_STOP) {
            RecordThread.instance.stopRecord(
                (msg.obj as RecordMessage).fileName, (msg.obj as RecordMessage).callback, false, false
            )
        } else if (msg.what == MSG_FORCE_RECORD_STOP) {
            RecordThread.instance.stopRecord(null, null, true, false)
        } else if (Build.VERSION.SDK_INT >= 29 && msg.what == MSG_RECORDING_INTERRUPTED) {
            val fileName: String = (msg.obj as RecordMessage).fileName
            val callback: RecordCallbackProxy? = (msg.obj as RecordMessage).callback
            try {
                val mediaRecorder: MediaRecorder? = RecordThread.mediaRecorder
                val activeRecordingConfiguration: AudioRecordingConfiguration? = mediaRecorder?.activeRecordingConfiguration
                if (activeRecordingConfiguration?.audioSource == MediaRecorder.AudioSource.VOICE_CALL && activeRecordingConfiguration?.isClientSilenced == true) {
                    // isStoppedBySilenced = true makes stopRecord report END_REC_SILENCE_ERROR instead
                    // of saving the file.
                    RecordThread.instance.stopRecord(
                        fileName, callback, false, true
                    )
                }
            } catch (e: Exception) {
                // Any exception from querying the configuration or stopping is only logged, so the
                // recording keeps running.
                AppLogger.logger.logException("TPRecorder", "onRecordingConfigChanged", e)
            }
        }
    }

    companion object {
        const val MSG_RECORD_START: Int = 1
        const val MSG_RECORD_STOP: Int = 2
        const val MSG_FORCE_RECORD_STOP: Int = 3
        /**
         * resetRecording removes any queued messages with this code, so an interruption still in
         * the queue does not reach a later recording.
         */
        const val MSG_RECORDING_INTERRUPTED: Int = 4
    }
}
