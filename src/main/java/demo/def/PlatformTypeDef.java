/*
 * Short platform codes. The tt, ks and gdt values match those listed for
 * PackageConfig.reportPlatform.
 */
package demo.def;

/**
 * 登录和转化上报的平台名
 */
public class PlatformTypeDef {
    public static final String PF_WX = "wx";
    public static final String PF_QQ = "qq";
    public static final String PF_TT = "tt";
    public static final String PF_KS = "ks";
    public static final String PF_GDT = "gdt";
}
