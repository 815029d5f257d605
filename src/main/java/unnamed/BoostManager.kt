package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.torsavio.security.clean.SecurityApp
import com.torsavio.security.clean.memorymodel.RunningAppInfo
import java.lang.ref.WeakReference

/**
 * Finds the running apps other than this one and stops their background processes. The work runs
 * on a background thread; every report reaches its listener on the main thread. Listeners are held
 * weakly, so a closed screen is not kept alive by a scan still running.
 */
object BoostManager {
    private const val TAG = "BoostManager"

    private var scanListenerRef: WeakReference<BoostScanListener>? = null
    private var cleanListenerRef: WeakReference<BoostCleanListener>? = null

    fun setScanListener(listener: BoostScanListener?) {
        scanListenerRef = listener?.let { WeakReference(it) }
    }

    fun setCleanListener(listener: BoostCleanListener?) {
        cleanListenerRef = listener?.let { WeakReference(it) }
    }

    /**
     * Lists the running apps into ScanCache, reporting each, then onScanComplete and
     * onCleanRequested.
     */
    fun startScan() {
        val listener = scanListenerRef
        val context = SecurityApp.getContext()
        Thread {
            val apps = loadRunningApps(context)
            LogUtils.d(TAG, "scan: " + apps.size + " running apps")
            var total = 0
            apps.forEachIndexed { index, app ->
                total += app.size
                val count = index + 1
                val size = total
                onMain {
                    ScanCache.getInstance().add(app)
                    listener?.get()?.onAppScanned(app)
                    listener?.get()?.onProgressChanged(count, size)
                }
            }
            onMain {
                listener?.get()?.onScanComplete()
                listener?.get()?.onCleanRequested()
            }
        }.start()
    }

    /**
     * Stops the background processes of the selected apps and adds the memory they used to the
     * cleaned total.
     */
    fun clean(apps: List<RunningAppInfo>) {
        val listener = cleanListenerRef
        val context = SecurityApp.getContext()
        val selected = apps.filter { it.selected }
        val total = selected.sumOf { it.size }
        onMain { listener?.get()?.onBoostStarted() }
        Thread {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var freed = 0
            for (app in selected) {
                am.killBackgroundProcesses(app.packageName)
                freed += app.size
                val size = freed
                onMain { listener?.get()?.onSizeChanged(size, total) }
            }
            SettingsStore.getInstance().addCleanedSize(freed * 1024L)
            LogUtils.d(TAG, "clean: " + selected.size + " apps, " + freed + " KB")
            onMain { listener?.get()?.onMinDurationElapsed() }
        }.start()
    }

    /** One entry per package, with the total PSS (KB) of its processes. */
    private fun loadRunningApps(context: Context): List<RunningAppInfo> {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pm = context.packageManager
        val own = context.packageName
        val pidsByPackage = LinkedHashMap<String, MutableList<Int>>()
        for (process in am.runningAppProcesses ?: emptyList()) {
            val base = process.processName.substringBefore(':')
            val packages = process.pkgList?.toList() ?: listOf(base)
            if (base == own || own in packages || packages.isEmpty()) continue
            pidsByPackage.getOrPut(packages[0]) { mutableListOf() }.add(process.pid)
        }
        return pidsByPackage.map { (packageName, pids) ->
            val memory = am.getProcessMemoryInfo(pids.toIntArray())
            RunningAppInfo(packageName, label(pm, packageName), memory?.sumOf { it.totalPss } ?: 0)
        }
    }

    private fun label(pm: PackageManager, packageName: String): String =
        try {
            pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
