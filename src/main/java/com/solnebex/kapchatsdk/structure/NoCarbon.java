package com.solnebex.kapchatsdk.structure;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * Empty &lt;private xmlns="urn:xmpp:carbons:2"/&gt; hint on a message.
 */
public class NoCarbon implements ExtensionElement {
    public static final String ELEMENT = "private";
    public static final String NAMESPACE = "urn:xmpp:carbons:2";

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
