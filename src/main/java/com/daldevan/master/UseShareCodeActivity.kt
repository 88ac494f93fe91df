/*
 * The home screen's "use a share code" screen: takes a code (8 to 16 letters or digits, the rule
 * the app detail screen applies), asks the backend for the mapping file it shares, and saves that
 * file as the active mapping of the game it was made for. Like the app detail screen's share-code
 * field it is for VIP members. After the first use the home screen offers the usage list instead.
 */
package com.daldevan.master

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.account.AppActionViewModel
import app.account.SessionStore
import app.core.CoreServiceStarter
import app.core.DialogUtils

class UseShareCodeActivity : BaseActivity() {
    lateinit var mappingViewModel: AppActionViewModel
    lateinit var codeInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_share_code)
        setTitle(R.string.share_code_label)
        mappingViewModel = ViewModelProvider(this).get(AppActionViewModel::class.java)
        codeInput = findViewById(R.id.use_share_code_input)
        findViewById<Button>(R.id.use_share_code_submit).setOnClickListener { submit() }
        mappingViewModel.shareCodeUseResult.observe(this) { result ->
            result.onSuccess { config ->
                config.configData?.let { data ->
                    CoreRuntime.saveMappingConfig(config.packageName, data)
                    CoreServiceStarter.notifyMappingFileChanged(this, config.packageName, "shareCodeUsed")
                }
                SessionStore.setUseShareCode(this, true)
                Toast.makeText(this, R.string.config_download_success, Toast.LENGTH_SHORT).show()
                finish()
            }.onFailure { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() }
        }
    }

    fun submit() {
        if (!SessionStore.hasActiveVip(this)) {
            DialogUtils.showVipRequired(this)
            return
        }
        val code = codeInput.text.toString().trim()
        if (!isValidCode(code)) {
            Toast.makeText(this, R.string.toast_share_code_invalid_length, Toast.LENGTH_SHORT).show()
            return
        }
        // Used from the home screen the code names no app: the shared file says which game it is for.
        mappingViewModel.useShareCode(this, code, null, null)
    }

    companion object {
        @JvmStatic
        fun isValidCode(code: String) = code.length in 8..16 && code.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
    }
}
