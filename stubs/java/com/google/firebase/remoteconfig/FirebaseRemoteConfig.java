// Stand-in for Firebase Remote Config (firebase-config, not served): holds the defaults the app sets; fetch reads the
// project's values from the config server (the stand-in server under the welririx.server setting), activate applies them.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.welririx.network.ServerSetting;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String FETCH_URL = "https://firebaseremoteconfig.googleapis.com/v1/projects/welririx/namespaces/firebase:fetch";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, FirebaseRemoteConfigValue> defaults = new HashMap<>();
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();
    private Map<String, FirebaseRemoteConfigValue> fetched;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            this.defaults.put(entry.getKey(), new FirebaseRemoteConfigValue(String.valueOf(entry.getValue())));
        }
        return Tasks.forResult(null);
    }

    /** Asks the config server for the project's values off the main thread; they wait for activate. */
    public Task<Void> fetch() {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                JSONObject entries = new JSONObject(post(ServerSetting.rewrite(FETCH_URL))).optJSONObject("entries");
                Map<String, FirebaseRemoteConfigValue> values = new HashMap<>();
                for (Iterator<String> keys = entries == null ? null : entries.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, new FirebaseRemoteConfigValue(entries.getString(key)));
                }
                synchronized (this) {
                    fetched = values;
                }
                result.setResult(null);
            } catch (Exception e) {
                result.setException(e);
            }
        }).start();
        return result.getTask();
    }

    private static String post(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Makes the last fetched values the active ones; true when there were fetched values to apply. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>(defaults);
        all.putAll(active);
        return all;
    }

    public synchronized String getString(String key) {
        FirebaseRemoteConfigValue value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value.asString();
    }
}
