/*
 * Callback with no arguments and no result; FullAdDialog runs one on close.
 */
package com.bellelio.center.a;

public abstract interface VoidCallback {
    public abstract void call();
}
