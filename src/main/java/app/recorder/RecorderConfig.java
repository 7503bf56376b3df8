/*
 * Two constant lists built once by listOf: dialerPackages holds one package name and trustedKeys
 * holds one encoded key string.
 */
package app.recorder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RecorderConfig {

    public static final List dialerPackages =
            CollectionsKt.listOf("com.skt.prod.dialer");
    public static final List trustedKeys =
            CollectionsKt.listOf("rSe2ihkc4tkSBLrbQ4VQ9GIAVMFev6E8ELSSzZmP3EA=");
}
