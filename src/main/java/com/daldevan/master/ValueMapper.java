/*
 * Bundles six single-argument functions in one class; kind chooses the body, and each shared
 * instance fixes a kind. Kinds 0 and 1 only null-check a MappingConfigResponse and return Unit.
 * Kind 2 builds an InputDeviceData from an InputDeviceClassifier, kind 3 accepts regular files
 * ending in .so or .sh, kind 4 formats a number as two hex digits, and any other kind builds a
 * text label from an R1.q_2. Each body casts its argument, so passing the wrong type throws
 * ClassCastException.
 */
package com.daldevan.master;

import com.daldevan.base.model.DeviceValue;
import com.daldevan.master.models.data.InputDeviceData;
import com.daldevan.master.models.data.MappingConfigResponse;

import java.io.File;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.input.InputDeviceClassifier;

public final class ValueMapper extends Lambda implements Function1 {
    public static final ValueMapper mappingChecker = new ValueMapper(1, 0);
    public static final ValueMapper mappingCheckerAlt = new ValueMapper(1, 1);
    public static final ValueMapper inputDeviceMapper = new ValueMapper(1, 2);
    public static final ValueMapper scriptFileFilter = new ValueMapper(1, 3);
    public static final ValueMapper hexByteFormatter = new ValueMapper(1, 4);
    public static final ValueMapper productLabelFormatter = new ValueMapper(1, 5);
    public final int kind;

    /**
     * parameterCount is passed to Lambda as the function's arity; every shared instance uses 1.
     */
    public ValueMapper(int parameterCount, int kind) {
        super(parameterCount);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((MappingConfigResponse) obj, "it");
                return Unit.INSTANCE;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((MappingConfigResponse) obj, "it");
                return Unit.INSTANCE;
            }
            case 2: { InputDeviceClassifier inputDeviceClassifier = (InputDeviceClassifier) obj;
                DeviceValue deviceValue = inputDeviceClassifier.deviceValue;
                String str = deviceValue.showName;
                String classes = deviceValue.classes;
                // A null classes string becomes empty, so InputDeviceData always receives text.
                if (classes == null) classes = "";
                // W, A, S, D
                boolean hasWasd = inputDeviceClassifier.hasKeys(51, 29, 47, 32);
                // gamepad A, B, X, Y
                boolean hasGamepadButtons = inputDeviceClassifier.hasKeys(96, 97, 99, 100);
                // volume up, volume down
                boolean hasVolumeKeys = inputDeviceClassifier.hasKeys(24, 25);
                // power
                boolean hasPowerKey = inputDeviceClassifier.hasKeys(26);
                boolean z = inputDeviceClassifier.external;
                return new InputDeviceData(str, classes, z, hasWasd, hasGamepadButtons, hasVolumeKeys, hasPowerKey); }
            case 3: { File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                // Directories and missing paths give false. A regular file is kept only when its
                // name ends in .so or .sh, so libfoo.so gives true and notes.txt gives false.
                if (file.isFile()) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    if (!name.endsWith(".so")) {
                        String name2 = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                        if (!name2.endsWith(".sh")) return false;
                    }
                    return true;
                }
                return Boolean.valueOf(false); }
            // byteValue keeps the low 8 bits and & 255 maps them to 0–255, so 10 gives 0a, 300
            // gives 2c and -1 gives ff.
            case 4: { return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) obj).byteValue() & 255)}, 1)); }
            default: { R1.q_2 product = (R1.q_2) obj;
                Intrinsics.checkNotNullParameter(product, "product");
                // Joins fields b, c and d as b/c:d, so the values x, y and 3 give x/y:3.
                String label = product.b + "/" + product.c + ":" + product.d;
                return label; }
        }
    }

}
