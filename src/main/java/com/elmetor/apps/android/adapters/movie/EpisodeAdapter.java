/*
 * Shows episodes as buttons labelled with their episode index and highlights the episode whose
 * index equals selected. The helpers use the same key: getVODID maps an episode index to its VOD
 * id, and indexOf maps it to a list position. setSelected only stores the value, so the list is
 * redrawn only after notifyDataSetChanged is called.
 */
package com.elmetor.apps.android.adapters.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.api.movie.MovieDetail;

import java.util.List;

public class EpisodeAdapter extends ArrayAdapter<MovieDetail.SeasonEntity.EpisodeEntity> {

    private List<MovieDetail.SeasonEntity.EpisodeEntity> episodes;
    private LayoutInflater inflater;
    private Context context;
    private int selected;

    public EpisodeAdapter(Context context, List<MovieDetail.SeasonEntity.EpisodeEntity> objects, int selected) {
        super(context, 0, objects);
        this.episodes = objects;
        this.context = context;
        this.selected = selected;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.episode_item, parent, false);
        }
        TextView btn = (TextView) convertView.findViewById(R.id.btn);
        // Compares by episode index rather than by position: if episodes are numbered from 1,
        // selected 3 highlights the row at position 2.
        if (episodes.get(position).getEpisodeIndex() == selected) {
            btn.setBackgroundColor(context.getResources().getColor(R.color.accent));
        } else {
            btn.setBackgroundColor(context.getResources().getColor(R.color.bg_episode));
        }
        // Concatenating with the empty string turns the int into text; passing the int straight to
        // setText would be read as a string resource id.
        btn.setText("" + episodes.get(position).getEpisodeIndex());
        return convertView;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public MovieDetail.SeasonEntity.EpisodeEntity getEpisode(int position) {
        return episodes.get(position);
    }

    public String getVODID(int episode) {
        for (MovieDetail.SeasonEntity.EpisodeEntity episodeEntity : episodes) {
            if (episodeEntity.getEpisodeIndex() == episode) {
                return episodeEntity.getVODID();
            }
        }
        // Returns null when no episode has that index, so callers must handle a missing id.
        return null;
    }

    public int indexOf(int episode) {
        int count = episodes.size();
        for (int i = 0; i < count; i++) {
            if (episodes.get(i).getEpisodeIndex() == episode) {
                return i;
            }
        }
        // Returns -1 when no episode has that index, following the List.indexOf convention.
        return -1;
    }
}
