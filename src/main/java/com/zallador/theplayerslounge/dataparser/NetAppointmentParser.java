/*
 * Builds a list of EnAppointmentItem from SAX events: an appointment start tag adds a new item,
 * and the end tags of its four fields copy the collected text into the latest item.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnAppointmentItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the answer of apprequeststatus.aspx: one appointment element (requestid, date, time,
 * status) per request, in order.
 */
public class NetAppointmentParser extends BaseDataParser {

    private List<EnAppointmentItem> listAppointment = new ArrayList<EnAppointmentItem>();
    private EnAppointmentItem appointment;

    @Override
    public void startDocument() throws SAXException {
        // A fresh buffer per document, since the other callbacks use sb without a null check.
        sb = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Cleared at every start tag, so a field's end tag reads only the text that followed the
        // latest start tag.
        sb.setLength(0);
        if (qName.equals("appointment")) {
            appointment = new EnAppointmentItem();
            // Added at once, so an appointment with missing fields still appears with its
            // empty-string defaults.
            listAppointment.add(appointment);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Field tags before the first appointment have no item to go into and are skipped.
        if (appointment == null) {
            return;
        }

        if (qName.equals("requestid")) {
            appointment.setRequestId(sb.toString());
        } else if (qName.equals("date")) {
            appointment.setDate(sb.toString());
        } else if (qName.equals("time")) {
            appointment.setTime(sb.toString());
        } else if (qName.equals("status")) {
            appointment.setStatus(sb.toString());
        }
    }

    public List<EnAppointmentItem> getListAppointment() {
        return listAppointment;
    }
}
