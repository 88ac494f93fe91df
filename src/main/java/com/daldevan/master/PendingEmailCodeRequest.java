/*
 * Value object pairing the success action and the failure callback of an email-code request. While
 * one is stored in UserInfoActivity.binding, the send-code branch refuses new requests. Equality
 * and hashing both use the two fields.
 */
package com.daldevan.master;

public final class PendingEmailCodeRequest {
    public final UserInfoAction onSuccess;
    public final UserInfoResultCallback onFailure;

    public PendingEmailCodeRequest(UserInfoAction userInfoAction, UserInfoResultCallback userInfoResultCallback) {
        this.onSuccess = userInfoAction;
        this.onFailure = userInfoResultCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        // Both fields are dereferenced here and in hashCode, so they must be non-null.
        if (this != obj) {
            if ((obj instanceof PendingEmailCodeRequest) && this.onSuccess.equals(((PendingEmailCodeRequest) obj).onSuccess) && this.onFailure.equals(((PendingEmailCodeRequest) obj).onFailure)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * onSuccess hash + onFailure hash. For example, hashes 2 and 5 give 67.
        // It uses the same fields as equals, so the two stay consistent.
        return this.onFailure.hashCode() + (this.onSuccess.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PendingEmailCodeRequest(onSuccess=" + this.onSuccess + ", onFailure=" + this.onFailure + ")";
    }
}
