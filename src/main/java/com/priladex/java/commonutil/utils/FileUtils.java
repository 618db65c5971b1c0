/*
 * Reports whether the device has a SIM, judged from the telephony service's SIM state.
 */
package com.priladex.java.commonutil.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class FileUtils {

    /**
     * 是否插了可用的 SIM 卡
     */
    public static boolean isHasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        // Only absent and unknown count as no SIM, so locked or not-ready states return true.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
