/*
 * Holds two separate LiveData holders of order options: a working one seeded by the subclass's
 * constructor argument and a saved one that starts empty. Setting one holder does not change the
 * other, but if both are set to the same DriverInfo object, edits to that object show through
 * both.
 */
package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;

/** The order options being edited, and the copy saved on confirm. */
public abstract class OrderOptionsViewModel extends ViewModel {
    private final MutableLiveData<DriverInfo> orderOptions;
    private final MutableLiveData<DriverInfo> savedOrderOptions = new MutableLiveData<>();

    protected OrderOptionsViewModel(DriverInfo initialOptions) {
        // The initial value may be null, as the preorder store passes; getValue then returns null
        // until setOrderOptions is called.
        orderOptions = new MutableLiveData<>(initialOptions);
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
