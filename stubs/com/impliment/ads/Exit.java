// Stand-in for the ads helper library (see README): the exit screen closes the app's task.
package com.impliment.ads;

import android.app.Activity;
import android.os.Bundle;

public class Exit extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
