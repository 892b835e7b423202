/*
 * Screen that starts a photo backup in sorted or raw mode and shows its progress. Each button
 * calls startBackup, which shows the progress bar, blocks both buttons and runs
 * BackupAllPhotoUtil. Its progress callback writes status text into infoTv. Its result callback
 * restores the buttons and shows a toast only on error. While the bar is visible, both the system
 * back button and the toolbar back only warn instead of closing, so the bar doubles as the running
 * flag.
 */
package com.dalrivel.bladeinspectionapp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import com.dalrivel.bladeinspectionapp.R
import com.dalrivel.bladeinspectionapp.service.BackupAllPhotoUtil
import com.dalrivel.bladeinspectionapp.ui.AbstractKeelActivity
import com.dalrivel.bladeinspectionapp.ui.widget.BladeInspectorToolbar
import com.dalrivel.bladeinspectionapp.utils.Result

class BackupActivity : AbstractKeelActivity() {
    private var msg: String = ""
    private lateinit var sortedBackupBtn: Button
    private lateinit var rawBackupBtn: Button
    private lateinit var infoTv: TextView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)
        val toolbar = findViewById<BladeInspectorToolbar>(R.id.blade_inspector_toolbar)
        toolbar.setTitle(getString(R.string.title_backup))
        toolbar.setOnBackClickListener {
            onBackPressed()
        }
        sortedBackupBtn = findViewById(R.id.sorted_backup_btn)
        rawBackupBtn = findViewById(R.id.raw_backup_btn)
        infoTv = findViewById(R.id.info_tv)
        progressBar = findViewById(R.id.progress_bar)
        // The sorted backup passes isRaw = false; the raw button below passes true.
        sortedBackupBtn.setOnClickListener {
            startBackup(false)
        }
        rawBackupBtn.setOnClickListener {
            startBackup(true)
        }
    }

    private fun startBackup(isRaw: Boolean) {
        msg = ""
        infoTv.text = getString(R.string.msg_loading_backup)
        showProgress()
        // Both callbacks change views, which Android allows only on the main thread.
        BackupAllPhotoUtil(this, isRaw).start(
                resultCallback = {
                    hideProgress()
                    when (it) {
                        is Result.Error -> {
                            // Only errors are surfaced; success or any other result just ends the
                            // progress state.
                            Toast.makeText(this, it.errorMsg, Toast.LENGTH_LONG).show()
                        }
                        else -> {
                        }
                    }
                },
                progressCallback = {
                    infoTv.text = it
                }
        )
    }

    private fun showProgress() {
        // The buttons are made non-clickable and grayed out by swapping their backgrounds, so a
        // second backup cannot be started while one is running.
        sortedBackupBtn.isFocusable = false
        sortedBackupBtn.isClickable = false
        rawBackupBtn.isFocusable = false
        rawBackupBtn.isClickable = false
        sortedBackupBtn.background = AppCompatResources.getDrawable(this, R.drawable.bg_gray_button)
        rawBackupBtn.background = AppCompatResources.getDrawable(this, R.drawable.bg_gray_button)
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        sortedBackupBtn.isFocusable = true
        sortedBackupBtn.isClickable = true
        rawBackupBtn.isFocusable = true
        rawBackupBtn.isClickable = true
        sortedBackupBtn.background = AppCompatResources.getDrawable(this, R.drawable.bg_login_button)
        rawBackupBtn.background = AppCompatResources.getDrawable(this, R.drawable.bg_login_button)
        progressBar.visibility = View.GONE
    }

    override fun onBackPressed() {
        // The progress bar's visibility is the only in-progress state checked here.
        if (progressBar.visibility == View.VISIBLE) {
            Toast.makeText(this, "Backup in progress!!! Please wait!!!", Toast.LENGTH_LONG).show()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Entry point for other screens; the intent carries no extras.
         */
        fun startBackup(context: Context) {
            val intent = Intent(context, BackupActivity::class.java)
            context.startActivity(intent)
        }
    }
}
