/*
 * Kind 4 of the merged com.daldevan.master.ClickDispatcher (left out), moved from it: the sign-up
 * button. Where the agreement checkbox is shown it must be ticked; then the visible form picks the
 * way: the password form registers the user name and password, the code form signs up with the
 * email and the code mailed to it (the backend makes the account of a new address).
 */
package com.daldevan.master

import android.view.View
import app.core.DialogUtils
import com.google.android.material.textfield.TextInputEditText

class SignUpSubmitClickListener(
    val activity: SignUpActivity,
    val accountInput: TextInputEditText,
    val passwordInput: TextInputEditText,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Same agreement gate as sign-in, applied before either sign-up path.
        if (activity.agreementRequired && !activity.agreeCheckBox.isChecked) {
            DialogUtils.showToast(activity, R.string.needAgreePp)
            return
        }

        // Disabled until SignUpObserver hears the result, so a second tap cannot start another
        // request.
        activity.signUpButton.isEnabled = false
        if (activity.passwordSignUpLayout.visibility == View.VISIBLE) {
            activity.viewModel.register(activity, accountInput.text.toString(), passwordInput.text.toString())
        } else {
            activity.viewModel.loginWithEmailCode(activity, activity.emailInput.text.toString(), activity.verificationCodeInput.text.toString())
        }
    }
}
