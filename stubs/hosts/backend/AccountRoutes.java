/*
 * Part of the backend stand-in (see BackendStandIn): accounts, sign-in, email codes and the user
 * and membership calls. Passwords are kept as salted PBKDF2 hashes; a sign-in answers a fresh token
 * (UserInfo: token, user, membership and a VIP device's entitlement ticket). Email codes are six
 * digits, good for BackendState.codeLifetimeMillis and used once; no mail is sent: they stay in
 * BackendState.emailCodes. A Google ID token is read as the JWT Google issues (its payload's sub
 * and email); its signature is not checked, as the stand-in cannot reach Google. A device that is
 * not signed in has no user (401); the membership is the device's (VipRoutes).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class AccountRoutes implements BackendStandIn.Routes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final SecureRandom RANDOM = new SecureRandom();
    private BackendState state;

    @Override
    public void register(BackendStandIn server) {
        state = server.state;
        server.on("POST", "api/users/register/", request -> {
            String username = field(request, "username", "username");
            String password = field(request, "password", "password");
            synchronized (state) {
                if (findBy(a -> username.equalsIgnoreCase(a.username)) != null) {
                    throw fieldError("username", "A user with that username already exists.");
                }
                BackendState.Account account = newAccount(username);
                setPassword(account, password);
                return Reply.ok(userInfo(account, request));
            }
        });
        server.on("POST", "api/users/login/", request -> {
            String username = field(request, "username", "username");
            String password = field(request, "password", "password");
            BackendState.Account account = findBy(a -> username.equalsIgnoreCase(a.username)
                    || (!a.phoneNumber.isEmpty() && username.equals(a.phoneNumber)));
            return Reply.ok(userInfo(checkPassword(account, password), request));
        });
        server.on("POST", "api/users/login_email/", request -> {
            String email = field(request, "email", "detail");
            String password = field(request, "password", "password");
            return Reply.ok(userInfo(checkPassword(byEmail(email), password), request));
        });
        server.on("POST", "api/users/email_code/", request -> {
            String email = field(request, "email", "detail");
            String purpose = optional(request, "purpose");
            if (!EMAIL.matcher(email).matches()) throw new Reply.Failure(Reply.error(400, "Enter a valid email address."));
            if ("bind_email".equals(purpose)) {
                BackendState.Account account = signedIn(request);
                BackendState.Account owner = byEmail(email);
                if (owner != null && owner != account) throw new Reply.Failure(Reply.error(400, "This email is already in use."));
                // The address is shown at once, unverified, until the mailed code confirms it (bind_email).
                account.email = email;
                account.active = false;
            }
            mail(email, purpose);
            return Reply.ok(InitDataRoutes.map("detail", "The code was sent."));
        });
        server.on("POST", "api/users/login_email_code/", request -> {
            String email = field(request, "email", "detail");
            String code = field(request, "verification_code", "detail");
            String purpose = checkCode(email, code, "login", "register", "reset_password");
            synchronized (state) {
                BackendState.Account account = byEmail(email);
                // A reset code drops the old password: the user sets a new one (set_password).
                if ("reset_password".equals(purpose)) account.passwordHash = null;
                // The first code sign-in of an address makes its account, which has no password yet.
                if (account == null) {
                    account = newAccount(email.substring(0, email.indexOf('@')) + state.nextId.get());
                    account.email = email;
                }
                return Reply.ok(userInfo(account, request));
            }
        });
        server.on("POST", "api/users/login_google/", request -> {
            JsonObject claims = googleClaims(field(request, "idToken", "idToken"));
            String googleId = claims.get("sub").getAsString();
            String email = claims.has("email") ? claims.get("email").getAsString() : "";
            synchronized (state) {
                BackendState.Account account = findBy(a -> googleId.equals(a.googleId));
                if (account == null && !email.isEmpty()) account = byEmail(email);
                if (account == null) {
                    account = newAccount("google" + state.nextId.get());
                    account.email = email;
                }
                account.googleId = googleId;
                return Reply.ok(userInfo(account, request));
            }
        });
        server.on("POST", "api/users/reset_password/", request -> {
            String email = field(request, "email", "detail");
            if (byEmail(email) == null) throw new Reply.Failure(Reply.error(400, "No account uses this email."));
            // The mail carries a code that signs the user in, who then sets a new password.
            mail(email, "reset_password");
            return Reply.ok(InitDataRoutes.map("detail", "A reset mail was sent."));
        });
        server.on("POST", "api/users/set_password/", request -> {
            BackendState.Account account = signedIn(request);
            String password = field(request, "password", "password");
            if (account.passwordHash != null) throw new Reply.Failure(Reply.error(400, "The account already has a password."));
            setPassword(account, password);
            return Reply.ok(renewedSession(account, request));
        });
        server.on("POST", "api/users/change_password/", request -> {
            BackendState.Account account = signedIn(request);
            String oldPassword = field(request, "old_password", "old_password");
            String newPassword = field(request, "new_password", "new_password");
            if (!matches(account, oldPassword)) throw fieldError("old_password", "The current password is wrong.");
            setPassword(account, newPassword);
            return Reply.ok(renewedSession(account, request));
        });
        server.on("POST", "api/users/bind_email/", request -> {
            BackendState.Account account = signedIn(request);
            String email = field(request, "email", "detail");
            checkCode(email, field(request, "verification_code", "detail"), "bind_email");
            account.email = email;
            account.active = true;
            return Reply.ok(InitDataRoutes.map("detail", "The email was bound."));
        });
        server.on("GET", "api/users/me/", request -> Reply.ok(userInfo(signedIn(request), request)));
        server.on("DELETE", "api/users/me/", request -> {
            BackendState.Account account = signedIn(request);
            state.accounts.remove(account.id);
            state.tokens.values().removeIf(id -> id == account.id);
            return Reply.ok(InitDataRoutes.map("detail", "The account was deleted."));
        });
        server.on("POST", "api/users/logout/", request -> {
            signedIn(request);
            state.tokens.remove(request.token());
            return Reply.ok(InitDataRoutes.map("detail", "Signed out."));
        });
        server.on("GET", "api/membership/", request -> {
            server.state.devices.put(request.deviceId(), request.device());
            return Reply.ok(VipRoutes.membership(server.state, request.deviceId()));
        });
    }

    /** The membership of a device without a purchase: no VIP, one login. */
    static Map<String, Object> freeMembership() {
        return InitDataRoutes.map("is_vip", false, "vip_expire_date", 0L, "vip_level", 0, "max_login_num", 1,
                "is_beta", false);
    }

    /** The account of the request's token: 401 without one or with one that is no longer good. */
    BackendState.Account signedIn(Request request) {
        String token = request.token();
        if (token == null) throw new Reply.Failure(Reply.error(401, "Authentication credentials were not provided."));
        Integer id = state.tokens.get(token);
        BackendState.Account account = id == null ? null : state.accounts.get(id);
        if (account == null) throw new Reply.Failure(Reply.error(401, "Invalid token."));
        return account;
    }

    private BackendState.Account newAccount(String username) {
        BackendState.Account account = new BackendState.Account(state.nextId.getAndIncrement(), username);
        state.accounts.put(account.id, account);
        return account;
    }

    private BackendState.Account findBy(java.util.function.Predicate<BackendState.Account> test) {
        return state.accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private BackendState.Account byEmail(String email) {
        return findBy(a -> !a.email.isEmpty() && a.email.equalsIgnoreCase(email));
    }

    private void mail(String email, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        state.emailCodes.put(email.toLowerCase(), new BackendState.EmailCode(code, purpose,
                System.currentTimeMillis() + state.codeLifetimeMillis));
    }

    /** The code last mailed to [email] for one of [purposes], good and unused; it is used up here. */
    private String checkCode(String email, String code, String... purposes) {
        BackendState.EmailCode mailed = state.emailCodes.get(email.toLowerCase());
        if (mailed == null || !mailed.code.equals(code) || !List.of(purposes).contains(mailed.purpose)) {
            throw new Reply.Failure(Reply.error(400, "The verification code is wrong."));
        }
        if (System.currentTimeMillis() > mailed.expiresAt) {
            throw new Reply.Failure(Reply.error(400, "The verification code has expired."));
        }
        state.emailCodes.remove(email.toLowerCase());
        return mailed.purpose;
    }

    private BackendState.Account checkPassword(BackendState.Account account, String password) {
        if (account == null || !matches(account, password)) {
            throw new Reply.Failure(Reply.error(400, "Unable to log in with provided credentials."));
        }
        return account;
    }

    static void setPassword(BackendState.Account account, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        account.salt = salt;
        account.passwordHash = hash(password, salt);
    }

    private static boolean matches(BackendState.Account account, String password) {
        return account.passwordHash != null && MessageDigest.isEqual(account.passwordHash, hash(password, account.salt));
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10_000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password change ends the account's other sessions: the answer carries the only good token. */
    private Map<String, Object> renewedSession(BackendState.Account account, Request request) {
        state.tokens.values().removeIf(id -> id == account.id);
        return userInfo(account, request);
    }

    /** UserInfo with a fresh token for [account]. */
    private Map<String, Object> userInfo(BackendState.Account account, Request request) {
        String token = request.token();
        if (token == null || !Integer.valueOf(account.id).equals(state.tokens.get(token))) {
            byte[] bytes = new byte[20];
            RANDOM.nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) hex.append(String.format("%02x", b));
            token = hex.toString();
            state.tokens.put(token, account.id);
        }
        Map<String, Object> user = InitDataRoutes.map("user_id", account.id, "username", account.username,
                "email", account.email, "phone_number", account.phoneNumber,
                "has_password", account.passwordHash != null, "gp_account_id", account.googleId,
                "is_active", account.active);
        return InitDataRoutes.map("token", token, "user", user, "membership", VipRoutes.membership(state, request.deviceId()),
                "entitlement", VipRoutes.ticket(state, account.id, request.deviceId()));
    }

    private static JsonObject googleClaims(String idToken) {
        String[] parts = idToken.split("\\.");
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (!claims.has("sub")) throw new IllegalArgumentException();
            return claims;
        } catch (RuntimeException e) {
            throw fieldError("idToken", "Invalid Google ID token.");
        }
    }

    /** A required, non-blank string field of the JSON body; a missing one answers 400 under [errorKey]. */
    private static String field(Request request, String name, String errorKey) {
        String value = optional(request, name);
        if (value == null || value.trim().isEmpty()) {
            if ("detail".equals(errorKey)) throw new Reply.Failure(Reply.error(400, name + ": This field may not be blank."));
            throw fieldError(errorKey, "This field may not be blank.");
        }
        return value;
    }

    private static String optional(Request request, String name) {
        JsonElement body = request.body;
        if (body == null || !body.isJsonObject()) return null;
        JsonElement value = body.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** {"<field>": ["<message>"]}, the form ErrorResponse reads for a field. */
    private static Reply.Failure fieldError(String field, String message) {
        return new Reply.Failure(new Reply(400, InitDataRoutes.map(field, List.of(message))));
    }
}
