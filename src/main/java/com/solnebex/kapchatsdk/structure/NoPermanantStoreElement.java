package com.solnebex.kapchatsdk.structure;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Empty &lt;no-permanent-store xmlns="urn:xmpp:hints"/&gt; hint on a message.
 */
public class NoPermanantStoreElement implements ExtensionElement {
    public static final String ELEMENT = "no-permanent-store";
    public static final String NAMESPACE = "urn:xmpp:hints";

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML(String enclosingNamespace) {
        return "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
    }
}
