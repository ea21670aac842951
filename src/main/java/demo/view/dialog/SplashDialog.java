/*
 * Full-screen splash dialog that shows an animated loading message, an optional pulsing login
 * button, and a gray mask with a spinning circle while login runs. It closes itself no sooner than
 * a minimum time after being shown. showSplash shows the dialog, which runs onCreate to bind the
 * views, then starts a handler loop on the main looper; dismissSplash or setPercent(100) posts the
 * message that stops the loop and dismisses. The view fields are set only in onCreate, so the
 * setters and show methods need the dialog to have been shown first.
 */
package demo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qm.xmkl.R;

import demo.def.PlatformTypeDef;
import demo.mob.ShareSDKMgr;

public class SplashDialog extends Dialog {
    private static String TAG = "SplashDialog";
    private Context mContext;

    private long mStartTime;

    /**
     * Multiplied by 1000 in dismissSplash to get the minimum on-screen time in milliseconds.
     */
    private long mleastShowTime = 2; // 最少显示时间，单位：秒

    private TextView tipsText;
    private ImageView tipsView;

    private ImageView relogintips;

    /**
     * Starts empty, so the handler loop and setPercent skip index cycling until setTips supplies
     * entries.
     */
    private String[] mTips = new String[] {};
    private int mIndex = 0;

    private int mPercent = 0;
    private View mLayout;
    public Button loginButton;

    private ImageView maskView;

    private ImageView circleView;

    /**
     * Nothing shown assigns this after its start value, so setProgress maps its argument straight
     * to the displayed percentage.
     */
    private int progress = 0;
    // 是否自动增加
    private boolean automaticCounting = true;
    /**
     * Delay in milliseconds between mUpdate runs.
     */
    private int interval = 500;

    public SplashDialog(Context context) {
        super(context, R.style.Splash);
        mContext = context;
    }

    public void setTips(String[] tips) {
        mTips = tips;
    }

    /**
     * Clamps to 0..100: 130 becomes 100 and triggers dismissSplash, while -5 becomes 0. The
     * percent is only stored, not displayed.
     */
    public void setPercent(int percent) {

        mPercent = percent;

        if (mPercent > 100) {
            mPercent = 100;
        }
        if (mPercent < 0) {
            mPercent = 0;
        }

        int len = mTips.length;
        // Wraps the tip index back to 0 if setTips shrank the array below the current index.
        if (len > 0 && mIndex >= len) {
            mIndex = 0;
        }

        if(mPercent == 100)
        {
            dismissSplash();
        }

    }

    public void setFontColor(int color){

        tipsText.setTextColor(color);
    }

    public void setBackgroundColor(int color){

        mLayout.setBackgroundColor(color);
    }

    public void showTextInfo(boolean isshow){
        try {
            Log.d(TAG, "showTextInfo "+isshow);
            if(isshow) {
                tipsText.setVisibility(View.VISIBLE);
            }
            else{
                tipsText.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "showTextInfo error "+e.getMessage());
        }
    }

    public void showLoginButton(boolean isshow){
        Log.d(TAG, "showLoginButton "+isshow);
        if(isshow) {
            loginButton.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }else {
            loginButton.setVisibility(View.INVISIBLE);
            tipsView.setVisibility(View.INVISIBLE);
        }

        // Visibility alone doesn't stop the repeating animations, so both are started or cleared
        // to match.
        playTipsAnim(isshow);
        playLoginBtnAnim(isshow);

    }

