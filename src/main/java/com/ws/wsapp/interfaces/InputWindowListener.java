package com.ws.wsapp.interfaces;

/**
 * Told when the soft keyboard opens (show) or closes (hidden).
 */
public interface InputWindowListener {
    void show();

    void hidden();
}
