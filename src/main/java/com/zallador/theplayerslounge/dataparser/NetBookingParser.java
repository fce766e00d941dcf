/*
 * Keeps the text of the requestid element as an EnBookingItem; every other element is ignored.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnBookingItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the answer of apprequest.aspx: <response><requestid>17</requestid></response>.
 */
public class NetBookingParser extends BaseDataParser {

    private EnBookingItem objBooking;

    @Override
    public void startDocument() throws SAXException {
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing at every start tag keeps only the requestid's own text in the buffer.
        sb.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("requestid")) {
            // Created only here, so the result stays null without a requestid; a second requestid
            // replaces the first.
            objBooking = new EnBookingItem();
            objBooking.setRequestId(sb.toString());
        }
    }

    /**
     * Null when the answer has no requestid.
     */
    public EnBookingItem getObjBooking() {
        return objBooking;
    }
}
