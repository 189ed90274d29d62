package com.welririx.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.login.activity.LoginActivity;
import com.welririx.login.activity.OTPReadActivity;
import com.welririx.login.activity.SigninForgotActivity;
import com.welririx.network.ServerSetting;
import com.welririx.preference.WelriRixPreference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the account tests share: waiting with the main-thread clock running (the screens post
 * delayed work), the seeded user's login through the real login screens, and a one-answer server.
 */
public final class AccountSteps {
    /** The seeded user of stubs/server/data.json (Asha Rao, id 501). */
    public static final String MOBILE = "9876543210";

    private AccountSteps() {
    }

    /** Runs the main looper, advancing its clock, until the condition holds (15 s at most). */
    public static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the screen starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next activity the screen starts for a result. */
    public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** Types the number on the login screen and taps "Get OTP". */
    public static LoginActivity askOtp(String mobile) {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("CLASS", "Main");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText(mobile);
        login.findViewById(R.id.btn_get_otp).performClick();
        return login;
    }

    /** The password sign-in screen, as the login screen's "sign in with password" opens it. */
    public static SigninForgotActivity openPasswordSignIn() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("CLASS", "Main");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.text_password_signin).performClick();
        return Robolectric.buildActivity(SigninForgotActivity.class, nextForResult(login).intent).setup().get();
    }

    /** Types the code on the OTP screen (the fourth digit submits; the button if it did not). */
    public static void typeOtp(OTPReadActivity otp, String code) {
        int[] boxes = {R.id.et_otp_one, R.id.et_otp_two, R.id.et_otp_three, R.id.et_otp_four};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        if (!otp.findViewById(R.id.et_otp_four).hasFocus()) {
            otp.findViewById(R.id.btn_otp_submit).performClick();
        }
    }

    /** Logs the seeded user in: number, the OTP the server sent, back to the login screen. */
    public static void login() {
        LoginActivity login = askOtp(MOBILE);
        ShadowActivity.IntentForResult toOtp = nextForResult(login);
        OTPReadActivity otp = Robolectric.buildActivity(OTPReadActivity.class, toOtp.intent).setup().get();
        typeOtp(otp, StubServer.state().lastOtp(MOBILE, "login"));
        settle(otp::isFinishing);
        shadowOf(login).receiveResult(toOtp.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        settle(() -> login.isFinishing() && WelriRixPreference.isUserLogin());
    }

    /** GET on the stand-in server with the app's token, as the app would send it. */
    public static String get(String path) throws Exception {
        return get(path, WelriRixPreference.getTempToken());
    }

    public static String get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.rewrite("https://api.shop.example/" + path)).openConnection();
        c.setRequestProperty("temptoken", token);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * Points the app at a server that gives every request the same answer, until closed (then
     * back at the stand-in server).
     */
    public static AutoCloseable answerAll(int status, String body) throws Exception {
        String before = AppTestSupport.startServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return () -> {
            server.stop(0);
            System.setProperty(ServerSetting.PROPERTY, before);
        };
    }
}
