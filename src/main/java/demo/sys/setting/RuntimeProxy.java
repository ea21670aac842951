/*
 * Engine plugin runtime proxy that keeps the activity it was given and overrides no interface
 * methods.
 */
package demo.sys.setting;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * 引擎运行时代理
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
