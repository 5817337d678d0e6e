/*
 * Lists the bank cards saved in the local database and offers an add button. The cards are read
 * when the view is created and given to a CardAdapter, which also receives the selection listener;
 * the add button calls refresh on the refresh listener. Both listeners come from the constructor,
 * or, after re-creation with the empty constructor, from the parent fragment, which must then
 * implement both interfaces.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.common.adapter.CardAdapter;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

/** The saved bank cards: a row is chosen to pay with, add opens the add-card flow. */
public class PaymentListFragment extends Fragment {
    private final PaymentSelectionListener selectionListener;
    private final CardRefreshListener refreshListener;

    PaymentListFragment(PaymentSelectionListener selectionListener, CardRefreshListener refreshListener) {
        this.selectionListener = selectionListener;
        this.refreshListener = refreshListener;
    }

    /** Used when the system re-creates the screen: the listeners are then the parent payment screen. */
    public PaymentListFragment() {
        this(null, null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bankcard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The host activity must be ActivityMain, as the cast requires, or creating the view
        // throws ClassCastException.
        CardAdapter adapter = new CardAdapter((ActivityMain) requireActivity(), R.layout.view_ecard,
                selectionListener != null ? selectionListener : (PaymentSelectionListener) getParentFragment());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The cards are read once here; cards stored later appear only when the view is created
        // again.
        adapter.setItems(AppDatabase.getInstance(App.getContext()).bankCardDao().getAll());
        // The listener is looked up on each click, so the parent fragment is read at that time
        // rather than when the view was made.
        view.findViewById(R.id.btnAdd).setOnClickListener(v -> (refreshListener != null ? refreshListener : (CardRefreshListener) getParentFragment()).refresh());
    }
}
