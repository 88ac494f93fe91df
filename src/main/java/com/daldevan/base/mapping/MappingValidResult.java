/*
 * Carries the outcome of checking one mapping: an integer code, a message and the mapping
 * concerned, plus three shortcut fields a caller can fill in. Codes split by sign. Zero is fully
 * valid, positive values are warnings that still count as valid, and negative values are errors,
 * grouped into bands such as -1 to -5, -11, -101 and -102, and -1001 to -1009.
 */
package com.daldevan.base.mapping;

public class MappingValidResult {
    public final static int OK = 0;

    /**
     * 冲突
     */
    public final static int ERR_CONFLICT_TOGGLE = -1;
    public final static int ERR_CONFLICT_SCENE_CHANGE = -2;
    public final static int ERR_MUST_NOT_HAVE_ACTION_MOVE = -3;
    public final static int ERR_MUST_NOT_HAVE_MOTION_EVENT = -4;
    public final static int ERR_CONFLICT_HIDE_K2ER = -5;

    /**
     * 映射自身错误
     */
    public final static int ERR_SELF_NO_KEY_UP = -1001;
    /**
     * ERR_SELF is only an alias for -1001, so comparing a code against it matches the no-key-up
     * case alone, not the whole -1001 to -1009 group.
     */
    public final static int ERR_SELF = ERR_SELF_NO_KEY_UP;
    public final static int ERR_SELF_NO_KEY_DOWN = -1002;
    public final static int ERR_SELF_NO_KEY_SET = -1003;
    public final static int ERR_SELF_NO_STICK = -1004;
    public final static int ERR_SELF_NOT_RIGHT_BUTTON = -1005;
    public final static int ERR_SELF_MACRO_NO_RESET_BUTTON = -1006;
    public final static int ERR_SELF_MACRO_IN_VALID_RESET_BUTTON = -1007;
    public final static int ERR_SELF_CONFLICT_MACRO_SHORTCUT_COMMAND = -1008;
    public final static int ERR_SELF_TWO_MOTION_NEED_CENTER_BUTTON = -1009;


    /**
     * 映射冲突
     */
    public final static int ERR_CONFLICT_MAPPING_KEY = -101;
    public final static int ERR_CONFLICT_ONLY_ONE_TWO_MOTION = -102;
    /**
     * 场景冲突
     */
    public final static int ERR_SCENE_CONFLICT = -11;


    /**
     * Lies far outside every other negative band, so it cannot be mistaken for a grouped error.
     */
    public final static int ERR_UNKNOWN = -100000;

    /**
     * Warnings reuse the error magnitudes with a positive sign: 1001 and 1002 concern the mapping
     * itself, and 101 concerns key conflicts.
     */
    public final static int WARN_SELF = 1001;
    public final static int WARN_SELF_MACRO_ONLY_KEY_DOWN = 1002;
    public final static int WARN_CONFLICT_MAPPING_KEY = 101;

    // shortcuts
    public Shortcut globalToggleShortcut;
    public Shortcut sceneChangeShortcut;
    public Shortcut shootingModeToggleShortcut;

    // result data
    private MappingData mappingData;
    private String resultMessage;
    private int resultCode;

    public MappingValidResult(int resultCode, String resultMessage, MappingData mappingData) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.mappingData = mappingData;
    }

    public MappingData getMappingData() {
        return mappingData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    // 完全合法
    public boolean isFullVaild() {
        // True only for code 0, so a warning such as 101 fails here yet still passes isVaild.
        return resultCode == OK;
    }

    public boolean isVaild() {
        // Any code of zero or above passes. For example, WARN_SELF (1001) passes, while
        // ERR_SCENE_CONFLICT (-11) does not.
        return resultCode >= 0;
    }

    public void setMappingData(MappingData mappingData) {
        this.mappingData = mappingData;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
