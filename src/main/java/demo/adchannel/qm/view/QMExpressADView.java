/*
 * Shows one self-hosted game ad in a ConstraintLayout: an image loaded by Glide and a clickable
 * area. loadAD parses the ad JSON into an OutGameBean and reports onADLoaded or onNoAD to the
 * listener, and render reports success and exposure straight away. A click opens the app if its
 * package is installed, or else starts an HTTPS download through DownloadMgr. Download start, end
 * and failure are reported through MpsdkMgr with the "express" tag.
 */
package demo.adchannel.qm.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qm.xmkl.R;

import demo.adchannel.qm.interfaces.QMNativeExpressADListener;
import demo.bean.OutGameBean;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.utils.DownloadMgr;

import org.json.JSONObject;

public class QMExpressADView extends ConstraintLayout{
    /**
     * Becomes true only when a progress value below 1.0 arrives, and false again at 1.0.
     */
    private boolean isDownloading = false;
    private Context mContext;

    public QMExpressADView(Context context, String adid, QMNativeExpressADListener listener) {
        super(context);
        // The listener is assigned before initView, so the click handler built there can reach it.
        this.listener=listener;
        this.adid=adid;
        this.mContext=context;
        initView(context);
    }

    private QMNativeExpressADListener listener;
    private String adid;
    private ImageView ivAd;
    private ConstraintLayout clAd;

    public void loadAD(JSONObject param) {
        // Both branches call the listener synchronously, inside loadAD.
        if (param == null){
            listener.onNoAD();
        }else {
            _setAdData(param);
            listener.onADLoaded();
        }
    }

    public void _setAdData(JSONObject param){
        // Converts the JSON to text and back into an OutGameBean, replacing any previous ad data.
        mGameData = new Gson().fromJson(param.toString(), OutGameBean.class);
        // DiskCacheStrategy.ALL makes Glide cache both the source image and the resized result on
        // disk.
        Glide.with(mContext).load(mGameData.getBanner()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAd);
    }


    public void render() {
        // Success comes first, so the listener can attach the view before exposure is reported.
        listener.onRenderSuccess();
        listener.onADExposure();

    }
    private OutGameBean mGameData;
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_ad, this, true);

        ivAd = findViewById(R.id.iv_ad);
        clAd = findViewById(R.id.cl_ad);
        clAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until ad data is loaded, clicks do nothing and onADClicked is not called.
                if(mGameData!=null){
                    PackageInfo packageInfo = null;
                    try {
                        // The appid is used as the package name, and a package that is not
                        // installed throws NameNotFoundException, which leaves packageInfo null
                        // and leads to the download branch.
                        packageInfo = mContext.getPackageManager().getPackageInfo(mGameData.getAppid(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (packageInfo != null) {
                        //打开app
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mGameData.getAppid());
                        // An installed package with no launcher activity opens nothing, but the
                        // click is still reported.
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                    } else {
                        // While a download is in progress the click only shows a toast and is not
                        // reported as a click.
                        if(isDownloading){
                            Toast.makeText(mContext, "正在下载中哦~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(mContext, "开始下载~", Toast.LENGTH_SHORT).show();
                        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_START,"express",mGameData.getAppid());
                        DownloadMgr.getInstance()
                                .downloadByHttps(
                                        mContext,
                                        mGameData.getDownload_url().trim(),
                                        mGameData.getAppid(),
                                        mGameData.getTitle(),
                                        new DownloadMgr.OnProgressListener() {


                                            public void onProgress(float progress) {
                                                // A progress of exactly 1.0f counts as completion:
                                                // the end event is reported and the guard is
                                                // released.
                                                if (progress != 1.0f) {
                                                    isDownloading=true;
                                                } else {
                                                    MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_END,"express",mGameData.getAppid());
                                                    isDownloading=false;
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_FAIL,"express",mGameData.getAppid());
                                            }
                                        });
                    }

                    // Reached after opening the app or starting a download, but not after the
                    // in-progress early return.
                    listener.onADClicked();
                }



            }
        });
    }

}
