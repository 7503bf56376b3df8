/*
 * Base for zero-argument Kotlin lambda objects; the constructor fixes arity at 0.
 */
package app.base;

import kotlin.Function;
import kotlin.jvm.internal.Lambda;

public abstract class AbstractAppComponent extends Lambda implements Function {
    protected AbstractAppComponent() {
        super(0);
    }
}
