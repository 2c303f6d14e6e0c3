/*
 * Logs a throwable at error level under the tag vvportal; a null message prints as null.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class LogHelper {

    private static final String TAG = "vvportal";

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
