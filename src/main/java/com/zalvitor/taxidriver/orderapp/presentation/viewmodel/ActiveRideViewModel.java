package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.RideInfo;

/** The ride being ordered now: its ends, the active ride, and the order options being edited and saved. */
public class ActiveRideViewModel extends ViewModel {
    private final MutableLiveData<DriverInfo> start = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> end = new MutableLiveData<>();
    private final MutableLiveData<RideInfo> activeRide = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> orderOptions = new MutableLiveData<>(new DriverInfo());
    private final MutableLiveData<DriverInfo> savedOrderOptions = new MutableLiveData<>();

    public void setStart(DriverInfo value) {
        start.setValue(value);
    }

    public void setEnd(DriverInfo value) {
        end.setValue(value);
    }

    public MutableLiveData<RideInfo> getActiveRide() {
        return activeRide;
    }

    public void setActiveRide(RideInfo value) {
        activeRide.setValue(value);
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
