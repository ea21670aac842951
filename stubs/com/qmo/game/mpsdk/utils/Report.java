// Stand-in for the maker's MPSDK (not served by any registry): logs the conversion reports it would send.
package com.qmo.game.mpsdk.utils;

import android.util.Log;

public class Report {
    private static final Report instance = new Report();

    public static Report getInstance() {
        return instance;
    }

    public void reportTTTransformActive(String gameId, String openid, int type, long accountCreateTime) {
        log("reportTTTransformActive", gameId, openid, " type=" + type, accountCreateTime);
    }

    public void reportKSTransformActive(String gameId, String openid, int type, long accountCreateTime) {
        log("reportKSTransformActive", gameId, openid, " type=" + type, accountCreateTime);
    }

    public void reportGDTTransformActive(String gameId, String openid, int type, long accountCreateTime) {
        log("reportGDTTransformActive", gameId, openid, " type=" + type, accountCreateTime);
    }

    public void reportTTTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        log("reportTTTransformNextDayRetention", gameId, openid, "", accountCreateTime);
    }

    public void reportKSTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        log("reportKSTransformNextDayRetention", gameId, openid, "", accountCreateTime);
    }

    public void reportGDTTransformNextDayRetention(String gameId, String openid, long accountCreateTime) {
        log("reportGDTTransformNextDayRetention", gameId, openid, "", accountCreateTime);
    }

    private void log(String event, String gameId, String openid, String extra, long accountCreateTime) {
        Log.d("Report", event + " gameId=" + gameId + " openid=" + openid + extra
                + " accountCreateTime=" + accountCreateTime);
    }
}
