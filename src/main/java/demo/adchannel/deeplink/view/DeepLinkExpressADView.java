/*
 * Shows a clickable banner ad whose content comes from a JSON payload, and reports each stage to a
 * DeepLinkExpressADListener. The constructor inflates view_my_ad into this layout and wires the
 * click handler, loadAD parses the payload into a DeepLinkBean and starts loading its banner
 * image, and render only reports render success and exposure. A click opens the target app through
 * a deep link when that package is installed and has a launch intent; otherwise it opens the jump
 * URL in the system browser. Clicks do nothing until a payload has been applied, because the
 * handler checks for parsed data first.
 */
package demo.adchannel.deeplink.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qm.xmkl.R;

import demo.adchannel.deeplink.interfaces.DeepLinkExpressADListener;
import demo.adchannel.deeplink.utils.DeepLinkUtils;
import demo.bean.DeepLinkBean;

import org.json.JSONObject;

/**
 * 自定义广告
 */
public class DeepLinkExpressADView extends ConstraintLayout{

    private Context mContext;

    /** 自定义广告ID */
    private String adid;
    /** 监听器 */
    private DeepLinkExpressADListener listener;
    /** 广告内容 */
    private DeepLinkBean mGameData;

    /** UI */
    private ImageView ivAd;
    private ConstraintLayout clAd;

    private boolean isDownloading = false;

    public DeepLinkExpressADView(Context context, String adid, DeepLinkExpressADListener listener) {
        super(context);

        this.listener = listener;
        this.adid = adid;
        mContext = context;

        initView(context);
    }

    /**
     * A null payload is reported as no ad and leaves any earlier data in place. Otherwise
     * onADLoaded fires as soon as parsing finishes and the image request has started, not after
     * the image arrives, because Glide loads asynchronously.
     */
    public void loadAD(JSONObject data){
        if (data == null){
            listener.onNoAD();
        }else{
            _setAdData(data);
            listener.onADLoaded();
        }

    }

    /**
     * Replaces mGameData with a fresh Gson parse of the whole payload, so the click handler always
     * uses the latest ad. Keys that do not match DeepLinkBean fields are ignored by Gson, and
     * those fields stay null.
     */
    public void _setAdData(JSONObject data){

        Gson gson = new Gson();
        mGameData = gson.fromJson(data.toString(), DeepLinkBean.class);
        Glide.with(mContext).load(mGameData.getBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAd);
    }

    /**
     * Draws nothing itself: the view is already inflated and the image is loading, so this only
     * fires the render-success and exposure callbacks, in that order.
     */
    public void render(){
        listener.onRenderSuccess();
        listener.onADExposure();
    }

    private void initView(Context context){
        // Attaching to this (true) makes the inflated layout a child of this view, so both lookups
        // search inside it.
        View v = LayoutInflater.from(context).inflate(R.layout.view_my_ad, this, true);

        ivAd = v.findViewById(R.id.iv_ad);
        clAd = v.findViewById(R.id.cl_ad);
        clAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any payload is applied mGameData is null, and the click is dropped
                // without opening anything or firing onADClicked.
                if (mGameData != null){
                    //判断该应用是否已安装
                    PackageInfo packageInfo;
                    try {
                        // Flag 0 asks only for basic package data. An app that is not installed
                        // throws NameNotFoundException, which is turned into null so that the web
                        // fallback below runs.
                        packageInfo = mContext.getPackageManager().getPackageInfo(mGameData.getAppid(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        packageInfo = null;
                    }

                    if (packageInfo != null){//已经安装 冷启动打开
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mGameData.getAppid());
                        if (intent != null) {
                            // The launch intent is reused so that it keeps its target component,
                            // and it is then turned into an ACTION_VIEW carrying the deep link.
                            // setFlags replaces any flags the launch intent already had, and
                            // NEW_TASK lets the start work even when mContext is not an Activity.
                            String url = DeepLinkUtils.getUrlByAPP(mGameData.getAppid(),mGameData.getJump_url());
                            if (url != null){
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);

                            }else{
                                // An installed app with no usable link only shows this toast; it
                                // does not fall back to the browser.
                                Toast.makeText(mContext,"打开链接出错~",Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            //跳转浏览器外链
                            String url = DeepLinkUtils.getHttpLink(mGameData.getJump_url());
                            DeepLinkUtils.openSystemWeb(mContext, url);

                        }
                    }else{//未安装 跳转网页
                        String url = DeepLinkUtils.getHttpLink(mGameData.getJump_url());
                        DeepLinkUtils.openSystemWeb(mContext, url);

                    }

                    // Reached after every branch above, including the toast branch, so a click is
                    // reported whenever data exists, whether or not anything opened.
                    listener.onADClicked();

                }



            }
        });

    }
}
