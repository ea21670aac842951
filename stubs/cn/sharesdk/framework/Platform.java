// Stand-in for the ShareSDK framework (not served by any registry): a login/share target that checks
// whether its client app is installed and answers on the main looper; no login or share is performed.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private PlatformActionListener listener;
    private String userId;

    Platform(String name) {
        this.name = name;
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            clientPackage = "com.tencent.mm";
        } else if (QQ.NAME.equals(name) || QZone.NAME.equals(name)) {
            clientPackage = "com.tencent.mobileqq";
        } else {
            clientPackage = null;
        }
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return userId != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only logs the flag; in ShareSDK this call chooses whether authorization goes through the
     * installed client's single sign-on.
     */
    public void SSOSetting(boolean disabled) {
        Log.d(name, "SSOSetting " + disabled);
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (clientPackage == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Nothing is fetched from the platform here: an installed client alone yields a made-up
     * nickname and a random UUID openid kept for later calls, where ShareSDK returns the real
     * account's data.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final boolean installed = isClientValid();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!installed) {
                if (l != null) {
                    l.onError(this, ACTION_USER_INFOR, new Throwable(clientPackage + " is not installed"));
                }
                return;
            }
            if (userId == null) {
                userId = UUID.randomUUID().toString();
            }
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", name + " user");
            user.put("openid", userId);
            if (l != null) {
                l.onComplete(this, ACTION_USER_INFOR, user);
            }
        });
    }

    public Db getDb() {
        return new Db();
    }

    public void share(ShareParams params) {
        Log.d(name, "share " + params.values);
        final PlatformActionListener l = listener;
        final boolean installed = isClientValid();
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            } else {
                l.onError(this, ACTION_SHARE, new Throwable(clientPackage + " is not installed"));
            }
        });
    }

    @Override
    public String toString() {
        return "Platform(" + name + ")";
    }

    public class Db {
        public String getUserId() {
            return userId;
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setAddress(String address) {
            values.put("address", address);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
