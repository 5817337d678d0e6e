/*
 * Base help-detail screen. It reads a GsonDescription from the fragment arguments and shows the
 * value of its first body item in a scrollable text view. It keeps that description and the view
 * for subclasses.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.help;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.shared.fragment.base.BaseFragment;
import com.zalvitor.taxidriver.orderapp.gson.element.AdvertItem;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;

public class FragmentDescriptionBase extends BaseFragment {
    /**
     * Null until onViewCreated runs, and it stays null if the argument is missing; subclasses read
     * it after calling super.
     */
    GsonDescription description;
    TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description_base, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.tvContent);


        // The arguments must exist, and the key comes from a string resource, so callers must put
        // the data under that same key.
        GsonDescription data = (GsonDescription) getArguments().getSerializable(getString(R.string.key_data));
        description = data;

        if (data != null) {
            AdvertItem[] body = data.body;
            // Only body[0] is shown. A null or empty body leaves the text view as the layout
            // defines it.
            if (body != null && body.length >= 1) {
                contentView.setText(body[0].value);
                // Lets long text scroll inside the TextView itself.
                contentView.setMovementMethod(new ScrollingMovementMethod());
            }
        }
    }
}
