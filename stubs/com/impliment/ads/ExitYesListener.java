// Stand-in for the ads helper library (see README): Yes closes the app's screen.
package com.impliment.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExitYesListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;
    private final Context context;

    public ExitYesListener(AdsHelper adsHelper, AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.dismiss();
        ((Activity) context).finish();
    }
}
