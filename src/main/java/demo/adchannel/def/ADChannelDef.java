/*
 * String constants for ad channel names. Callers match them against the game's channel string, so
 * each value must equal exactly the lower-case name the game sends.
 */
package demo.adchannel.def;

/**
 * 广告渠道名, 与游戏传入的 channel 一致
 */
public class ADChannelDef {
    public static final String GDT = "gdt";
    public static final String CSJ = "csj";
    public static final String TOPON = "topon";
    public static final String LETO = "leto";
    public static final String HYAD = "hyad";
    public static final String SIGMOB = "sigmob";
    public static final String KS = "ks";
    public static final String QM = "qm";
    public static final String DEEPLINK = "deeplink";
}
