/*
 * Contract for an asynchronous result that can be cancelled, awaited, or fetched.
 */
package com.vallarel.sirklet.cropimage;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    boolean requestCancel();

    T get() throws InterruptedException, ExecutionException;

    void await() throws InterruptedException;
}
