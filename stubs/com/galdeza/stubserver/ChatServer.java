// Stands in for the old live room's XMPP chat server (chat.example, its rooms on conference.chat.example), which can't
// be had: Apache Vysper, served, runs in this process on 127.0.0.1 under the app's domain (openfire.Constants), with
// anonymous login and its multi-user chat module. Point the app at it with the system property "shockwave.chat"
// (host:port, read by openfire.NetUtil).
package com.galdeza.stubserver;

import com.galdeza.shockwave.openfire.Constants;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.authorization.Anonymous;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Collections;

public class ChatServer {
    private static final String PROPERTY = "shockwave.chat";
    private static final String DOMAIN = Constants.SERVERDOMAIN;

    private final XMPPServer xmpp = new XMPPServer(DOMAIN);
    private final LocalEndpoint endpoint = new LocalEndpoint();

    private ChatServer() throws Exception {
        xmpp.setStorageProviderRegistry(new MemoryStorageProviderRegistry());
        xmpp.setSASLMechanisms(Collections.<SASLMechanism>singletonList(new Anonymous()));
        // Vysper wants a key store for STARTTLS, which this endpoint never offers: an empty one.
        KeyStore none = KeyStore.getInstance("JKS");
        none.load(null, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        none.store(bytes, DOMAIN.toCharArray());
        xmpp.setTLSCertificateInfo(new ByteArrayInputStream(bytes.toByteArray()), DOMAIN);
        xmpp.addEndpoint(endpoint);
        xmpp.start();
        xmpp.addModule(new MUCModule("conference"));
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public static ChatServer start() {
        try {
            ChatServer server = new ChatServer();
            System.setProperty(PROPERTY, "127.0.0.1:" + server.port());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return endpoint.acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        xmpp.stop();
        System.clearProperty(PROPERTY);
    }

    /**
     * Vysper's TCP endpoint, on 127.0.0.1 and without TLS: Vysper offers STARTTLS on every new stream, and the app's
     * Smack takes the offer and trusts only the platform's certificate authorities, so here a stream starts where
     * encryption would have left it (SASL next).
     */
    private static class LocalEndpoint implements Endpoint {
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws java.io.IOException {
            acceptor = new NioSocketAcceptor();
            acceptor.getFilterChain().addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
                @Override
                public void sessionCreated(IoSession session) throws Exception {
                    super.sessionCreated(session);
                    ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
                }
            };
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void stop() {
            acceptor.dispose();
        }
    }
}
