/*
 * Function picked by kind: 0 returns a new empty list and ignores its input, 1 converts an Integer
 * to text, and any other kind hands the value to InputDeviceMapper.
 */
package com.daldevan.master;

import com.daldevan.master.models.data.InputDeviceData;

import java.util.ArrayList;
import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int kind;

    public MappingFunction(int i7) {
        this.kind = i7;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                String it = (String) obj;
                // A separate, mutable list is returned on every call, whatever the string was.
                return new ArrayList();
            case 1:
                // A null Integer becomes the text "null" rather than throwing.
                return String.valueOf((Integer) obj);
            default:
                // The cast throws if the mapper returns anything other than InputDeviceData.
                return (InputDeviceData) InputDeviceMapper.INSTANCE.invoke(obj);
        }
    }
}
