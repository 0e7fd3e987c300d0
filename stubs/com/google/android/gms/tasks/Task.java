// Stand-in for the Play services Task (not served): only addOnSuccessListener(Activity, listener), which
// FirebaseInstanceId's getInstanceId() answers.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);
}
