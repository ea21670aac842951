/*
 * Renders TopOn native ads into one layout that is inflated once and reused. createView inflates
 * native_ad_item the first time, detaches the view from any earlier parent and returns it.
 * renderAdView then fills the view's content image area with the ad's media view or, when the ad
 * has none, with an ImageView that Glide loads from the main image URL. The click-view list is
 * emptied on every render and handed out by getClickView.
 */
package demo.adchannel.topon.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.qm.xmkl.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    int mNetworkType;
    /**
     * A single cached view is shared by every ad this renderer handles, so rendering a second ad
     * overwrites the content of the first.
     */
    View mDevelopView;
    List<View> mClickView = new ArrayList<>();

    Context mContext;
    public NativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {

        if(mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType = networkType;
        // A view may have only one parent, and adding it to a new container while still attached
        // throws IllegalStateException, so it is detached first.
        if(mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }

        return mDevelopView;
    }

    @Override
    public void renderAdView(final View view, CustomNativeAd nativeAd) {

        FrameLayout content_image_area = view.findViewById(R.id.native_ad_content_image_area);
        // The width is read from the area as it is now; before the first layout pass getWidth
        // returns 0.
        View mediaView = nativeAd.getAdMediaView(content_image_area, content_image_area.getWidth());
        // Clears whatever the previous ad left in the area so media or images do not stack up.
        content_image_area.removeAllViews();
        if (mediaView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            content_image_area.addView(mediaView, layoutParams);
        } else {
            ImageView mAdBannerImageView = new ImageView(mContext);
            Glide.with(content_image_area).load(nativeAd.getMainImageUrl()).into(mAdBannerImageView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mAdBannerImageView.setLayoutParams(layoutParams);

            content_image_area.addView(mAdBannerImageView, layoutParams);
        }

        // The list is left empty after each render, so getClickView returns an empty list unless
        // views are added to it elsewhere.
        mClickView.clear();
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
