/*
 * Guides the user through setting up a wireless debugging connection as numbered steps, and hands
 * off to PortalActivity once the connection holder reports connected. onCreate wires every step
 * row, guide video and button, then picks an option and the first unfinished step.
 * resolveCurrentStep reads system settings and per-step preference flags, and showStep with
 * updateStepLabels redraws the rows in visibleSteps. On API 30 and above, option 1 runs an
 * activation flow: startActivationFlow picks a path, startPreflight checks off the main thread,
 * and handlePreflightStatus accepts only the verdict matching activationRequestId.
 * renderActivationState then shows each activation phase in the loading dialog or an inline status
 * row.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daldevan.base.utils.InputDeviceRegistry;
import com.daldevan.master.activation.WirelessActivationService;
import com.lzf.easyfloat.permission.PermissionUtils;

import app.activation.ActivationEndpoint;
import app.activation.ActivationError;
import app.activation.ActivationEvent;
import app.activation.ActivationPath;
import app.activation.ActivationPhase;
import app.activation.ActivationPreflightResult;
import app.activation.ActivationState;
import app.activation.AdbWifiState;
import app.activation.AppComponentProvider;
import app.activation.Decision;
import app.activation.NotificationStatus;
import app.activation.PreflightStatus;
import app.activation.RetryAction;
import dispatch.BackgroundTask;
import entry.K2AppContext;
import kotlin.text.StringsKt;
import logging.Logger2;
import app.account.HolderViewModel;
import app.account.RowViewHolder;
import app.account.SessionStore;
import app.executors.NotificationHelper;
import progress.ProgressRunnable;
import settings.AppSettings;
import rikka.shizuku.Shizuku;
import app.stats.StatsHelper;
import strings.MessageText;
import app.core.ExecutorHolder;
import support.StatsExecutor;
import app.core.DialogUtils;
import text.LogText;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Owns all step, dialog, video and activation state for the screen; every method here runs on the
 * main thread except work handed to the threads it starts.
 */
public class ConnectionActivity extends BaseActivity {

    public static final int DEFAULT_ZERO = 0;

    /**
     * Preferences file "Basic", where a true boolean under a step's labelText makes
     * resolveCurrentStep treat that step as finished even if the system setting it checks is still
     * off.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Built once in onCreate around dialogView with cancelable set to false, so it closes only
     * through its own buttons or hideLoadingDialog; showPhaseMessage rewrites its text and button
     * visibility per phase.
     */
    public AlertDialog loadingDialog;
    public RowViewHolder stepOne;
    public RowViewHolder preStepTwo;
    public RowViewHolder stepTwo;
    public RowViewHolder stepTwoXiaomi;
    public RowViewHolder option1Step3;
    public RowViewHolder option1Step4;
    public RowViewHolder option1Step5;
    public RowViewHolder option2Step3;
    public RowViewHolder option3Step3;
    /**
     * Rows currently shown, in display order; refreshStepVisibility rebuilds it from baseSteps
     * plus the list of the current option, and currentStep is a 1-based position in it.
     */
    public final ArrayList<RowViewHolder> visibleSteps = new ArrayList<>();
    /**
     * Rows shared by every option: step one, pre-step two, step two and, on devices where isXiaomi
     * is true, the extra step-two row.
     */
    public final ArrayList<RowViewHolder> baseSteps = new ArrayList<>();
    /**
     * Rebuilt by rebuildOptionOneSteps, so its contents depend on whether the device is direct
     * capable; option2Steps and option3Steps each hold a single row.
     */
    public final ArrayList<RowViewHolder> option1Steps = new ArrayList<>();
    public final ArrayList<RowViewHolder> option2Steps = new ArrayList<>();
    public final ArrayList<RowViewHolder> option3Steps = new ArrayList<>();
    /**
     * Every row including the isXiaomi-only one, so refreshStepVisibility can hide all rows before
     * showing the visible set; a row absent from visibleSteps therefore stays hidden.
     */
    public final ArrayList<RowViewHolder> allSteps = new ArrayList<>();
    public Button linkButtonOne, linkButtonTwo, linkButtonThree,linkButtonFour,linkButtonFive;
    public String linkTextOne, linkTextTwo, linkTextThree,linkTextFour,linkTextFive;
    public TextView headerText;
    public View dialogView;
    /**
     * Guide video holders keyed by the TextureView id passed to bindGuideVideo;
     * updateVideoPlayback and the log helpers walk it by index.
     */
    public final SparseArray<PlayerHolder> textureHolders = new SparseArray<>();
    /**
     * True between onResume and onPause; gates portal navigation and video playback.
     */
    public boolean resumed = false;
    /**
     * 1-based index into visibleSteps of the step whose footer is open; showStep sets it to 0 when
     * the step is not in visibleSteps.
     */
    public int currentStep = 1;
    /**
     * Chosen guide option, 1, 2 or 3; onCreate forces 2 below API 30 or when
     * InputDeviceRegistry.forcesOptionTwo is true.
     */
    public int currentOption = 1;

