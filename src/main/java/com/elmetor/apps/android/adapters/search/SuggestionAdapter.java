/*
 * Shows up to five text suggestions, filtered by case-insensitive prefix from a fixed source list.
 * The constructor fills the shared display list with the first five source entries. The filter
 * from getFilter computes matches on the Filter's worker thread, then publishResults replaces the
 * display list's contents on the UI thread. Each row's reuse view passes that row's text to
 * Callback.onReuse.
 */
package com.elmetor.apps.android.adapters.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends ArrayAdapter<String> {
    /**
     * Full source list; only read, never changed here.
     */
    private List<String> objects;
    /**
     * Same list instance handed to the ArrayAdapter superclass, so changing its contents changes
     * what the adapter shows; the constructor replaces this initial empty list.
     */
    private List<String> display = new ArrayList<>();
    private LayoutInflater inflater;
    private Callback callback;
    public SuggestionAdapter(MainActivity context, List<String> objects, List<String> display, Callback callback) {
        super(context, R.layout.suggestion_item, display);
        this.objects=objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback=callback;
        this.display=display;
        // Caps the first display at five entries; eight source entries show the first five.
        if(objects.size()>5){
            for(int i=0;i<5;i++){
                display.add(objects.get(i));
            }
        }else{
            display.addAll(objects);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String suggest = display.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggestion_item, parent, false);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.tv_text);
        View reuse=convertView.findViewById(R.id.iv_reuse);
        tvText.setText(suggest);
        // A new listener is set on each bind because recycled rows would otherwise keep a listener
        // holding an earlier row's text.
        reuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callback.onReuse(suggest);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter () {
        return   new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();         //Holds the results of a filtering operation in values
                ArrayList<String> filteredNames = new ArrayList<String>();
                // at most five suggestions that start with the typed text; a box with too little
                // text to filter asks with no constraint, which every entry matches
                constraint = constraint == null ? "" : constraint.toString().toLowerCase();
                for (String name : objects) {
                    // Scanning continues after five matches but adds nothing more, so the first
                    // five matches in source order win; typing "ab" against "Abc", "xab", "abd"
                    // yields "Abc", "abd".
                    if (name.toLowerCase().startsWith(constraint.toString())&&filteredNames.size()<5) {
                        filteredNames.add(name);
                    }
                }
                results.count = filteredNames.size();
                results.values = filteredNames;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                display.clear();
                // Contents are replaced in place rather than the field reassigned, because the
                // adapter superclass still holds this same list.
                display.addAll((List<String>)results.values);
                notifyDataSetChanged();
            }
        };
    }
    public interface Callback{
        public void onReuse(String suggestion);
    }
}
