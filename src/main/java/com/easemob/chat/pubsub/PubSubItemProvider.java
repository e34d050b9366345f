package com.easemob.chat.pubsub;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.NodeExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a pubsub item element into a plain item, a payload item parsed by a
 * registered provider, or an item holding the raw payload text.
 */
public class PubSubItemProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		// The id and node attributes are read before advancing, while the parser still sits on the
		// item start tag.
		String id = parser.getAttributeValue(null, "id");
		String node = parser.getAttributeValue(null, "node");

		String elementName = parser.getName();

		boolean done = false;
		NodeExtension payloadExtension;
		int eventType = parser.next();
		// An item with no child, such as <item id='x'/>, becomes a plain Item.
		if (eventType == XmlPullParser.END_TAG) {
			payloadExtension = new Item(id, node);
		} else {
			String payloadElementName = parser.getName();
			String payloadNS = parser.getNamespace();

			// Determine if there is a PacketExtensionProvider registered for the
			// payload element name and namespace.
			Object provider = ProviderManager.getInstance().getExtensionProvider(payloadElementName, payloadNS);
			// With no provider, every text and tag event up to the item's own end tag is collected
			// as raw text. Start tags of empty elements are skipped.
			if (provider == null) {
				StringBuilder buf = new StringBuilder();
				while (!done) {
					// Only an end tag with the item's own name ends the loop, so nested elements
					// with other names are copied into the text.
					if (eventType == XmlPullParser.END_TAG
							&& parser.getName().equals(elementName)) {
						done = true;
					} else {

						if (eventType != XmlPullParser.START_TAG
								|| !parser.isEmptyElementTag()) {
							buf.append(parser.getText());
						}
					}
					if (!done) {
						eventType = parser.next();
					}
				}
				// The raw-text item keeps the id and node read above.
				payloadExtension = new TextPayloadItem(id, node, buf.toString());
			} else {
				// A provider was found, so use it to parse the XML sub-document.
				payloadExtension = new PayloadItem<PacketExtension>(id, node, PacketParserUtils
						.parsePacketExtension(payloadElementName,
								payloadNS, parser));
			}
		}

		return payloadExtension;
	}

}
