package com.daldevan.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.account.ApiViewModel
import app.account.SessionStore
import com.google.android.material.textfield.TextInputEditText

/**
 * Changes the signed-in user's password, or sets a first one on an account that has none (made by
 * a Google sign-in), in which case the current-password field is hidden. Closes once the backend
 * accepts it.
 */
class ChangePasswordActivity : BaseActivity() {
    lateinit var apiViewModel: ApiViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_password)

        apiViewModel = ViewModelProvider(this)[ApiViewModel::class.java]

        // Without user data the account is treated as having a password.
        val hasPassword = SessionStore.getUser(this)?.hasPassword ?: true
        setTitle(if (hasPassword) R.string.change_password else R.string.set_password)
        findViewById<View>(R.id.old_password_layout).visibility = if (hasPassword) View.VISIBLE else View.GONE

        val oldPasswordInput = findViewById<TextInputEditText>(R.id.old_password_edit)
        val newPasswordInput = findViewById<TextInputEditText>(R.id.new_password_edit)
        val confirmPasswordInput = findViewById<TextInputEditText>(R.id.confirm_password_edit)
        val confirmButton = findViewById<Button>(R.id.confirmButton)

        findViewById<Button>(R.id.btn_close).setOnClickListener { finish() }

        confirmButton.setOnClickListener {
            val newPassword = newPasswordInput.text.toString()
            // An empty or unrepeated new password sends nothing.
            if (newPassword.isEmpty() || newPassword != confirmPasswordInput.text.toString()) {
                Toast.makeText(this, R.string.toast_password_mismatch, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            confirmButton.isEnabled = false
            if (hasPassword) {
                apiViewModel.changePassword(this, oldPasswordInput.text.toString(), newPassword)
            } else {
                apiViewModel.setPassword(this, newPassword)
            }
        }

        apiViewModel.changePasswordResult.observe(this) { result ->
            confirmButton.isEnabled = true
            if (result.isSuccess) {
                Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show()
                finish()
            }
            result.exceptionOrNull()?.let { e ->
                Toast.makeText(this, e.message ?: getString(R.string.error), Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }
    }
}
