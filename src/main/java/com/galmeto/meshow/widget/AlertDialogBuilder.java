/*
 * Gathers title, message, button texts, button listeners and cancel settings, and create turns
 * them into a platform AlertDialog. Title and message are Strings: the setters resolve them from
 * resource ids, and they can also be assigned as public fields. build is the same as create.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the module's alert: title, message, up to two buttons, and whether back cancels it.
 * Fields can be set directly or through the setters.
 */
public class AlertDialogBuilder {
    private Context context;

    public String title;

    public String message;

    public DialogInterface.OnCancelListener cancelListener;

    private boolean cancelable = true;

    /**
     * 0 means no positive button; create adds only buttons whose text id is not 0.
     */
    private int positiveText;

    private DialogInterface.OnClickListener positiveListener;

    /**
     * Same rule as positiveText: 0 leaves the negative button out.
     */
    private int negativeText;

    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int resId) {
        title = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        message = context.getString(resId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveText = textId;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeText = textId;
        negativeListener = listener;
        return this;
    }

    /** A dialog with one button. */
    public AlertDialogBuilder setButton(int textId, DialogInterface.OnClickListener listener) {
        // The single button is the positive one, so calling this after setPositiveButton replaces
        // that button.
        return setPositiveButton(textId, listener);
    }

    public AlertDialogBuilder setCancelable(Boolean cancelable) {
        // The argument is boxed, so passing null throws a NullPointerException when it is unboxed.
        this.cancelable = cancelable.booleanValue();
        return this;
    }

    /**
     * Each call reads the current fields and builds a new dialog, so one builder can make several
     * dialogs. Changing a field afterwards does not touch dialogs already made.
     */
    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setOnCancelListener(cancelListener);
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    public Dialog build() {
        return create();
    }
}
