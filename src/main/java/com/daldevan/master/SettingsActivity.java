/*
 * Hosts the settings screen: it reads the language preference, global config, stored live-stream
 * mode, log files and version badge state to fill its views, and routes every row tap through
 * SettingsClickListener with a per-row code. Hybrid mode is kept in the GlobalConfig from
 * CoreRuntime and mirrored on the switch; setHybridMode persists a change and onResume resyncs the
 * switch. Two LocalBroadcastManager receivers are registered in onCreate and unregistered in
 * onDestroy. A live-stream self-test is tracked through liveStreamSessionId and liveStreamChannel,
 * and endLiveStreamSelfTest closes it once.
 */
package com.daldevan.master;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.K2ViewModel;
import app.account.SessionStore;
import app.util3.AppUtils;
import app.di.Analytics;
import app.launch.BadgeManager;
import app.core.CoreServiceStarter;
import app.overlay2.CaptureApps;
import app.overlay2.ChannelVerification;
import app.prefs.PrefsStore;
import app.session.SliderTasks;
import app.session.StaleTaskPredicate;
import app.session.TaskState;
import app.session.TaskStatus;
import app.stats.LiveStreamController;
import com.daldevan.base.mapping.GlobalConfig;
import com.daldevan.base.utils.ConfigStorage;
import com.daldevan.master.utils.BadgeContainer;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsActivity extends BaseActivity {

    public K2ViewModel k2ViewModel;
    public TextView languageText;
    public SwitchCompat hybridModeSwitch;
    /**
     * Registered for the hybrid-mode status broadcast in onCreate; onDestroy unregisters it but
     * does not clear this field.
     */
    public SettingsReceiver hybridModeReceiver;
    /**
     * Registered for the live-stream state broadcast in onCreate, then unregistered and nulled in
     * onDestroy.
     */
    public SettingsReceiver liveStreamReceiver;
    /**
     * Non-null while a self-test is open; endLiveStreamSelfTest treats null as nothing to end.
     */
    public String liveStreamSessionId;
    public String liveStreamChannel;
    public boolean liveStreamRunning;
    /**
     * Set when a diagnostics run was asked of CoreService; the live-stream receiver then shows the
     * result once.
     */
    public boolean pendingDiagnostics;

    public static final int PLACEHOLDER_UNUSED = 0;

    /**
     * Sums file sizes recursively: null or missing input counts 0, a plain file counts its length,
     * and a directory adds up its children, so an empty directory also yields 0.
     */
    public static long getDirectorySize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, which leaves that subtree
        // counted as 0.
        if (children != null) {
            for (File child : children) {
                total += getDirectorySize(child);
            }
        }
        return total;
    }

    public final void endLiveStreamSelfTest(String state) {
        // The session fields are cleared before the launch, so a second call, for example
        // onDestroy after an earlier end, does nothing.
        if (liveStreamSessionId == null) return;
        String requestId = liveStreamSessionId;
        String channel = liveStreamChannel;
        liveStreamSessionId = null;
        liveStreamChannel = null;

        Bundle args = new Bundle();
        args.putString("extra_live_stream_session_id", requestId);
        // Channel and answer are sent only when both are known; with a null state, as onDestroy
        // passes, only the session id goes out.
        if (state != null && channel != null) {
            args.putString("extra_live_stream_channel", channel);
            args.putString("extra_live_stream_answer", state);
        }

        CoreServiceStarter.start(this,
                "com.daldevan.master.action.LIVE_STREAM_SELFTEST_END",
                "liveStreamSelfTest",
                args);
    }

    /**
     * Mode 1 and 2 get their own labels; 0 and any other value share the default label.
     */
    public final String getModeLabel(int mode) {
        return switch (mode) {
            case 1 -> getString(2131886585);
            case 2 -> getString(2131886592);
            default -> getString(2131886588);
        };
    }

    public final void setHybridMode(boolean enable) {
        GlobalConfig config = CoreRuntime.getInstance().getGlobalConfig();
        // Same value as stored returns early, so repeated taps or results neither save nor
        // relaunch the background task.
        if (config.hybridMode != enable) {
            config.hybridMode = enable;
            // The config is changed in place first, so the saved copy and the switch both see the
            // new value.
            ConfigStorage.getInstance().saveGlobalConfig(config);
            SwitchCompat switchCompat2 = hybridModeSwitch;
            switchCompat2.setChecked(config.hybridMode);
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new GlobalConfigUpdateCoroutine(2, null));
        }
    }

    public final void showHybridModeDialog() {
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap<Long, TaskState> tasks = SliderTasks.tasks;
        // Stale entries are pruned from the shared task map before a new one is added, keeping it
        // from growing with every dialog shown.
        tasks.entrySet().removeIf(new StaleTaskPredicate(currentTimeMillis));
        // The id comes from an atomic counter, so each dialog gets a distinct key even when shown
        // twice in quick succession.
        long sessionId = SliderTasks.nextId.getAndIncrement();
        // The entry starts as UNKNOWN with the current time; the same id goes to both buttons and
        // to the test screen so they all act on this one entry.
        tasks.put(sessionId, new TaskState(TaskStatus.UNKNOWN, System.currentTimeMillis()));

        String settingsJson = getString(2131886487);
        String settingsActivityOldImpl = getString(2131886488);
        String shareSettings = getString(2131886492);
        String message = getString(2131886493);
        String sessionRemoveClickListener = getString(2131886376);
        String dialogEventListener = getString(2131886377);
        String containerListenerImpl2 = getString(2131886379);

        // Paragraphs are split by blank lines and the last three lines by single newlines, with a
        // trailing newline.
        String str = settingsJson + "\n\n" + settingsActivityOldImpl + "\n\n" + shareSettings + "\n\n" + message +
                "\n" + sessionRemoveClickListener + "\n" + dialogEventListener + "\n" +
                containerListenerImpl2 + "\n";

        // Not cancelable, so the user must leave through one of the two buttons and the task entry
        // is always handled by one of the listeners.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(str)
                .setCancelable(false)
                .setPositiveButton(2131886403,
                        new HybridTestLauncher(this, sessionId))
                .setNegativeButton(2131886259,
                        new SessionRemoveClickListener(sessionId))
                .create();

        // getButton is used only after show, since AlertDialog buttons are not available earlier.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColor(2131100387));
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button starts disabled; enabling it is left to ButtonCountdownTimer2,
        // which receives the button and the dialog.
        positive.setEnabled(false);
        new ButtonCountdownTimer2(positive, this, dialog, 1).start();
    }

    public final void showLiveStreamDiagnostics() {
        // A dialog on a finishing or destroyed activity would fail to attach to its window.
        if (isFinishing() || isDestroyed()) return;
        String diag = PrefsStore.getString(this, "live_stream_diag_v1");
        // With no stored diagnostics a fixed resource string is shown, and it is also what the
        // positive button copies.
        if (diag == null) {
            diag = getString(2131886582);
        }
        String text = diag;
        new AlertDialog.Builder(this)
                .setTitle(2131886581)
                .setMessage(diag)
                .setPositiveButton(2131886328, (dialog, which) -> {
                    // The button copies the shown diagnostics text.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("live-stream-diagnostics", text));
                    Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(2131886259, null)
                .show();
    }

    public final void refreshStatusViews() {
        // The mode comes from the in-memory cache first, then from preferences, and a null result
        // from both counts as mode 0.
        Integer cachedMode = LiveStreamController.cachedMode;
        Integer mode;
        if (cachedMode != null) {
            mode = cachedMode;
        } else {
            Integer storedMode = PrefsStore.getInt(this, 0, "live_stream_mode_v1");
            if (storedMode != null) {
                int m = storedMode;
                // Values outside 0..2 fall back to mode 0
                if (m != 0 && m != 1 && m != 2) {
                    m = 0;
                }
                // Only a stored value is cached; when nothing is stored the cache stays null and
                // preferences are read again on the next refresh.
                LiveStreamController.cachedMode = m;
                mode = m;
            } else {
                mode = null;
            }
        }

        // Example: a stored 7 is rewritten to 0, cached, and yields the default label and a hidden
        // section.
        int modeValue = mode != null ? mode : 0;

        TextView liveStreamSubtitle = findViewById(R.id.live_stream_subtitle);
        if (liveStreamSubtitle != null) {
            liveStreamSubtitle.setText(getModeLabel(modeValue));
        }

        TextView liveStreamSelfCheckSubtitle = findViewById(R.id.live_stream_selfcheck_subtitle);
        if (liveStreamSelfCheckSubtitle != null) {
            String prefix = getString(2131886619);
            String rawResult;

            // Checks run in a fixed order: mode 0, then service availability, then runtime
            // statuses 1, 4 and 5, and only then the per-channel results.
            if (modeValue == 0) {
                rawResult = getString(2131886617);
            } else if (!CoreServiceStarter.isRunning(this)) {
                rawResult = getString(2131886618);
            } else {
                Integer runtimeStatus = PrefsStore.getInt(this, 0, "live_stream_runtime_v1");
                if (runtimeStatus != null && runtimeStatus == 1) {
                    rawResult = getString(2131886612);
                } else if (runtimeStatus != null && runtimeStatus == 4) {
                    rawResult = getString(2131886616);
                } else if (runtimeStatus != null && runtimeStatus == 5) {
                    rawResult = getString(2131886615);
                } else {
                    // The first channel that passed or is a blackbox decides the result
                    String channelResult = null;
                    for (String channel : CaptureApps.captureApps) {
                        ChannelVerification status =
                                (ChannelVerification) LiveStreamController.readVerification(this).get(channel);
                        // A channel with no recorded status counts as unknown and never ends the
                        // loop.
                        String value = status != null ? status.result : "unknown";
                        if (value.equals("pass")) {
                            // A pass picks its label by channel name: screenshot, screenrecord, or
                            // one shared label for any other channel.
                            channelResult = getString(channel.equals("screenshot") ? 2131886622
                                    : channel.equals("screenrecord") ? 2131886621 : 2131886620);
                            break;
                        }
                        if (value.equals("blackbox")) {
                            channelResult = getString(2131886613);
                            break;
                        }
                    }

                    if (channelResult != null) {
                        rawResult = channelResult;
                    } else {
                        // Reached when no channel passed or was a blackbox, including when the
                        // catalog is empty.
                        rawResult = getString(2131886614);
                    }
                }
            }

            liveStreamSelfCheckSubtitle.setText(prefix + rawResult);
        }

        TextView liveStreamSection = findViewById(R.id.live_stream_section);
        // A missing section view ends the method quietly, as the other lookups here do.
        if (liveStreamSection == null) return;
        liveStreamSection.setVisibility(modeValue == 0 ? View.GONE : View.VISIBLE);
    }

    public final void updateLogSize() {
        long totalSize = 0L;
        File logDir = getExternalFilesDir("log");
        if (logDir != null) {
            // Only files accepted by LogFileFilter are counted, and only at the top level of the
            // log directory.
            File[] files = logDir.listFiles(new CrashFileFilter(0));
            if (files != null) {
                for (File file : files) {
                    totalSize += file.length();
                }
            }
        }

        ((TextView) findViewById(R.id.logSizeTextView))
                .setText(Formatter.formatFileSize(this, totalSize));

        // The clear row is hidden when there is nothing to clear; it is never made visible again
        // here.
        if (totalSize < 1) {
            ((LinearLayout) findViewById(R.id.logClearLayout))
                    .setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.screenshotSizeTextView))
                .setText(Formatter.formatFileSize(this,
                        getDirectorySize(getExternalFilesDir("log"))));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful return for request 1001 turns hybrid mode
        // on, and never off.
        if (requestCode == 1001 && resultCode == -1) {
            setHybridMode(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492902);
        k2ViewModel = new ViewModelProvider(this).get(K2ViewModel.class);

        View languageView = findViewById(R.id.language_text);
        languageText = (TextView) languageView;

        String settings = "language_settings";
        SharedPreferences prefs = getSharedPreferences(settings, MODE_PRIVATE);

        String languageKey = "language_key";
        // With no saved language, "en" is used.
        String savedLanguage = prefs.getString(languageKey, null);
        if (savedLanguage == null) {
            savedLanguage = "en";
        }

        // The two arrays are used as parallel lists: the index found among the values selects the
        // display text at the same position.
        String[] languageValues = getResources().getStringArray(2130903041);
        String[] languageTexts = getResources().getStringArray(2130903040);

        int index = ArraysKt.indexOf(languageValues, savedLanguage);
        String languageName = "English";
        // A negative index keeps the English label rather than indexing the array.
        if (index >= 0) {
            languageName = languageTexts[index];
        }

        languageText.setText(languageName);

        View hybridSwitch = findViewById(R.id.hybrid_mode_switch);
        hybridModeSwitch = (SwitchCompat) hybridSwitch;

        GlobalConfig config = CoreRuntime.getInstance().getGlobalConfig();
        boolean hybridEnabled = config.hybridMode;
        SwitchCompat modeSwitch = hybridModeSwitch;

        // The hybrid switch lookup is null-checked here but is used without a check on the next
        // line.
        if (modeSwitch != null) {
            modeSwitch.setChecked(hybridEnabled);
        }

        hybridModeSwitch.setOnClickListener(new SettingsClickListener(this, 0));

        hybridModeReceiver = new SettingsReceiver(this, 0);

        String action = "com.daldevan.master.HYBRID_MODE_STATUS_CHANGED";
        // Matched by the unregister call in onDestroy; the registration depends on this activity's
        // lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(hybridModeReceiver, new IntentFilter(action));

        View modeRow = findViewById(R.id.live_stream_mode);
        ((LinearLayout) modeRow).setOnClickListener(new SettingsClickListener(this, 10));

        View selfCheckRow = findViewById(R.id.live_stream_section);
        TextView selfCheckView = (TextView) selfCheckRow;
        selfCheckView.setOnClickListener(new SettingsClickListener(this, 11));

        View diagRow = findViewById(R.id.live_stream_diagnostics);
        ((LinearLayout) diagRow).setOnLongClickListener(new DiagnosticsLongClickListener(this));

        // The second receiver, with code 1, is kept in a field so onDestroy can unregister and
        // clear it.
        SettingsReceiver settingsReceiver = new SettingsReceiver(this, 1);
        liveStreamReceiver = settingsReceiver;
        LocalBroadcastManager.getInstance(this).registerReceiver(settingsReceiver,
                new IntentFilter("com.daldevan.master.LIVE_STREAM_STATE_CHANGED"));

        // Runs after the receivers and listeners are wired, so the first draw reflects stored mode
        // and log sizes.
        refreshStatusViews();
        updateLogSize();

        ((LinearLayout) findViewById(R.id.logClearLayout))
                .setOnClickListener(new SettingsClickListener(this, 18));

        ((TextView) findViewById(R.id.currentVerTextView))
                .setText("0.4.132");

        ((LinearLayout) findViewById(R.id.customUpdateLayout))
                .setOnClickListener(new SettingsClickListener(this, 19));

        ((LinearLayout) findViewById(R.id.servicePolicyLayout))
                .setOnClickListener(new SettingsClickListener(this, 1));

        ((LinearLayout) findViewById(R.id.privacyPolicyLayout))
                .setOnClickListener(new SettingsClickListener(this, 2));

        ((LinearLayout) findViewById(R.id.communityPolicyLayout))
                .setOnClickListener(new SettingsClickListener(this, 3));

        ((LinearLayout) findViewById(R.id.copyLogLayout))
                .setOnClickListener(new SettingsClickListener(this, 4));

        ((LinearLayout) findViewById(R.id.clearCacheLayout))
                .setOnClickListener(new SettingsClickListener(this, 5));

        ((LinearLayout) findViewById(R.id.backupDataLayout))
                .setOnClickListener(new SettingsClickListener(this, 6));

        ((LinearLayout) findViewById(R.id.restoreDataLayout))
                .setOnClickListener(new SettingsClickListener(this, 7));

        ((LinearLayout) findViewById(R.id.dragTipsLayout))
                .setOnClickListener(new SettingsClickListener(this, 8));

        ((LinearLayout) findViewById(R.id.feedbackLayout))
                .setOnClickListener(new SettingsClickListener(this, 12));

        ((LinearLayout) findViewById(R.id.languageLayout))
                .setOnClickListener(new SettingsClickListener(this, 13));

        ((ImageView) findViewById(R.id.backButton))
                .setOnClickListener(new SettingsClickListener(this, 14));

        ((LinearLayout) findViewById(R.id.autoDetectElementsLayout))
                .setOnClickListener(new SettingsClickListener(this, 15));

        ((LinearLayout) findViewById(R.id.moreLayout))
                .setOnClickListener(new SettingsClickListener(this, 16));

        // Developer mode shows its own row and the auto-detect and more rows, which stay in their
        // layout state otherwise.
        // A debuggable build is the developer mode.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            LinearLayout devModeLayout = (LinearLayout) findViewById(R.id.devModeLayout);
            devModeLayout.setVisibility(View.VISIBLE);
            devModeLayout.setOnClickListener(new SettingsClickListener(this, 17));

            ((LinearLayout) findViewById(R.id.autoDetectElementsLayout)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.moreLayout)).setVisibility(View.VISIBLE);
        }

        String versionKey = "version";

        BadgeManager badgeManager = BadgeManager.getInstance(this);
        View versionBadge = findViewById(R.id.badgeForNewVersion);

        // The badge view is tagged with the key it observes, the same key used for showBadge and
        // clearBadge below.
        BadgeContainer badgeContainer = (BadgeContainer) versionBadge;
        badgeContainer.setTag(versionKey);
        badgeContainer.observeBadge(this, badgeManager);

        String newestVersion = SessionStore.getInitData(this).getNewestVersion();
        // The two versions are compared part by part as numbers; a newer stored version shows the
        // badge with the current time, otherwise the badge is cleared.
        if (AppUtils.INSTANCE.compareVersions("0.4.132", newestVersion) < 0) {
            badgeManager.updateBadgeTimestamp(
                    System.currentTimeMillis(),
                    versionKey
            );
        } else {
            badgeManager.markAsRead(versionKey);
        }

        // The view is set from the manager's current state after the show or clear call.
        badgeContainer.setBadge(badgeManager.getBadgeState(versionKey));

        ((LinearLayout) findViewById(R.id.testLayout))
                .setOnClickListener(new SettingsClickListener(this, 9));

        // Callers can open the hybrid-mode dialog on arrival by passing this boolean extra.
        if (getIntent().getBooleanExtra("show_hybrid_mode_dialog", false)) {
            showHybridModeDialog();
        }

        Analytics.track(this, "settings", "showed", 1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (hybridModeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(hybridModeReceiver);
        }

        // The live-stream receiver is also nulled, so a repeated destroy path will not unregister
        // it twice.
        if (liveStreamReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(liveStreamReceiver);
            liveStreamReceiver = null;
        }

        liveStreamRunning = false;
        // Passing null ends any open self-test with only its session id, so leaving the screen
        // still closes it.
        endLiveStreamSelfTest(null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The config may change while the screen is hidden, so the switch and status text are
        // refreshed on every resume.
        GlobalConfig config = CoreRuntime.getInstance().getGlobalConfig();
        boolean hybridEnabled = config.hybridMode;
        SwitchCompat modeSwitch = hybridModeSwitch;
        if (modeSwitch != null) {
            modeSwitch.setChecked(hybridEnabled);
        }

        refreshStatusViews();
    }
}
