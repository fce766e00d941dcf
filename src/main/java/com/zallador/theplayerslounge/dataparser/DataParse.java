/*
 * Parses XML strings received from the network with SAX, sending each document to a
 * purpose-specific BaseDataParser subclass. Each public method returns early on null input,
 * creates a fresh handler, and calls parser. Some methods also return the object the handler
 * built. parser builds a new XMLReader for each call, makes external entities read as empty input,
 * and logs and swallows configuration, SAX and IO errors. A failed parse therefore still returns
 * whatever the handler collected before the error.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnAppointmentItem;
import com.zallador.theplayerslounge.entities.EnBookingItem;
import com.zallador.theplayerslounge.entities.EnVoucherInformation;
import com.zallador.theplayerslounge.utilities.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DataParse {
    public static final DataParse instance = new DataParse();

    private XMLReader getXMLReader() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory;
        factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        return parser.getXMLReader();
    }

    private InputSource getInputSource(String xml) {
        InputStream in = null;
        InputSource is;

        try {
            in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            is = new InputSource(in);
        } catch (UnsupportedEncodingException ex) {
            Logger.error(ex.getMessage());
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError();
        } finally {
            // Closing a ByteArrayInputStream has no effect, so the returned InputSource can still
            // be read by parse.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioEx) {
                Logger.error(ioEx.getMessage());
            }
        }

        return is;
    }

    private void parser(String xmlNet, BaseDataParser handler) {
        try {
            XMLReader xmlReader = getXMLReader();
            // Never resolve external entities from received XML
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty reader makes any referenced DTD or entity read as zero characters.
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = getInputSource(xmlNet);
            xmlReader.setContentHandler(handler);
            xmlReader.parse(is);
        } catch (ParserConfigurationException ex) {
            Logger.error(ex.getMessage());
        } catch (SAXException ex) {
            Logger.error(ex.getMessage());
        } catch (UnsupportedEncodingException ex) {
            Logger.error(ex.getMessage());
        } catch (IOException ex) {
            Logger.error(ex.getMessage());
        }
    }

    /**
     * The parsed data is kept only through whatever NetMenuDataParser stores itself, because
     * nothing is returned here.
     */
    public void getMemberList(String xmlNet) throws Exception {
        if (xmlNet == null) {
            return;
        }

        NetMenuDataParser menuParser = new NetMenuDataParser();
        parser(xmlNet, menuParser);
    }

    public EnVoucherInformation getVoucher(String xml) {
        if (xml == null) {
            return null;
        }

        NetVoucherParser voucherParser = new NetVoucherParser();
        parser(xml, voucherParser);
        return voucherParser.getObjVoucher();
    }

    /**
     * This runs the same voucher parse as getVoucher but discards the result, so any effect comes
     * from NetVoucherParser's own storage.
     */
    public void getDataVoucher(String xml) {
        if (xml == null) {
            return;
        }

        NetVoucherParser voucherParser = new NetVoucherParser();
        parser(xml, voucherParser);
    }

    public EnBookingItem parseBookingData(String xmlNet) {
        if (xmlNet == null) {
            return null;
        }

        NetBookingParser bookingParser = new NetBookingParser();
        parser(xmlNet, bookingParser);
        return bookingParser.getObjBooking();
    }

    public List<EnAppointmentItem> parseListAppointment(String xmlNet) {
        if (xmlNet == null) {
            return null;
        }

        NetAppointmentParser appointmentParser = new NetAppointmentParser();
        parser(xmlNet, appointmentParser);
        return appointmentParser.getListAppointment();
    }

}
