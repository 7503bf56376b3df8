/*
 * Extras that start with the given extras' values copied in.
 */
package app.model;

public final class ExtrasBundle extends ExtrasBase {
    /**
     * The int is ignored.
     */
    public ExtrasBundle(int ignored) {
        this(DefaultExtras.EMPTY);
    }

    public ExtrasBundle(ExtrasBase initialExtras) {
        super();
        this.values.putAll(initialExtras.values);
    }
}
