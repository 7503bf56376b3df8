/*
 * Records calls one at a time on a dedicated handler thread, keeping all recorder state in
 * companion fields that the start, stop and reset paths share. startRecord opens an output Uri,
 * configures a voice-call MediaRecorder with up to three attempts and reports onStarted through a
 * raw binder transaction. stopRecord checks the request against the current file, stops and
 * releases the recorder, then either reports an error or publishes the file to the media store.
 * Most failures go through reportError, which may reset state and delete the partial file before
 * sending the callback a bundle with an app-status array, and progress is mirrored into
 * ForegroundServiceForRecord.recordingPhaseFlow.
 */
package app.recorder

import android.Manifest
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.PowerManager
import android.os.Process
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toFile
import app.dialog.CommonToast
import app.media.MediaStoreHelper
import app.permission.PermissionType
import app.state.AppLogger
import com.skt.prod.tphonerecorder.ForegroundServiceForRecord
import com.skt.prod.tphonerecorder.R
import com.skt.prod.tphonerecorder.application.TPRApplication
import diagnostics.Logger
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import preferences.AudioContext

/**
 * A HandlerThread subclass, so RecordHandler can be built only once this thread's looper exists
 * and all handler messages run on this thread.
 */
class RecordThread(name: String?) : HandlerThread(name) {
    override fun onLooperPrepared() {
        super.onLooperPrepared()
        recordHandler = RecordHandler(this.looper)
    }

    /**
     * 녹음 시작
     *
     * @param fileName   녹음 파일 이름
     */
    fun startRecord(
        fileName: String?,
        callback: RecordCallbackProxy?
    ) {
        // Only the name's hashCode is logged; a null name logs 0.
        AppLogger.logger.info(TPHONE_RECORDER, "startRecord : " + fileName.hashCode())
        // A second start is rejected with keepRecording = true, so the running recording and its
        // file stay untouched, and doNotify = false, so the phase flow is not set to ERROR.
        if (isRecording) {
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_START)
            bundle.putInt(RECORD_ERROR_CODE, START_REC_ALREADY_RUNNING)
            reportError(callback, fileName, bundle, false, true)
            return
        }

        val applicationContext = context
        val fileDir: String = RecordingPaths.recordDirectory