    public FloatingActionButton fabMain, fabAction1, fabAction2, fabAction3, fabAction4;
    public LinearLayout menuPanel1, menuPanel2, menuPanel3, menuPanel4;
    public LinearLayout  guideGroupA, guideGroupB,guideGroupC;
    public boolean stepsBuilt = false;
    public HolderViewModel connectionViewModel;
    /**
     * Set when navigateToPortal runs while paused, and replayed by onResume; portalNavigated makes
     * the navigation happen at most once.
     */
    public boolean pendingPortalNav = false;
    public boolean portalNavigated = false;
    public MainViewModel activationViewModel;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Id of the pre-flight request in flight, or 0 when none; startPreflight increments it and
     * handlePreflightStatus drops any verdict carrying a different id.
     */
    public long activationRequestId = 0L;
    /**
     * Entry decision saved by startPreflight and taken exactly once by onPreflightReady, which
     * clears it.
     */
    public Decision pendingActivation;
    public PreflightTimeout pendingPreflight;
    public final PermissionResultHandler shizukuListener = new PermissionResultHandler(this);
    public EditText valueInput;
    /**
     * When inputLocked is true, syncStepInput leaves valueInput alone; suppressTextWatcher is true
     * only while syncStepInput is writing the port into it.
     */
    public boolean inputLocked = false;
    public boolean suppressTextWatcher = false;
    /**
     * False until the first renderActivationState call finishes, so a success phase seen on that
     * first call can be told apart from a live one.
     */
    public boolean activationRendered = false;
    /**
     * lastSessionId records the session of the latest rendered state; shownSessionId is what
     * showPhaseMessage compares against to decide whether a closed dialog belongs to the same
     * session.
     */
    public long lastSessionId = 0L;
    public long shownSessionId = 0L;
    public boolean panelsExpanded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connection);
        this.setTitle(R.string.menu_connection);

        // All step-done flags are read from this file; the editor is created up front for the
        // click listeners.
        prefs = getSharedPreferences("Basic", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        connectionViewModel = new ViewModelProvider(this).get(HolderViewModel.class);

        // Already connected: nothing to guide through.
        if (Boolean.TRUE.equals(connectionViewModel.holder.dataOne.getValue())) {
            finish();
            return;
        }

        // The dialog view is inflated once and kept in dialogView so later phase updates can find
        // its text, progress and buttons; the close and recovery buttons are optional in the
        // layout, hence the null checks.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.loading_dialog, null);
        ((Button) dialogView.findViewById(R.id.button_cancel)).setOnClickListener(new ConnectionClickListener(this, 15));
        ((ImageButton) dialogView.findViewById(2131296478)).setOnClickListener(new ConnectionClickListener(this, 16));
        View closeButton = (Button) dialogView.findViewById(R.id.button_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new ConnectionClickListener(this, 17));
        }
        View recoveryTurnOn = (Button) dialogView.findViewById(R.id.button_recovery_turn_on);
        if (recoveryTurnOn != null) {
            recoveryTurnOn.setOnClickListener(new ConnectionClickListener(this, 18));
        }
        View recoveryPairAgain = (Button) dialogView.findViewById(R.id.button_recovery_pair_again);
        if (recoveryPairAgain != null) {
            recoveryPairAgain.setOnClickListener(new ConnectionClickListener(this, 19));
        }
        builder.setView(dialogView);
        builder.setCancelable(false);
        loadingDialog = builder.create();

        // Observing the connection state from here on lets a connection made during the guide move
        // the user on.
        connectionViewModel.holder.dataOne.observe(this, new ConnectionStateObserver(this, 0));

        // Each row couples a preference key (labelText) with its root, label and footer views; the
        // same label string is the key resolveCurrentStep reads.
        stepOne = new RowViewHolder();
        stepOne.labelText = "step1";
        stepOne.rootLayout = (LinearLayout) findViewById(R.id.step1_layout);
        stepOne.labelView = (TextView) findViewById(R.id.textView1);
        stepOne.footerLayout = (LinearLayout) findViewById(R.id.footer1_layout);

        preStepTwo = new RowViewHolder();
        preStepTwo.labelText = "pre_step2";
        preStepTwo.rootLayout = (LinearLayout) findViewById(R.id.step1_1_layout);
        preStepTwo.labelView = (TextView) findViewById(R.id.textView1_1);
        preStepTwo.footerLayout = (LinearLayout) findViewById(R.id.footer1_1_layout);

        stepTwo = new RowViewHolder();
        stepTwo.labelText = "step2";
        stepTwo.rootLayout = (LinearLayout) findViewById(R.id.step2_layout);
        stepTwo.labelView = (TextView) findViewById(R.id.textView2);
        stepTwo.footerLayout = (LinearLayout) findViewById(R.id.footer2_layout);

        // Xiaomi-specific step
        stepTwoXiaomi = new RowViewHolder();
        stepTwoXiaomi.labelText = "step2_xiaomi";
        stepTwoXiaomi.rootLayout = (LinearLayout) findViewById(R.id.step2_xiaomi_layout);
        stepTwoXiaomi.labelView = (TextView) findViewById(R.id.textView2_xiaomi);
        stepTwoXiaomi.footerLayout = (LinearLayout) findViewById(R.id.footer2_xiaomi_layout);

        // Option 1 steps
        option1Step3 = new RowViewHolder();
        option1Step3.labelText = "option1_step3";
        option1Step3.rootLayout = (LinearLayout) findViewById(R.id.option1_step3_layout);
        option1Step3.labelView = (TextView) findViewById(R.id.option1_textView3);
        option1Step3.footerLayout = (LinearLayout) findViewById(R.id.footer3_layout);

        option1Step4 = new RowViewHolder();
        option1Step4.labelText = "option1_step4";
        option1Step4.rootLayout = (LinearLayout) findViewById(R.id.option1_step4_layout);
        option1Step4.labelView = (TextView) findViewById(R.id.option1_textView4);
        option1Step4.footerLayout = (LinearLayout) findViewById(R.id.footer4_layout);

        option1Step5 = new RowViewHolder();
        option1Step5.labelText = "option1_step5";
        option1Step5.rootLayout = (LinearLayout) findViewById(R.id.option1_step5_layout);
        option1Step5.labelView = (TextView) findViewById(R.id.option1_textView5);
        option1Step5.footerLayout = (LinearLayout) findViewById(R.id.footer5_layout);

        option2Step3 = new RowViewHolder();
        option2Step3.labelText = "option2_step3";
        option2Step3.rootLayout = (LinearLayout) findViewById(R.id.option2_step3_layout);
        option2Step3.labelView = (TextView) findViewById(R.id.option2_textView3);
        option2Step3.footerLayout = (LinearLayout) findViewById(R.id.option2_footer3_layout);

        option3Step3 = new RowViewHolder();
        option3Step3.labelText = "option3_step3";
        option3Step3.rootLayout = (LinearLayout) findViewById(R.id.option3_step3_layout);
        option3Step3.labelView = (TextView) findViewById(R.id.option3_textView3);
        option3Step3.footerLayout = (LinearLayout) findViewById(R.id.option3_footer3_layout);

        // The isXiaomi row joins the shared steps only on matching devices, so the visible
        // numbering shifts by one there.
        baseSteps.add(stepOne);
        baseSteps.add(preStepTwo);
        baseSteps.add(stepTwo);
        if (InputDeviceRegistry.isXiaomi()) baseSteps.add(stepTwoXiaomi);

        if (!InputDeviceRegistry.isDirectCapable()) {
            findViewById(R.id.option1_service_activation_block).setVisibility(View.GONE);
        }

        // option1Steps starts empty, so this first call always fills it and returns true.
        rebuildOptionOneSteps();

        option2Steps.add(option2Step3);
        option3Steps.add(option3Step3);
        // stepTwoXiaomi is added here unconditionally so refreshStepVisibility also hides it on
        // devices that never show it.
        allSteps.add(stepOne);
        allSteps.add(preStepTwo);
        allSteps.add(stepTwo);
        allSteps.add(stepTwoXiaomi);
        allSteps.add(option1Step3);
        allSteps.add(option1Step4);
        allSteps.add(option1Step5);
        allSteps.addAll(option2Steps);
        allSteps.addAll(option3Steps);

        headerText = (TextView) findViewById(R.id.header_text);
        guideGroupA = (LinearLayout) findViewById(R.id.rowOne);
        guideGroupB = (LinearLayout) findViewById(R.id.rowTwo);
        guideGroupC = (LinearLayout) findViewById(R.id.rowThree);

        // Chinese locales get the Chinese guide videos.
        SharedPreferences languagePrefs = getSharedPreferences("language_settings", Context.MODE_PRIVATE);
        String language = languagePrefs.getString("language_key", null);
        boolean isChinese = language != null && StringsKt.startsWith(language, "zh", false);

        bindGuideVideo(R.id.guide_step1, isChinese ? R.mipmap.guide_1_zh : R.mipmap.guide_1);
        bindGuideVideo(R.id.guide_step1_1, isChinese ? R.mipmap.guide_1_1_zh :R.mipmap.guide_1_1);
        bindGuideVideo(R.id.guide_step2, isChinese ? R.mipmap.guide_2_zh : R.mipmap.guide_2);
        bindGuideVideo(R.id.guide_step2_xiaomi, isChinese ? R.mipmap.guide_4_zh : R.mipmap.guide_4);
        bindGuideVideo(R.id.guide_option1_step3, isChinese ? R.mipmap.guide_option1_service_one_zh : R.mipmap.guide_option1_service_one);
        bindGuideVideo(R.id.guide_option1_step4, isChinese ? R.mipmap.guide_option1_boot_zh : R.mipmap.guide_option1_boot);
        bindGuideVideo(R.id.guide_option1_step5, isChinese ? R.mipmap.guide_option1_boot_two_zh : R.mipmap.guide_option1_boot_two);
        bindGuideVideo(2131297040, isChinese ? 2131820553 : 2131820552);
        bindGuideVideo(R.id.guide_option2_step3, isChinese ? R.mipmap.guide_option2_step1_zh : R.mipmap.guide_option2_step1);
        bindGuideVideo(R.id.guide_option3_step3, isChinese ? R.mipmap.guide_option3_step1_zh : R.mipmap.guide_option3_step1);
        // Each link button shows its string underlined through an HTML u tag; the buttons are
        // given click handlers further down.
        linkButtonOne = (Button) findViewById(R.id.linkButton) ;
        linkTextOne = getString(R.string.download_1);
        linkButtonOne.setText(Html.fromHtml("<u>" + linkTextOne + "</u>"));
        linkButtonTwo = (Button) findViewById(R.id.linkButton2) ;
        linkTextTwo = getString(R.string.download_2);
        linkButtonTwo.setText(Html.fromHtml("<u>" + linkTextTwo + "</u>"));
        linkButtonThree = (Button) findViewById(R.id.linkButton3) ;
        linkTextThree = getString(R.string.download_3);
        linkButtonThree.setText(Html.fromHtml("<u>" + linkTextThree + "</u>"));
        linkButtonFour = (Button) findViewById(R.id.linkButton4) ;
        linkTextFour = getString(R.string.download_4);
        linkButtonFour.setText(Html.fromHtml("<u>" + linkTextFour + "</u>"));
        linkButtonFive = (Button) findViewById(R.id.linkButton5) ;
        linkTextFive = getString(R.string.download_5);
        linkButtonFive.setText(Html.fromHtml("<u>" + linkTextFive + "</u>"));

        // Direct-capable devices skip the introductory header, just as they skip the service
        // activation block above.
        if (InputDeviceRegistry.isDirectCapable()) {
            findViewById(R.id.header_intro).setVisibility(View.GONE);
        }

        linkButtonOne.setOnClickListener(new ConnectionClickListener(this, 12));
        linkButtonTwo.setOnClickListener(new ConnectionClickListener(this, 13));
        linkButtonThree.setOnClickListener(new ConnectionClickListener(this, 14));

        ((Button)findViewById(R.id.step1_button)).setOnClickListener(new ConnectionClickListener(this, 6));
        findViewById(R.id.step1_menu_button).setOnClickListener(new ConnectionClickListener(this, 3));
        bindTextClick(R.id.skip_text);
        bindStepButton(R.id.step1_1_button, preStepTwo);
        ((Button)findViewById(R.id.step1_1_menu_button)).setOnClickListener(new ConnectionClickListener(this, 4));
        bindTextClick(R.id.skip_2_text);
        bindStepButton(R.id.step2_button, stepTwo);
        ((Button)findViewById(R.id.step2_menu_button)).setOnClickListener(new ConnectionClickListener(this, 5));
        bindTextClick(R.id.skip_2_xiaomi_text);
        bindStepButton(R.id.step2_xiaomi_button, stepTwoXiaomi);

        // The option 1 controls and the activation view model are wired only on API 30 (R) and
        // above; below that activationViewModel stays null and currentOption is forced to 2 later.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            ((Button)findViewById(R.id.option1_step3_button)).setOnClickListener(new ConnectionClickListener(this, 2));
            bindTextClick(R.id.skip_option1_3_text);
            bindStepButton(R.id.option1_step3_guide_button, option1Step3);

            ((Button)findViewById(R.id.option1_step4_button)).setOnClickListener(new ConnectionClickListener(this, 1));
            bindTextClick(R.id.skip_option1_4_text);
            bindStepButton(R.id.option1_step4_guide_button, option1Step4);

            updateNotificationHint();

            // The activation view model is scoped to this activity, and its state is delivered
            // through ActivationStateObserver.
            activationViewModel = new ViewModelProvider(this).get(MainViewModel.class);
            activationViewModel.liveData.observe(this, new ActivationStateObserver(this, 0));

            ((Button)findViewById(R.id.back_button)).setOnClickListener(new ConnectionClickListener(this, 20));
            ((Button)findViewById(R.id.back_2_button)).setOnClickListener(new ConnectionClickListener(this, 0));
            bindTextClick(R.id.skip_option1_5_text);
            bindTextClick(R.id.option1_service_activation_block);
        }

        String faqPrefix = "https://x.example/p/";
        String faqDescription = getString(R.string.faq_description);
        TextView faqView = (TextView) findViewById(R.id.faq_description);
        // When the description contains the FAQ prefix, the 20 characters from the match, exactly
        // the length of the searched prefix, are drawn yellow, underlined and bold; otherwise the
        // text is shown plain.
        int faqLinkStart = faqDescription.indexOf(faqPrefix);
        if (faqLinkStart < 0) {
            faqView.setText(faqDescription);
        } else {
            SpannableString faqText = new SpannableString(faqDescription);
            int linkEnd = 20 + faqLinkStart;
            faqText.setSpan(new ForegroundColorSpan(0xFFFFFF00),
                    faqLinkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            faqText.setSpan(new UnderlineSpan(),
                    faqLinkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            faqText.setSpan(new StyleSpan(Typeface.BOLD),
                    faqLinkStart, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            faqView.setText(faqText);
        }
        bindTextClick(R.id.guide_title_option2);
        bindTextClick(R.id.guide_title_option3);

        findViewById(R.id.advanced_settings_text).setOnClickListener(new ConnectionClickListener(this, 7));
        ((Button) findViewById(2131296509)).setOnClickListener(new ConnectionClickListener(this, 8));

        // Compact mode hides option 2 and the third menu panel, and lifts the fourth panel by
        // 208dp, converted to pixels for the current display density.
        if (AppSettings.isCompactMode(this)) {
            findViewById(R.id.guide_layout_option2).setVisibility(View.GONE);
            findViewById(R.id.menu_panel3).setVisibility(View.INVISIBLE);
            View compactPad = findViewById(R.id.menu_panel4);
            FrameLayout.LayoutParams compactPadParams =
                    (FrameLayout.LayoutParams) compactPad.getLayoutParams();
            compactPadParams.bottomMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 208.0F, getResources().getDisplayMetrics());
            compactPad.setLayoutParams(compactPadParams);
        }

        linkButtonFour.setOnClickListener(new ConnectionClickListener(this, 9));
        linkButtonFive.setOnClickListener(new ConnectionClickListener(this, 10));

        //Floating menu
        fabMain = (FloatingActionButton) findViewById(R.id.main_fab);
        fabAction1 = (FloatingActionButton) findViewById(R.id.action_fab_item1);
        fabAction2 = (FloatingActionButton) findViewById(R.id.action_fab_item2);
        fabAction3 = (FloatingActionButton) findViewById(R.id.action_fab_item3);
        fabAction4 = (FloatingActionButton) findViewById(R.id.action_fab_item4);

        menuPanel1 = (LinearLayout) findViewById(R.id.menu_panel1);
        menuPanel2 = (LinearLayout) findViewById(R.id.menu_panel2);
        menuPanel3 = (LinearLayout) findViewById(R.id.menu_panel3);
        menuPanel4 = (LinearLayout) findViewById(R.id.menu_panel4);

        fabMain.setOnClickListener(new ConnectionActionListener(this, 1));
        fabAction1.setOnClickListener(new ConnectionActionListener(this, 2));
        fabAction2.setOnClickListener(new ConnectionActionListener(this, 3));
        fabAction3.setOnClickListener(new ConnectionActionListener(this, 4));
        fabAction4.setOnClickListener(new ConnectionActionListener(this, 5));

        // The listener is registered before any permission request so the answer is delivered;
        // onDestroy removes it.
        Shizuku.addRequestPermissionResultListener(shizukuListener);
        if (!Shizuku.pingBinder()) {
            Logger2.info( "Shizuku is not running");
        }
        // The override order means either condition leaves option 2 chosen before the progress
        // display and step resolution run.
        if (sdkInt < Build.VERSION_CODES.R) {currentOption = 2; }
        if (InputDeviceRegistry.forcesOptionTwo()) { currentOption = 2; }
        // Step resolution and the Shizuku request follow immediately, and the stats event records
        // the chosen option, step, brand (under the key "band") and API level.
        showProgressTemporarily(currentOption);
        showStep(resolveCurrentStep());
        requestShizukuPermission();
        HashMap<String, String> showParams = new HashMap<>();
        showParams.put("option", String.valueOf(currentOption));
        showParams.put("step", String.valueOf(currentStep));
        showParams.put("band", Build.BRAND);
        showParams.put("api", String.valueOf(sdkInt));
        ExecutorService statsExecutor = StatsExecutor.EXECUTOR;
        StatsHelper.pushEvent(this, "connection", "showed", showParams);
    }

    /**
     * Shows the progress bar at once and posts a ProgressRunnable with the option 500 ms later on
     * a Handler of the calling thread's looper.
     */
    public final void showProgressTemporarily(int currentOption) {
        View progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new ProgressRunnable(this, progressBar, currentOption, 3), 500L);
    }

    /**
     * indexOf returns -1 for a step not in visibleSteps, giving currentStep 0: no footer opens and
     * every row keeps its number.
     */
    public final void showStep(RowViewHolder step) {
        updateStepLabels(currentStep = visibleSteps.indexOf(step) + 1);
    }

    /**
     * Checks run in setup order and the first unfinished one wins: overlay permission, developer
     * options, USB debugging, the isXiaomi step, then the option's own steps. Settings read as 0
     * when missing.
     */
    public final RowViewHolder resolveCurrentStep() {
        if (!PermissionUtils.checkPermission(this)) return stepOne;
        int developerOptions = Settings.Secure.getInt(getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        boolean developerReady = developerOptions > 0;
        // Developer options count as done if the system setting is above 0 or the pre-step-two
        // flag was stored; the same rule applies to ADB debugging and step two.
        if (!developerReady && !prefs.getBoolean(preStepTwo.labelText, false)) return preStepTwo;
        int adbDebugging = Settings.Secure.getInt(getContentResolver(),
                Settings.Global.ADB_ENABLED, 0);
        if (!(adbDebugging > 0) && !prefs.getBoolean(stepTwo.labelText, false)) return stepTwo;
        if (InputDeviceRegistry.isXiaomi() && !prefs.getBoolean(stepTwoXiaomi.labelText, false)) return stepTwoXiaomi;

        // Option 1 skips the overlay step when it is not in option1Steps; if wireless ADB reads
        // ENABLED or step 4 was marked done, step 5 is next, otherwise step 4.
        if (currentOption == 1) {
            if (option1Steps.contains(option1Step3) && !prefs.getBoolean(option1Step3.labelText, false)) return option1Step3;
            if (AppComponentProvider.getAdapterFactory(this).getState() == AdbWifiState.ENABLED
                    || prefs.getBoolean(option1Step4.labelText, false)) {
                return option1Step5;
            }
            return option1Step4;
        }
        // Any option other than 1 or 2 falls to the option 3 row.
        if (currentOption == 2) return option2Step3;
        return option3Step3;
    }

    /**
     * Navigation is deferred while paused, so the new activity is started only from a resumed
     * state; CLEAR_TOP with SINGLE_TOP reuses an existing PortalActivity on the task, and this
     * screen then finishes.
     */
    public final void navigateToPortal() {
        if (portalNavigated) return;
        if (!resumed) {
            pendingPortalNav = true;
            Logger2.info("ConnectionActivity portal navigation held: not resumed taskId=" + getTaskId()
                    + " finishing=" + isFinishing());
            return;
        }
        portalNavigated = true;
        Logger2.info("ConnectionActivity navigating to portal: taskId=" + getTaskId());
        Intent intent = new Intent(this, PortalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returning the main FAB rotation to 0 and hiding all four panels leaves the menu in its
     * collapsed state.
     */
    public final void collapseFabMenu() {
        panelsExpanded = false;
        fabMain.animate().rotation(0.0F);
        menuPanel1.setVisibility(View.INVISIBLE);
        menuPanel2.setVisibility(View.INVISIBLE);
        menuPanel3.setVisibility(View.INVISIBLE);
        menuPanel4.setVisibility(View.INVISIBLE);
    }

    // Rename the left option buttons by the step order.
    public final void updateStepLabels(int currentStep) {
        // Rows before the current one are labelled complete, the current one shows its footer,
        // later ones show their number; for six rows with currentStep 3, rows 1 and 2 read
        // complete, row 3 opens, rows 4 to 6 read 4, 5, 6.
        for (int stepIndex = 0; stepIndex < visibleSteps.size(); stepIndex++) {
            RowViewHolder step = visibleSteps.get(stepIndex);
            View footer = step.footerLayout;
            TextView labelView = step.labelView;
            int displayStep = stepIndex + 1;
            footer.setVisibility(displayStep == currentStep ? View.VISIBLE : View.GONE);
            if (displayStep < currentStep) labelView.setText(R.string.complete_label);
            else labelView.setText(String.valueOf(displayStep));
        }
        // Footer visibility changes which videos are shown, so playback is re-evaluated after
        // every relabel.
        updateVideoPlayback();
    }

    /**
     * Both views are looked up each time and null-checked, so the method is harmless when the
     * option 1 views are missing.
     */
    public final void setBusy(boolean busy) {
        View triggers = findViewById(R.id.option1_step4_button);
        if (triggers != null) triggers.setEnabled(!busy);
        View spinner = findViewById(R.id.step4_progress);
        if (spinner != null) spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /**
     * If wireless ADB is already on there is nothing to activate, so the screen only moves to the
     * next step.
     */
    public final void startActivationFlow() {
        if (AppComponentProvider.getAdapterFactory(this).getState() == AdbWifiState.ENABLED) {
            showStep(resolveCurrentStep());
            return;
        }
        // A non-zero request id means a pre-flight is still running, so repeated taps are ignored
        // until its verdict or onDestroy resets the id.
        if (activationRequestId != 0L) {
            Logger2.info("wireless debugging button ignored: a pre-flight is already running");
            return;
        }
        // The entry decision carries the chosen path, a reason string and the notification status
        // used below.
        Decision decision = K2AppContext.resolveEntry(this);
        ActivationPath path = decision.path;
        String pathText = String.valueOf(path);
        String reason = decision.reason;
        Logger2.info("activation entry policy path=" + pathText + " reason=" + reason);
        boolean notificationAvailable = path == ActivationPath.NOTIFICATION;
        NotificationStatus notificationStatus = decision.notificationStatus;
        // When the notification path is unavailable only for lack of permission, the runtime
        // permission is requested on API 33 and above unless the user refused it for good; a
        // request in flight ends this call and onRequestPermissionsResult resumes the flow.
        if (!notificationAvailable && notificationStatus == NotificationStatus.PERMISSION_MISSING) {
            int sdk = Build.VERSION.SDK_INT;
            boolean permissionRequested;
            if (sdk >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                boolean refusedPermanently;
                if (sdk >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                    boolean alreadyAsked = false;
                    try {
                        // A stored flag records that the permission was asked before; a failed
                        // read counts as not asked.
                        alreadyAsked = getSharedPreferences("activation_notification_access", MODE_PRIVATE)
                                .getBoolean("post_notifications_asked", false);
                    } catch (Throwable ignored) {}
                    if (alreadyAsked) {
                        // Asked before and no rationale: the user refused for good.
                        int currentSdk = Build.VERSION.SDK_INT;
                        boolean showRationale;
                        if (currentSdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS",
                                "android.permission.POST_NOTIFICATIONS")) {
                            showRationale = false;
                        } else if (currentSdk >= 32) {
                            showRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                        } else if (currentSdk == 31) {
                            try {
                                PackageManager packageManager = getApplication().getPackageManager();
                                Class[] parameterTypes = {String.class};
                                showRationale = (Boolean) PackageManager.class
                                        .getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                                        .invoke(packageManager, "android.permission.POST_NOTIFICATIONS");
                            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                                showRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                            }
                        } else {
                            showRationale = shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS");
                        }
                        refusedPermanently = !showRationale;
                    } else {
                        refusedPermanently = false;
                    }
                } else {
                    refusedPermanently = false;
                }
                if (refusedPermanently) {
                    Logger2.info("activation notification permission already refused permanently; not asking again");
                    permissionRequested = false;
                } else {
                    // The asked flag is stored before requesting so a later refusal can be
                    // recognised as permanent; failures here are logged and do not stop the
                    // request.
                    try {
                        getSharedPreferences("activation_notification_access", MODE_PRIVATE).edit()
                                .putBoolean("post_notifications_asked", true).apply();
                    } catch (Throwable throwable) {
                        Logger2.error("activation notification permission flag could not be stored", throwable);
                    }
                    try {
                        // Request code 124 is the one onRequestPermissionsResult waits for.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 124);
                        permissionRequested = true;
                    } catch (Throwable throwable) {
                        Logger2.error("activation notification permission request failed", throwable);
                        permissionRequested = false;
                    }
                }
            } else {
                permissionRequested = false;
            }
            if (permissionRequested) return;
        }
        // Any non-notification path is recorded as an overlay fallback; a recording failure is
        // only logged.
        if (!notificationAvailable) {
            try {
                AppComponentProvider.getComponent(this).recordEvent(
                        0L, ActivationEvent.FALLBACK_TO_OVERLAY, reason);
            } catch (Throwable throwable) {
                Logger2.error("activation event could not be recorded", throwable);
            }
            // With a known but unavailable notification status the user picks between opening
            // settings and continuing with the manual port entry, which starts the pre-flight; if
            // the dialog cannot be shown, the pre-flight starts directly.
            if (notificationStatus != null && notificationStatus != NotificationStatus.AVAILABLE) {
                try {
                    new AlertDialog.Builder(this)
                            .setMessage(2131886127)
                            .setPositiveButton(R.string.notification_hint_settings,
                                    new ConnectionDialogClickListener(this, 0))
                            .setNegativeButton(R.string.notification_hint_manual_port,
                                    (dialog, which) -> startPreflight(decision))
                            .show();
                    return;
                } catch (Exception e) {
                    Logger2.error("notification hint dialog failed", e);
                }
            }
        }
        startPreflight(decision);
    }

    // Remembers the decision, shows the busy state, arms the timeout and
    // runs the pre-flight check off the main thread.
    public final void startPreflight(Decision decision) {
        // The id grows from the previous value, for example 0 to 1, and the same id goes to both
        // the timeout and the worker so stale results can be rejected.
        pendingActivation = decision;
        long req = activationRequestId + 1L;
        activationRequestId = req;
        setBusy(true);
        pendingPreflight = new PreflightTimeout(this, req);
        // The timeout fires 5000 ms later on the main looper unless handlePreflightStatus or
        // onDestroy removes it first.
        mainHandler.postDelayed(pendingPreflight, 5000L);
        Context appCtx = getApplicationContext();
        // The worker gets the application context so it does not depend on this activity's
        // lifetime.
        new Thread(new PreflightRequest(this, appCtx, req), "k2-step4-preflight").start();
    }

    /**
     * Takes the saved decision and clears it so a repeated call cannot reuse it.
     */
    public final void onPreflightReady() {
        Decision decision = pendingActivation;
        pendingActivation = null;
        // The notification path needs its channel and a running session; if the service refuses to
        // start, the fallback is recorded, the user is told, and the guide jumps to option 1 step
        // 5 without opening settings.
        if (decision != null && decision.path == ActivationPath.NOTIFICATION) {
            NotificationHelper.ensureChannel(this);
            if (!WirelessActivationService.startSession(this)) {
                Logger2.info("activation service start refused; falling back to the overlay entries");
                try {
                    AppComponentProvider.getComponent(this).recordEvent(
                            0L, ActivationEvent.FALLBACK_TO_OVERLAY, "fgs_refused");
                } catch (Throwable throwable) {
                    Logger2.error("activation event could not be recorded", throwable);
                }
                Toast.makeText(this, R.string.activation_service_unavailable, Toast.LENGTH_LONG).show();
                showStep(option1Step5);
                return;
            }
        }
        // Opening development settings is the final step on every other path; a failure shows a
        // toast instead.
        try {
            ExecutorService executor = ExecutorHolder.EXECUTOR;
            DialogUtils.openDevelopmentSettings(this);
        } catch (Exception e) {
            Toast.makeText(this, R.string.msg_adb_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the notification session only when the entry decision selects the notification path;
     * otherwise it logs the trigger with the decision's reason.
     */
    public final void startNotificationEntry(String trigger) {
        Decision decision = K2AppContext.resolveEntry(this);
        if (decision.path == ActivationPath.NOTIFICATION) {
            NotificationHelper.ensureChannel(this);
            if (!WirelessActivationService.startSession(this)) {
                Logger2.info("notification entry could not be started alongside ".concat(trigger));
            }
            return;
        }
        Logger2.info(MessageText.start("notification entry not started alongside ", trigger, " reason=")
                .append(decision.reason).toString());
    }

    // The notification hint line is shown only while the notification path is in use.
    public final void updateNotificationHint() {
        // The hint view is optional in the layout; when shown, its text depends on whether the
        // device is direct capable.
        TextView hintView = (TextView) findViewById(R.id.notification_hint_text);
        if (hintView == null) return;
        boolean notificationPath = K2AppContext.resolveEntry(this).path == ActivationPath.NOTIFICATION;
        hintView.setVisibility(notificationPath ? View.VISIBLE : View.GONE);
        if (notificationPath) {
            hintView.setText(InputDeviceRegistry.isDirectCapable()
                    ? R.string.activation_notification_hint
                    : R.string.activation_notification_hint_legacy);
        }
    }

    public final void renderActivationState(ActivationState state) {
        // A null state is ignored; otherwise the session id is recorded and the port is synced
        // into the input before the phase is handled.
        if (state == null) return;
        long sessionId = state.sessionId;
        lastSessionId = sessionId;
        syncStepInput(state);
        ActivationPhase phase = state.phase;
        Logger2.info("renderActivationState session=" + sessionId +
                            " phase=" + phase + " attempt=" + state.attempt +
                            " error=" + state.errorCode + " reason=" + state.connectReason);
        // Leaving an active phase clears the inline status row, except for the recovery-choice
        // phase, which still needs it.
        if (!phase.active && phase != ActivationPhase.RecoveryChoice) hideProgressView();
        // Phases map by ordinal: 5 to 8 are progress messages without buttons, 9 is a failure with
        // recovery actions, 10 is success, 11 is a failure with the cancel button, 12 only closes
        // the dialog; other ordinals change nothing.
        switch (phase.ordinal()) {
            case 5:
                showPhaseMessage(state, R.string.activation_status_checking_adb, false, false);
                break;
            case 6:
                showPhaseMessage(state, R.string.activation_status_reading_wireless_debugging, false, false);
                break;
            case 7:
            case 8:
                showPhaseMessage(state, R.string.connecting, false, false);
                break;
            case 9:
                showPhaseMessage(state, errorMessageRes(state), false, true);
                break;
            case 10:
                hideLoadingDialog();
                // A success counts only when the connection holder already reports connected, in
                // which case the user goes to the portal.
                if (Boolean.TRUE.equals(connectionViewModel.holder.dataOne.getValue())) {
                    navigateToPortal();
                    break;
                }
                // A success delivered on the first render without a live connection is stale.
                if (!activationRendered && activationViewModel != null && sessionId != 0L) {
                    Logger2.info("discarding stale activation success session=" + sessionId + ": K2 is not connected");
                    activationViewModel.cancelIfCurrent(sessionId);
                }
                break;
            case 11:
                showPhaseMessage(state, errorMessageRes(state), true, false);
                break;
            case 12:
                hideLoadingDialog();
                break;
            default:
                break;
        }
        // Set after every render, so the stale-success check above applies only on the first one.
        activationRendered = true;
    }

    public final void syncStepInput(ActivationState state) {
        // Nothing is written without an input, a state or a pairing endpoint, or while input is
        // locked.
        if (valueInput == null || state == null || inputLocked) return;
        ActivationEndpoint endpoint = state.pairingEndpoint;
        if (endpoint == null) return;
        String value = String.valueOf(endpoint.port);
        Editable current = valueInput.getText();
        // Skips the write when the field already holds the port, for example "37215" over "37215".
        if (current != null && value.contentEquals(current)) return;
        // The flag is raised only around setText, and the finally block clears it even if setText
        // throws.
        suppressTextWatcher = true;
        try {
            valueInput.setText(value);
        } finally {
            suppressTextWatcher = false;
        }
    }

    /**
     * Error ordinals 3 to 6 map to the unsupported message, 15 to the refresh message, 16 and 17
     * to the permission message; a null error or any other ordinal gives the generic
     * connection-failed text.
     */
    public static int errorMessageRes(ActivationState state) {
        ActivationError error = state.errorCode;
        if (error != null) {
            int ordinal = error.ordinal();
            if (ordinal == 3 || ordinal == 4 || ordinal == 5 || ordinal == 6) {
                return R.string.activation_status_failed_unsupported;
            }
            switch (ordinal) {
                case 15:
                    return R.string.activation_status_cannot_refresh_expression;
                case 16:
                case 17:
                    return R.string.activation_status_failed_permission;
                default:
                    break;
            }
        }
        return R.string.connection_failed;
    }

    // Shows a phase message in the loading dialog, or in the inline status view
    // when the dialog is closed and this session was already presented.
    public final void showPhaseMessage(ActivationState state, int stringRes, boolean showClose, boolean showRecoveryActions) {
        Dialog dialog = loadingDialog;
        if (dialog == null) return;
        // presented marks a final message, one that carries a cancel button or recovery actions.
        boolean presented = showClose || showRecoveryActions;
        // Session 0 never counts as the same session, so a state without a session id always
        // reopens the dialog.
        boolean sameSession = shownSessionId == state.sessionId && state.sessionId != 0L;

        // With the dialog closed, progress messages of the same session are dropped and final ones
        // go to the inline status row with its own close button; a new session reopens the dialog.
        if (!dialog.isShowing()) {
            if (sameSession) {
                if (!presented) return;
                View status = findViewById(R.id.activation_phase_status);
                if (status == null) return;
                TextView message = (TextView) findViewById(R.id.activation_phase_message);
                if (message != null) message.setText(stringRes);

                View close = (Button) findViewById(R.id.activation_phase_close);
                if (close != null) close.setOnClickListener(new ConnectionActionListener(this, 0));
                status.setVisibility(View.VISIBLE);
                return;
            }
            showLoadingDialog();
        }
        // The inline row is hidden whenever the dialog shows the message, so the two never show
        // together.
        hideProgressView();
        ((TextView) dialogView.findViewById(R.id.text_loading)).setText(stringRes);
        ((ProgressBar) dialogView.findViewById(R.id.progress)).setVisibility(presented ? View.GONE : View.VISIBLE);
        ((Button) dialogView.findViewById(R.id.button_cancel)).setVisibility(showClose ? View.VISIBLE : View.GONE);
        View closeButton = (Button) dialogView.findViewById(R.id.button_close);
        if (closeButton != null) closeButton.setVisibility(showClose ? View.GONE : View.VISIBLE);

        // Recovery buttons appear only for the recovery variant and only for actions the state
        // lists; for example phase 11 passes an empty list, so both stay hidden.
        List<RetryAction> retryActions = showRecoveryActions ? state.recoverActions : Collections.emptyList();
        View turnOn = (Button) dialogView.findViewById(R.id.button_recovery_turn_on);
        if (turnOn != null) {
            turnOn.setVisibility(retryActions.contains(RetryAction.RETRY_CONNECT) ? View.VISIBLE : View.GONE);
        }
        View pairAgain = (Button) dialogView.findViewById(R.id.button_recovery_pair_again);
        if (pairAgain != null) {
            pairAgain.setVisibility(retryActions.contains(RetryAction.PAIR_AGAIN) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Logs the developer, ADB and wireless ADB state with the option and step, and resets an open
     * dialog's text to connecting.
     */
    public final void logScriptingState() {
        boolean dev = Settings.Secure.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
        boolean adb = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        boolean showing = loadingDialog != null && loadingDialog.isShowing();
        Logger2.info("scripting dialogShowing=" + showing + " option=" + currentOption +
                " step=" + currentStep + " " + ("dev=" + dev + " adb=" + adb
                + " adbWifi=" + (AppComponentProvider.getAdapterFactory(this).getState() == AdbWifiState.ENABLED)));
        if (loadingDialog != null && loadingDialog.isShowing()) {
            ((TextView) dialogView.findViewById(R.id.text_loading)).setText(R.string.connecting);
        }
    }

    /**
     * Every text bound here shares listener code 11.
     */
    public final void bindTextClick(int textId) {
        ((TextView) findViewById(textId)).setOnClickListener(new ConnectionClickListener(this, 11));
    }

    /**
     * The listener receives the row itself, so one listener class serves every step button.
     */
    public final void bindStepButton(int buttonId, RowViewHolder step) {
        findViewById(buttonId).setOnClickListener(new ActivateClickListener(this, step));
    }

    /**
     * The holder is stored under the view id before the listener is attached, so
     * updateVideoPlayback and the logs can find it once a surface exists.
     */
    public final void bindGuideVideo(int textureId, int videoRes) {
        TextureView textureView = (TextureView) findViewById(textureId);
        PlayerHolder holder = new PlayerHolder();
        holder.textureView = textureView;
        textureHolders.put(textureId, holder);
        textureView.setSurfaceTextureListener(new PlayerSurfaceListener(this, textureId, holder, videoRes));
    }

    // Returns true only when the option 1 step sequence actually changed.
    public final boolean rebuildOptionOneSteps() {
        // Direct-capable devices get [step4, step5], others [step3, step4, step5]; list equality
        // compares element by element, so an unchanged sequence returns false and leaves
        // option1Steps untouched.
        boolean directCapable = InputDeviceRegistry.isDirectCapable();
        boolean overlayStep = !directCapable;
        ArrayList<RowViewHolder> updatedSteps = new ArrayList<>();
        if (!directCapable) updatedSteps.add(option1Step3);
        updatedSteps.add(option1Step4);
        updatedSteps.add(option1Step5);
        if (updatedSteps.equals(option1Steps)) return false;
        option1Steps.clear();
        option1Steps.addAll(updatedSteps);
        Logger2.info("option 1 guide steps rebuilt overlayStep=" + overlayStep);
        return true;
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called from any phase or
     * from onDestroy.
     */
    public final void hideLoadingDialog() {
        Dialog dialog = loadingDialog;
        Logger2.info("hideLoadingDialog showing=" + (dialog != null && dialog.isShowing()));
        Dialog current = loadingDialog;
        if (current != null && current.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Focus is cleared and the soft keyboard hidden through the dialog's window token before
     * dismissing; each step's failure is logged and does not stop the next.
     */
    public final void hideDialog(Dialog dialog) {
        if (!dialog.isShowing()) return;
        View currentFocus = dialog.getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View decorView = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
                if (decorView != null) {
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger2.error("Error hiding soft keyboard", e);
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger2.error("Error dismissing dialog", e);
        }
    }

    /**
     * Hides the inline phase status row, touching visibility only when it is not already gone.
     */
    public final void hideProgressView() {
        View status = findViewById(R.id.activation_phase_status);
        if (status != null && status.getVisibility() != View.GONE) status.setVisibility(View.GONE);
    }

    // Never shows the dialog on a finishing or destroyed Activity.
    public final void showLoadingDialog() {
        Logger2.info("showLoadingDialog autoClose=false finishing=" + isFinishing() +
                " destroyed=" + isDestroyed());
        // A finishing or destroyed activity has no window to attach the dialog to.
        if (isFinishing() || isDestroyed()) return;
        loadingDialog.show();
    }

    /**
     * Without a live Shizuku binder the user gets a confirmation dialog with ShizukuInstallAction
     * instead of a permission request.
     */
    public final void checkShizukuAndRun() {
        if (!Shizuku.pingBinder()) {
            Logger2.info("Shizuku is not running");
            ExecutorService executor = ExecutorHolder.EXECUTOR;
            DialogUtils.showConfirmDialog(this, 2131886999, 2131886904,
                    new ShizukuInstallAction(this));
            return;
        }
        requestShizukuPermission();
    }

    public final void requestShizukuPermission() {
        try {
            Logger2.info("checkShizukuPermission: binder=" + Shizuku.pingBinder() + " preV11=" + Shizuku.isPreV11());
            // Without permission a request with code 123 is issued and this call ends; with
            // permission a toast is shown and BackgroundTask 22 runs on a new thread. Exceptions
            // from the check are logged here.
            if (!hasShizukuPermission()) {
                Logger2.info("checkShizukuPermission: requestPermission");
                Shizuku.requestPermission(123);
                return;
            }
            Logger2.info("checkShizukuPermission: executeShellCommand");
            ExecutorService executor = ExecutorHolder.EXECUTOR;
            DialogUtils.showToast(this, 2131886116);
            Logger2.info("executeShellCommand start");
            new Thread(new BackgroundTask(this, 22)).start();
        } catch (Exception e) {
            Logger2.error("Error checking Shizuku permission", e);
        }
    }

    @Override
    public final void showMultiWindowWarning() {
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The FAQ address is the configured base URL plus "activation" and "_zh.html" or ".html";
        // a language key "zh-CN" gives base + "activation_zh.html".
        if (item.getItemId() == R.id.action_faq) {
            StringBuilder faqBuilder = new StringBuilder()
                    .append(SessionStore.getInitData(this).getFaqConfig().getBaseUrl()).append("activation");
            SharedPreferences languagePrefs = getSharedPreferences("language_settings", Context.MODE_PRIVATE);
            String language = languagePrefs.getString("language_key", null);
            String faqUrl = faqBuilder.append(language != null && StringsKt.startsWith(language, "zh", false)
                    ? "_zh.html" : ".html").toString();
            ExecutorService executor = ExecutorHolder.EXECUTOR;
            DialogUtils.openWebPage(this, faqUrl, "FAQ", false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request (code 124) is handled here; the grant state is logged and
        // the flow re-enters startActivationFlow either way.
        if (requestCode != 124) return;
        Logger2.info(new StringBuilder("notification permission result granted=")
                .append(grantResults.length > 0 && grantResults[0] == 0).toString());
        // The option 1 rows can change with the device state, so visibility and the current step
        // are refreshed only when the sequence changed.
        if (currentOption == 1 && rebuildOptionOneSteps()) {
            refreshStepVisibility();
            showStep(resolveCurrentStep());
        }
        updateNotificationHint();
        startActivationFlow();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // resumed is set first so a held portal navigation can run; after it runs, nothing else
        // here executes.
        resumed = true;

        if (pendingPortalNav) {
            pendingPortalNav = false;
            navigateToPortal();
            return;
        }
        if (currentOption == 1 && rebuildOptionOneSteps()) {
            refreshStepVisibility();
            showStep(resolveCurrentStep());
        }
        // Returning from system settings can finish steps, so the current step is recomputed on
        // every resume.
        updateNotificationHint();
        showStep(resolveCurrentStep());
        logVideoState("onResume");
    }

    @Override
    public final void onPause() {
        // resumed is cleared before updateVideoPlayback so every video loses its play intent.
        resumed = false;
        updateVideoPlayback();
        logVideoState("onPause");
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        logVideoState("onStop");
    }

    @Override
    public final void onDestroy() {
        logVideoState("onDestroy");
        // Removing the timeout and zeroing the request id makes any late pre-flight verdict
        // mismatch and be ignored; the saved decision is dropped too.
        PreflightTimeout timeout = pendingPreflight;
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout);
            pendingPreflight = null;
        }
        activationRequestId = 0L;
        pendingActivation = null;
        // Listener removal failures of this one exception type are logged instead of failing
        // destruction.
        try {
            PermissionResultHandler listener = shizukuListener;
            Shizuku.removeRequestPermissionResultListener(listener);
        } catch (UnsupportedOperationException e) {
            Logger2.error("remove Shizuku listener error", e);
        }
        hideLoadingDialog();
        super.onDestroy();
    }

    // Play a guide video only while the activity is resumed and the view is shown.
    public final void updateVideoPlayback() {
        // surfaceReady holds the last play intent; a task is posted to the video session's handler
        // only when the intent changes, and without a session only the intent is stored.
        for (int viewIndex = 0; viewIndex < textureHolders.size(); viewIndex++) {
            PlayerHolder holder = textureHolders.valueAt(viewIndex);
            boolean play = resumed && holder.textureView.isShown();
            if (holder.surfaceReady != play) {
                holder.surfaceReady = play;
                logVideoEvent("play_intent=" + play, textureHolders.keyAt(viewIndex), holder.session);
                PlayerSession session = holder.session;
                if (session != null) session.handler.post(
                        new PlayerPlaybackTask(session, holder));
            }
        }
    }

    public final void logVideoState(String event) {
        // Does nothing unless the "K2GuideVideo" tag is loggable at DEBUG; otherwise logs each
        // video's resumed, shown and surface-available state.
        if (!Log.isLoggable("K2GuideVideo", Log.DEBUG)) return;
        for (int viewIndex = 0; viewIndex < textureHolders.size(); viewIndex++) {
            PlayerHolder holder = textureHolders.valueAt(viewIndex);
            logVideoEvent(LogText.start(event, " resumed=").append(resumed).append(" shown=")
                    .append(holder.textureView.isShown()).append(" surface=")
                    .append(holder.textureView.isAvailable()).toString(), textureHolders.keyAt(viewIndex), holder.session);
        }
    }

    /**
     * generation is the session thread's id and ageMs the time since session creation; "none" and
     * -1 mark a holder without a session.
     */
    public static void logVideoEvent(String event, int viewId, PlayerSession session) {
        if (!Log.isLoggable("K2GuideVideo", Log.DEBUG)) return;
        Log.d("K2GuideVideo", new StringBuilder("event=").append(event).append(" viewId=").append(viewId)
                .append(" generation=")
                .append(session == null ? "none" : (Object) Long.valueOf(session.thread.getId()))
                .append(" ageMs=")
                .append(session == null ? -1L : SystemClock.elapsedRealtime() - session.creationTime).toString());
    }

    // Shows the shared steps plus the steps of the current option only.
    public final void refreshStepVisibility() {
        // Hiding all rows first lets rows of other options disappear; an option outside 1 to 3
        // shows only the shared rows.
        for (RowViewHolder step : allSteps) {
            step.rootLayout.setVisibility(View.GONE);
        }

        visibleSteps.clear();
        visibleSteps.addAll(baseSteps);
        if (currentOption == 1) visibleSteps.addAll(option1Steps);
        else if (currentOption == 2) visibleSteps.addAll(option2Steps);
        else if (currentOption == 3) visibleSteps.addAll(option3Steps);

        for (RowViewHolder step : visibleSteps) {
            step.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showProgressDialog() {
        // The dialog is not cancelable; one ConnectionRunnable (mode 0) is posted to the UI thread
        // and another (mode 1) runs on a new thread with the same dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View progressView = getLayoutInflater().inflate(2131492951, null);
        builder.setView(progressView);
        AlertDialog progressDialog = builder.create();

        ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
        TextView statusText = (TextView) progressView.findViewById(2131297139);

        progressDialog.setCancelable(false);

        runOnUiThread(new ConnectionRunnable(this, progressDialog, 0));

        new Thread(new ConnectionRunnable(this, progressDialog, 1)).start();
    }

    /**
     * Copies the value string as plain text with the label "label" and confirms with a short
     * toast.
     */
    public static void copyToClipboard(ConnectionActivity activity) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("label", activity.getString(R.string.value)));
        Toast.makeText(activity, activity.getString(R.string.receive_copied), Toast.LENGTH_SHORT).show();
    }

    public static void handlePreflightStatus(ConnectionActivity activity, long req,
                                             ActivationPreflightResult result) {
        // Ignore verdicts of interrupted or superseded requests.
        if (req != activity.activationRequestId) return;
        // Zeroing the id and removing the timeout happen before the lifecycle check, so a verdict
        // arriving after finish still releases the request.
        activity.activationRequestId = 0L;
        PreflightTimeout timeout = activity.pendingPreflight;
        if (timeout != null) {
            activity.mainHandler.removeCallbacks(timeout);
            activity.pendingPreflight = null;
        }
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.setBusy(false);
        Logger2.info(
                "activation step 4 pre-flight status=" + result.status + " detail=" + result.detail);
        PreflightStatus status = result.status;
        // READY continues into onPreflightReady; other statuses pick a message by ordinal (2, 3,
        // or any other) in a dialog offering settings or cancel.
        if (status == PreflightStatus.READY) {
            activity.onPreflightReady();
            return;
        }
        int ordinal = status.ordinal();
        int message = ordinal != 2 ? ordinal != 3 ? 2131886155 : 2131886157 : 2131886154;
        try {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(R.string.activation_preflight_open_settings,
                            new ConnectionDialogClickListener(activity, 1))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } catch (Exception e) {
            Logger2.error("activation pre-flight dialog failed", e);
            // If the dialog cannot be shown the flow continues as if the check had passed.
            activity.onPreflightReady();
        }
    }

    /**
     * Shizuku versions before 11 always report false here. The granted and rationale answers are
     * cached in Shizuku, so once granted the binder is not asked again.
     */
    public static boolean hasShizukuPermission() {
        boolean preV11 = Shizuku.isPreV11();
        Logger2.info("checkPermission: preV11=" + preV11 + " binder=" + Shizuku.pingBinder() + " code=123");

        // Granted (0) returns true; when not granted and no rationale is due, a request with code
        // 123 is sent and false returned; when a rationale is due, false is returned without a
        // request. Exceptions are logged and rethrown.
        if (!preV11) {
            try {
                int granted = Shizuku.checkSelfPermission();
                boolean shouldShowRationale = granted != 0 && Shizuku.shouldShowRequestPermissionRationale();
                Logger2.info("checkPermission: permission=" + granted + " rationale=" + shouldShowRationale);

                if (granted == 0) return true;

                if (!shouldShowRationale) {
                    Shizuku.requestPermission(123);
                    return false;
                }
            } catch (Exception e) {
                Logger2.error("checkPermission failed", e);
                throw e;
            }
        }

        return false;
    }
}
