package com.zallador.theplayerslounge.dataparser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Hands SAX events of the app document to a MenuDataParser, which fills a fresh
 * NetMasterDataInstance for every document.
 */
public class NetMenuDataParser extends BaseDataParser {

    private final MenuDataParser menuParser = new MenuDataParser(false);

    @Override
    public void startDocument() throws SAXException {
        sb = new StringBuilder();
        menuParser.startDoc();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb.setLength(0);
        menuParser.startTag(qName);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        menuParser.tagText(sb.toString());
        sb.setLength(0);
        menuParser.endTag(qName);
    }
}
