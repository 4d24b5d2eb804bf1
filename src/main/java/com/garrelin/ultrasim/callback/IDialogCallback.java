/*
 * Callback that controllers invoke when the user confirms, just before they dismiss.
 */
package com.garrelin.ultrasim.callback;

public interface IDialogCallback {

    void onConfirm();
}