    public void showMask(boolean isshow){

        if(isshow){
            maskView.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.VISIBLE);

            // Each of the first three rows takes the same weighted mix of red, green and blue, so
            // the button background renders in gray; the last row keeps alpha.
            float[] mat = new float[]
                    {0.3086f, 0.6094f, 0.082f, 0, 0,
                            0.3086f, 0.6094f, 0.082f, 0, 0,
                            0.3086f, 0.6094f, 0.082f, 0, 0,
                            0, 0, 0, 1, 0};

            ColorMatrix grayMatrix = new ColorMatrix(mat);
            ColorMatrixColorFilter mColorMatrixColorFilter = new ColorMatrixColorFilter(grayMatrix);
            loginButton.getBackground().setColorFilter(mColorMatrixColorFilter);

            // Spins the circle around its own center, one eased turn every 1.5 s.
            RotateAnimation mLoadingQueryAnim = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mLoadingQueryAnim.setInterpolator(new DecelerateInterpolator());
            mLoadingQueryAnim.setDuration(1500);
            // The spin runs until clearAnimation in the hide branch.
            mLoadingQueryAnim.setRepeatCount(Animation.INFINITE);
            mLoadingQueryAnim.setFillAfter(true);
            circleView.setAnimation(mLoadingQueryAnim);

        }else
        {

            maskView.setVisibility(View.INVISIBLE);
            circleView.setVisibility(View.INVISIBLE);
            circleView.clearAnimation();
            // Removing the filter restores the button's own colors.
            loginButton.getBackground().setColorFilter(null);
        }
    }

    public void showTipsView(boolean isshow){


        if(isshow) {
           relogintips.setVisibility(View.VISIBLE);
        }
        else{
            relogintips.setVisibility(View.INVISIBLE);
        }
    }

    public void showSplash() {
        // show() runs onCreate on first display, binding the view fields; the start time is taken
        // after it for the minimum-time check.
        show();
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(0);
    }

    public void dismissSplash() {
        // Delays dismissal to fill the minimum time. Shown for 500 ms with mleastShowTime 2, this
        // posts message 1 after 1500 ms; after 2000 ms or more, it is sent at once.
        long duration = System.currentTimeMillis() - mStartTime;
        if (duration >= mleastShowTime * 1000) {
            mSplashHandler.sendEmptyMessage(1);
        } else {
            mSplashHandler.sendEmptyMessageDelayed(1, mleastShowTime * 1000
                    - duration);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_dialog);
        mLayout = findViewById(R.id.layout);
        tipsText = findViewById(R.id.tipsText);
        relogintips = findViewById(R.id.relogintips);
        tipsView = findViewById(R.id.tipsView);
        loginButton = findViewById(R.id.button);

        maskView = findViewById(R.id.maskView);
        circleView = findViewById(R.id.circleView);


        //设置阴影
        tipsText.setShadowLayer(16,0,0,0xFF000000);
        // Starts the dots animation on the UI thread right after the views are bound.
        tipsText.postDelayed(mUpdate, 0);
        showTipsView(false);
        showTextInfo(false);

        //支持16:9 20:9 16;10 等适配
        ImageView gifImage = findViewById(R.id.imageView);
        float maxscale = 0.68f;
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        float height = Resources.getSystem().getDisplayMetrics().heightPixels;
        float biliw_h = width/height;
        // The scale works out to 0.1175 plus twice width/height. A 1080x1920 screen gives a ratio
        // of 0.5625 and a scale of 1.2425; a 1080x2400 screen gives 0.45 and 1.0175, so narrower
        // screens shrink the image.
        float mscale = maxscale+biliw_h-(0.5625f-biliw_h);
        gifImage.setScaleX(mscale);
        gifImage.setScaleY(mscale);


        // Hidden at start, which also clears both login animations.
        showLoginButton(false);
        initLoginButtonTouch();

        maskView.setVisibility(View.INVISIBLE);
        circleView.setVisibility(View.INVISIBLE);


    }


    private void initLoginButtonTouch() {

        loginButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        // Grays the button and shows the spinner before starting the PF_WX login,
                        // so the mask is up while login runs; only a later showMask(false) removes
                        // it.
                        showMask(true);

                        ShareSDKMgr.getInst().loginPlatform(PlatformTypeDef.PF_WX);

                        loginButton.animate().scaleX(0.5f).scaleY(0.5f)
                                .setDuration(50).start();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Release scales to 0.6, not back to the scale the button had before the
                        // press.
                        loginButton.animate().scaleX(0.6f).scaleY(0.6f)
                                .setDuration(50).start();
                        break;
                }

                // Returning true consumes every touch event, so the button's own click handling
                // doesn't run.
                return true;
            }
        });


    }

    private void playTipsAnim(boolean isplay) {
        try{
        if (isplay) {
            // Moves the tips view up 30 px and back, reversing every 1000 ms until cleared.
            TranslateAnimation anim = new TranslateAnimation(0,0,0,-30);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(1000);
            tipsView.startAnimation(anim);
        } else {
            tipsView.clearAnimation();
        }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "playTipsAnim error "+e.getMessage());
        }
    }
    private void playLoginBtnAnim(boolean isplay) {

        if (isplay) {

            // Pulses the button between full and 90% size around its center.
            ScaleAnimation anim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setDuration(1000);

            loginButton.startAnimation(anim);

        } else {


            loginButton.clearAnimation();

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed so the user can't close the splash; it closes only through
        // message 1.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void hide() {
        super.hide();
    }


    // 设置进度
    public void setProgress(int progress) {
        // Stops mUpdate from reposting; a run that is already posted can still replace the text
        // once.
        automaticCounting = false;

        // Scales the argument into the range left above the field progress. With the field at 0,
        // setProgress(40) gives ceil(40.0)=40 and shows 40%, while 150 is capped to 100 by the
        // min.
        int  result = (int)Math.ceil((100-this.progress)/100f*progress);
        int max = Math.min(this.progress+result, 100);
        tipsText.setText("准备出征 ["+ max +"%]");
    }

            /**
             * Bound to the main looper, so dismiss and the loop run on the UI thread whichever
             * thread posts.
             */
            Handler mSplashHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int length = mTips.length;
                    // Clearing pending what-0 messages first keeps a single loop running even if
                    // showSplash is called again.
                    mSplashHandler.removeMessages(0);
                    if (length > 0) {

                        if (mIndex >= length) {
                            mIndex = 0;
                        }

                        // mIndex runs 1..length and wraps on the next tick; with 3 tips it goes 1,
                        // 2, 3, 1.
                        mIndex++;
                    }
                    mSplashHandler.sendEmptyMessageDelayed(0, 100);
                    break;

                case 1:
                    // Both kinds are cleared so the 100 ms loop stops and no second pending
                    // dismiss runs.
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
            }
        }
    };

    private int count = 0;
    private Runnable mUpdate = new Runnable() {
        public void run() {
            String s = "正在初始化游戏引擎";
            // count cycles 0..3, giving the base text with zero to three trailing dots.
            for (int i = 0; i < count; i++) {
                s += ".";
            }
            tipsText.setText(s);
            count++;
            count %= 4;
            // Once setProgress clears the flag, this run is the last.
            if(automaticCounting){
                tipsText.postDelayed(this, interval);
            }
        }
    };

}
