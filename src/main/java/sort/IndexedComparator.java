package sort;

import com.daldevan.base.model.DeviceValue;

import java.util.Comparator;

/**
 * Orders saved input devices by descriptor, then by id, so that lists built from them (such as
 * the descriptor groups KeymapFileStore matches against) come out in a fixed order. The caller
 * passes 5, its selector for device lists.
 */
public final class IndexedComparator implements Comparator<DeviceValue> {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(DeviceValue a, DeviceValue b) {
        int byDescriptor = a.descriptor.compareTo(b.descriptor);
        return byDescriptor != 0 ? byDescriptor : Integer.compare(a.id, b.id);
    }
}
