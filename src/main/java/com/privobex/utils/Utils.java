package com.privobex.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.privobex.R;

public class Utils {

    // tells the user that only .epic models can be opened
    public static void infoDilogue(Activity activity) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.only_epic)
                .setPositiveButton("OK", null)
                .show();
    }
}
