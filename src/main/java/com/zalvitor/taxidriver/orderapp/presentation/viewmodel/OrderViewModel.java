/*
 * Shares the ride info and the advert answer among the main screen's parts as two independent
 * LiveData holders, both empty until set. Getters hand out the holders themselves, so callers can
 * observe them; the setters use setValue and belong on the main thread.
 */
package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.RideInfo;
import com.zalvitor.taxidriver.orderapp.network.response.AdvertResponse;

/** The ride shown on the main screen and its advert. */
public class OrderViewModel extends ViewModel {
    private final MutableLiveData<RideInfo> rideInfo = new MutableLiveData<>();
    private final MutableLiveData<AdvertResponse> advert = new MutableLiveData<>();

    public MutableLiveData<RideInfo> getRideInfo() {
        return rideInfo;
    }

    public void setRideInfo(RideInfo value) {
        rideInfo.setValue(value);
    }

    public MutableLiveData<AdvertResponse> getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertResponse value) {
        advert.setValue(value);
    }
}
