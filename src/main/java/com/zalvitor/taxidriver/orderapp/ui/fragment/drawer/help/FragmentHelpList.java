/*
 * Lists help entries. It reads a GsonDescription array from the fragment arguments under the
 * shared data key and hands it, with the host activity, to HelpListAdapter in a vertical
 * RecyclerView.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.shared.adapter.HelpListAdapter;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseNavFragment;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentHelpList extends BaseNavFragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment framework attaches the view.
        return inflater.inflate(R.layout.fragment_help, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The argument must be stored under the same string-resource key as a GsonDescription
        // array, or the cast fails.
        GsonDescription[] data = (GsonDescription[]) getArguments().getSerializable(getString(R.string.key_data));
        // The host activity must be an ActivityMain; otherwise the cast throws.
        recyclerView.setAdapter(new HelpListAdapter((ActivityMain) getActivity(), data));
    }
}