        var fileUri: Uri? = null
        try {
            // On Q and later the entry is created through MediaStore as a content Uri; earlier
            // versions get a Uri from the legacy helper, which stopRecord later turns back into a
            // File with toFile.
            fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStoreHelper.openRecordFileUri(applicationContext, fileName, fileDir)
            } else {
                MediaStoreHelper.openLegacyRecordFileUri(fileName, fileDir)
            }
        } catch (ex: Exception) {
            AppLogger.logger.logException("MediaStoreHelper", "[openRecordFileUri] failed: ", ex)
        }
        if (fileUri != null) recordFileUri = fileUri
        // Failure here resets state through reportError and sets the phase to ERROR.
        if (fileUri == null) {
            Logger.error(
                TPHONE_RECORDER, "startRecord failed. Even alternative files already exist."
            )
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_START)
            bundle.putInt(RECORD_ERROR_CODE, ALL_FILE_EXISTS_ERROR)
            reportError(callback, fileName, bundle, true, false)
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val isBackgroundRestricted =
                (applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
            // Background restriction blocks recording only below API 33; from 33 on it is logged
            // and the attempt continues.
            if (isBackgroundRestricted) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    Logger.warn(TPHONE_RECORDER, "startRecord failed. isBackgroundRestricted")
                    val bundle = Bundle()
                    bundle.putInt(JOB_TYPE, RECORD_START)
                    bundle.putInt(RECORD_ERROR_CODE, START_RECORD_BG_RESTRICTED)
                    reportError(callback, fileName, bundle, true, false)
                    return
                } else {
                    AppLogger.logger.debug(TPHONE_RECORDER, "try record when isBackgroundRestricted")
                }
            }
        }

        // A recorder left by releaseRecorder(false) is reused; releaseRecorder(true) clears the
        // field, so a new one is built here.
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
        }

        // Non-null here because fileUri != null was assigned above.
        val recordFile: Uri = recordFileUri!!

        var isStarted = false
        var exception: Exception? = null
        var tryCount = 3
        // isStarted marks success; the loop ends on the first start() that
        // succeeds or after 3 attempts with 1 s between them, about 2 s of waiting in total.
        while (!isStarted && tryCount > 0) {
            val listener = RecorderEventListener()
            try {
                // Each attempt reopens the Uri in write mode; the descriptor must stay open for
                // the whole recording and is closed on failure below or later by resetRecording.
                recordFileDescriptor = applicationContext.contentResolver.openFileDescriptor(recordFile, "w", null)
                if (recordFileDescriptor == null) {
                    throw RuntimeException("recordFile open failed")
                }

                mediaRecorder!!.setOnErrorListener(listener)
                mediaRecorder!!.setOnInfoListener(listener)
                // On API 33+ the callback is registered on the main executor and kept in
                // audioConfigCallback so releaseRecorder can unregister it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val configCallback = RecordingConfigCallback(callback, fileName)
                    mediaRecorder!!.registerAudioRecordingCallback(TPRApplication.instance.mainExecutor, configCallback)
                    audioConfigCallback = configCallback
                }
                // The MediaRecorder calls must stay in this order: source, output format, encoder
                // and its settings, output file, prepare, start; an exception at any step goes to
                // the retry handling.
                mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL)
                mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                // 16 * 8000 = 128000 bits per second.
                mediaRecorder!!.setAudioEncodingBitRate(16 * 8000)
                mediaRecorder!!.setAudioSamplingRate(44100)
                mediaRecorder!!.setOutputFile(recordFileDescriptor!!.fileDescriptor)
                mediaRecorder!!.prepare()
                mediaRecorder!!.start()
                isStarted = true
                isRecording = true
                currentFileName = fileName
                recordStartTime = SystemClock.elapsedRealtime()
            } catch (e: Exception) {
                exception = e
                // releaseRecorder(false) resets the recorder but keeps the object, so the next
                // attempt reuses it.
                releaseRecorder(false)
                recordFileDescriptor?.close()
                recordFileDescriptor = null
            }

            // After a success, continue re-checks the loop condition, which ends the loop.
            if (isStarted) continue

            tryCount--
            val ex = exception
            // Example: attempt 1 fails, tryCount becomes 2 and it sleeps; attempt 2 fails, 1 and
            // sleep; attempt 3 fails, 0, so START_RECORD_FAIL is reported with the last
            // exception's stack trace and the new file is deleted.
            if (tryCount > 0) {
                try {
                    Thread.sleep(1000)
                } catch (ignored: Exception) {
                }
            } else {
                var errorStackTrace: String? = null
                if (ex != null) {
                    val sw = StringWriter()
                    val pw = PrintWriter(sw)
                    ex.printStackTrace(pw)
                    errorStackTrace = sw.toString()
                }
                val bundle = Bundle()
                bundle.putInt(JOB_TYPE, RECORD_START)
                bundle.putInt(RECORD_ERROR_CODE, START_RECORD_FAIL)
                if (errorStackTrace != null) {
                    bundle.putString(EXTRA_ERROR_MESSAGE, errorStackTrace)
                }
                reportError(callback, fileName, bundle, true, false)
                return
            }
        }

        // 녹음이 정상적으로 시작 되었으므로 리포트 콜백 호출
        try {
            // onStarted is sent as a raw transact on the callback's binder with the interface
            // token and file name; readException rethrows an exception reported by the remote
            // side, which then falls into the catch below.
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.skt.prod.tphonerecorder.IRecordCallback")
                data.writeString(fileName)
                // transaction code 1: onStarted
                callback!!.remote.transact(1, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } catch (e: Exception) {
            // callback failed, return back initial value
            AppLogger.logger.logException(TPHONE_RECORDER, "callback.onStarted failed.", e)
            // If onStarted cannot be delivered, the recording is torn down and its file deleted;
            // no error callback is sent and the phase flow is not updated.
            resetRecording(true)
            return
        }

        // RECORDING is published only after onStarted went through.
        ForegroundServiceForRecord.recordingPhaseFlow.value = RecordStatus.RECORDING
    }

    /**
     * 녹음 중지
     *
     * @param fileName   중지 요청된 Record file 이름
     */
    fun stopRecord(
        fileName: String?, callback: RecordCallbackProxy?, force: Boolean, isStoppedBySilenced: Boolean
    ) {
        AppLogger.logger.info(
            TPHONE_RECORDER, "stopRecord(force:$force) : " + (fileName?.hashCode() ?: 0)
        )

        // All four pieces of state must be set; otherwise nothing is recording, and the error,
        // with a dump of that state, resets everything without setting ERROR. A forced stop with
        // nothing recording also ends here.
        if (!isRecording || currentFileName == null || recordFileUri == null || recordFileDescriptor == null) {
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_NOT_EXIST_ERROR)
            bundle.putString(
                EXTRA_ERROR_MESSAGE,
                "mIsRecording :" + isRecording + " , mFileName :" + currentFileName + " , mRecordFileUri :" + recordFileUri + " , mRecordFileDescriptor:" + recordFileDescriptor
            )
            reportError(callback, fileName, bundle, false, false)
            return
        }

        if (mediaRecorder == null) {
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_NOT_EXIST_ERROR)
            bundle.putString(EXTRA_ERROR_MESSAGE, "recorder is null")
            reportError(callback, fileName, bundle, false, false)
            return
        }

        // An unforced stop must name the current file; a missing or different name is reported
        // with keepRecording = true, so the running recording continues.
        if (!force && fileName == null) {
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_FILE_NOT_MATCH_ERROR)
            reportError(callback, fileName, bundle, false, true)
            return
        }

        if (!force && currentFileName != fileName) {
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_FILE_NOT_MATCH_ERROR)
            reportError(callback, fileName, bundle, false, true)
            return
        }

        // Example: start at 10000 ms and stop at 11500 ms give 1500 ms, below the 2000 ms minimum
        // checked below; a non-positive difference becomes 0.
        val startTime = recordStartTime
        val endTime = SystemClock.elapsedRealtime()
        var pureRecordDurationMs: Long = endTime - startTime
        if (pureRecordDurationMs <= 0) {
            pureRecordDurationMs = 0
        }

        var recordEndError: Exception? = null
        try {
            // A stop() failure is kept instead of thrown, so the recorder is released and cleared
            // in finally before the outcome is chosen.
            mediaRecorder!!.stop()
        } catch (e: Exception) {
            recordEndError = e
        } finally {
            releaseRecorder(true)
        }

        // Outcomes are checked in order: silenced, then too short, then stop() failure, then save;
        // a stop() exception is reported only if neither earlier case applies.
        if (isStoppedBySilenced) {
            var extraErrorMessage = "silence"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q+ the message carries the highest audioSource among all active recording
                // configurations, -1 if there are none, or -2 if the query threw.
                var adjustAudioSource = -1
                val sb = StringBuilder()
                sb.append("silence audioSource : ")
                try {
                    val audioContext = AudioContext.instance
                    // AudioContext's audioManager is filled in lazily here if still null.
                    if (audioContext.audioManager == null) {
                        audioContext.audioManager =
                            audioContext.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    }
                    val activeRecordingConfigurations = audioContext.audioManager!!.activeRecordingConfigurations
                    for (activeRecordingConfiguration in activeRecordingConfigurations) {
                        if (adjustAudioSource < activeRecordingConfiguration.audioSource) {
                            adjustAudioSource = activeRecordingConfiguration.audioSource
                        }
                    }
                } catch (e: Exception) {
                    adjustAudioSource = -2
                }
                sb.append(adjustAudioSource)
                extraErrorMessage = sb.toString()
            }

            val errorFileName = currentFileName
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_SILENCE_ERROR)
            bundle.putString(EXTRA_ERROR_MESSAGE, extraErrorMessage)
            reportError(callback, errorFileName, bundle, true, false)
        } else if (pureRecordDurationMs < 2000) {
            val errorFileName = currentFileName
            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_RECORD_DURATION_TOO_SMALL_ERROR)
            bundle.putString(EXTRA_ERROR_MESSAGE, "duration not exceeds 2000 ms")

            ForegroundServiceForRecord.recordingPhaseFlow.value = RecordStatus.IDLE
            resetRecording(true)

            putAppStatus(bundle)
            if (callback != null) {
                try {
                    callback.notifyResult(bundle, errorFileName)
                } catch (e: Exception) {
                    AppLogger.logger.logException(TPHONE_RECORDER, "onRecordStoppedWithIgnorableError callback failed.", e)
                }
            }
        } else if (recordEndError != null) {
            val errorFileName = currentFileName
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            recordEndError.printStackTrace(pw)
            val errorStackTrace = sw.toString()

            val bundle = Bundle()
            bundle.putInt(JOB_TYPE, RECORD_STOP)
            bundle.putInt(RECORD_ERROR_CODE, END_REC_STOP_ERROR)
            bundle.putString(EXTRA_ERROR_MESSAGE, errorStackTrace)
            reportError(callback, errorFileName, bundle, true, false)
        } else {
            // save to media store
            val savedFileName = currentFileName!!
            val recordFile = recordFileUri!!
            val ctx = context

            var moveResult: Uri? = null
            try {
                // On Q+ clearing is_pending makes the entry created at start visible, and that
                // same Uri is the result; below Q the file path is inserted as a new audio row and
                // the inserted Uri is the result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put("is_pending", 0)
                    ctx.contentResolver.update(recordFile, values, null, null)
                    moveResult = recordFile
                } else {
                    val absolutePath = recordFile.toFile().absolutePath
                    val values = ContentValues()
                    values.put("_display_name", recordFile.toFile().name)
                    values.put("mime_type", "audio/*")
                    values.put("_data", absolutePath)
                    moveResult = ctx.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                }
            } catch (ex: Exception) {
                AppLogger.logger.logException("MediaStoreHelper", "[finishInsertToMediaStore] failed: ", ex)
            }

            // A null result, from an exception or from insert returning null, is reported and the
            // recorded file is deleted.
            if (moveResult == null) {
                val bundle = Bundle()
                bundle.putInt(JOB_TYPE, RECORD_STOP)
                bundle.putInt(RECORD_ERROR_CODE, END_REC_MOVE_TO_MEDIA_STORE_ERROR)
                reportError(callback, savedFileName, bundle, true, false)
                return
            }

            CommonToast.showText(
                ctx.getString(R.string.saving_notice, RecordingPaths.recordDirectory), Toast.LENGTH_SHORT
            )

            // A forced stop leaves the phase flow as it is; only a requested stop sets it back to
            // IDLE.
            if (!force) {
                ForegroundServiceForRecord.recordingPhaseFlow.value = RecordStatus.IDLE
            }

            // reset variables
            resetRecording(false)

            // callback (stopped)
            if (callback != null) {
                // savedFileName and moveResult were captured before the reset cleared the fields;
                // the reset used deleteFile = false, so the saved file stays.
                try {
                    callback.notifyFileSaved(savedFileName, moveResult.toString(), pureRecordDurationMs)
                } catch (e: Exception) {
                    AppLogger.logger.logException(TPHONE_RECORDER, "callback.onStopped failed.", e)
                }
            }
        }
    }

    /**
     * Synchronized on the thread object; releaseRecorder calls it through instance on API 33+.
     * audioConfigCallback is cleared only if unregistering did not throw.
     */
    @Synchronized
    fun unregisterAudioConfigCallback() {
        try {
            val configCallback = audioConfigCallback
            if (configCallback != null) {
                mediaRecorder?.unregisterAudioRecordingCallback(configCallback)
                audioConfigCallback = null
            }
        } catch (e: Exception) {
            AppLogger.logger.logException(TPHONE_RECORDER, "unregisterAudioRecordingCallback Exception", e)
        }
    }

    companion object {
        private const val TPHONE_RECORDER: String = "TPRecorder"
        /**
         * Bundle keys read by callback receivers: jobType holds RECORD_START or RECORD_STOP,
         * errorCode holds one of the codes below, and extraErrorMessage holds optional detail.
         */
        private const val JOB_TYPE: String = "jobType"
        private const val RECORD_ERROR_CODE: String = "errorCode"
        private const val EXTRA_ERROR_MESSAGE: String = "extraErrorMessage"
        private const val RECORD_START: Int = 0
        private const val RECORD_STOP: Int = 1

        // Error codes start with 001 ~
        const val START_REC_ALREADY_RUNNING: Int = 1005
        /**
         * Start failures use 1xxx codes; stop failures below use 2xxx codes.
         */
        const val ALL_FILE_EXISTS_ERROR: Int = 1007
        const val START_RECORD_FAIL: Int = 1009
        const val START_RECORD_BG_RESTRICTED: Int = 1010

        // error codes start with 002 ~
        const val END_REC_NOT_EXIST_ERROR: Int = 2002
        const val END_REC_FILE_NOT_MATCH_ERROR: Int = 2003
        const val END_REC_STOP_ERROR: Int = 2004
        const val END_REC_MOVE_TO_MEDIA_STORE_ERROR: Int = 2005
        const val END_REC_RECORD_DURATION_TOO_SMALL_ERROR: Int = 2006
        const val END_REC_SILENCE_ERROR: Int = 2007

        /**
         * Assigned in onLooperPrepared on the recorder thread, so it can still be null right after
         * instance is started.
         */
        @JvmField
        var recordHandler: RecordHandler? = null

        /** 녹음 시작 성공 시 녹음 시작 시간  */
        var recordStartTime: Long = 0

        /** 녹음중 구분 값  */
        @JvmField
        var isRecording = false

        /** 녹음용 MediaRecorder  */
        var mediaRecorder: MediaRecorder? = null

        /** 응답이 가능한 파일 이름  */
        var currentFileName: String? = null

        /**
         * Set during startRecord and cleared by resetRecording; stopRecord treats a null value as
         * no active recording.
         */
        var recordFileDescriptor: ParcelFileDescriptor? = null

        var recordFileUri: Uri? = null

        /**
         * Only set on API 33+, and cleared again by unregisterAudioConfigCallback.
         */
        var audioConfigCallback: RecordingConfigCallback? = null

        /**
         * Companion initialization reads the application context and then creates and starts the
         * shared thread, whose looper preparation fills recordHandler.
         */
        @JvmField
        val context: TPRApplication = MediaStoreHelper.getApplication()

        /** 전역으로 사용하는 스레드 생성  */
        @JvmField
        val instance = RecordThread("TPRecorder")
            .apply { start() }

        /**
         * reset = false returns the recorder to its idle state for reuse; reset = true also
         * releases it and clears mediaRecorder. An exception silently skips the remaining steps,
         * so if reset() throws, mediaRecorder stays set.
         */
        fun releaseRecorder(reset: Boolean) {
            val recorder = mediaRecorder ?: return
            try {
                recorder.reset()
                recorder.setOnInfoListener(null)
                recorder.setOnErrorListener(null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    instance.unregisterAudioConfigCallback()
                }
                if (reset) {
                    recorder.release()
                    mediaRecorder = null
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Marks not recording, releases the recorder, closes the descriptor and only then deletes
         * the file if asked; below Q the Uri path is deleted as a plain file.
         */
        fun resetRecording(deleteFile: Boolean) {
            isRecording = false

            releaseRecorder(true)

            currentFileName = null

            if (recordFileDescriptor != null) {
                try {
                    recordFileDescriptor!!.close()
                } catch (ignored: Exception) {
                } finally {
                    recordFileDescriptor = null
                }
            }

            val uri = recordFileUri
            // recordFileUri is cleared whether or not the file is deleted.
            if(uri != null) {
                if(deleteFile) {
                    val ctx = context
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ctx.contentResolver.delete(uri, null, null)
                        } else {
                            val path = uri.path
                            if (path != null && path.isNotEmpty()) {
                                val file = File(path)
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        AppLogger.logger.logException("MediaStoreHelper", "[deleteFile] failed: ", ex)
                    }
                }
                recordFileUri = null
            }

            // inhibit MSG_RECORDING_INTERRUPTED
            recordHandler?.removeMessages(RecordHandler.MSG_RECORDING_INTERRUPTED)
        }

        /**
         * keepRecording = true, used for duplicate starts and mismatched stops, leaves the current
         * recording untouched; otherwise state is reset and the file deleted before notifying.
         */
        fun reportError(
            callback: RecordCallbackProxy?, fileName: String?,
            bundle: Bundle,
            doNotify: Boolean, keepRecording: Boolean
        ) {
            AppLogger.logger.info(TPHONE_RECORDER, "onErrorOccurred : recorderError : $bundle")
            if (!keepRecording) resetRecording(true)
            notifyError(callback, fileName, bundle, doNotify)
        }

        /**
         * doNotify sets the ERROR phase first; appStatus is then added before the callback, and an
         * exception from either is only logged and skips what follows.
         */
        @JvmStatic
        fun notifyError(
            callback: RecordCallbackProxy?,
            fileName: String?, bundle: Bundle, doNotify: Boolean
        ) {
            if (doNotify) {
                ForegroundServiceForRecord.recordingPhaseFlow.value = RecordStatus.ERROR
            }
            try {
                putAppStatus(bundle)

                if (callback != null) {
                    callback.notifyResult(bundle, fileName)
                }
            } catch (e: Exception) {
                AppLogger.logger.logException(TPHONE_RECORDER, "notifyError callback failed.", e)
            }
        }

        /**
         * Adds a five-element boolean array under appStatus in fixed order: microphone permission,
         * storage permission, the third value chosen by the branch below, background restriction
         * (false below P) and isIgnoringBatteryOptimizations for this package.
         */
        fun putAppStatus(bundle: Bundle) {
            val isRecordPermissionGranted = MediaStoreHelper.isPermissionGranted(PermissionType.MICROPHONE.permission)
            val isStoragePermissionGranted = MediaStoreHelper.isPermissionGranted(PermissionType.STORAGE.permission)

            val appContext = TPRApplication.instance.applicationContext
            val isNotification: Boolean
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAPTURE_AUDIO_OUTPUT)) {
                val isNotificationEnabled = NotificationManagerCompat.from(appContext).areNotificationsEnabled()
                isNotification = isNotificationEnabled
            }else {
                isNotification = appContext.checkPermission(Manifest.permission.CAPTURE_AUDIO_OUTPUT, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
            }

            val ctx = context
            val isBackgroundRestricted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isBackgroundRestricted
            } else {
                false
            }
            val batteryOptimizationBlocked =
                (ctx.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(ctx.packageName)
            val appStatus = booleanArrayOf(
                isRecordPermissionGranted,
                isStoragePermissionGranted,
                isNotification, // capture audio output permission
                isBackgroundRestricted,
                batteryOptimizationBlocked
            )
            bundle.putBooleanArray("appStatus", appStatus)
        }
    }
}
