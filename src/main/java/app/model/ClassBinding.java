/*
 * Pairs a class with a one-argument function, kept as FunctionBase; any other Function1
 * implementation throws ClassCastException.
 */
package app.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionBase;

public final class ClassBinding {
    public final FunctionBase factory;
    public final Class type;

    public ClassBinding(Class cls, Function1 function) {
        this.type = cls;
        this.factory = (FunctionBase) function;
    }
}
