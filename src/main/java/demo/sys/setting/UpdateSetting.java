/*
 * Decides at start-up whether the game engine starts now or an update is installed first. With no
 * network, it shows a dialog that cannot be dismissed, sends the user to wireless settings and
 * sets _netSetting. With a network, it fetches the force-update JSON, and only a versionCode above
 * the installed one leads to a download. No config URL, a fetch error, bad JSON, an equal or older
 * version and a failed download all end in SysMgr.initLayaEngin.
 */
package demo.sys.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.sys.SysMgr;
import demo.utils.DownloadMgr;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动检查: 无网络时提示打开网络; 有强更配置且版本更高时下载安装, 否则或下载失败时启动游戏.
 * 强更配置为 {"versionCode": n, "url": "apk地址"}
 */
public class UpdateSetting {
    private static final String TAG = "UpdateSetting";

    // 用户去设置网络, 回到前台时再检查
    private boolean _netSetting = false;

    public void Init() {
        checkApkUpdate();
    }

    public boolean getNetSetting() {
        return _netSetting;
    }

    public void setNetSetting(boolean netSetting) {
        _netSetting = netSetting;
    }

    public void checkApkUpdate() {
        // The network is checked first. Without it, neither the config fetch nor the engine start
        // happens in this call.
        if (!SysMgr.getInst().isOpenNetwork()) {
            _showNetworkDialog();
            return;
        }
        // A null or empty URL means no force-update check, so the engine starts at once.
        if (PackageConfig.forceConfigUrl == null || PackageConfig.forceConfigUrl.equals("")) {
            SysMgr.getInst().initLayaEngin();
            return;
        }
        OkHttpUtils.get()
                .url(PackageConfig.forceConfigUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d(TAG, "获取强更配置失败:" + e.getMessage());
                        SysMgr.getInst().initLayaEngin();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d(TAG, "强更配置:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // Example: a config versionCode of 12 with 11 installed downloads the
                            // url, while 11 or lower falls through to start the engine. A missing
                            // url or versionCode key throws JSONException and also falls through.
                            if (json.getInt("versionCode") > _getVersionCode()) {
                                _downloadApk(json.getString("url"));
                                // Returning skips initLayaEngin. The engine starts later only if
                                // the download fails, since a successful download hands off to the
                                // installer.
                                return;
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "强更配置错误 " + e);
                        }
                        SysMgr.getInst().initLayaEngin();
                    }
                });
    }

    private int _getVersionCode() {
        try {
            return MainActivity.Inst.getPackageManager().getPackageInfo(MainActivity.Inst.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields 0, so any positive versionCode in the config counts as
            // newer.
            return 0;
        }
    }

    private void _downloadApk(String url) {
        // The package name is passed as the appid, so the APK is saved as <package>.apk.
        // onProgress only logs.
        DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst, url, MainActivity.Inst.getPackageName(), "update", new DownloadMgr.OnProgressListener() {
            @Override
            public void onProgress(float percent) {
                Log.d(TAG, "更新下载进度:" + percent);
            }

            @Override
            public void onFail() {
                Log.e(TAG, "更新下载失败");
                SysMgr.getInst().initLayaEngin();
            }
        });
    }

    private void _showNetworkDialog() {
        new AlertDialog.Builder(MainActivity.Inst)
                .setMessage("网络未连接, 请打开网络")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setNetSetting(true);
                        MainActivity.Inst.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .show();
    }
}
