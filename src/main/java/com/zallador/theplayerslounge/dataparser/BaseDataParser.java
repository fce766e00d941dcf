/*
 * Shared SAX handler base that appends every character chunk to sb. Subclasses must create sb
 * before any text arrives, as ErrorHandler does in startDocument.
 */
package com.zallador.theplayerslounge.dataparser;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseDataParser extends DefaultHandler {
    protected StringBuilder sb;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        sb.append(ch, start, length);
    }
}
