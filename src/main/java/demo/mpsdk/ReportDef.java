/*
 * Event ids sent when reporting start-up steps. App launch, SDK completion, game launch, download
 * and platform login are covered. Launch, download and login have start and end ids, download adds
 * a fail id and login adds an error id. Two ids carry an EVENT_ prefix, but all are plain strings
 * of the same kind.
 */
package demo.mpsdk;

/**
 * 上报事件id
 */
public class ReportDef {
    public static final String REPORT_APPLAUNCH_START = "applaunch_start";
    public static final String REPORT_APPLAUNCH_END = "applaunch_end";
    public static final String REPORT_MPSDKCOMPLETE = "mpsdk_complete";
    public static final String EVENT_GAMELAUNCH_START = "gamelaunch_start";
    public static final String EVENT_GAMELAUNCH_END = "gamelaunch_end";
    public static final String REPORT_DOWNLOAD_START = "download_start";
    public static final String REPORT_DOWNLOAD_END = "download_end";
    public static final String REPORT_DOWNLOAD_FAIL = "download_fail";
    public static final String REPORT_LOGINPLATFORM_START = "loginplatform_start";
    public static final String REPORT_LOGINPLATFORM_END = "loginplatform_end";
    public static final String REPORT_LOGINPLATFORM_ERROR = "loginplatform_error";
}
