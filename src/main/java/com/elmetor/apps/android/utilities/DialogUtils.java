/*
 * Builds the app's alert, progress and error dialogs from string resources, plus the channel popup
 * menu. Callers supply the listener, show the dialog and handle its result, and none of the
 * builders keep state. createNetworkErrorDialog is the one method that may run off the main
 * thread: it hands the building to the main looper through a FutureTask and blocks until the
 * result is ready. Its retry button goes back to the ApiService through FlixApplication.
 */
package com.elmetor.apps.android.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.services.ApiService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The app's dialogs and the channel popup menu. Dialog listeners get the button that was pressed
 * (DialogInterface.BUTTON_POSITIVE and so on); the dialogs are returned unshown, except the menu.
 */
public class DialogUtils {

    /**
     * Optional update: positive updates, negative goes on without updating.
     */
    public static AlertDialog createVersionAlertDialog(Context context, DialogInterface.OnClickListener listener) {
        // setCancelable(false) means back presses and outside taps do not close the dialog, so the
        // listener always sees one of the two buttons.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_version_message)
                .setPositiveButton(R.string.dialog_update, listener)
                .setNegativeButton(R.string.dialog_later, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Forced update: positive updates, negative leaves the app.
     */
    public static AlertDialog createForceUpdateDialog(Context context, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, so it must tell them apart by the which argument.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_force_update_message)
                .setPositiveButton(R.string.dialog_update, listener)
                .setNegativeButton(R.string.dialog_exit, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * The only button closes.
     */
    public static AlertDialog createInvalidVersionDialog(Context context, DialogInterface.OnClickListener listener) {
        // Not cancelable, so the close button is the only way out.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_invalid_version_message)
                .setPositiveButton(R.string.dialog_close, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Asks the user to log in: positive = log in, negative = cancel. With a null listener both
     * buttons only close the dialog.
     */
    public static AlertDialog createLoginAlert(Context context, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_login_message)
                .setPositiveButton(R.string.dialog_login, listener)
                .setNegativeButton(R.string.dialog_cancel, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Indeterminate and not cancelable, so it stays on screen until the caller dismisses it.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.dialog_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * The retry button sends the same request again, with the same callback and without the
     * cache; the other button only closes. It may be called on the service's callback thread: the
     * dialog is then built on the main thread, which this call waits for, because a dialog
     * dismisses itself on the thread that built it and its window is shown on the main thread.
     */
    public static AlertDialog createNetworkErrorDialog(final Context context, final Bundle requestBundle,
                                                       final ApiService.ServiceCallback callback) {
        // On the main thread the dialog is built directly, since waiting on a task posted to this
        // same looper would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return buildNetworkErrorDialog(context, requestBundle, callback);
        }
        // The FutureTask runs the Callable when the main looper runs it as a Runnable, and stores
        // the result for get.
        FutureTask<AlertDialog> task = new FutureTask<>(new Callable<AlertDialog>() {
            @Override
            public AlertDialog call() {
                return buildNetworkErrorDialog(context, requestBundle, callback);
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            // Blocks the calling thread until the main thread has built the dialog.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            // An interruption, or an exception thrown while building, is rethrown unchecked, so
            // callers need no checked exception handling.
            throw new RuntimeException(e);
        }
    }

    private static AlertDialog buildNetworkErrorDialog(Context context, final Bundle requestBundle,
                                                       final ApiService.ServiceCallback callback) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_network_error_message)
                .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same Bundle and callback are reused, so the retried request reports
                        // to the same callback the first one did.
                        FlixApplication.getApiService().requestAPI(requestBundle, callback, false);
                    }
                })
                .setNegativeButton(R.string.dialog_close, null)
                .create();
    }

    /**
     * Only the confirming button reaches the listener.
     */
    public static AlertDialog createAlarmDialog(Context context, DialogInterface.OnClickListener listener) {
        // The dialog is cancelable by default, so back presses or outside taps dismiss it without
        // reaching the listener.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.dialog_alarm_message)
                .setPositiveButton(R.string.dialog_ok, listener)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
    }

    /**
     * Shows a channel's menu at the anchor: show_schedule, then add_favorite when canAddFavorite,
     * else remove_favorite.
     */
    public static PopupMenu showMenu(Context context, View anchor, PopupMenu.OnMenuItemClickListener listener,
                                     boolean canAddFavorite) {
        // The popup is shown before this method returns; the returned menu lets the caller dismiss
        // it.
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        // The order values 0 and 1 keep show_schedule above the favorite item.
        menu.add(Menu.NONE, R.id.show_schedule, 0, R.string.menu_show_schedule);
        if (canAddFavorite) {
            menu.add(Menu.NONE, R.id.add_favorite, 1, R.string.menu_add_favorite);
        } else {
            menu.add(Menu.NONE, R.id.remove_favorite, 1, R.string.menu_remove_favorite);
        }
        // The item ids let the listener tell the three actions apart.
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        return popupMenu;
    }
}
