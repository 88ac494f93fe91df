/*
 * Holds a binding slot, a default-mode flag and a shortcut, and picks which policy decides a
 * shortcut's active mode.
 */
package app.overlay2;

import com.daldevan.base.mapping.ActiveMode;
import com.daldevan.base.mapping.BindingPolicy;
import com.daldevan.base.mapping.BindingSlot;
import com.daldevan.base.mapping.Shortcut;

/** 按键槽位与快捷键的绑定，[shortcut] 保存传入快捷键的副本。 */
public final class ShortcutBinding {
    public final BindingSlot bindingSlot;
    public final boolean useDefaultMode;
    public Shortcut shortcut;

    public ShortcutBinding(BindingSlot bindingSlot, Shortcut shortcut, boolean useDefaultMode) {
        this.bindingSlot = bindingSlot;
        this.useDefaultMode = useDefaultMode;
        // A null argument leaves the field holding a new Shortcut rather than null.
        shortcut = shortcut != null ? shortcut.copy() : null;
        this.shortcut = shortcut != null ? shortcut : new Shortcut();
    }

    /** 按槽位或默认策略解析 [shortcut] 的激活模式，都没有时为 Always。 */
    public final ActiveMode resolveMode(Shortcut shortcut) {
        // The slot takes precedence over useDefaultMode; the mode is resolved for the argument,
        // not the stored field.
        if (bindingSlot != null) {
            return BindingPolicy.effective(bindingSlot, shortcut);
        }
        if (useDefaultMode) return BindingPolicy.effective(shortcut);
        return ActiveMode.Always;
    }
}
