/*
 * The rows of the home screen's permission dialog: each missing PermissionItem is shown with its
 * title, description and a switch that reflects its check. Turning the switch on runs the row's
 * request; the row is redrawn shortly after, so a refused or pending request does not stay shown
 * as on. Only a revocable row (Xiaomi power saving) can be switched off again, which clears its
 * flag.
 */
package app.launch;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.master.R;

import java.util.List;

import app.account.SessionStore;

public final class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.RowHolder> {
    public final List<PermissionItem> items;
    public final PermissionManager manager;

    public PermissionAdapter(List<PermissionItem> items, PermissionManager manager) {
        this.items = items;
        this.manager = manager;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        PermissionItem item = items.get(position);
        holder.title.setText(item.name);
        holder.summary.setText(item.description);
        // The listener is dropped while the state is set, so binding does not fire a request.
        holder.switchView.setOnCheckedChangeListener(null);
        boolean granted = item.check.invoke();
        holder.switchView.setChecked(granted);
        // A granted row stays enabled only if it may be switched off again.
        holder.switchView.setEnabled(item.revocable || !granted);
        holder.switchView.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                if (!item.check.invoke()) {
                    item.request.invoke();
                }
            } else if (item.revocable) {
                SessionStore.INSTANCE.setStep2XiaomiFlag(manager.activity, false);
            }
            int at = holder.getBindingAdapterPosition();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (at != RecyclerView.NO_POSITION) {
                    notifyItemChanged(at);
                }
            }, 200L);
        });
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView summary;
        public final SwitchCompat switchView;

        public RowHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.switch_title);
            this.summary = view.findViewById(R.id.switch_summary);
            this.switchView = view.findViewById(R.id.switch_view);
        }
    }
}
