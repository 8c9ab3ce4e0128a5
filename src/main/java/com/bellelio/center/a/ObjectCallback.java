package com.bellelio.center.a;

public interface ObjectCallback <T> extends rx.a.a {
    @Override
    void call_2(Object value);
}
