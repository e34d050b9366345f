/*
 * Stand-in for com.easemob.chat.pubsub.TextPayloadItem (Easemob chat SDK): a pubsub item whose
 * payload is kept as the raw text PubSubItemProvider collected.
 */
package com.easemob.chat.pubsub;

import org.jivesoftware.smackx.pubsub.Item;

public class TextPayloadItem extends Item {

    private final String text;

    public TextPayloadItem(String id, String node, String text) {
        super(id, node);
        this.text = text;
    }

    @Override
    public String toXML() {
        return "<item>" + text + "</item>";
    }
}
