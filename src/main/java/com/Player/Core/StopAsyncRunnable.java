/*
 * Declares a single callback, onAsyncStop, taking no arguments and returning nothing.
 */
package com.Player.Core;

public interface StopAsyncRunnable {
    void onAsyncStop();
}
