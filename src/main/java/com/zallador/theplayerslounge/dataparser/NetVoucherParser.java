/*
 * Fills one EnVoucherInformation from SAX events: the voucher start tag creates it, and the
 * description and count end tags store their text in it, with count kept as a string.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnVoucherInformation;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a voucher answer: <voucher><description>Free drink</description><count>2</count></voucher>.
 */
public class NetVoucherParser extends BaseDataParser {

    private EnVoucherInformation objVoucher;

    @Override
    public void startDocument() throws SAXException {
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        sb.setLength(0);
        // A second voucher element replaces the first, so only the last voucher is returned.
        if (qName.equals("voucher")) {
            objVoucher = new EnVoucherInformation();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Description or count elements that come before any voucher element are dropped.
        if (objVoucher == null) {
            return;
        }

        if (qName.equals("description")) {
            objVoucher.setDescription(sb.toString());
        } else if (qName.equals("count")) {
            objVoucher.setStrCount(sb.toString());
        }
    }

    /**
     * Null when the answer has no voucher element.
     */
    public EnVoucherInformation getObjVoucher() {
        return objVoucher;
    }
}
