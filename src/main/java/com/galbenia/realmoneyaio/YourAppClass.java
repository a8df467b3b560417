package com.galbenia.realmoneyaio;

import android.app.Application;

import com.onesignal.OneSignal;

/**
 * Application subclass; onCreate runs once per process, before any activity starts.
 */
public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.Builder notificationOpenedHandler = OneSignal.startInit(this);


        notificationOpenedHandler.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

       notificationOpenedHandler.unsubscribeWhenNotificationsAreDisabled(true);

        notificationOpenedHandler.init();

    }


}
