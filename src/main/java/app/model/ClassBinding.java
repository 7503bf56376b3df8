package app.model;

import functions.UnaryFunction;

import internal.FunctionBase;

public final class ClassBinding {
    public final FunctionBase factory;
    public final Class type;

    public ClassBinding(Class cls, UnaryFunction function) {
        this.type = cls;
        // Throws ClassCastException unless the function is actually a FunctionBase.
        this.factory = (FunctionBase) function;
    }
}
