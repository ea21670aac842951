/*
 * Holds mutable static strings and one flag that other classes read, such as UpdateSetting reading
 * forceConfigUrl. Every value starts empty or false, so readers must treat an empty string as
 * unset.
 */
package config;

/**
 * Default ids of the package. MyApplication.initConfig overrides them from the channel config.
 */
public class PackageConfig {
    public static String gameId = "";
    public static String gamePath = "";
    public static boolean hotUpdate = false;
    public static String hotUrl = "";
    public static String forceConfigUrl = "";

    /**
     * Ad SDK app ids and keys, one or two per channel, all empty by default.
     */
    public static String csjAppId = "";
    public static String gdtAppId = "";
    public static String ksAppid = "";
    public static String sigmobAppId = "";
    public static String sigmobAppKey = "";
    public static String TOPON_APP_ID = "";
    public static String TOPON_APP_KEY = "";
    public static String HYAD_APPID = "";
    public static String buglyAppId = "";

    public static String KS_CONVERSION_APPID = "";
    public static String KS_CONVERSION_APPNAME = "";
    public static String TT_CONVERSION_AID = "";
    public static String TT_CONVERSION_CHANNEL = "";
    // 转化上报平台: tt, ks, gdt
    public static String reportPlatform = "";
}
