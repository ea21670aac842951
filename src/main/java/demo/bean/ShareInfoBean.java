/*
 * Read-only holder for share data: target platform, image URL, title, link and text. The fields
 * have no setters and start null, so callers should handle missing values.
 */
package demo.bean;

/**
 * 分享信息, platform 为 wx, qq, qqkj 或 pyq
 */
public class ShareInfoBean {
    private String platform;
    private String imageUrl;
    private String title;
    private String url;
    private String text;

    public String getPlatform() {
        return platform;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
