package app.base;

import n1.f;

public abstract class AbstractAppComponent extends f implements d1.a_2 {
    protected AbstractAppComponent() {
        super(0);
    }
}
