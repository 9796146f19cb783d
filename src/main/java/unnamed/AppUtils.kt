package unnamed

import androidx.core.content.pm.PackageInfoCompat
import com.garrilix.common.app.BaseApp

object AppUtils {
    /** The installed version code of this app. */
    fun versionCode(): Int = BaseApp.context.let {
        PackageInfoCompat.getLongVersionCode(it.packageManager.getPackageInfo(it.packageName, 0)).toInt()
    }
}
