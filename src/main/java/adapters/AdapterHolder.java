/*
 * The goods list of VipActivity's bottom sheet: one row per Good with its pay icon, name, price,
 * currency and description; tapping a row hands that Good to onItemClick. (The goods kind, 0, of
 * the merged adapter app.sydara.ContentAdapter, which stays out of the build.)
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.models.data.Good;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import app.core.SettingsLauncherState;
import app.sydara.GoodViewHolder;

public final class AdapterHolder extends RecyclerView.Adapter {
    public final List items;
    public final Function1 onItemClick;

    public AdapterHolder(List list, Function1 onItemClick) {
        super();
        this.items = list;
        this.onItemClick = onItemClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        GoodViewHolder goodViewHolder = (GoodViewHolder) recyclerViewHolder;
        Good good = (Good) this.items.get(i);
        ExecutorService executor = SettingsLauncherState.executor;
        String iconLabel = good.getIconLabel();
        // Locale.ROOT makes the match independent of the device language, so "WeChat"
        // matches "wechat" everywhere.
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
            // Unknown labels reuse the "web" icon.
            default:
                iconRes = 2131231078;
                break;
        }
        goodViewHolder.iconView.setImageResource(iconRes);
        goodViewHolder.nameText.setText(good.getShowName());
        // Prices are shown without trailing zeros; zero is shown as a plain "0".
        BigDecimal realPrice = good.getRealPrice();
        // 12.50 shows as "12.5". 100 becomes 1E+2 after stripping but prints as "100"
        // through toPlainString. Zero is replaced outright so any scale of zero prints as
        // "0".
        goodViewHolder.priceText.setText((realPrice.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : realPrice.stripTrailingZeros()).toPlainString());
        goodViewHolder.currencyText.setText(good.getCurrencySymbol());
        String currencySymbol = good.getCurrencySymbol();
        BigDecimal originalPrice = good.getOriginalPrice();
        TextView textView = goodViewHolder.originalPriceText;
        textView.setText(currencySymbol + " " + (originalPrice.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : originalPrice.stripTrailingZeros()).toPlainString());
        textView.setVisibility(View.GONE);
        TextView descText = goodViewHolder.descText;
        // An empty description hides the view so it takes no space.
        if (good.getDesc().length() > 0) {
            descText.setText(good.getDesc());
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        // A row tap passes the selected good to the listener.
        goodViewHolder.itemView.setOnClickListener(view -> this.onItemClick.invoke(good));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492992, viewGroup, false);
        return new GoodViewHolder(view);
    }
}
