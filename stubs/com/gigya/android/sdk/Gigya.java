// Stand-in for the SAP CDC (Gigya) Android SDK (com.sap.oss.gigya-android-sdk, not served): a plain
// sign-in service that keeps its accounts in memory, with no network. Accounts are keyed by login id
// (e-mail); a site account has a password, social logins add provider names. The user signed in at
// a social provider on this device is set by the system property "gigya.social.<provider>" (their
// e-mail); without it the provider login is cancelled. Callbacks run on the calling thread.
package com.gigya.android.sdk;

import android.app.Application;
import android.util.Base64;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.interruption.link.LinkAccountsResolver;
import com.gigya.android.sdk.interruption.link.models.ConflictingAccounts;
import com.gigya.android.sdk.network.GigyaError;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public class Gigya<T extends GigyaAccount> {
    private static final Gigya<GigyaAccount> INSTANCE = new Gigya<>();
    private static Application application;

    private static final class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "");
        final String loginId;
        String password;
        final List<String> providers = new ArrayList<>();

        Account(String loginId) { this.loginId = loginId; }
    }

    /** A pending link: the provider that clashed and the existing account it should join. */
    private static final class PendingLink {
        final String provider;
        final Account account;

        PendingLink(String provider, Account account) { this.provider = provider; this.account = account; }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, PendingLink> pendingLinks = new HashMap<>();
    private String apiKey;
    private String apiDomain;
    private Account session;

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * The account class argument is ignored. Every call returns the one shared instance, and
     * callbacks always receive plain GigyaAccount objects cast to the requested type. The SDK
     * instead uses that class as the account schema when it parses responses.
     */
    @SuppressWarnings("unchecked")
    public static <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountClass) {
        return (Gigya<V>) INSTANCE;
    }

    public synchronized void init(String apiKey, String apiDomain) {
        this.apiKey = apiKey;
        this.apiDomain = apiDomain;
        GigyaLogger.log("init " + apiDomain);
    }

    public synchronized void register(String email, String password, GigyaLoginCallback<T> callback) {
        if (notReady(callback)) return;
        if (accounts.containsKey(email)) {
            callback.onError(error(400003, "Unique identifier exists", "email"));
            return;
        }
        Account account = new Account(email);
        account.password = password;
        account.providers.add("site");
        accounts.put(email, account);
        success(account, callback);
    }

    public synchronized void login(String loginId, String password, GigyaLoginCallback<T> callback) {
        if (notReady(callback)) return;
        Account account = checkPassword(loginId, password, callback);
        if (account != null) success(account, callback);
    }

    public synchronized void login(Map<String, Object> params, GigyaLoginCallback<T> callback) {
        if (notReady(callback)) return;
        String loginId = String.valueOf(params.get("loginID"));
        if (!"link".equals(params.get("loginMode"))) {
            login(loginId, String.valueOf(params.get("password")), callback);
            return;
        }
        PendingLink link = pendingLinks.get(String.valueOf(params.get("regToken")));
        if (link == null || !link.account.loginId.equals(loginId)) {
            callback.onError(error(400006, "Invalid parameter value", "regToken"));
            return;
        }
        Account account = checkPassword(loginId, String.valueOf(params.get("password")), callback);
        if (account != null) link(params, link, callback);
    }

    public synchronized void login(String provider, Map<String, Object> params, GigyaLoginCallback<T> callback) {
        if (notReady(callback)) return;
        String email = System.getProperty("gigya.social." + provider);
        if (email == null) {
            callback.onOperationCanceled();
            return;
        }
        Account account = accounts.get(email);
        if ("link".equals(params.get("loginMode"))) {
            PendingLink link = pendingLinks.get(String.valueOf(params.get("regToken")));
            if (link == null || account != link.account || !account.providers.contains(provider)) {
                callback.onError(error(400006, "Invalid parameter value", "regToken"));
            } else {
                link(params, link, callback);
            }
        } else if (account == null) {
            account = new Account(email);
            account.providers.add(provider);
            accounts.put(email, account);
            success(account, callback);
        } else if (account.providers.contains(provider)) {
            success(account, callback);
        } else {
            String regToken = UUID.randomUUID().toString();
            pendingLinks.put(regToken, new PendingLink(provider, account));
            callback.onConflictingAccounts(
                new GigyaApiResponse("{\"errorCode\":403043,\"regToken\":\"" + regToken + "\"}"),
                new LinkAccountsResolver<T>(new ConflictingAccounts(email, new ArrayList<>(account.providers)), regToken));
        }
    }

    /**
     * Success here only means that a site account with a password exists: no reset e-mail is sent,
     * whereas the service mails a password-reset link to the user.
     */
    public synchronized void forgotPassword(String loginId, GigyaCallback<GigyaApiResponse> callback) {
        if (notReady(callback)) return;
        Account account = accounts.get(loginId);
        if (account == null || account.password == null) {
            callback.onError(error(403047, "Login identifier does not exist", null));
        } else {
            callback.onSuccess(new GigyaApiResponse("{\"errorCode\":0}"));
        }
    }

    public synchronized void isAvailableLoginId(String loginId, GigyaCallback<Boolean> callback) {
        if (notReady(callback)) return;
        callback.onSuccess(!accounts.containsKey(loginId));
    }

    public synchronized void logout(GigyaCallback<GigyaApiResponse> callback) {
        if (notReady(callback)) return;
        session = null;
        callback.onSuccess(new GigyaApiResponse("{\"errorCode\":0}"));
    }

    private boolean notReady(GigyaCallback<?> callback) {
        if (apiKey != null && application != null) return false;
        callback.onError(error(400093, "Invalid ApiKey parameter", null));
        return true;
    }

    private Account checkPassword(String loginId, String password, GigyaCallback<?> callback) {
        Account account = accounts.get(loginId);
        if (account == null || account.password == null || !account.password.equals(password)) {
            callback.onError(error(403042, "Invalid LoginID", null));
            return null;
        }
        return account;
    }

    private void link(Map<String, Object> params, PendingLink link, GigyaLoginCallback<T> callback) {
        pendingLinks.remove(String.valueOf(params.get("regToken")));
        link.account.providers.add(link.provider);
        success(link.account, callback);
    }

    @SuppressWarnings("unchecked")
    private void success(Account account, GigyaCallback<T> callback) {
        session = account;
        long timestamp = System.currentTimeMillis() / 1000;
        callback.onSuccess((T) new GigyaAccount(account.uid, sign(timestamp + "_" + account.uid), timestamp));
    }

    /** The UID signature: Base64 HMAC-SHA1 of "timestamp_UID", keyed here with the API key. */
    private String sign(String base) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static GigyaError error(int code, String message, String field) {
        try {
            JSONObject data = new JSONObject().put("errorCode", code).put("errorMessage", message);
            JSONArray validation = new JSONArray();
            if (field != null) {
                validation.put(new JSONObject().put("errorCode", code).put("message", message).put("fieldName", field));
            }
            return new GigyaError(data.put("validationErrors", validation).toString(), code, message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
