/*
 * A java.util.function.Function whose kind picks the mapping: 0 turns any input into a new empty
 * ArrayList, 1 turns an Integer into its decimal string, any other kind hands the input to the
 * shared input-device mapper.
 */
package com.daldevan.master;

import com.daldevan.master.models.data.InputDeviceData;

import java.util.ArrayList;
import java.util.function.Function;

public final class DataMapper implements Function {
    public final int kind;


    public DataMapper(int i) {
        this.kind = i;
    }


    @Override 
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                return new ArrayList();
            case 1:
                // A null Integer gives the string "null"; any other type throws on the cast.
                return String.valueOf((Integer) obj);
            default:
                int i2 = PortalActivity.defaultFlags;
                return (InputDeviceData) ConverterFunction.inputDeviceMapper.invoke(obj);
        }
    }
}
