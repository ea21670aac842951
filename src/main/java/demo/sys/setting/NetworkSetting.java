/*
 * Reports whether an active network is connected. Init must run first, after MainActivity.Inst is
 * set, because isOpenNetwork uses the ConnectivityManager that Init stores.
 */
package demo.sys.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import demo.MainActivity;

/**
 * 网络状态
 */
public class NetworkSetting {
    private ConnectivityManager _connectivityManager;

    public void Init() {
        _connectivityManager = (ConnectivityManager) MainActivity.Inst.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isOpenNetwork() {
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
