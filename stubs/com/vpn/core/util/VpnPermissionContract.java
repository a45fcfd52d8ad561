// Stands in for the VPN core's permission contract: an ActivityResultContract that asks for the
// VPN permission through android.net.VpnService.prepare(context). Its result is true when the
// request FAILED: it is false at once when the permission is already granted (prepare returns
// null), otherwise it is whether the permission screen did not return RESULT_OK.
package com.vpn.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import androidx.activity.result.contract.ActivityResultContract;

public class VpnPermissionContract extends ActivityResultContract<Void, Boolean> {
    /** The system's permission screen, or, when nothing is needed any more, an empty intent. */
    @Override
    public Intent createIntent(Context context, Void input) {
        Intent intent = VpnService.prepare(context);
        return intent != null ? intent : new Intent();
    }

    @Override
    public ActivityResultContract.SynchronousResult<Boolean> getSynchronousResult(
            Context context, Void input) {
        return VpnService.prepare(context) == null
                ? new ActivityResultContract.SynchronousResult<>(false)
                : null;
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode != Activity.RESULT_OK;
    }
}
