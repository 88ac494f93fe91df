/*
 * Serves four unrelated row lists from one RecyclerView adapter, with the constructor that runs
 * deciding which. Each constructor fixes kind and stores the list and a listener of matching type.
 * getItemCount, onCreateViewHolder and onBindViewHolder then all switch on kind to pick the
 * layout, the holder class and the binding. Kind 0 shows Good entries with an icon picked from the
 * label and prices trimmed of trailing zeros, kind 1 shows drawable ids, kind 2 shows preset
 * configs, and any other kind shows switch rows. The holder given to onBindViewHolder must be one
 * built by onCreateViewHolder for the same kind, or the cast fails.
 */
package app.sydara;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.mapping.DeviceType;
import com.daldevan.master.ActionClickListener;
import com.daldevan.master.AppDetailDialogActions;
import com.daldevan.master.HybridTestClickListener;
import com.daldevan.master.models.data.Good;
import com.daldevan.master.models.data.PresetMappingConfigResponse;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.core.PermissionManager;
import app.core.SettingsLauncherState;
import app.core.SwitchItem;
import app.core.SwitchListener;
import app.core.SwitchViewHolder;
import logging.Logger;
import app.mainthread.AdapterCallback;
import app.stats.RuntimeHelper;

public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Row type, set once per constructor: 0 goods, 1 icon ids, 2 presets, 3 switches. Every
     * override branches on it, so it must match what items holds.
     */
    public final int kind;
    /**
     * Held by reference, not copied. Rows are read from it by position, so callers must notify the
     * adapter after changing it.
     */
    public final List items;
    /**
     * Its type follows kind: AdapterCallback for 0, Function1 for 1, AppDetailDialogActions for 2,
     * PermissionManager for 3.
     */
    public final Object listener;

    public ContentAdapter(List list, Function1 onImageClick) {
        super();
        this.kind = 1;
        this.items = list;
        this.listener = onImageClick;
    }

    public ContentAdapter(List list, AdapterCallback adapterCallback) {
        super();
        this.kind = 0;
        this.items = list;
        this.listener = adapterCallback;
    }

    /**
     * Overloads are told apart by the listener's type, so the argument types alone pick kind; an
     * ArrayList passed with a Function1 still gets kind 1.
     */
    public ContentAdapter(ArrayList arrayList, PermissionManager permissionManager) {
        super();
        this.kind = 3;
        this.items = arrayList;
        this.listener = permissionManager;
    }

    public ContentAdapter(ArrayList arrayList, AppDetailDialogActions appDetailDialogActions) {
        super();
        this.kind = 2;
        this.items = arrayList;
        this.listener = appDetailDialogActions;
    }

    /**
     * Calls the item's checkedSource supplier on every bind, so the switch shows the current state
     * rather than a stored copy. With canDisable false, a checked switch is disabled and cannot be
     * turned off here: checked=true gives enabled=false, while checked=false leaves it enabled.
     * checkedSource must be a Function0 returning a Boolean, or the casts throw.
     */
    public static void bindSwitch(SwitchCompat switchCompat, SwitchItem switchItem) {
        boolean checked = ((Boolean) ((Function0) switchItem.checkedSource).invoke()).booleanValue();
        switchCompat.setChecked(checked);
        switchCompat.setEnabled(switchItem.canDisable || !checked);
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the list size. Kinds 2 and 3 cast to ArrayList, matching the
        // constructors that store one.
        int i = this.kind;
        List list = this.items;
        switch (i) {
            case 0:
                return list.size();
            case 1:
                return list.size();
            case 2:
                return ((ArrayList) list).size();
            default:
                return ((ArrayList) list).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        List list = this.items;
        switch (this.kind) {
            case 0: {
                GoodViewHolder goodViewHolder = (GoodViewHolder) recyclerViewHolder;
                Good good = (Good) list.get(i);
                ExecutorService executor = SettingsLauncherState.executor;
                String iconLabel = good.getIconLabel();
                // Locale.ROOT keeps the lowercase match the same on every device locale. Any label
                // not listed falls back to the same drawable as "web".
                String lowerCase = iconLabel.toLowerCase(Locale.ROOT);
                int iconRes;
                switch (lowerCase) {
                    case "alipay":
                        iconRes = 2131230985;
                        break;
                    case "crypto":
                        iconRes = 2131231049;
                        break;
                    case "wechat":
                        iconRes = 2131231079;
                        break;
                    case "usdtbsc":
                        iconRes = 2131231073;
                        break;
                    case "usdteth":
                        iconRes = 2131231074;
                        break;
                    case "usdttrx":
                        iconRes = 2131231075;
                        break;
                    case "btc":
                        iconRes = 2131231039;
                        break;
                    case "web":
                        iconRes = 2131231078;
                        break;
                    case "faka":
                        iconRes = 2131231051;
                        break;
                    default:
                        iconRes = 2131231078;
                        break;
                }
                goodViewHolder.iconView.setImageResource(iconRes);
                goodViewHolder.nameText.setText(good.getShowName());
                // Prices are shown without trailing zeros; zero is shown as a plain "0".
                BigDecimal realPrice = good.getRealPrice();
                // toPlainString never uses exponent form, so 12.50 prints "12.5" and 1.2E+3 prints
                // "1200".
                goodViewHolder.priceText.setText((realPrice.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : realPrice.stripTrailingZeros()).toPlainString());
                goodViewHolder.currencyText.setText(good.getCurrencySymbol());
                String currencySymbol = good.getCurrencySymbol();
                BigDecimal originalPrice = good.getOriginalPrice();
                TextView textView = goodViewHolder.originalPriceText;
                // Formatted like the price, with the currency symbol and a space in front; for
                // example, symbol "$" and 20.00 give "$ 20". The view is hidden right after.
                textView.setText(currencySymbol + " " + (originalPrice.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : originalPrice.stripTrailingZeros()).toPlainString());
                textView.setVisibility(View.GONE);
                TextView descText = goodViewHolder.descText;
                // Both branches set visibility because holders are recycled, and an earlier row
                // may have left the view hidden.
                if (good.getDesc().length() > 0) {
                    descText.setText(good.getDesc());
                    descText.setVisibility(View.VISIBLE);
                } else {
                    descText.setVisibility(View.GONE);
                }
                // A fresh listener is attached on every bind, so a recycled row never acts on the
                // good it showed before.
                goodViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 5, good));
                return;
            }
            case 1: {
                IconViewHolder iconViewHolder = (IconViewHolder) recyclerViewHolder;
                ImageView imageView = iconViewHolder.iconView;
                // Each item is a drawable resource id stored as a Number.
                int iIntValue = ((Number) list.get(i)).intValue();
                // If the resource cannot be set, the fallback drawable is shown and the click
                // listener is not replaced on this bind.
                try {
                    imageView.setImageResource(iIntValue);
                    iconViewHolder.itemView.setOnClickListener(new HybridTestClickListener(iIntValue, 1, this));
                } catch (Exception e) {
                    Logger.error("Failed to set image resource: " + iIntValue, e);
                    imageView.setImageResource(2131231052);
                }
                return;
            }
            case 2: {
                PresetViewHolder presetViewHolder = (PresetViewHolder) recyclerViewHolder;
                PresetMappingConfigResponse presetMappingConfigResponse = (PresetMappingConfigResponse) ((ArrayList) list).get(i);
                // The divider is shown only for VIP presets.
                presetViewHolder.divider.setVisibility(presetMappingConfigResponse.isVip() ? View.VISIBLE : View.GONE);
                presetViewHolder.titleText.setText(presetMappingConfigResponse.getName());
                View view = presetViewHolder.itemView;
                presetViewHolder.subtitleText.setText(RuntimeHelper.formatRelativeTime(view.getContext(), presetMappingConfigResponse.getUpdatedAt()));
                String inputType = presetMappingConfigResponse.getInputType();
                // Only the exact strings "gamepad" and "keyboard_mouse" are recognised; any other
                // value, including other casing, maps to Mixed.
                DeviceType deviceType = inputType.equals("gamepad") ? DeviceType.Gamepad : inputType.equals("keyboard_mouse") ? DeviceType.KeyboardMouse : DeviceType.Mixed;
                // The icon is chosen by ordinal: ordinals 1 and 2 get their own drawables and
                // every other ordinal the default one. This depends on DeviceType's declaration
                // order.
                int i3 = deviceType.ordinal();
                ImageView imageView2 = presetViewHolder.iconView;
                if (i3 == 1) {
                    imageView2.setImageResource(2131231066);
                } else if (i3 != 2) {
                    imageView2.setImageResource(2131230857);
                } else {
                    imageView2.setImageResource(2131231062);
                }
                // owner is this adapter, saved by the holder when it was created. The delete
                // button and the whole row get separate listeners, told apart by the last
                // argument.
                ContentAdapter owner = presetViewHolder.owner;
                presetViewHolder.deleteButton.setOnClickListener(new PresetClickListener(owner, presetMappingConfigResponse, 0));
                view.setOnClickListener(new PresetClickListener(owner, presetMappingConfigResponse, 1));
                return;
            }
            default: {
                SwitchViewHolder switchViewHolder = (SwitchViewHolder) recyclerViewHolder;
                // Every kind other than 0, 1 and 2 lands here, so items must hold SwitchItem
                // objects.
                SwitchItem switchItem = (SwitchItem) ((ArrayList) list).get(i);
                switchViewHolder.titleText.setText(switchItem.title);
                switchViewHolder.summaryText.setText(switchItem.summary);
                SwitchCompat switchCompat = switchViewHolder.switchView;
                bindSwitch(switchCompat, switchItem);
                // The listener is attached after bindSwitch, so the setChecked made during this
                // bind is not reported through it.
                switchCompat.setOnCheckedChangeListener(new SwitchListener(switchItem, this, switchViewHolder));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0: {
                // Each kind inflates its own layout without attaching it to the parent;
                // RecyclerView attaches the row itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492992, viewGroup, false);
                return new GoodViewHolder(view);
            }
            case 1: {
                View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131493079, viewGroup, false);
                return new IconViewHolder(viewInflate);
            }
            case 2: {
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131493005, viewGroup, false);
                // PresetViewHolder keeps this adapter as owner, which onBindViewHolder passes to
                // the preset click listeners.
                return new PresetViewHolder(this, view2);
            }
            default: {
                View view3 = LayoutInflater.from(viewGroup.getContext()).inflate(2131493004, viewGroup, false);
                return new SwitchViewHolder(view3);
            }
        }
    }
}
