/*
 * Menu screen that inflates the home layout and turns each button tap into an explicit Intent for
 * one of five screens. The public methods take a View so the layout can bind them as click
 * handlers. None of them finishes this activity, so Back returns here.
 */
package com.galbenia.realmoneyaio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Home_Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

    }

    public void history(View view) {
        startActivity(new Intent(this, History.class));
    }

    public void earnMoney(View view) {
        startActivity(new Intent(this, Earn_Money.class));
    }

    public void watchAds(View view) {
        startActivity(new Intent(this, Watch_activity.class));
    }

    public void withdraw(View view) {
        startActivity(new Intent(this, Withdrow.class));
    }

    public void paymentList(View view) {
        startActivity(new Intent(this, Payment_List.class));
    }
}
