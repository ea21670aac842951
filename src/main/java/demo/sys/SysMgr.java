/*
 * Holds one shared instance that creates the app's setting objects and forwards activity
 * lifecycle, focus and permission callbacks to them. Init must run first: it installs the OkHttp
 * client and then builds each setting in turn, and every forwarding method uses those fields
 * without a null check, so calling one earlier throws. Pause and resume send page analytics
 * through TurboAgent before delegating to the Laya setting, and resume may also start a one-shot
 * update check. runJS is the single entry into the game's script engine and refuses to run until
 * the Laya setting reports the game ready.
 */
package demo.sys;

import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import demo.MainActivity;
import demo.sys.setting.LayaSetting;
import demo.sys.setting.NetworkSetting;
import demo.sys.setting.PermissionsSetting;
import demo.sys.setting.UpdateSetting;
import demo.sys.setting.VirtualMenuSetting;

import layaair.game.browser.ConchJNI;

import okhttp3.OkHttpClient;

public class SysMgr {
    private static final String TAG = "SysMgr";
    private static SysMgr _inst;

    private VirtualMenuSetting _virtualMenuSetting;
    private LayaSetting _layaSetting;
    private PermissionsSetting _permissSetting;
    private NetworkSetting _netWorkSetting;
    private UpdateSetting _updateSetting;

    /**
     * Creates the instance lazily on the first call, and every later call returns that same
     * object, so all callers share the settings built by Init.
     */
    public static SysMgr getInst()
    {
        if(_inst==null)
        {
            _inst = new SysMgr();
        }

        return _inst;
    }

    public void Init()
    {
        // Runs before any setting's Init, so the client used by OkHttpUtils is already in place
        // when the settings start.
        initHttps();

        _virtualMenuSetting = new VirtualMenuSetting();
        _virtualMenuSetting.Init();

        _permissSetting = new PermissionsSetting();
        _permissSetting.Init();

        _layaSetting = new LayaSetting();
        _layaSetting.Init();

        _netWorkSetting = new NetworkSetting();
        _netWorkSetting.Init();

        _updateSetting = new UpdateSetting();
        _updateSetting.Init();
    }

    public LayaSetting getlayaSetting()
    {
        return _layaSetting;
    }


    /**
     * 处理https请求
     */
    private void initHttps() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        OkHttpClient okHttpClient = builder.build();
        OkHttpUtils.initClient(okHttpClient);
    }


    public void onWindowFocusChanged(boolean hasFocus) {
        _virtualMenuSetting.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        _permissSetting.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void initLayaEngin() {
        _layaSetting.initEngine();
    }

    public boolean isOpenNetwork() {
        return _netWorkSetting.isOpenNetwork();
    }

    public void onPause()
    {
        //统计埋点,暂停时调用
        TurboAgent.onPagePause(MainActivity.Inst);

        _layaSetting.onPause();
    }

    public void onDestroy()
    {
        _layaSetting.onDestroy();
    }

    public void onResume()
    {
        //统计埋点,返回前台时调用
        TurboAgent.onPageResume(MainActivity.Inst);

        _layaSetting.onResume();

        //设置(检测)更新
        if(_updateSetting.getNetSetting()) {
            // The flag is cleared before the check starts, so one set flag yields one update check
            // on the next resume rather than one per resume.
            _updateSetting.setNetSetting(false);
            _updateSetting.checkApkUpdate();
        }
    }

    /**
     * 执行js代码,必须在laya初始化完成后才能执行
     * @param js_code 要执行的js代码
     */
    public void runJS(String js_code)
    {
        // The null test covers calls made before Init; a false ready flag logs an error and drops
        // the script rather than queueing it for later.
        if(_layaSetting == null || _layaSetting.getGameReady() == false)
        {
            Log.e(TAG,"laya还未启动,不能执行js");
            return;
        }
        ConchJNI.RunJS(js_code);
    }
}
