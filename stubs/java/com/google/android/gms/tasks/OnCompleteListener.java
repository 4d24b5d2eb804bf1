/*
 * Stand-in for Google Pay (com.google.android.gms, a billing service not rebuilt here): the completion callback of a task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
