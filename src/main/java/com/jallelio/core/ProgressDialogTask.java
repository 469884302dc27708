/*
 * Background task that shows a progress dialog while it runs and removes it when the task ends.
 * start shows the dialog with the given message and then executes the task; onSuccess and
 * onException both dismiss it, so subclasses overriding them should call super.
 */
package com.jallelio.core;

import android.app.AlertDialog;
import android.content.Context;

import java.util.concurrent.Executor;

public abstract class ProgressDialogTask<E> extends AbstractRoboAsyncTask<E> {

    protected AlertDialog progress;


    protected ProgressDialogTask(Context context) {
        super(context);
    }

    public ProgressDialogTask(Context context, Executor executor) {
        super(context, executor);
    }

    protected void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            // Clearing the field makes repeated dismiss calls do nothing.
            progress = null;
        }
    }

    protected void showIndeterminate(CharSequence message) {
        // Dismissing first keeps at most one dialog open when a message is shown again.
        dismissProgress();
        progress = LightProgressDialog.create(getContext(), message);
        progress.show();
    }

    protected void showIndeterminate(int messageResId) {
        dismissProgress();
        progress = LightProgressDialog.create(getContext(), messageResId);
        progress.show();
    }

    @Override
    protected void onSuccess(E e) throws Exception {
        dismissProgress();
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        dismissProgress();
    }

    protected String getString(int resId) {
        return getContext().getString(resId);
    }

    public void start(String message){
        showIndeterminate(message);
        execute();
    }

    public void start(int message){
        showIndeterminate(message);
        execute();
    }
}
