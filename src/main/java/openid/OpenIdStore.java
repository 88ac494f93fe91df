/*
 * Process-wide holder of the four cached OpenID identifiers, one entry per id type named in the
 * system's openId broadcasts ("oaid", "vaid", "aaid", "udid").
 */
package openid;

import core.IdEntry;

public final class OpenIdStore {
    private static final OpenIdStore instance = new OpenIdStore();

    public final IdEntry oaid = new IdEntry();
    public final IdEntry vaid = new IdEntry();
    public final IdEntry aaid = new IdEntry();
    public final IdEntry udid = new IdEntry();

    public static OpenIdStore getInstance() {
        return instance;
    }
}
