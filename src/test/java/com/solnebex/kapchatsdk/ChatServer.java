package com.solnebex.kapchatsdk;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local chat server for the chat tests: Debian's prosody on a free loopback port (in-memory
 * storage, in-band registration, TLS required with a self-signed "localhost" certificate made per run
 * that the JVM's trust store holds), started once per test JVM and pointed at by the welririx.chat
 * setting; and the support agent's side ("support@localhost") that reads and writes.
 */
public final class ChatServer {
    private static String address;
    static final List<String> supportReceived = new CopyOnWriteArrayList<>();
    private static XMPPTCPConnection support;

    private ChatServer() {
    }

    /**
     * Starts prosody (once) and sets welririx.chat and the JVM's trust store; returns host:port. Called before the
     * app is made (@BeforeClass): the TLS provider fixes its default trust when the app makes its first client.
     */
    public static synchronized String start() throws Exception {
        if (address != null) {
            return address;
        }
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        File dir = Files.createTempDirectory("prosody").toFile();
        new File(dir, "data").mkdirs();
        Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
                "-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost",
                "-keyout", dir + "/key.pem", "-out", dir + "/cert.pem")
                .redirectErrorStream(true).redirectOutput(new File(dir, "openssl.txt")).start();
        if (openssl.waitFor() != 0) {
            throw new AssertionError("openssl did not make the certificate, see " + dir);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        try (InputStream in = new FileInputStream(new File(dir, "cert.pem"))) {
            trust.setCertificateEntry("chat", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        File trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, "chat".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "chat");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        File config = new File(dir, "prosody.cfg.lua");
        Files.write(config.toPath(), String.join("\n",
                "pidfile = \"" + dir + "/prosody.pid\"",
                "data_path = \"" + dir + "/data\"",
                "log = { info = \"" + dir + "/prosody.log\" }",
                "daemonize = false",
                "run_as_root = true",
                "interfaces = { \"127.0.0.1\" }",
                "c2s_ports = { " + port + " }",
                "s2s_ports = { }", "component_ports = { }", "http_ports = { }", "https_ports = { }",
                "allow_registration = true",
                "c2s_require_encryption = true",
                "ssl = { key = \"" + dir + "/key.pem\", certificate = \"" + dir + "/cert.pem\" }",
                "authentication = \"internal_hashed\"",
                "storage = \"memory\"",
                "modules_enabled = { \"roster\", \"saslauth\", \"disco\", \"register\", \"ping\", \"mam\", \"tls\" }",
                "modules_disabled = { \"s2s\" }",
                "VirtualHost \"localhost\"", "").getBytes());
        Process process = new ProcessBuilder("prosody", "--config", config.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "stdout.txt")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new AssertionError("prosody did not start, see " + dir);
                }
                Thread.sleep(100);
            }
        }
        address = "127.0.0.1:" + port;
        System.setProperty("welririx.chat", address);
        return address;
    }

    /** The support agent, logged in and recording every message body it receives. */
    static synchronized XMPPTCPConnection support() throws Exception {
        if (support == null) {
            start();
            String[] hostPort = address.split(":");
            support = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
                    .setHostAddress(InetAddress.getByName(hostPort[0])).setPort(Integer.parseInt(hostPort[1]))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource("desk").build());
            support.connect();
            AccountManager accounts = AccountManager.getInstance(support);
            accounts.createAccount(Localpart.from("support"), "agent");
            support.login("support", "agent");
            ChatManager.getInstanceFor(support).addChatListener((chat, local) ->
                    chat.addMessageListener((c, message) -> supportReceived.add(message.getBody())));
        }
        return support;
    }

    /** Sends a plain chat message from support to the given bare jid. */
    static void reply(String toJid, String text) throws Exception {
        Message message = new Message(JidCreate.entityBareFrom(toJid), Message.Type.chat);
        message.setBody(text);
        support().sendStanza(message);
    }
}
