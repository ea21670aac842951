/*
 * Read-only holder for the banner, appid and jump_url strings. It has no setters, and every field
 * starts null.
 */
package demo.bean;

/**
 * DeepLink 广告信息
 */
public class DeepLinkBean {
    private String banner;
    private String appid;
    private String jump_url;

    public String getBanner() {
        return banner;
    }

    public String getAppid() {
        return appid;
    }

    public String getJump_url() {
        return jump_url;
    }
}
