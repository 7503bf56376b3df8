/*
 * Holds one shared logger and app tag, both created once at class initialization.
 */
package app.state;

import diagnostics.Logger;

public abstract class AppLogger {
    public static final String APP_TAG;
    public static final Logger logger;

    static {
        logger = new Logger();
        APP_TAG = "TPhoneRecorder";
    }
}
