/*
 * Mutable session token fields with a lock object; nothing here synchronizes on it, so callers
 * must.
 */
package app.entitlement;

public final class TokenStore {

    public final Object lock = new Object();

    public String token;
    public String nonce;
    public String userId;
    public String deviceId;
    public long expiresAt;
    public boolean valid;
}
