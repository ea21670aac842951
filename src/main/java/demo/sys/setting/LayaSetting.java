/*
 * Builds and owns the LayaAir game engine view and passes pause, resume and destroy on to it.
 * initEngine wires a runtime proxy into a GameEngine plugin, picks a remote or bundled game URL
 * from PackageConfig.hotUpdate, and adds the engine's view to the activity's game container,
 * reporting start and end events around the work. The ready flag, set from outside through
 * setGameReady, gates pause and resume so the engine and its script bridge are touched only once
 * the game is running.
 */
package demo.sys.setting;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.qm.xmkl.R;

import config.PackageConfig;

import demo.MainActivity;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.sys.SysMgr;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;

public class LayaSetting{
    private static final String TAG = "LayaSetting";
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    private FrameLayout gameContainer;
    /**
     * Boxed and null until Init runs, so getGameReady and the pause and resume checks throw on
     * unboxing if Init was skipped.
     */
    private Boolean _gameReady;

    public void Init()
    {
        _gameReady = false;
    }

    public void setGameReady(boolean ready){_gameReady = ready;}
    public boolean getGameReady(){return _gameReady;}

    public void initEngine()
    {
        MpsdkMgr.getInst().reportEvent(ReportDef.EVENT_GAMELAUNCH_START);

        mProxy = new RuntimeProxy(MainActivity.Inst);
        mPlugin = new GameEngine(MainActivity.Inst);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        // With hotUpdate true the engine loads from PackageConfig.hotUrl with localize off;
        // otherwise it reads the packaged script at a fixed local address with localize on.
        if (PackageConfig.hotUpdate) {// 加载线上
            mPlugin.game_plugin_set_option("localize", "false");
            mPlugin.game_plugin_set_option("gameUrl", PackageConfig.hotUrl);
        } else {//加载本地
            mPlugin.game_plugin_set_option("localize", "true");
            mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        }

        mPlugin.game_plugin_init(3);
        View gameView = mPlugin.game_plugin_get_view();
        gameContainer = MainActivity.Inst.findViewById(R.id.game_container);
        Rect rect = new Rect();
        gameContainer.getWindowVisibleDisplayFrame(rect);
        gameContainer.addView(gameView);

        MpsdkMgr.getInst().reportEvent(ReportDef.EVENT_GAMELAUNCH_END);
    }

    public void onPause()
    {
        if(_gameReady) {
            mPlugin.game_plugin_onPause();
            // The pause hook goes through SysMgr.runJS, which checks the same ready flag again
            // before calling into the engine.
            SysMgr.getInst().runJS("hw_jsbridge_onpause()");
        }
    }

    public void onDestroy()
    {
        // Any engine that was created is destroyed, ready or still loading.
        if(mPlugin != null) {
            mPlugin.game_plugin_onDestory();
        }
    }

    public void onResume()
    {
        if(_gameReady) {
            mPlugin.game_plugin_onResume();
            SysMgr.getInst().runJS("hw_jsbridge_onresume()");
        }
    }

}
