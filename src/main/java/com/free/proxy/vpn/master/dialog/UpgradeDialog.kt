/*
 * Offers the update described by UpgradeInfo: Update sends the user to this package's store page,
 * and either button closes the dialog.
 */
package com.free.proxy.vpn.master.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.free.proxy.vpn.master.bean.UpgradeInfo

class UpgradeDialog(private val info: UpgradeInfo) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context).setTitle(info.title).setMessage(info.content).setPositiveButton("Update") { _, _ ->
            // Opens the app's store page; without a store app nothing opens.
            try {
                // The market link names the running package, so each build links to its own store
                // page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")))
            } catch (e: Exception) {
            }
            // Runs whether or not the store page opened.
            dismiss()
        }.setNegativeButton("Cancel") { _, _ ->
            dismiss()
        }
        return builder.create()
    }
}
