/*
 * Checks single installed apps against a list of known bad APK hashes and stores the apps found.
 * scanPackage skips white-listed packages, hashes the app's APK with SHA-256, and looks the
 * lowercase hex hash up in the asset's "signatures" object. saveScanResult and loadScanResult
 * write and read a result's virusApps as a JSON array in the app's files directory, with the same
 * three keys each way. Every failure is logged and turned into null, an empty result or no write,
 * so nothing is thrown to callers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.torsavio.security.clean.SecurityApp;
import com.torsavio.security.clean.data.db.model.security.AppScanInfo;
import com.torsavio.security.clean.data.security.virusscan.SecurityScanResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Virus scan of single apps: the SHA-256 of an app's APK file is looked up in the signature list
 * shipped in assets; the infected apps found are kept as the stored SecurityScanResult.
 */
public class VirusScanUtil {

    private static final String TAG = "VirusScanUtil";
    /**
     * A JSON object whose "signatures" member maps hex hashes to objects with "name" and
     * "behavior".
     */
    private static final String SIGNATURES_ASSET = "virus_signatures.json";
    /**
     * Kept in the app's private files directory; see resultFile.
     */
    private static final String RESULT_FILE = "security_scan_result.json";

    /**
     * Written under "risk_state" by updateRiskState.
     */
    public static final int RISK_STATE_SAFE = 1;
    public static final int RISK_STATE_AT_RISK = 2;

    /** The virus the package's APK matches, or null when it is clean, white-listed or unreadable. */
    public static AppScanInfo scanPackage(Context context, String packageName) {
        // The white list is checked first, so a listed app's APK is never opened.
        if (WhiteListManager.getPackages().contains(packageName)) {
            LogUtils.d(TAG, packageName + " is white-listed, not scanned.");
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the path of the installed base APK; sha256 closes the stream it is
            // given.
            String hash = sha256(new FileInputStream(new File(info.sourceDir)));
            // The signature asset is read and parsed again on each call.
            JSONObject signatures = new JSONObject(new String(readAll(context.getAssets().open(SIGNATURES_ASSET)), "UTF-8"))
                    .getJSONObject("signatures");
            // optJSONObject gives null for a hash that is not listed, which means a clean app.
            JSONObject virus = signatures.optJSONObject(hash);
            if (virus == null) {
                return null;
            }
            return new AppScanInfo(packageName, virus.getString("name"), virus.getString("behavior"));
        } catch (Exception e) {
            LogUtils.e(TAG, "scan of " + packageName + " failed: " + e);
            return null;
        }
    }

    public static SecurityScanResult loadScanResult() {
        SecurityScanResult result = new SecurityScanResult();
        File file = resultFile();
        // With no stored file the result is empty, with nothing in virusApps.
        if (!file.exists()) {
            return result;
        }
        try {
            JSONArray apps = new JSONArray(new String(readAll(new FileInputStream(file)), "UTF-8"));
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                result.virusApps.add(new AppScanInfo(app.getString("packageName"),
                        app.getString("virusName"), app.getString("virusDescBehavior")));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "stored scan result unreadable: " + e);
        }
        return result;
    }

    public static void saveScanResult(SecurityScanResult result) {
        // Opening the stream empties any earlier file, so each save replaces the whole stored
        // list.
        try (OutputStream out = new FileOutputStream(resultFile())) {
            JSONArray apps = new JSONArray();
            for (AppScanInfo app : result.virusApps) {
                apps.put(new JSONObject().put("packageName", app.getPackageName())
                        .put("virusName", app.getVirusName())
                        .put("virusDescBehavior", app.getVirusDescBehavior()));
            }
            out.write(apps.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtils.e(TAG, "scan result not saved: " + e);
        }
    }

    /** Stores the phone's risk state: RISK_STATE_SAFE or RISK_STATE_AT_RISK. */
    public static void updateRiskState(Context context, int state) {
        SettingsStore.getInstance().putInt("risk_state", state);
    }

    /** "Trojan.SmsPay.a" -> "Trojan". */
    public static String getVirusCategory(String virusName) {
        // With no dot the whole name is the category: "Adware" stays "Adware".
        int dot = virusName.indexOf('.');
        return dot < 0 ? virusName : virusName.substring(0, dot);
    }

    /** "Trojan.SmsPay.a" -> "SmsPay.a". */
    public static String getVirusBranchName(String virusName) {
        int dot = virusName.indexOf('.');
        // With no dot there is no branch part, so the result is empty.
        return dot < 0 ? "" : virusName.substring(dot + 1);
    }

    private static File resultFile() {
        return new File(SecurityApp.getContext().getFilesDir(), RESULT_FILE);
    }

    private static String sha256(InputStream in) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two lowercase hex digits per byte: 32 digest bytes give 64 characters, the form the
            // signature keys are matched in.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
