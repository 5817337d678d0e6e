/*
 * Adds bank cards through an outside payment page and then copies the server's card list into the
 * local table. The add button opens, in the browser, the URL of each configured payment setting
 * whose card type is BANKCARD, with the session token added as the token query parameter. Each
 * time the screen resumes, including on return from the browser, it asks the server for its bank
 * cards and inserts those whose card id is not stored yet. When at least one card was inserted,
 * the constructor's listener, or else the parent fragment, is told that settings changed.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.enums.CardType;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentResult;
import com.zalvitor.taxidriver.orderapp.gson.element.PaymentSettings;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.model.db.CardDao;
import com.zalvitor.taxidriver.orderapp.model.db.CardEntity;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseFragment;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import java.util.List;

/**
 * Adds a bank card through the payment page of the configured URL, opened in the browser. Back in
 * the app, the cards the server now holds are saved; when one is new the listener is told.
 */
public class UrlPaymentFragment extends BaseFragment {
    private final PaymentSettingsListener listener;

    UrlPaymentFragment(PaymentSettingsListener listener) {
        this.listener = listener;
    }

    /** Used when the system re-creates the screen: the listener is then the parent payment screen. */
    public UrlPaymentFragment() {
        this(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bankcard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btnAdd).setOnClickListener(v -> {
            // Each BANKCARD setting opens its own page, so two such settings start two browser
            // activities, and none opens nothing.
            for (PaymentSettings ps : App.getConfig().getPaymentSettings()) {
                if (CardType.fromString(ps.getCardType()) == CardType.BANKCARD) {
                    // appendQueryParameter keeps any query the URL already has and adds token
                    // after it, encoded.
                    Uri page = Uri.parse(ps.getUrl()).buildUpon().appendQueryParameter("token", SessionUtils.getToken()).build();
                    startActivity(new Intent(Intent.ACTION_VIEW, page));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the browser picks up a card
        // added there.
        OrderApi.getBankCards(this::handleCards, this::showError);
    }

    private void handleCards(ApiResponse response) {
        // The answer may arrive after the fragment left its activity; isAdded stops it before the
        // parent fragment would be looked up, and an answer without data changes nothing.
        if (!isAdded() || hasApiError(response) || !response.hasData()) return;
        CardDao dao = AppDatabase.getInstance(App.getContext()).bankCardDao();
        // Cards already stored are read once, before the loop, and compared by card id.
        List<CardEntity> saved = dao.getAll();
        boolean added = false;
        for (int i = 0; i < response.getItems().size(); i++) {
            PaymentResult card = response.getItem(i, PaymentResult.class);
            boolean known = false;
            // Matching is by card id alone, so a known id with a changed title or token is left as
            // stored.
            for (CardEntity s : saved) known |= s.getCardId().equals(card.cardId);
            if (!known) {
                dao.insert(new CardEntity(card.title, card.cardId, card.cardToken));
                added = true;
            }
        }
        // The listener hears only of additions; an answer with no new ids leaves the screen as it
        // is.
        if (added) (listener != null ? listener : (PaymentSettingsListener) getParentFragment()).onPaymentSettingsChanged();
    }
}
