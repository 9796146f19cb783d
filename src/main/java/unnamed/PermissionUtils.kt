package unnamed

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garrilix.common.app.BaseApp

object PermissionUtils {
    /** Whether the app holds its runtime permission (phone state), which the user may withdraw. */
    fun isGranted(): Boolean = ContextCompat.checkSelfPermission(
        BaseApp.context, Manifest.permission.READ_PHONE_STATE
    ) == PackageManager.PERMISSION_GRANTED
}
