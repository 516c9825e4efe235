/*
 * Walks the pull-parser events of the mc_config XML resource once and copies attributes into the
 * MCConfig singleton. The mc_config element supplies the main settings, and every share element
 * supplies one share item. Other elements and all events other than start tags are skipped.
 */
package com.games.hywl;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 读取 res/xml/mc_config.xml 到 MCConfig
 */
public class MCConfigXmlParser {

    public void parse(Context context) {
        MCConfig config = MCConfig.getInstance();
        XmlResourceParser parser = context.getResources().getXml(R.xml.mc_config);
        try {
            // getEventType gives the first event and next() advances, so each event is seen once
            // until the end of the document.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // A second mc_config element would call set again and drop the share items read
                // before it.
                if ("mc_config".equals(parser.getName())) {
                    config.set(parser.getAttributeValue(null, "app_id"),
                            parser.getAttributeValue(null, "game_id"),
                            parser.getAttributeValue(null, "adid"),
                            parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "core_type"),
                            parser.getAttributeValue(null, "index_url"));
                } else if ("share".equals(parser.getName())) {
                    config.putShareItem(parser.getAttributeValue(null, "name"),
                            new MCConfig.MCShareItem(parser.getAttributeValue(null, "id"),
                                    parser.getAttributeValue(null, "key")));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error is only printed; values copied before it stay in MCConfig.
            e.printStackTrace();
        } finally {
            // In finally, so the parser is released on both the normal and the error path.
            parser.close();
        }
    }
}
