/*
 * Loads bundled XML resources by walking Android pull-parser events and passing each one to an
 * ISimpleXmlParser callback object. parserData sends the start of the document, element names at
 * start and end tags, and text content to the callbacks in document order, and stops at
 * END_DOCUMENT. getDataForWholeApp and getQRCodes each parse their resource only when the matching
 * in-memory data is still empty, so calling them again does not parse the resource again. Parse
 * and IO errors are swallowed, so a malformed resource leaves whatever the callbacks built before
 * the failure.
 */
package com.zallador.theplayerslounge.dataparser;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import com.zallador.theplayerslounge.R;
import com.zallador.theplayerslounge.entities.ListQRCode;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.utilities.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ApDataParams {

    static void parserData(Activity activity, int id, ISimpleXmlParser dataParser) {
        XmlResourceParser parser = activity.getResources().getXml(id);

        try {
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Event types not listed here, such as comments or processing instructions, are
                // skipped without any callback.
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        dataParser.startDoc();
                        break;

                    case XmlPullParser.START_TAG:
                        dataParser.startTag(parser.getName());
                        break;

                    case XmlPullParser.TEXT:
                        dataParser.tagText(parser.getText());
                        break;

                    case XmlPullParser.END_TAG:
                        dataParser.endTag(parser.getName());
                        break;
                }

                // next() is the only thing that moves the parser forward, so the loop relies on it
                // to reach END_DOCUMENT.
                eventType = parser.next();
            }
        } catch (XmlPullParserException xmlEx) {
            // Error occurred
        } catch (IOException ioEx) {
            // Error occurred
        }
        parser.close();
    }

    public void getDataForWholeApp(Activity activity) {
        MenuDataParser menuParser = new MenuDataParser();

        // A null or zero-length app name means the master data has not been filled yet, so the app
        // resource is parsed into the singleton through menuParser.
        if (MasterDataInstance.getMasterDataInstance().getAppName() == null || MasterDataInstance.getMasterDataInstance().getAppName().length() == 0) {
            parserData(activity, R.xml.app, menuParser);
        }

        MasterDataInstance instance = MasterDataInstance.getMasterDataInstance();
        Logger.error(instance.getAppName());
        Logger.error(instance.getCurrency());
        Logger.error(instance.getAppDate());
        Logger.error("size = " + instance.getListDays().size());
    }

    public void getQRCodes(Activity activity) {
        QRCodeDataParser qrCodeParser = new QRCodeDataParser();

        // A missing master list, or one with zero QR codes, triggers parsing of the qrcodes
        // resource.
        if (ListQRCode.getMasterList() == null || ListQRCode.getMasterList().getListQrCodes().size() < 1) {
            parserData(activity, R.xml.qrcodes, qrCodeParser);
        }
    }

}
