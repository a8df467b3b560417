package com.galbenia.realmoneyaio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Home_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

    }
}
