package com.galbenia.realmoneyaio;

import android.app.Application;

import com.onesignal.e1;

/**
 * Application subclass; onCreate runs once per process, before any activity starts.
 */
public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        e1.n notificationOpenedHandler = e1.o(this);


        notificationOpenedHandler.a(e1.z.Notification);

       notificationOpenedHandler.a(true);

        notificationOpenedHandler.a();

    }


}
