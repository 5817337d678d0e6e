/*
 * Shows saved cards in a RecyclerView. Each row is the given layout, inflated, with the card's
 * title as its text. setItems replaces the list and redraws every row, and tapping a row passes
 * that card's database id to the listener.
 */
package com.zalvitor.taxidriver.orderapp.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.PaymentSelectionListener;

import java.util.ArrayList;
import java.util.List;

/** Saved cards by title; a row reports its card's id to the listener. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
    private final ActivityMain activity;
    /**
     * Row layout resource. Its root view must be a TextView, because onBindViewHolder casts
     * itemView to one.
     */
    private final int layout;
    private final PaymentSelectionListener listener;
    private List<CardEntity> items = new ArrayList<>();

    public CardAdapter(ActivityMain activity, int layout, PaymentSelectionListener listener) {
        this.activity = activity;
        this.layout = layout;
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy. cards must not be null, since getItemCount
     * calls size() on it.
     */
    public void setItems(List<CardEntity> cards) {
        items = cards;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row the parent's layout
        // params.
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CardEntity card = items.get(position);
        ((TextView) holder.itemView).setText(card.getTitle());
        // The click listener is set again on every bind, so a recycled row reports the card it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onPaymentSelected(card.getId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
