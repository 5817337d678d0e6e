package com.zalvitor.taxidriver.orderapp.shared.fragment.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.ui.activity.BaseActivity;

/** A screen of a BaseActivity that hands server answers and errors to its activity. */
public class BaseFragment extends Fragment {
    protected BaseActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    /** True when the answer is not to be used: the activity handled it, or the server did not succeed. */
    protected boolean hasApiError(ApiResponse response) {
        return activity.handleResponse(response) || !response.getStatus().isSuccess();
    }

    protected void showError(VolleyError error) {
        if (activity != null) activity.onRequestError(error);
    }
}
