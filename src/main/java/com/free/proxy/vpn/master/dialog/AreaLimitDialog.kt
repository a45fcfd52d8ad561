/*
 * Shows a notice that only its OK button closes, as isCancelable false makes back presses and
 * outside taps do nothing.
 */
package com.free.proxy.vpn.master.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class AreaLimitDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val builder = AlertDialog.Builder(context).setTitle("Area Limit").setMessage("The service is not available in your area").setPositiveButton("OK") { _, _ ->
            dismiss()
        }
        return builder.create()
    }
}
