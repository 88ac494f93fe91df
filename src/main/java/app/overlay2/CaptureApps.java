package app.overlay2;

import java.util.List;

public abstract class CaptureApps {
    /**
     * Built once at class load from three fixed names.
     */
    public static final List captureApps = H5.j_2.v(new String[]{"screenshot","screenrecord","cast"});
}
