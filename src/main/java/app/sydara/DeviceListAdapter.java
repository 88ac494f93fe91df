/*
 * Binds input devices and recorded path points into RecyclerView rows. Device rows come from the
 * AsyncListDiffer's current list. DeviceDiffCallback matches devices by id and compares only the
 * fields a row shows, and changes reach this adapter through AdapterListUpdateCallback, so only
 * changed rows are rebound. Each device row sets a name, three check boxes and three icons, and a
 * tap on its online box launches SetInputDeviceTrigger, which reads both boxes from the holder.
 * Path rows label the first and last point apart from the rest and format each point's coordinates
 * and delay.
 */
package app.sydara;

import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevan.base.mapping.key.cmd.PathPosition;
import com.daldevan.base.model.DeviceValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import app.mapping.scene.StatsViewHolder;
import app.overlay.DeviceClassifier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * kind 0 lists DeviceClassifier items held in an AsyncListDiffer. kind 1 lists PathPosition points in a
 * plain ArrayList. Every method switches on kind, so data must match it.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter {
    public final int kind;
    /**
     * An AsyncListDiffer when kind is 0, otherwise the ArrayList of PathPosition passed in. It is
     * set in every constructor.
     */
    public final Object data;

    public DeviceListAdapter(ArrayList arrayList) {
        super();
        this.kind = 1;
        this.data = arrayList;
    }

    public DeviceListAdapter() {
        super();
        this.kind = 0;
        // The device list is diffed off the main thread and the changes are sent to this adapter.
        this.data = new AsyncListDiffer(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder(new DeviceDiffCallback()).build());
    }

    @Override
    public final int getItemCount() {
        int i = this.kind;
        Object obj = this.data;
        switch (i) {
            case 0:
                // The differ's current list changes only once a submitted diff has been applied,
                // so the count always matches the rows being bound.
                return ((AsyncListDiffer) obj).getCurrentList().size();
            default:
                return ((ArrayList) obj).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        switch (this.kind) {
            case 0: {
                DeviceViewHolder deviceViewHolder = (DeviceViewHolder) recyclerViewHolder;
                Object item = ((AsyncListDiffer) this.data).getCurrentList().get(i);
                DeviceClassifier deviceClassifier = (DeviceClassifier) item;
                DeviceValue deviceValue = deviceClassifier.deviceValue;
                CharSequence charSequence = deviceValue.showName;
                // An empty showName falls back to the class string, or to "" when that is null;
                // showName "" with classes null therefore shows an empty name.
                if (charSequence.length() == 0) {
                    String str = deviceClassifier.deviceValue.classes;
                    if (str == null) {
                        str = "";
                    }
                    charSequence = str;
                }
                TextView textView = deviceViewHolder.nameText;
                textView.setText(charSequence);
                CheckBox onlineCheck = deviceViewHolder.onlineCheck;
                onlineCheck.setChecked(deviceValue.isOn);
                deviceViewHolder.strictCheck.setChecked(deviceValue.isStrict);
                boolean isExternal = deviceClassifier.isExternalDevice();
                CheckBox checkBox = deviceViewHolder.offlineCheck;
                checkBox.setChecked(isExternal);
                // An offline device gets a disabled online box and a greyed name. The third box
                // mirrors isExternalDevice and is never editable, and strict can only be changed
                // for external devices.
                onlineCheck.setEnabled(!deviceValue.isOffline);
                textView.setEnabled(!deviceValue.isOffline);
                checkBox.setEnabled(false);
                deviceViewHolder.strictCheck.setEnabled(deviceClassifier.isExternalDevice());
                // mouseIcon follows isGamepad alone.
                deviceViewHolder.mouseIcon.setVisibility(deviceClassifier.isGamepad() ? View.VISIBLE : View.GONE);
                // Without a known class list, the input source flags decide each icon.
                boolean visible;
                ImageView imageView = deviceViewHolder.keyboardIcon;
                // keyboardIcon shows for class CURSOR or MOUSE. Only when matchesClassMask rejects
                // the class string are the sources tested against 8194, taken from the live
                // InputDevice if there is one, else from the stored value.
                if (deviceClassifier.hasAnyClass("CURSOR", "MOUSE")) {
                    visible = true;
                } else {
                    DeviceValue deviceValue2 = deviceClassifier.deviceValue;
                    if (!DeviceClassifier.matchesClassMask(deviceValue2 != null ? deviceValue2.classes : null)) {
                        InputDevice inputDevice = deviceClassifier.inputDevice;
                        visible = (8194 & (inputDevice != null ? inputDevice.getSources() : deviceClassifier.deviceValue.sources)) != 0;
                    } else {
                        visible = false;
                    }
                }
                imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
                ImageView imageView2 = deviceViewHolder.touchIcon;
                // touchIcon uses the same pattern, with classes KEYBOARD or ALPHAKEY and source
                // mask 257.
                if (deviceClassifier.hasAnyClass("KEYBOARD", "ALPHAKEY")) {
                    visible = true;
                } else {
                    DeviceValue deviceValue3 = deviceClassifier.deviceValue;
                    if (!DeviceClassifier.matchesClassMask(deviceValue3 != null ? deviceValue3.classes : null)) {
                        InputDevice inputDevice2 = deviceClassifier.inputDevice;
                        visible = (257 & (inputDevice2 != null ? inputDevice2.getSources() : deviceClassifier.deviceValue.sources)) != 0;
                    } else {
                        visible = false;
                    }
                }
                imageView2.setVisibility(visible ? View.VISIBLE : View.GONE);
                ImageView imageView3 = deviceViewHolder.gamepadIcon;
                // gamepadIcon uses the touch classes and otherwise falls back to three source
                // masks, any one of which matching is enough.
                if (deviceClassifier.hasAnyClass("TOUCH", "TOUCH_MT", "TOUCHSCREEN", "TOUCHPAD", "TOUCH_NAVIGATION")) {
                    visible = true;
                } else {
                    DeviceValue deviceValue4 = deviceClassifier.deviceValue;
                    if (!DeviceClassifier.matchesClassMask(deviceValue4 != null ? deviceValue4.classes : null)) {
                        InputDevice inputDevice3 = deviceClassifier.inputDevice;
                        int sources = inputDevice3 != null ? inputDevice3.getSources() : deviceClassifier.deviceValue.sources;
                        visible = (1048584 & sources) != 0 || (sources & 4098) != 0 || (sources & 2097152) != 0;
                    } else {
                        visible = false;
                    }
                }
                imageView3.setVisibility(visible ? View.VISIBLE : View.GONE);
                // A tap sends the device's online and strict boxes to the engine.
                onlineCheck.setOnClickListener(v -> BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new SetInputDeviceTrigger(deviceClassifier, deviceViewHolder, null)));
                return;
            }
            default: {
                StatsViewHolder statsViewHolder = (StatsViewHolder) recyclerViewHolder;
                ArrayList arrayList = (ArrayList) this.data;
                Object obj = arrayList.get(i);
                PathPosition pathPosition = (PathPosition) obj;
                View itemView = statsViewHolder.itemView;
                // Row 0 takes the first title and the last row another, checked in that order, so
                // a one-point list shows the first title. Middle rows format their index into a
                // template; with four points the rows read first, 1, 2, last.
                String string = i == 0 ? itemView.getContext().getString(2131887092) : i == arrayList.size() - 1 ? itemView.getContext().getString(2131887090) : String.format(itemView.getContext().getString(2131887091), Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
                statsViewHolder.nameText.setText(string);
                // %04.2f gives two decimals with zero padding to width 4, so 3.5 prints "3.50" and
                // longer values are not cut. The default locale is used, so the separator may be a
                // comma.
                String str2 = String.format("x: %04.2f, y: %04.2f", Arrays.copyOf(new Object[]{Float.valueOf(pathPosition.point.x), Float.valueOf(pathPosition.point.y)}, 2));
                statsViewHolder.valueText.setText(str2);
                // The delay is shown as stored, followed by "ms".
                statsViewHolder.extraText.setText(pathPosition.delay + "ms");
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int i2 = this.kind;
        switch (i2) {
            case 0: {
                // Inflated without attaching to the parent; RecyclerView adds the row itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131492986, viewGroup, false);
                return new DeviceViewHolder(view);
            }
            default: {
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131493087, viewGroup, false);
                return new StatsViewHolder(view2);
            }
        }
    }

    /** Devices are the same when their engine ids match; a row is redrawn when its shown state changed. */
    public static final class DeviceDiffCallback extends DiffUtil.ItemCallback {
        /**
         * Rows are matched by deviceId alone, so a device whose other fields change keeps its row
         * and is rebound rather than removed and reinserted.
         */
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            return ((DeviceClassifier) oldItem).deviceId == ((DeviceClassifier) newItem).deviceId;
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Compares the fields onBindViewHolder displays. A field newly shown there must be
            // added here, or its rows will not refresh. classes may be null, but showName is
            // assumed non-null.
            DeviceValue a = ((DeviceClassifier) oldItem).deviceValue;
            DeviceValue b = ((DeviceClassifier) newItem).deviceValue;
            return a.showName.equals(b.showName) && a.isOn == b.isOn && a.isStrict == b.isStrict
                    && a.isOffline == b.isOffline && Objects.equals(a.classes, b.classes)
                    && sourcesOf((DeviceClassifier) oldItem) == sourcesOf((DeviceClassifier) newItem);
        }

        /**
         * Same lookup as the bind: the live InputDevice's sources first, the stored value
         * otherwise.
         */
        private static int sourcesOf(DeviceClassifier item) {
            InputDevice inputDevice = item.inputDevice;
            return inputDevice != null ? inputDevice.getSources() : item.deviceValue.sources;
        }
    }
}
