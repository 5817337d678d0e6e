/*
 * Shows a list of values as text rows and narrows it by a case-insensitive substring search. The
 * source list is never changed; `shown` holds indices into it, and getCount, getItem and getItemId
 * all read through those indices. The filter builds a new index list from the whole source on each
 * query, swaps it in and notifies the list view. A null source list is treated as an empty one.
 */
package com.zalvitor.taxidriver.orderapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone numbers as a list to search in. A row's id is the number's place in the whole list, so
 * it stays the same while the list is filtered.
 */
public class PhoneNumbersAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<?> numbers;
    /**
     * Replaced as a whole by publishResults and never edited in place; starts as every index in
     * order.
     */
    private List<Integer> shown = new ArrayList<>();

    public PhoneNumbersAdapter(Context context, List<?> numbers) {
        this.context = context;
        this.numbers = numbers == null ? new ArrayList<>() : numbers;
        // Every index 0..n-1 in order, so the unfiltered list shows all rows.
        for (int i = 0; i < this.numbers.size(); i++) shown.add(i);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps a filtered row to its source index: for source [a, b, c] and a query matching b and
        // c, shown is [1, 2] and getItem(0) returns b.
        return numbers.get(shown.get(position));
    }

    @Override
    public long getItemId(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView is cast as is, so rows must all come from this TextView layout.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(String.valueOf(getItem(position)));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "", which every string contains, so all rows match;
                // lowercasing both sides with Locale.ROOT keeps the match independent of the
                // device language.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<Integer> matches = new ArrayList<>();
                for (int i = 0; i < numbers.size(); i++) {
                    if (String.valueOf(numbers.get(i)).toLowerCase(Locale.ROOT).contains(query)) matches.add(i);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Takes the index list built in performFiltering; notifying makes the list view
                // call getCount and getView again.
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
