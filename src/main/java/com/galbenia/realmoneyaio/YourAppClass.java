/*
 * Initializes OneSignal push notifications when the app process starts. Pushes that arrive while
 * the app is in focus show as system notifications, and the device is unsubscribed when
 * notifications are disabled.
 */
package com.galbenia.realmoneyaio;

import android.app.Application;

import com.onesignal.OneSignal;

public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.Builder builder = OneSignal.startInit(this);


        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

       builder.unsubscribeWhenNotificationsAreDisabled(true);

        builder.init();

    }


}
