/*
 * Read-only holder for appid, download_url, title and banner strings. There is no constructor or
 * setter here, so every field starts null.
 */
package demo.bean;

/**
 * 外部游戏信息, 由游戏或自有广告的 extra 传入
 */
public class OutGameBean {
    private String appid;
    private String download_url;
    private String title;
    private String banner;

    public String getAppid() {
        return appid;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }
}
