/*
 * Hosts the virus alert for an app flagged by real-time protection. The AppScanInfo comes from the
 * launching intent and is shown in a non-cancelable VirusAlertDialog on resume. The dialog's
 * uninstall button calls uninstallApp. When the system uninstaller reports back, an uninstalled
 * app is removed from the saved scan result, the dialog closes and the activity finishes.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torsavio.security.clean.data.db.model.security.AppScanInfo;
import com.torsavio.security.clean.data.security.virusscan.SecurityScanResult;
import com.torsavio.security.clean.ui.base.BaseActivity;

import java.util.List;

import unnamed.LogUtils;
import unnamed.VirusScanUtil;

/*
 *  处理RTP发现接到的病毒
 */
public class RTPVirusActivity extends BaseActivity {

    private final static String TAG = RTPVirusActivity.class.getSimpleName();
    AppScanInfo appScanInfo;
    DialogFragment dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // uninstallApp reads this app's package name, so the extra must be present by the time
            // the uninstall button is used.
            appScanInfo = intent.getParcelableExtra("extra_app_scan_info");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog();
    }

    private void showDialog() {
        // An alert already added (on an earlier resume, or restored after recreation) is not added again.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("dialog_rtp") == null) {
            FragmentManager fm = getSupportFragmentManager();
            dialog = VirusAlertDialog.newInstance(appScanInfo);
            // Not cancelable, so Back and outside taps cannot close it; only its own buttons do.
            dialog.setCancelable(false);
            dialog.show(fm, "dialog_rtp");
        }
    }

    public void uninstallApp(){
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + appScanInfo.getPackageName()));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);  // report ok or cancel back to onActivityResult
        // onActivityResult matches request code 4 to know that the uninstaller has returned.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult, requestCode = "
                + requestCode + "resultCode = " + resultCode);
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        /* delete it in securityScanResult */
                        SecurityScanResult securityScanResult = VirusScanUtil.loadScanResult();
                        List<AppScanInfo> list = securityScanResult.virusApps;
                        for (AppScanInfo appScanInfo: list) {
                            if (appScanInfo.getPackageName().equals(this.appScanInfo.getPackageName())) {
                                securityScanResult.virusApps.remove(appScanInfo);
                                break;
                            }
                        }
                        VirusScanUtil.saveScanResult(securityScanResult);
                        // e.g. removing the only flagged app leaves zero entries, so the risk
                        // state becomes RISK_STATE_SAFE; if other apps remain, the state is left
                        // as it was.
                        if (securityScanResult.virusApps.size() == 0) {
                            VirusScanUtil.updateRiskState(this, VirusScanUtil.RISK_STATE_SAFE);  // 如果删除完了, 更新病毒状态
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                    default:
                        break;
                }
                // Whatever the result code, the dialog closes and the activity finishes, so a
                // cancelled uninstall also ends the alert.
                if (dialog != null && dialog.isVisible()) {
                    dialog.dismiss();  // need to dismiss dialog
                }
                finish();
                break;
            default:
                break;
        }
    }
}
