/*
 * Puts the activity window into sticky immersive full screen by setting system UI flags on the
 * decor view.
 */
package demo.sys.setting;

import android.view.View;

import demo.MainActivity;

/**
 * 隐藏虚拟按键(沉浸式全屏), 启动时和重新获得焦点时
 */
public class VirtualMenuSetting {

    public void Init() {
        _hideNavigation();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The flags are applied again each time focus returns. Losing focus leaves them as they
        // are.
        if (hasFocus) {
            _hideNavigation();
        }
    }

    private void _hideNavigation() {
        // With IMMERSIVE_STICKY, a swipe shows the bars briefly and they then hide again without
        // the flags being set anew.
        MainActivity.Inst.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
