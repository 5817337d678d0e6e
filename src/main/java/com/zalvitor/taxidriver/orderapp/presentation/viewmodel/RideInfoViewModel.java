/*
 * Keeps the drawer header's user name and avatar bitmap in LiveData, so observers redraw on change
 * and the values outlive configuration changes with the ViewModel. Both start empty; the setters
 * use setValue and need the main thread.
 */
package com.zalvitor.taxidriver.orderapp.presentation.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The user shown in the drawer header. */
public class RideInfoViewModel extends ViewModel {
    private final MutableLiveData<String> userName = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> avatar = new MutableLiveData<>();

    public MutableLiveData<String> getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        userName.setValue(value);
    }

    public MutableLiveData<Bitmap> getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap value) {
        avatar.setValue(value);
    }
}
