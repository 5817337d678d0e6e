package com.zalvitor.taxidriver.orderapp.viewmodel.connection;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The connection flag of a screen: true while connected, false until the connection is reported. */
public class ViewLoading extends ViewModel {
    private final MutableLiveData<Boolean> state = new MutableLiveData<>(false);

    public void setLoading(boolean loading) {
        state.setValue(loading);
    }

    public MutableLiveData<Boolean> getState() {
        return state;
    }
}
