/*
 * Offers play now, play next and add to queue for one MediaInfo and turns the choice into Cast
 * queue calls. QueueDataProvider decides the path: a detached non-empty queue is rebuilt and
 * reloaded, an empty queue gets a one-item queue, and otherwise the remote queue is edited in
 * place. newInstance must be used, since it is the only place the media and callback are set.
 * Connection exceptions are only printed. After a handled choice, a toast may show and
 * Callback.onOptionSelected runs.
 */
package com.elmetor.apps.android.cast.queue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

public class AddQueueDialog extends DialogFragment {
    private MediaInfo mediaInfo;
    private Callback callback;
    /**
     * Both fields are assigned only here. The instance is retained, so they are kept when the
     * activity is recreated while the dialog shows.
     */
    public static AddQueueDialog newInstance(MediaInfo mediaInfo, Callback callback){
        AddQueueDialog addQueueDialog = new AddQueueDialog();
        addQueueDialog.mediaInfo=mediaInfo;
        addQueueDialog.callback=callback;
        addQueueDialog.setRetainInstance(true);
        return addQueueDialog;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final VideoCastManager castManager = VideoCastManager.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The array order fixes the meaning of which: 0 play now, 1 play next, 2 add to queue.
        String[] options = {getString(R.string.play_now), getString(R.string.play_next), getString(R.string.add_to_queue)};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QueueDataProvider provider = QueueDataProvider.getInstance();
                String toastMsg = null;
                // The item starts playing on its own when reached and is preloaded 20 seconds
                // before.
                MediaQueueItem queueItem = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20).build();
                MediaQueueItem[] newItemArray = new MediaQueueItem[]{queueItem};
                try {
                    // Play now and add to queue take the same path here. Play next returns early,
                    // so no toast shows and the callback is not called.
                    if (provider.isQueueDetached() && provider.getCount() > 0) {
                        // we need to first rebuild the whole queue based on the order of queue on the
                        // screen and then add the new one
                        switch (which) {
                            case 0:
                            case 2:
                                MediaQueueItem[] items = Utils.rebuildQueueAndAppend(provider.getItems(), queueItem);
                                // The start index equals the old count, which is the appended
                                // item's index; with 3 items on screen, playback starts at index
                                // 3, the new item.
                                FlixApplication.loadQueue(items, provider.getCount());
                                break;
                            default:
                                return;
                        }
                    } else if (provider.getCount() == 0) {
                        // An empty queue becomes a queue holding only the new item, started at
                        // index 0.
                        FlixApplication.loadQueue(newItemArray, 0);
                    } else {
                        int itemId = provider.getCurrentItemId();
                        int position;
                        switch (which) {
                            case 0:
                                // Inserted before the current item and played at once; no toast is
                                // set for this case.
                                castManager.queueInsertBeforeCurrentAndPlay(queueItem, itemId, null);
                                break;
                            case 1:
                                position = provider.getPositionByItemId(itemId);
                                // If the current item is last, play next is a plain append.
                                // Otherwise, with the current item at position 1 of 4, the new
                                // item is inserted before the item at position 2.
                                if (position == provider.getCount() - 1) {
                                    castManager.queueAppendItem(queueItem, null);
                                } else {
                                    itemId = provider.getItem(position + 1).getItemId();
                                    castManager.queueInsertItems(newItemArray, itemId, null);
                                }
                                toastMsg = getString(R.string.queue_item_added_to_play_next);
                                break;
                            case 2:
                                castManager.queueAppendItem(queueItem, null);
                                toastMsg = getString(R.string.queue_item_added_to_queue);
                                break;
                            default:
                                return;
                        }
                    }
                } catch (NoConnectionException | TransientNetworkDisconnectionException e) {
                    e.printStackTrace();
                }
                if (null != toastMsg) {
                    Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                }
                callback.onOptionSelected();
            }
        }).setCancelable(false);
        return builder.create();
    }
    @Override
    public void onDestroyView() {
        // The dialog closed with the old view must not remove the retained fragment, which shows
        // it again for the recreated activity.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
    /**
     * Told once the dialog has acted on a handled choice.
     */
    public interface Callback{
        public void onOptionSelected();
    }
}
