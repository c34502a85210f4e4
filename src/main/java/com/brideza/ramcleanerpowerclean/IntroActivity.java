package com.brideza.ramcleanerpowerclean;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Tips screen opened by RamBooster's Done button after a boost: a title and a few short tips on
 * freeing memory.
 */
public class IntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView, so the typefaces are set after it.
        setContentView(R.layout.activity_intro);
        ((TextView) findViewById(R.id.introTitle)).setTypeface(FontApp.regularFont);
        ((TextView) findViewById(R.id.introTips)).setTypeface(FontApp.regularFont);
    }
}
