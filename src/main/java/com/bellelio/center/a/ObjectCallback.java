/*
 * Single-value callback usable wherever an RxJava Action1 of the same type is expected.
 */
package com.bellelio.center.a;

public interface ObjectCallback <T> extends rx.functions.Action1<T> {
    @Override
    void call(T value);
}
