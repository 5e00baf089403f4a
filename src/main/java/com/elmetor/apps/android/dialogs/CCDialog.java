/*
 * Wraps a CCAdapter in a list AlertDialog. newInstance stores the adapter and the click listener
 * in fields, and onCreateDialog hands both to AlertDialog.Builder.setAdapter, so the rows, their
 * look and what a tap does all come from the caller.
 */
package com.elmetor.apps.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.elmetor.apps.android.adapters.movie.CCAdapter;

/**
 * Subtitle picker: lists the adapter's rows (the selected one highlighted by CCAdapter). A tap
 * passes the row position as "which" to the listener, which is expected to dismiss the dialog.
 */
public class CCDialog extends DialogFragment {
    private CCAdapter ccAdapter;
    private DialogInterface.OnClickListener listener;

    /**
     * Sets the fields directly; a CCDialog made with the bare constructor would reach setAdapter
     * with a null adapter and a null listener.
     */
    public static CCDialog newInstance(CCAdapter ccAdapter, DialogInterface.OnClickListener listener) {
        CCDialog ccDialog = new CCDialog();
        ccDialog.ccAdapter = ccAdapter;
        ccDialog.listener = listener;
        return ccDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setAdapter makes the dialog a list whose rows are the adapter's views; no title or
        // buttons are added.
        builder.setAdapter(ccAdapter, listener);
        return builder.create();
    }
}
