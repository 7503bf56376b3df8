package app.recorder;

import java.util.List;

import app.state.PackageUtils;

/**
 * Package-name and key lists consulted elsewhere; entries must match exactly as written.
 */
public abstract class RecorderConfig {

    public static final List dialerPackages =
            PackageUtils.listOf("com.skt.prod.dialer");
    public static final List trustedKeys =
            PackageUtils.listOf("rSe2ihkc4tkSBLrbQ4VQ9GIAVMFev6E8ELSSzZmP3EA=");
}
