/*
 * Immutable pair of a file name and the callback to report to, used as the obj of record handler
 * messages.
 */
package app.recorder;

import kotlin.jvm.internal.Intrinsics;

public final class RecordMessage {

    public final String fileName;
    public final RecordCallbackProxy callback;

    public RecordMessage(RecordCallbackProxy callback, String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.fileName = fileName;
        this.callback = callback;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecordMessage)) return false;
        RecordMessage that = (RecordMessage) other;
        // RecordCallbackProxy doesn't override equals, so callbacks compare by identity. Two
        // messages from separate binder calls with a remote callback therefore differ even when
        // the file name is the same.
        return Intrinsics.areEqual(this.fileName, that.fileName)
            && Intrinsics.areEqual(this.callback, that.callback);
    }

    public final int hashCode() {
        int result = this.fileName.hashCode();
        result = result * 31 + this.callback.hashCode();
        // Folds in Boolean.hashCode(false), which is 1237, as a fixed third field, matching the
        // isStoppedBySilenced=false that toString prints.
        return result * 31 + Boolean.hashCode(false);
    }

    public final String toString() {
        return "RecordMessage(fileName=" + this.fileName
            + ", callback=" + this.callback
            + ", isStoppedBySilenced=false)";
    }
}
