/*
 * Opens ServerActivity without input and reports only whether it finished with RESULT_OK, not
 * which server was chosen.
 */
package app.server

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.free.proxy.vpn.master.module.server.ServerActivity

class ServerSelectContract : ActivityResultContract<Void?, Boolean>() {

    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, ServerActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Any other result code, including a cancel, yields false.
        return resultCode == Activity.RESULT_OK
    }
}
