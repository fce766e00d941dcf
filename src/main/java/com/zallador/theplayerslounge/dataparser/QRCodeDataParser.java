/*
 * Appends one EnQRCode per integer value to the shared ListQRCode list, pairing the value with the
 * preceding key; string and other value tags are ignored.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnQRCode;
import com.zallador.theplayerslounge.entities.ListQRCode;

/**
 * Reads res/xml/qrcodes.xml, a dict of code keys and integer values, into ListQRCode.
 */
public class QRCodeDataParser extends DataBaseParser {

    /**
     * Nothing to reset; entries go straight into the shared list.
     */
    @Override
    public void startDoc() {
    }

    @Override
    public void startTag(String tagName) {
        onKeyTag = tagName.equals("key");
        data = "";
    }

    @Override
    public void endTag(String tagName) {
        if (tagName.equals("key")) {
            onKeyTag = false;
        } else if (tagName.equals("integer")) {
            ListQRCode.getMasterList().getListQrCodes().add(new EnQRCode(previousData, data));
        }
    }
}
