/*
 * Lists mapping configs. Each row shows a styled title, a line with the config code and its age,
 * an input-type icon, and buttons whose visibility depends on isLocked and on whether the config
 * is sharable. In unlocked mode the row also searches the installed-apps list in LiveDataHolder
 * for the config's package and loads that app's icon with Glide from the installed-apps directory.
 * The primary, secondary and delete buttons and the row itself each get an ItemClickListener
 * carrying the adapter, the config and a code from 0 to 3.
 */
package app.sydara;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.daldevan.base.mapping.DeviceType;
import com.daldevan.base.model.AppValue;
import com.daldevan.master.KeymapFileStore;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import app.account.LiveDataHolder;
import app.stats.RuntimeHelper;
import app.util.Hashing;

public final class MappingFileAdapter extends RecyclerView.Adapter {
    public final boolean isLocked;
    public final Function1 onDelete;
    public final Function1 onEdit;
    public final Function1 onShare;
    /**
     * The only non-final field; after it is replaced or changed, the adapter must be notified for
     * rows to follow.
     */
    public List mappingFiles;

    public MappingFileAdapter(List mappingFiles, boolean isLocked, Function1 onEdit, Function1 onDelete, Function1 onShare) {
        super();
        this.mappingFiles = mappingFiles;
        this.isLocked = isLocked;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onShare = onShare;
    }

    @Override
    public final int getItemCount() {
        return this.mappingFiles.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        AppValue appValue;
        MappingViewHolder mappingViewHolder = (MappingViewHolder) recyclerViewHolder;
        MappingConfigResponse mappingConfigResponse = (MappingConfigResponse) this.mappingFiles.get(i);
        String name = mappingConfigResponse.getName();
        // The text from withPrefix becomes the title's tail: name, one space, then this text.
        String appNameSuffix = Hashing.withPrefix(" - ", mappingConfigResponse.getAppName());
        String strConcat = name + " " + appNameSuffix;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strConcat);
        // The app name after the config name is drawn smaller and in a muted color.
        int length = name.length() + 1;
        // The span covers exactly the suffix; for example, a 4-char name and a 7-char suffix give
        // a span from 5 to 12 in a 12-char string.
        int length2 = appNameSuffix.length() + length;
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), length, length2, 33);
        View view = mappingViewHolder.itemView;
        spannableStringBuilder.setSpan(new ForegroundColorSpan(view.getContext().getColor(2131100387)), length, length2, 33);
        mappingViewHolder.titleText.setText(spannableStringBuilder);
        // The second line is the encoded config id, four spaces, then the relative update time.
        String strConcat2 = RuntimeHelper.encodeConfigId(mappingConfigResponse.getId()) + "    " + RuntimeHelper.formatRelativeTime(view.getContext(), mappingConfigResponse.getUpdatedAt());
        mappingViewHolder.descriptionText.setText(strConcat2);
        // The secondary button is shown only for sharable configs.
        mappingViewHolder.secondaryButton.setVisibility(mappingConfigResponse.getSharable() ? View.VISIBLE : View.GONE);
        String inputType = mappingConfigResponse.getInputType();
        // Same mapping as the preset rows in ContentAdapter: exact "gamepad" or "keyboard_mouse",
        // anything else Mixed, then the icon chosen by ordinal.
        DeviceType deviceType = inputType.equals("gamepad") ? DeviceType.Gamepad : inputType.equals("keyboard_mouse") ? DeviceType.KeyboardMouse : DeviceType.Mixed;
        int i2 = deviceType.ordinal();
        ImageView imageView = mappingViewHolder.rightIcon;
        if (i2 == 1) {
            imageView.setImageResource(2131231066);
        } else if (i2 != 2) {
            imageView.setImageResource(2131230857);
        } else {
            imageView.setImageResource(2131231062);
        }
        // isLocked is read through the holder's owner, which is this adapter. Locked rows show the
        // primary button and hide delete and the app icon; unlocked rows do the reverse.
        mappingViewHolder.primaryButton.setVisibility(mappingViewHolder.owner.isLocked ? View.VISIBLE : View.GONE);
        boolean locked = mappingViewHolder.owner.isLocked;
        View view2 = mappingViewHolder.deleteButton;
        view2.setVisibility(locked ? View.GONE : View.VISIBLE);
        mappingViewHolder.iconView.setVisibility(!locked ? View.VISIBLE : View.GONE);
        if (!locked) {
            // The installed apps list (dataThree) holds no value until it has been loaded, so null is treated as an empty
            // list and no icon is looked up.
            Iterable iterable = (List) LiveDataHolder.instance.dataThree.getValue();
            if (iterable == null) {
                iterable = EmptyList.INSTANCE;
            }
            Iterator it = iterable.iterator();
            while (true) {
                if (it.hasNext()) {
                    Object next = it.next();
                    // The first app whose packageName equals the config's wins. With
                    // Objects.equals, a null name matches only null.
                    if (Objects.equals(((AppValue) next).packageName, mappingConfigResponse.getPackageName())) {
                        appValue = (AppValue) next;
                        break;
                    }
                } else {
                    appValue = null;
                    break;
                }
            }
            AppValue appValue2 = appValue;
            if (appValue2 != null) {
                String str = appValue2.iconPath;
                // iconPath is relative to installAppsDirPath and Glide scales the image to
                // 256x256. An app with an empty iconPath gets the fallback drawable.
                if (str.length() > 0) {
                    KeymapFileStore keymapFileStoreGetInstance = KeymapFileStore.getInstance();
                    StringBuilder sb = new StringBuilder();
                    String str2 = keymapFileStoreGetInstance.installAppsDirPath;
                    sb.append(str2);
                    sb.append("/");
                    sb.append(appValue2.iconPath);
                    String string = sb.toString();
                    Glide.with(view.getContext()).load(string).override(256, 256).into(mappingViewHolder.iconView);
                } else {
                    mappingViewHolder.iconView.setImageResource(2131231050);
                }
            } else {
                // With no matching app, any pending Glide load into this recycled view is
                // cancelled first, so it cannot later draw the previous row's icon; then the image
                // is cleared.
                Glide.with(view.getContext()).clear(mappingViewHolder.iconView);
                mappingViewHolder.iconView.setImageDrawable(null);
            }
        }
        MappingFileAdapter owner = mappingViewHolder.owner;
        // Codes 0 to 3 tell the shared listener class which control was tapped. All four listeners
        // are replaced on every bind, so recycled rows act on their current config.
        mappingViewHolder.primaryButton.setOnClickListener(new ItemClickListener(owner, mappingConfigResponse, 0));
        mappingViewHolder.secondaryButton.setOnClickListener(new ItemClickListener(owner, mappingConfigResponse, 1));
        mappingViewHolder.deleteButton.setOnClickListener(new ItemClickListener(owner, mappingConfigResponse, 2));
        view.setOnClickListener(new ItemClickListener(owner, mappingConfigResponse, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492985, viewGroup, false);
        // The holder keeps this adapter as owner, and binding reads isLocked through it.
        return new MappingViewHolder(this, view);
    }
}
