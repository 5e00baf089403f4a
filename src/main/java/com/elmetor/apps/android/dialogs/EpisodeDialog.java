/*
 * Lets the user pick an episode, either by typing a number and pressing the keyboard's go action
 * or by tapping a cell in a grid backed by the supplied EpisodeAdapter. Both routes report the
 * episode number to Callback.onEpisodeClick along with this dialog. The dialog does not dismiss
 * itself; the callback receives it. Adapter and callback are set only in newInstance.
 */
package com.elmetor.apps.android.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.adapters.movie.EpisodeAdapter;
import com.elmetor.apps.android.utilities.Utilities;

public class EpisodeDialog extends DialogFragment {
    private EpisodeAdapter episodeAdapter;
    private Callback callback;
    public static EpisodeDialog newInstance(EpisodeAdapter episodeAdapter,Callback callback){
        EpisodeDialog episodeDialog =new EpisodeDialog();
        episodeDialog.episodeAdapter=episodeAdapter;
        episodeDialog.callback=callback;
        return episodeDialog;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.episode_title_label));
        // No root is given because the AlertDialog supplies the container when the view is set.
        View view=getActivity().getLayoutInflater().inflate(R.layout.episode_dialog, null, false);
        final EditText et=(EditText)view.findViewById(R.id.et_episode);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try{
                    // Parsing comes before the action check, so empty or non-numeric text throws
                    // and ends in returning false. "12" with the go action reports 12 and clears
                    // the field. A valid number with any other action also returns false.
                    int episode =Integer.parseInt(et.getText().toString());
                    if(actionId== EditorInfo.IME_ACTION_GO){
                        Utilities.hideKeyboard(getActivity());
                        callback.onEpisodeClick(EpisodeDialog.this,episode);
                        et.setText("");
                        return true;
                    }
                }catch (Exception e){

                }
                return false;
            }
        });
        GridView gvEpisode =(GridView)view.findViewById(R.id.gv_episode);

        // The grid's column width comes from a dimension resource rather than the layout.
        gvEpisode.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.episode_item));
        gvEpisode.setAdapter(episodeAdapter);
        gvEpisode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the episode's own index from the adapter, not the grid position.
                callback.onEpisodeClick(EpisodeDialog.this,episodeAdapter.getEpisode(position).getEpisodeIndex());
            }
        });

        builder.setView(view);
        return builder.create();
    }
    public interface Callback{
        public void onEpisodeClick(EpisodeDialog episodeDialog, int episode);
    }
}
