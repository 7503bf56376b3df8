/*
 * Holds two plain boolean flags, startPending and stopPending, both false at construction.
 */
package app.recorder;

public final class RecordingFlags {

    public boolean startPending;
    public boolean stopPending;
}
