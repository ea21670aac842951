/*
 * Hosts the game. On creation it stores itself in the static Inst, then initialises MpsdkMgr,
 * ViewMgr, ShareSDKMgr and SysMgr in that order, between the launch-start and launch-end reports.
 * Focus, permission-result and lifecycle callbacks are forwarded to SysMgr after the superclass
 * has handled each one.
 */
package demo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

public class MainActivity extends AppCompatActivity {

  private static final String TAG = "MainActivity";

  /**
   * Static handle that JSBridge uses for contexts and system services; it is null until onCreate
   * assigns it.
   */
  public static MainActivity Inst;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_APPLAUNCH_START);
    // Assigned before the managers' Init calls, so anything they trigger can already reach the
    // activity through it.
    Inst = this;
    MpsdkMgr.getInst().Init();
    ViewMgr.getInst().Init();
    ShareSDKMgr.getInst().Init();
    SysMgr.getInst().Init();
    MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_APPLAUNCH_END);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    SysMgr.getInst().onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    SysMgr.getInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onPause() {
    super.onPause();
    SysMgr.getInst().onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    SysMgr.getInst().onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SysMgr.getInst().onDestroy();
  }
}
