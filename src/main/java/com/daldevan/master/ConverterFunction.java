package com.daldevan.master;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.master.models.data.InputDeviceData;
import com.daldevan.master.models.data.MappingConfigResponse;
import app.overlay.DeviceClassifier;

import java.io.File;
import java.util.Arrays;

/**
 * Single-argument converters selected by kind, with each constant below fixing one kind.
 */
public final class ConverterFunction extends U5.k_2 implements T5.l {
    public static final ConverterFunction CONFIG_NO_OP = new ConverterFunction(1, 0);
    public static final ConverterFunction CONFIG_NO_OP_ALT = new ConverterFunction(1, 1);
    public static final ConverterFunction TO_INPUT_DEVICE_DATA = new ConverterFunction(1, 2);
    public static final ConverterFunction IS_SO_OR_SH_FILE = new ConverterFunction(1, 3);
    public static final ConverterFunction BYTE_TO_HEX = new ConverterFunction(1, 4);
    public static final ConverterFunction PRODUCT_KEY = new ConverterFunction(1, 5);
    public final int kind;

    public ConverterFunction(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Kinds 0 and 1 only check the argument and return the unit value, acting as
            // do-nothing callbacks.
            case 0:
                U5.j_2.e((MappingConfigResponse) obj, "it");
                return G5.l.a;
            case 1:
                U5.j_2.e((MappingConfigResponse) obj, "it");
                return G5.l.a;
            case 2:
                DeviceClassifier it = (DeviceClassifier) obj;
                DeviceValue device = it.deviceValue;
                String str = device.showName;
                String classes = device.classes;
                // A device with no classes string gets "", so InputDeviceData never receives null
                // there.
                if (classes == null) {
                    classes = "";
                }
                return new InputDeviceData(str, classes, it.external, it.hasAllKeys(51, 29, 47, 32), it.hasAllKeys(96, 97, 99, 100), it.hasAllKeys(24, 25), it.hasAllKeys(26));
            case 3:
                File it2 = (File) obj;
                U5.j_2.e(it2, "it");
                // Directories and missing paths give false. The suffix test is case-sensitive, so
                // "lib.SO" is not matched.
                if (it2.isFile()) {
                    String name = it2.getName();
                    U5.j_2.d(name, "getName(...)");
                    if (name.endsWith(".so")) {
                        return true;
                    }
                    String name2 = it2.getName();
                    U5.j_2.d(name2, "getName(...)");
                    return name2.endsWith(".sh");
                }
                return false;
            case 4:
                Number byteValue = (Number) obj;
                // Masking to 0..255 keeps negative bytes at two digits: -1 becomes "ff" and 10
                // becomes "0a".
                Object[] copyOf = Arrays.copyOf(new Object[]{Integer.valueOf(byteValue.byteValue() & 0xFF)}, 1);
                return String.format("%02x", copyOf);
            default:
                R1.q_2 product = (R1.q_2) obj;
                U5.j_2.e(product, "product");
                // Joins the product's b, c and d values in the form "b/c:d".
                return product.b + "/" + product.c + ":" + product.d;
        }
    }
}
