package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;

/** The preorder being made: its ends and the order options being edited and saved. */
public class OrderStateStore extends ViewModel {
    private final MutableLiveData<DriverInfo> preorderStart = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> preorderEnd = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> orderOptions = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> savedOrderOptions = new MutableLiveData<>();

    public void setPreorderStart(DriverInfo value) {
        preorderStart.setValue(value);
    }

    public void setPreorderEnd(DriverInfo value) {
        preorderEnd.setValue(value);
    }

    public MutableLiveData<DriverInfo> getOrderOptions() {
        return orderOptions;
    }

    public void setOrderOptions(DriverInfo value) {
        orderOptions.setValue(value);
    }

    public MutableLiveData<DriverInfo> getSavedOrderOptions() {
        return savedOrderOptions;
    }

    public void setSavedOrderOptions(DriverInfo value) {
        savedOrderOptions.setValue(value);
    }
}
