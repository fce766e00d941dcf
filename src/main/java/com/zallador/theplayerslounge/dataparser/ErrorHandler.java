/*
 * Collects the text of every element named code, field or afsas, matched case-insensitively, into
 * info in document order. startDocument creates both info and sb. Each end tag adds the text
 * gathered since the previous end tag when the name matches, then clears sb. That gathered text
 * can include whitespace that comes before the matching start tag.
 */
package com.zallador.theplayerslounge.dataparser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ErrorHandler extends BaseDataParser {

    public List<String> info;

    public ErrorHandler() {
    }

    @Override
    public void startDocument() throws SAXException {
        info = new ArrayList<String>();
        sb = new StringBuilder();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // info stays null until startDocument runs, so end tags seen before then are ignored.
        if (info != null) {
            if (localName.equalsIgnoreCase("code")) {
                info.add(sb.toString());
            } else if (localName.equalsIgnoreCase("field")) {
                info.add(sb.toString());
            } else if ("afsas".equalsIgnoreCase(localName)) {
                info.add(sb.toString());
            }

            // sb is cleared after every end tag, matching or not, so each collected value starts
            // from the last end tag.
            sb.setLength(0);
        }
    }
}
