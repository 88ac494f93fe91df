/*
 * Routes clicks on the user info screen and its dialogs, with kind choosing the action. Kind 0
 * opens the change-password or set-password dialog and wires its cancel button to kind 3 or 4,
 * which dismiss the dialog stored on the activity. Kind 5 builds the bind-email dialog, stores its
 * views on the activity, and wires its send-code button to the default kind. The default kind
 * validates the address, enforces a cool-down and asks the SupportViewModel to send a code. Kind 1
 * shows a confirmation dialog, and kind 2 passes an ApiCallCoroutine to b6.v_2.k with the view
 * model's scope.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;

import com.google.android.material.textfield.TextInputEditText;
import com.daldevan.master.models.data.User;

import java.util.concurrent.ExecutorService;

import app.core.DialogUtils;
import app.core.ExecutorHolder;
import app.entitlement.ApiCallCoroutine;
import app.entitlement.SupportViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One instance per button. The instances for the dialog buttons are created here by kinds 0 and 5.
 */
public final class UserInfoClickListener implements View.OnClickListener {
   public final int kind;
   public final UserInfoActivity activity;

   public UserInfoClickListener(UserInfoActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      UserInfoActivity activity = this.activity;
      Context context = activity;
      switch (this.kind) {
         case 0: {
            int initialFlag = UserInfoActivity.initialFlag;
            boolean hasPassword;
            View dialogView;
            // hasPassword is true when there is no user or the flag is null, so in those cases the
            // form that asks for the current password is shown.
            if (activity.user != null) {
               Boolean storedHasPassword = activity.user.getHasPassword();
               if (storedHasPassword != null) {
                  hasPassword = storedHasPassword;
               } else {
                  hasPassword = true;
               }
            } else {
               hasPassword = true;
            }

            // Both forms inflate the same layout. The set form differs only in hiding the
            // current-password layout, in its title, and in which activity field holds the dialog.
            if (hasPassword) {
               dialogView = activity.getLayoutInflater().inflate(2131492947, null);
               TextInputEditText currentPasswordEditText = (TextInputEditText) dialogView.findViewById(2131296998);
               TextInputEditText newPasswordEditText = (TextInputEditText) dialogView.findViewById(2131296968);
               TextInputEditText confirmPasswordEditText = (TextInputEditText) dialogView.findViewById(2131296496);
               Button confirmButton = (Button) dialogView.findViewById(2131296494);
               View cancelButton = (Button) dialogView.findViewById(2131296445);
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setView(dialogView);
               builder.setTitle(2131886269);
               builder.setCancelable(true);
               AlertDialog dialog = builder.create();
               Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
               // Stored before show so that the kind 3 cancel listener can dismiss this dialog.
               // Kind 3 throws if the field was never set.
               activity.changePasswordDialog = dialog;
               dialog.show();
               // Confirm is handled by ChangePasswordClickListener, which is given the three
               // inputs, the button and the activity.
               ChangePasswordClickListener changePasswordListener = new ChangePasswordClickListener(currentPasswordEditText, newPasswordEditText, confirmPasswordEditText, confirmButton, activity);
               confirmButton.setOnClickListener(changePasswordListener);
               cancelButton.setOnClickListener(new UserInfoClickListener(activity, 3));
            } else {
               dialogView = activity.getLayoutInflater().inflate(2131492947, null);
               View currentPasswordLayout = dialogView.findViewById(2131296999);
               TextInputEditText newPasswordEditText = (TextInputEditText) dialogView.findViewById(2131296968);
               TextInputEditText confirmPasswordEditText = (TextInputEditText) dialogView.findViewById(2131296496);
               View confirmButton = (Button) dialogView.findViewById(2131296494);
               View cancelButton = (Button) dialogView.findViewById(2131296445);
               // GONE, so the current-password field takes no space in the set-password form.
               currentPasswordLayout.setVisibility(View.GONE);
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setView(dialogView);
               builder.setTitle(2131886997);
               builder.setCancelable(true);
               AlertDialog dialog = builder.create();
               Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
               activity.setPasswordDialog = dialog;
               dialog.show();
               // The set form uses ClickHandler kind 2 with only the new and confirm fields, since
               // there is no current password to enter.
               confirmButton.setOnClickListener(new ClickHandler(newPasswordEditText, confirmPasswordEditText, confirmButton, activity, 2));
               cancelButton.setOnClickListener(new UserInfoClickListener(activity, 4));
            }
            break;
         }
         case 1: {
            int initialFlag = UserInfoActivity.initialFlag;
            ExecutorService executor = ExecutorHolder.executor;
            UserInfoAction action = new UserInfoAction(activity, 0);
            String title = context.getString(2131886358);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            String message = context.getString(2131886357);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            // The title and message come from two string resources, and UserInfoAction kind 0 is
            // handed to the dialog as its action.
            DialogUtils.showConfirm(activity, title, message, 5, action);
            break;
         }
         case 2: {
            int initialFlag = UserInfoActivity.initialFlag;
            SupportViewModel viewModel = activity.apiViewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
            }

            Context applicationContext = context.getApplicationContext();
            // Prefers the application context, which outlives the activity, and falls back to the
            // activity if it is null.
            if (applicationContext != null) {
               context = applicationContext;
            }

            b6.v_2.k(ViewModelKt.getViewModelScope(viewModel), null, new ApiCallCoroutine(viewModel, context, null), 3);
            break;
         }
         case 3: {
            int initialFlag = UserInfoActivity.initialFlag;
            // The parameter check on the activity comes before the dismiss. A missing dialog
            // throws an uninitialized-property error rather than being ignored.
            Intrinsics.checkNotNullParameter(context, "this$0");
            Dialog dialog = activity.changePasswordDialog;
            if (dialog == null) {
               Intrinsics.throwUninitializedPropertyAccessException("changePasswordDialog");
            }

            dialog.dismiss();
            break;
         }
         case 4: {
            int initialFlag = UserInfoActivity.initialFlag;
            Intrinsics.checkNotNullParameter(context, "this$0");
            Dialog dialog = activity.setPasswordDialog;
            if (dialog == null) {
               Intrinsics.throwUninitializedPropertyAccessException("setPasswordDialog");
            }

            dialog.dismiss();
            break;
         }
         case 5: {
            int initialFlag = UserInfoActivity.initialFlag;
            String email;
            if (activity.user != null) {
               email = activity.user.getEmail();
            } else {
               email = null;
            }

            boolean emailMissing;
            // A null email and an empty one count the same, so a blank stored email still opens
            // the bind dialog. Any non-empty email skips the dialog entirely.
            if (email != null && email.length() != 0) {
               emailMissing = false;
            } else {
               emailMissing = true;
            }

            if (emailMissing) {
               View dialogView = activity.getLayoutInflater().inflate(2131492945, null);
               View found = dialogView.findViewById(2131296623);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               // The views are kept on the activity because the default kind later reads
               // emailEditText and sendCodeButton from there, after this method has returned.
               activity.loadingView = found;
               found = dialogView.findViewById(2131296485);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               activity.contentView = found;
               found = dialogView.findViewById(2131296624);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               activity.codeHintTextView = (TextView) found;
               found = dialogView.findViewById(2131296520);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               activity.statusTextView = (TextView) found;
               found = dialogView.findViewById(2131297238);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               activity.sendCodeButton = (Button) found;
               found = dialogView.findViewById(2131296622);
               Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
               activity.emailEditText = (EditText) found;
               EditText codeEditText = (EditText) dialogView.findViewById(2131296484);
               View confirmButton = (Button) dialogView.findViewById(2131296400);
               AlertDialog dialog = (new AlertDialog.Builder(context)).setView(dialogView).setTitle(2131886207).create();
               Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
               // The dialog is saved on the activity before the buttons are wired, and it is read
               // back from that field for show.
               activity.bindEmailDialog = dialog;
               View sendCodeButton = activity.sendCodeButton;
               if (sendCodeButton == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
               }

               sendCodeButton.setOnClickListener(new UserInfoClickListener(activity, 6));
               // Confirm is handled by VerifyCodeClickListener kind 2 with the code field, and it
               // receives the activity as context.
               confirmButton.setOnClickListener(new VerifyCodeClickListener(context, 2, codeEditText));
               Dialog bindEmailDialog = activity.bindEmailDialog;
               if (bindEmailDialog == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("bindEmailDialog");
               }

               bindEmailDialog.show();
            }
            break;
         }
         default: {
            int initialFlag = UserInfoActivity.initialFlag;
            EditText emailEditText = activity.emailEditText;
            if (emailEditText == null) {
               Intrinsics.throwUninitializedPropertyAccessException("emailEditText");
            }

            CharSequence input = emailEditText.getText().toString();
            String email = StringsKt.trim(input).toString();
            boolean validEmail;
            if (email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
               validEmail = true;
            } else {
               validEmail = false;
            }

            String message;
            if (!validEmail) {
               message = context.getString(2131886530);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               activity.showToast(message);
            } else if (activity.userActionHandler != null) {
               message = context.getString(2131886907);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               activity.showToast(message);
            } else {
               long lastActionTime = activity.lastActionTime;
               // Cool-down of 60000 ms since lastActionTime. If the last action was 30000 ms ago,
               // 30000 < 60000 and the toast is shown. At 60000 ms or more, a code is sent.
               if (System.currentTimeMillis() - lastActionTime < 60000L) {
                  message = context.getString(2131886907);
                  Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                  activity.showToast(message);
               } else {
                  View sendCodeButton = activity.sendCodeButton;
                  if (sendCodeButton == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("sendCodeButton");
                  }

                  // The button is disabled and the handler is set before the request goes out, so
                  // repeated taps cannot start a second request.
                  sendCodeButton.setEnabled(false);
                  activity.userActionHandler = new EmailCodeCountdown(new UserInfoAction(activity, 2), new UserInfoErrorCallback(activity, 6));
                  SupportViewModel viewModel = activity.apiViewModel;
                  if (viewModel == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
                  }

                  // Sends the trimmed email with the purpose string bind, using the activity as
                  // context.
                  viewModel.sendEmailCode(context, email, "bind");
               }
            }
         }
      }

   }
}
