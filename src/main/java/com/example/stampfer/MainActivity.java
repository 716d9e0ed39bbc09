/*
 * Makes an up1stampfer built from this activity the entire content view, set once in onCreate
 * after the superclass call.
 */
package com.example.stampfer;

import android.app.Activity;
import android.os.Bundle;

// Startaktivitaet: zeigt die Animation als einzigen Inhalt
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(new up1stampfer(this));
    }
}
