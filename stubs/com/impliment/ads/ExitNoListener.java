// Stand-in for the ads helper library (see README): No keeps the app open.
package com.impliment.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExitNoListener implements DialogInterface.OnClickListener {
    private final AlertDialog dialog;

    public ExitNoListener(AdsHelper adsHelper, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.dismiss();
    }
}
