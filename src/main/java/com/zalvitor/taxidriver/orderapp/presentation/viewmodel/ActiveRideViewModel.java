/*
 * Keeps the active ride's start, end and ride info in LiveData next to the order options and saved
 * options inherited from OrderOptionsViewModel. Only the active ride has a getter here; start and
 * end are written through their setters.
 */
package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.zalvitor.taxidriver.orderapp.gson.element.DriverInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.RideInfo;

/** The ride being ordered now: its ends, the active ride, and its order options. */
public class ActiveRideViewModel extends OrderOptionsViewModel {
    private final MutableLiveData<DriverInfo> start = new MutableLiveData<>();
    private final MutableLiveData<DriverInfo> end = new MutableLiveData<>();
    private final MutableLiveData<RideInfo> activeRide = new MutableLiveData<>();

    public ActiveRideViewModel() {
        // Starting with a fresh DriverInfo, unlike the preorder store's null, means
        // getOrderOptions().getValue() is never null until something sets it so.
        super(new DriverInfo());
    }

    /**
     * LiveData.setValue must run on the main thread; calling these setters from a background
     * network thread throws.
     */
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
}
