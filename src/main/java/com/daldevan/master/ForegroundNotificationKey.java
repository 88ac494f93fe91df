/*
 * Immutable value holding a foreground notification's title, text and two action labels, with
 * equality, hashing and a readable string over all four fields. Two keys are equal exactly when
 * all four strings match.
 */
package com.daldevan.master;

import kotlin.jvm.internal.Intrinsics;
import app.text.MessageFormatter;
import app.util.Hashing;

public final class ForegroundNotificationKey {
    public final String exitAction;
    public final String restartAction;
    public final String text;
    public final String title;


    public ForegroundNotificationKey(String str, String str2, String str3, String str4) {
        this.title = str;
        this.text = str2;
        this.exitAction = str3;
        this.restartAction = str4;
    }


    @Override
    public final int hashCode() {
        // Starts from the title's hash times 31, folds text and then exitAction in through
        // combineHash, and adds the restartAction hash last; title and restartAction are
        // dereferenced directly, so a null in either throws here.
        return this.restartAction.hashCode() + MessageFormatter.combineHash(MessageFormatter.combineHash(this.title.hashCode() * 31, 31, this.text), 31, this.exitAction);
    }


    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ForegroundNotificationKey(title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", text=");
        stringBuilder.append(this.text);
        stringBuilder.append(", exitAction=");
        stringBuilder.append(this.exitAction);
        stringBuilder.append(", restartAction=");
        // The last field and the closing parenthesis go through Hashing.appendTail, whose result
        // is returned as the string.
        return Hashing.appendTail(stringBuilder, this.restartAction, ")");
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForegroundNotificationKey)) {
            return false;
        }
        ForegroundNotificationKey foregroundNotificationKey = (ForegroundNotificationKey) obj;
        // Intrinsics.areEqual accepts nulls and counts two nulls as equal.
        if (!Intrinsics.areEqual(this.title, foregroundNotificationKey.title) || !Intrinsics.areEqual(this.text, foregroundNotificationKey.text) || !Intrinsics.areEqual(this.exitAction, foregroundNotificationKey.exitAction) || !Intrinsics.areEqual(this.restartAction, foregroundNotificationKey.restartAction)) {
            return false;
        }
        return true;
    }
}
