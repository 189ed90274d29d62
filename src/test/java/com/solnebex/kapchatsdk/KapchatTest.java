package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;
import com.welririx.AppTestSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.views.activites.CustomerServiceActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The support chat from the support screen against a local XMPP server: a typed message reaches
 * the support agent, the agent's reply shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class KapchatTest {

    /** The chat server, started before the app so that its certificate is trusted (ChatServer.start). */
    @BeforeClass
    public static void startChatServer() throws Exception {
        ChatServer.start();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        ChatServer.support();
        // the chat screen binds the upload service; Robolectric connects it only when told
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KapchatUploadService.class),
                Robolectric.setupService(KapchatUploadService.class).onBind(null));
    }

    @Test
    public void chatMessageReachesSupportAndReplyShows() throws Exception {
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        cs.findViewById(R.id.layout_cs_chat).performClick();
        Intent toChat = AccountSteps.nextStarted(cs);
        assertEquals(KapchatScreenActivity.class.getName(), toChat.getComponent().getClassName());
        assertTrue(KapchatConnection.mConnection.isAuthenticated());

        KapchatScreenActivity chat = Robolectric.buildActivity(KapchatScreenActivity.class, toChat).setup().get();
        ((EditText) chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_input)).setText("Where is my order?");
        chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_send).performClick();
        AccountSteps.settle(() -> ChatServer.supportReceived.stream().anyMatch(b -> b.contains("Where is my order?")));
        String body = ChatServer.supportReceived.stream().filter(b -> b.contains("Where is my order?")).findFirst().get();
        assertEquals("Where is my order?", KapchatConnection.readText(body));

        String user = chat.getSharedPreferences("kapchatpreference", 0).getString("userName", "");
        ChatServer.reply(user, "It is on its way");
        ListView list = chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_list);
        AccountSteps.settle(() -> list.getAdapter().getCount() == 2
                && list.getAdapter().getItem(1).toString().endsWith("It is on its way"));
        assertEquals("You: Where is my order?", list.getAdapter().getItem(0).toString());
    }

    /** Two messages sent back to back reach support once each. */
    @Test
    public void backToBackMessagesReachSupportOnce() throws Exception {
        String[] answer = new String[1];
        KapchatHelper.initialise(RuntimeEnvironment.getApplication(), "9876543210", "k", "c", r -> answer[0] = r);
        AccountSteps.settle(() -> answer[0] != null);
        KapchatScreenActivity chat = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();
        EditText input = chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_input);
        for (String text : new String[]{"Is it packed?", "Is it paid?"}) {
            input.setText(text);
            chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_send).performClick();
        }
        AccountSteps.settle(() -> ChatServer.supportReceived.stream().anyMatch(b -> b.contains("Is it paid?")));
        long quiet = System.currentTimeMillis() + 1000;
        AccountSteps.settle(() -> System.currentTimeMillis() > quiet);
        assertEquals(1, ChatServer.supportReceived.stream().filter(b -> b.contains("Is it packed?")).count());
        assertEquals(1, ChatServer.supportReceived.stream().filter(b -> b.contains("Is it paid?")).count());
    }

    /** The chat registers and logs in over TLS. */
    @Test
    public void initialiseConnectsOverTls() throws Exception {
        String[] answer = new String[1];
        KapchatHelper.initialise(RuntimeEnvironment.getApplication(), "9876543210", "k", "c", r -> answer[0] = r);
        AccountSteps.settle(() -> answer[0] != null);
        assertEquals("success", answer[0]);
        assertTrue(KapchatConnection.mConnection.isSecureConnection());
    }

    /** A picked file goes to the upload server (the stand-in server, path-style). */
    @Test
    public void attachmentUploadGoesToServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] answer = new String[1];
        KapchatHelper.initialise(app, "9876543210", "k", "c", r -> answer[0] = r);
        AccountSteps.settle(() -> answer[0] != null);
        KapchatScreenActivity chat = Robolectric.buildActivity(KapchatScreenActivity.class).setup().get();

        chat.findViewById(com.solnebex.kapchatsdk.R.id.kapchat_attach).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "bill.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AccountSteps.settle(() -> StubServer.received().stream().anyMatch(r -> r.startsWith("PUT") && r.contains("chat-file-attachments/kapchatattach")));
    }

    /** Without a chat server setting the initialisation answers "failure". */
    @Test
    public void initialiseFailsWithoutChatServer() {
        String setting = System.clearProperty("welririx.chat");
        KapchatHelper.logoutKapchat(RuntimeEnvironment.getApplication());
        String[] answer = new String[1];
        try {
            KapchatHelper.initialise(RuntimeEnvironment.getApplication(), "guest", "k", "c", r -> answer[0] = r);
            AccountSteps.settle(() -> answer[0] != null);
        } finally {
            System.setProperty("welririx.chat", setting);
        }
        assertEquals("failure", answer[0]);
    }
}
