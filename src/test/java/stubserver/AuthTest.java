package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Temp tokens and their expiry, OTP login and sign-up with expiry and wrong attempts. */
public class AuthTest {
    private int port;

    @Before
    public void start() throws Exception {
        StubServer.setQuiet(true);
        port = StubServer.start(0, "stubs/server/data.json");
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void anExpiredTokenGets401AndRenewingKeepsTheUser() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        c.get("v1/users");
        assertEquals(200, c.status);
        StubServer.state().advanceMinutes(24 * 60 + 1);
        c.get("v1/users");
        assertEquals(401, c.status);
        JsonObject auth = c.get("v2/auth");
        assertEquals(1, auth.get("user_exists").getAsInt());
        c.token = auth.get("temp_token").getAsString();
        assertEquals("Asha", c.get("v1/users").getAsJsonObject("Personal Info").get("firstname").getAsString());
        c.token = "unknown";
        c.get("v9/cart");
        assertEquals(401, c.status);
    }

    @Test
    public void otpLoginRejectsWrongExpiredAndUnknown() throws Exception {
        StubClient c = StubClient.guest(port);
        assertEquals("3", c.post("v5/users/login", "{\"umobile\":\"9123456789\",\"otp\":0}").get("flag").getAsString());
        c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":0}");
        String otp = StubServer.state().lastOtp("9876543210", "login");
        String wrong = otp.equals("0000") ? "1111" : "0000";
        assertEquals("Invalid OTP", c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":1,\"otp_v\":\"" + wrong + "\"}").get("Result").getAsString());
        StubServer.state().advanceMinutes(11);
        JsonObject res = c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":1,\"otp_v\":\"" + otp + "\"}");
        assertNotEquals(1, res.get("flag").getAsInt());
        c.token = c.get("v2/auth").get("temp_token").getAsString();
        c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":0}");
        otp = StubServer.state().lastOtp("9876543210", "login");
        for (int i = 0; i < 3; i++) c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":1,\"otp_v\":\"" + (otp.equals("0000") ? "1111" : "0000") + "\"}");
        assertEquals("Please request an OTP first", c.post("v5/users/login", "{\"umobile\":\"9876543210\",\"otp\":1,\"otp_v\":\"" + otp + "\"}").get("Result").getAsString());
    }

    @Test
    public void signUpCreatesTheUserAndKeepsTheGuestCart() throws Exception {
        StubClient c = StubClient.guest(port);
        c.add("2003", 2);
        assertEquals("1", c.post("v3/users/register", "{\"number\":\"9123456789\",\"otp\":0}").get("flag").getAsString());
        String otp = StubServer.state().lastOtp("9123456789", "register");
        JsonObject user = c.post("v3/users/register", "{\"number\":\"9123456789\",\"uemail\":\"new@mail.example\",\"fname\":\"Ravi\",\"lname\":\"K\",\"otp\":1,\"otp_v\":\"" + otp + "\"}");
        assertEquals(1, user.get("flag").getAsInt());
        assertEquals(2, user.get("TotalItem").getAsInt());
        assertEquals("0", c.post("v3/users/register", "{\"number\":\"9123456789\",\"otp\":0}").get("flag").getAsString());
    }
}
