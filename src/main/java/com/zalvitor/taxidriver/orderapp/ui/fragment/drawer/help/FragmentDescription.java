/*
 * Shows one help entry and, for most entries, lets the user send a comment about it. The base
 * class loads the entry and its text. This subclass then decides from the entry's title and id
 * which parts to show. Typing toggles the submit button. Submitting locks the field while
 * OrderApi.sendComment runs, and one of the two Volley callbacks restores it. The overview entry
 * keeps no comment controls.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentDescription extends FragmentDescriptionBase implements TextWatcher {
    private EditText commentField;
    private View submitButton;

    private void onSubmitClicked(View v) {
        submitComment();
    }

    private void submitComment() {
        // The field is locked while the comment is being sent. Any reply unlocks it again, and a
        // successful one clears it.
        commentField.setEnabled(false);
        // The comment is tied to the help entry through description.id, which the base class set
        // from the fragment arguments.
        OrderApi.sendComment(description.id,
                commentField.getText().toString(),
                new com.android.volley.Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        commentField.setEnabled(true);
                        // An API error leaves the typed text in place so the user can resend it;
                        // only a clean reply clears the field.
                        if (hasApiError(response)) return;
                        commentField.setText("");
                        activity.showToastRes(R.string.message_successful_commit);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showError(volleyError);
                        // showError runs first, but the field is only touched while the fragment
                        // is still attached.
                        if (!isAdded()) return;
                        commentField.setEnabled(true);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the base layout; this layout must also hold tvContent, which the base looks up.
        return inflater.inflate(R.layout.fragment_description, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run first: the base sets description and contentView, which are both read below.
        super.onViewCreated(view, savedInstanceState);

        ActivityMain.applyTopInsetMargin(view, true);

        // For the FAQ entry, commentField and submitButton are never bound, so the text watcher is
        // never registered.
        if (getString(R.string.title_faq).equals(description.title)) return;
        // The developer-message entry hides the content text but keeps the comment field.
        if (getString(R.string.title_message_to_developers).equals(description.title)) {
            contentView.setVisibility(View.GONE);
        }


        commentField = view.findViewById(R.id.edtComment);
        commentField.addTextChangedListener(this);

        // The terms entry hides both the field and its title; the button is only shown through
        // afterTextChanged.
        int textFieldVisibility = "TERMS".equals(description.id) ? View.GONE : View.VISIBLE;
        commentField.setVisibility(textFieldVisibility);

        view.findViewById(R.id.tvCommentTitle).setVisibility(textFieldVisibility);

        submitButton = view.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit button shows only for non-empty text. Clearing the field after a successful
        // send fires this, so the button hides again.
        submitButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
