package com.easemob.chat.pubsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.junit.Test;
import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class PubSubItemProviderTest {

    private static PacketExtension parse(String xml) throws Exception {
        XmlPullParser parser = new MXParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.next();
        return new PubSubItemProvider().parseExtension(parser);
    }

    @Test
    public void itemsParseAsPlainRawTextOrProviderPayload() throws Exception {
        // An empty item keeps its id and node.
        Item empty = (Item) parse("<item id='i1' node='n1'/>");
        assertEquals(Item.class, empty.getClass());
        assertEquals("i1", empty.getId());
        assertEquals("n1", empty.getNode());

        // A payload with no registered provider is kept as its raw text.
        PacketExtension text = parse("<item id='i2'><note xmlns='urn:x'>你好</note></item>");
        assertTrue(text instanceof TextPayloadItem);
        assertEquals("i2", ((Item) text).getId());
        assertEquals("<item><note xmlns='urn:x'>你好</note></item>", text.toXML());

        // A payload whose provider smackx registers is parsed by it.
        org.jivesoftware.smack.provider.ProviderManager.getInstance().addExtensionProvider("x", "jabber:x:data",
                new org.jivesoftware.smackx.provider.DataFormProvider());
        PayloadItem<?> form = (PayloadItem<?>) parse(
                "<item id='i3' node='n3'><x xmlns='jabber:x:data' type='result'/></item>");
        assertEquals("i3", form.getId());
        assertEquals("x", form.getPayload().getElementName());
    }
}
