/*
 * Runs two dialogs in a row, and showGetHelpDialog is the only public entry. The first dialog
 * takes a category and whether the user restarted. Next passes both to the second, which builds an
 * email from the user's text, a restarted line and the watch link's diagnostics, then opens an app
 * chooser to send it.
 */
package com.bravalia.photowear.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bravalia.photowear.R
import com.bravalia.photowear.databinding.DialogHelpCategoryBinding
import com.bravalia.photowear.databinding.DialogNeedInputBinding
import com.bravalia.watchcomms.WatchClientManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The "need more help" dialogs: what the problem is about, then the user's own words, sent by email
 * together with the watch link's diagnostics.
 */
class HelpDialogHelper : KoinComponent {
    /**
     * Injected lazily, this is the single WatchClientManager that the Koin module defines; it is
     * first resolved when Send builds the text.
     */
    private val watchClientManager: WatchClientManager by inject()

    fun showGetHelpDialog(activity: Activity) {
        val category = DialogHelpCategoryBinding.inflate(activity.layoutInflater)
        // The categories come from the help_categories string array and are shown as dropdown
        // items.
        category.helpSpinner.adapter = ArrayAdapter.createFromResource(
            activity, R.array.help_categories, android.R.layout.simple_spinner_dropdown_item
        )
        // The spinner and checkbox are read when Next is tapped, so the values sent are those at
        // that moment, not those when the dialog opened.
        AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            .setTitle(R.string.need_more_help_title)
            .setView(category.root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.next) { _, _ ->
                showNeedInputDialog(activity, category.helpSpinner.selectedItem.toString(),
                    category.restartCheckbox.isChecked)
            }
            .show()
    }

    /**
     * The category is both the dialog title and the email subject.
     */
    private fun showNeedInputDialog(activity: Activity, category: String, restarted: Boolean) {
        val input = DialogNeedInputBinding.inflate(activity.layoutInflater)
        // With "No sync" typed and the box ticked, the body is "No sync", a blank line,
        // help_restarted filled with "true", a blank line, then the diagnostics text.
        AlertDialog.Builder(activity, R.style.AlertDialogStyle)
            .setTitle(category)
            .setView(input.root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.send) { _, _ ->
                val text = input.userComplaint.text.toString() +
                    "\n\n" + activity.getString(R.string.help_restarted, restarted.toString()) +
                    "\n\n" + watchClientManager.connectionDiagnostics
                // The message/rfc822 type keeps the chooser to apps that take email.
                val email = Intent(Intent.ACTION_SEND)
                    .setType("message/rfc822")
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.support_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, category)
                    .putExtra(Intent.EXTRA_TEXT, text)
                // The chooser is wrapped in a try so that a failure to start it ends in a toast
                // rather than a crash.
                try {
                    activity.startActivity(Intent.createChooser(email, activity.getString(R.string.need_more_help_title)))
                } catch (e: ActivityNotFoundException) {
                    // By now the dialog has closed, so the typed text is lost and the user must
                    // start over.
                    Toast.makeText(activity, R.string.no_email_app, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }
}
