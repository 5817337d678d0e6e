package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;

/** The preorder being made: its ends and its order options (set when the preorder opens). */
public class OrderStateStore extends OrderOptionsViewModel {
    private final MutableLiveData<DriverInfo> preorderStart = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> preorderEnd = new MutableLiveData<>();

    public OrderStateStore() {
        super(null);
    }

    public void setPreorderStart(DriverInfo value) {
        preorderStart.setValue(value);
    }

    public void setPreorderEnd(DriverInfo value) {
        preorderEnd.setValue(value);
    }
}
