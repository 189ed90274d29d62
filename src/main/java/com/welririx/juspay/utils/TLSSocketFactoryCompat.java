/*
 * Wraps a TLS SSLContext's socket factory so that every socket it hands out has its enabled
 * protocols rewritten before use. Each createSocket overload delegates to the inner factory with
 * the same arguments, then passes the result through enableTLSOnSocket. The cipher-suite queries
 * are forwarded unchanged. The single inner factory is built once in a constructor and shared by
 * all calls.
 */
package com.welririx.juspay.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TLSSocketFactoryCompat extends SSLSocketFactory {
 
    /**
     * Set only by the constructors; every overload below delegates to it.
     */
    private SSLSocketFactory internalSSLSocketFactory;
 
    public TLSSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults for each.
        context.init(null, null, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }
 
    public TLSSocketFactoryCompat(TrustManager[] tm) throws KeyManagementException, NoSuchAlgorithmException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        // The caller's trust managers decide which server certificates are accepted, while key
        // managers still come from the default.
        context.init(null, tm, new SecureRandom());
        internalSSLSocketFactory = context.getSocketFactory();
    }
 
    public String[] getDefaultCipherSuites()
    {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }
 
    public String[] getSupportedCipherSuites()
    {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }
 
    public Socket createSocket() throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }
 
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }
 
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }
 
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }
 
    public Socket createSocket(InetAddress host, int port) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }
 
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
    {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }
 
    private Socket enableTLSOnSocket(Socket socket)
    {
        // Null or non-SSL sockets are returned untouched, so plain sockets pass through without
        // protocol changes.
        if(socket != null && (socket instanceof SSLSocket))
        {
            List<String> protocols = new ArrayList<String>();
            for (String protocol : ((SSLSocket) socket).getEnabledProtocols()) {
                // The upper-casing lets lowercase names match too. For example, enabled {"SSLv3",
                // "TLSv1"} filters to {"TLSv1"}, and the two additions below then give {"TLSv1",
                // "TLSv1.1", "TLSv1.2"}.
                if (protocol.toUpperCase().contains("TLS")) {
                    protocols.add(protocol);
                }
            }
            // The contains checks keep a protocol that is already enabled from being listed twice.
            if (!protocols.contains("TLSv1.1")) {
                protocols.add("TLSv1.1");
            }
            if (!protocols.contains("TLSv1.2")) {
                protocols.add("TLSv1.2");
            }
            ((SSLSocket)socket).setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
        }
        return socket;
    }
}
