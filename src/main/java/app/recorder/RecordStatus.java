/*
 * Three recorder states. NotificationStatusUpdater picks a notification by their ordinals 0, 1 and
 * 2.
 */
package app.recorder;

public enum RecordStatus {
    IDLE,

    RECORDING,

    ERROR;

    RecordStatus() {
    }
}
