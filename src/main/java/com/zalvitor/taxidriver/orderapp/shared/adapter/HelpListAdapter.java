/*
 * Shows an array of help entries in a RecyclerView, one text row per entry, and sends taps back to
 * ActivityMain. An entry with sub-entries opens another list of those, passing its title, so
 * nested groups are walked one level per tap; an entry without them opens its description. The
 * array is kept as given, so changes to it show only after the adapter is notified.
 */
package com.zalvitor.taxidriver.orderapp.shared.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

/** Help entries by title; a row opens its entry, or the list of a group's entries. */
public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.Holder> {
    private final ActivityMain activity;
    private final GsonDescription[] entries;

    public HelpListAdapter(ActivityMain activity, GsonDescription[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root view must be a TextView, because binding casts itemView to one.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ecard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GsonDescription entry = entries[position];
        ((TextView) holder.itemView).setText(entry.title);
        // The listener captures this entry, so each rebind of a reused row replaces the old
        // listener with one for the new position.
        holder.itemView.setOnClickListener(v -> {
            // Any non-null subs, even an empty array, counts as a group and opens a list.
            if (entry.subs != null) {
                activity.openHelpList(entry.title, entry.subs);
            } else {
                activity.openDescription(entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list rather than a NullPointerException.
        return entries == null ? 0 : entries.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
