/*
 * Builds the alert that shows a flagged app's icon, label, virus category, branch name and
 * behavior text. newInstance stores the AppScanInfo in the fragment arguments, and onCreateDialog
 * reads it back, so the data survives recreation. The view is inflated and bound only while the
 * host activity and fragment manager are alive. Uninstall forwards to RTPVirusActivity, and any
 * dismiss finishes the host if it is still running.
 */
package com.torsavio.security.clean.ui.scan.rtp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.data.db.model.security.AppScanInfo;

import unnamed.LogUtils;
import unnamed.VirusScanUtil;

public class VirusAlertDialog extends DialogFragment {

    public static final String TAG = VirusAlertDialog.class.getSimpleName();
    @BindView(R.id.scan_iv_virus_app_icon)
    ImageView iv_appIcon;
    @BindView(R.id.scan_tv_virus_app_name)
    TextView tv_appName;
    @BindView(R.id.scan_tv_virus_category)
    TextView tv_virusCategory;
    @BindView(R.id.scan_tv_virus_behavior_desc)
    TextView tv_virusBehaviorDesc;
    @BindView(R.id.scan_tv_virus_name)
    TextView tv_virusName;
    private Unbinder unbinder;
    AppScanInfo appScanInfo;

    public VirusAlertDialog(){
    }

    /**
     * The arguments set here are the only place onCreateDialog reads the app from, so the alert
     * should be created through this method.
     */
    public static VirusAlertDialog newInstance(AppScanInfo appScanInfo) {
        VirusAlertDialog frag = new VirusAlertDialog();
        Bundle args = new Bundle();
        args.putParcelable("app_scan_info", appScanInfo);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getArguments() != null) {
            appScanInfo = getArguments().getParcelable("app_scan_info");
        }

        AlertDialog.Builder builder = null;

        // When the host is gone or finishing, no builder is made, and the plain superclass dialog
        // is returned with none of the fields filled.
        if (getActivity() != null && !getActivity().isFinishing() &&
                getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rtp_virus_alert, null);
            unbinder = ButterKnife.bind(this, view);
            // fill data
            String packageName = appScanInfo.getPackageName();
            PackageManager packageManager = getContext().getPackageManager();
            // If the package can no longer be found, the icon and name stay as in the layout,
            // while the virus texts are still filled.
            try {
                PackageInfo packageInfo= packageManager.getPackageInfo(packageName,0);
                Drawable drawable = packageInfo.applicationInfo.loadIcon(packageManager);
                iv_appIcon.setImageDrawable(drawable);
                String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                tv_appName.setText(appName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 病毒种类, 恶意代码类型
            tv_virusCategory.setText(VirusScanUtil.getVirusCategory(appScanInfo.getVirusName()));
            // 病毒分支名
            tv_virusName.setText(VirusScanUtil.getVirusBranchName(appScanInfo.getVirusName()));
            // 病毒描述
            tv_virusBehaviorDesc.setText(appScanInfo.getVirusDescBehavior());
            LogUtils.d(TAG, "virus name = " + appScanInfo.getVirusName());
            LogUtils.d(TAG, "behavior = " + appScanInfo.getVirusDescBehavior());
            builder.setView(view);
        }
        return builder != null ? builder.create() : super.onCreateDialog(savedInstanceState);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closing the dialog, by cancel or after an uninstall, also ends the host activity unless
        // it is already finishing.
        if (getActivity() != null && !getActivity().isFinishing() &&
                getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when onCreateDialog took the fallback path, so unbinding is skipped
        // in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.scan_btn_uninstall)
    public void startUninstall(View view){
        // The host must be RTPVirusActivity; the cast fails for any other activity.
        RTPVirusActivity rtpVirusActivity = (RTPVirusActivity) getActivity();
        rtpVirusActivity.uninstallApp();
    }

    @OnClick(R.id.scan_btn_cancel)
    public void onCancelClick(View view) {
        dismiss();
    }
}
