/*
 * Shows a non-cancelable alert asking the user to connect again; only its OK button closes it, by
 * dismissing the fragment.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class ConnectFailDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val builder = AlertDialog.Builder(context).setTitle("Connect Fail").setMessage("please connect again").setPositiveButton("OK") { _, _ ->
            dismiss()
        }
        return builder.create()
    }
}
