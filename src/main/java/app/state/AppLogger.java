package app.state;

import L0.e_2;

public abstract class AppLogger {
    public static final String APP_TAG;
    public static final e_2 logger;

    static {
        logger = new e_2(21);
        APP_TAG = "TPhoneRecorder";
    }
}
