/*
 * Turns a stream of start-tag, text and end-tag callbacks into the entity tree. startTag tracks
 * open containers on two parallel stacks and creates an entity when a dict opens, endTag closes
 * containers and routes each finished value to setValue, and setValue picks the setter from the
 * innermost container name plus the last key. Nested elements hang off the most recently created
 * parent, so a parent element must open before its children. startDoc must run first to pick the
 * target and empty the stacks.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.EnDay;
import com.zallador.theplayerslounge.entities.EnExtraInfo;
import com.zallador.theplayerslounge.entities.EnInfo;
import com.zallador.theplayerslounge.entities.EnMenuHeader;
import com.zallador.theplayerslounge.entities.EnMenuItem;
import com.zallador.theplayerslounge.entities.EnMenuItemOption;
import com.zallador.theplayerslounge.entities.EnMultiLocation;
import com.zallador.theplayerslounge.entities.EnReferrals;
import com.zallador.theplayerslounge.entities.EnReferralsEmail;
import com.zallador.theplayerslounge.entities.EnReferralsFacebook;
import com.zallador.theplayerslounge.entities.EnSession;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.NetMasterDataInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app document, a plist-like dictionary: each key tag is followed by its value, a text
 * tag (string, integer) or a dict or array. Dicts in an array are elements named by the array's key.
 * Values go into a fresh NetMasterDataInstance; for the bundled resource (toMaster) that is then
 * copied into MasterDataInstance when the root dict ends. NetMenuDataParser feeds it SAX events.
 */
public class MenuDataParser extends DataBaseParser {

    /**
     * True copies the finished tree into MasterDataInstance when the root container closes; false
     * leaves the result in target only.
     */
    private final boolean toMaster;
    /**
     * Receives every value of the current document; set in startDoc, so startTag and setValue rely
     * on startDoc having run.
     */
    private NetMasterDataInstance target;

    // Key that opened each open dict or array, and whether it is an array.
    private final List<String> names = new ArrayList<String>();
    /**
     * Kept in step with names: both are pushed in startTag and popped in endTag, so the same index
     * describes the same open container.
     */
    private final List<Boolean> arrays = new ArrayList<Boolean>();

    /**
     * Most recent element of each kind; nested elements attach to these and setValue writes into
     * them, so values always land on the last element started.
     */
    private EnMultiLocation location;
    private EnDay day;
    private EnSession session;
    private EnMenuHeader header;
    private EnMenuItem item;
    private EnMenuItemOption option;
    private EnExtraInfo extraInfo;
    private EnReferrals referral;

    /**
     * The parsed tree is copied to MasterDataInstance when the root container closes.
     */
    public MenuDataParser() {
        this(true);
    }

    /**
     * NetMenuDataParser passes false, so a downloaded document fills only its own target.
     */
    MenuDataParser(boolean toMaster) {
        this.toMaster = toMaster;
    }

    @Override
    public void startDoc() {
        // Clearing the stacks drops containers left open by an earlier, unfinished document, which
        // would otherwise shift every container name that follows.
        target = NetMasterDataInstance.getMasterDataInstanceToParse();
        names.clear();
        arrays.clear();
    }

    @Override
    public void startTag(String tagName) {
        // A key tag is neither a container nor a value, so it only sets onKeyTag and returns,
        // leaving data and the stacks untouched.
        if (tagName.equals("key")) {
            onKeyTag = true;
            return;
        }
        onKeyTag = false;
        // Each value or container tag starts from an empty value rather than keeping the previous
        // tag's data.
        data = "";

        boolean isArray = tagName.equals("array");
        if (isArray || tagName.equals("dict")) {
            // A dict inside an array is named after the array, because array members have no keys;
            // elsewhere the last key names the container. Example: key hours, array, dict pushes
            // (hours, true) then (hours, false), so the dict's name value later reaches setValue
            // as hours/name.
            int top = names.size() - 1;
            boolean inArray = top >= 0 && arrays.get(top);
            String name = inArray ? names.get(top) : previousData;
            names.add(name);
            arrays.add(isArray);

            // Only dicts create entities: a dict in an array starts a new list element, any other
            // dict may start a single object, and arrays themselves create nothing.
            if (!isArray && inArray) {
                startElement(name);
            } else if (!isArray) {
                startObject(name);
            }
        }
    }

    @Override
    public void endTag(String tagName) {
        if (tagName.equals("key")) {
            onKeyTag = false;
        } else if (tagName.equals("dict") || tagName.equals("array")) {
            // Popping the innermost container lets the enclosing one name the values that follow
            // again.
            names.remove(names.size() - 1);
            arrays.remove(arrays.size() - 1);

            // An empty stack means the root container has just closed, the only point at which the
            // tree is complete.
            if (names.isEmpty() && toMaster) {
                MasterDataInstance.getMasterFromNetMaster(target);
            }
        } else if (!names.isEmpty()) {
            // Any other tag ends a value, stored under the innermost container name and the last
            // key. Values outside every container are dropped.
            setValue(names.get(names.size() - 1), previousData, data);
        }
    }

    /**
     * Creates and links one element for the array named by array. Sessions, items and options
     * attach to the latest day, header and item, so those parents must have been started earlier
     * in the document; names without a case create nothing.
     */
    private void startElement(String array) {
        switch (array) {
            case "locations":
                location = new EnMultiLocation();
                target.getListMultiLocations().add(location);
                break;
            case "hours":
                day = new EnDay();
                target.getListDays().add(day);
                break;
            case "sessions":
                session = new EnSession();
                day.getListSession().add(session);
                break;
            case "services":
                header = new EnMenuHeader();
                target.getListMenu().add(header);
                break;
            case "items":
                item = new EnMenuItem();
                header.getListMenuItem().add(item);
                break;
            case "options":
                option = new EnMenuItemOption();
                item.getListItemOption().add(option);
                break;
            case "extrainfo":
                extraInfo = new EnExtraInfo();
                target.getObjInfo().getListExtraInfo().add(extraInfo);
                break;
        }
    }

    /**
     * Handles dicts that are not inside an array. email and facebook attach to the latest
     * referrals object, so a referrals dict must open before them; other names, such as info,
     * create nothing and setValue writes their values through target.getObjInfo().
     */
    private void startObject(String key) {
        switch (key) {
            case "referrals":
                referral = new EnReferrals();
                target.setObjReferral(referral);
                break;
            case "email":
                referral.setEmail(new EnReferralsEmail());
                break;
            case "facebook":
                referral.setFacebook(new EnReferralsFacebook());
                break;
        }
    }

    /**
     * Matches container/key as one string. Only the innermost container counts, so
     * location/latitude matches a location dict wherever it sits; root keys take the form /appid,
     * which expects the root container to carry an empty name. Pairs without a case fall through
     * with no effect.
     */
    private void setValue(String container, String key, String value) {
        EnInfo info = target.getObjInfo();

        switch (container + "/" + key) {
            case "/appid": target.setAppID(value); break;
            case "/appversion": target.setAppVersion(value); break;
            case "/appname": target.setAppName(value); break;
            case "/appdate": target.setAppDate(value); break;
            case "/currency": target.setCurrency(value); break;
            case "/envelope": target.setEnvelope(value); break;
            case "/qrtab": target.setQrTab(value); break;
            case "/qrscanner": target.setQrScannerStatus(value); break;
            case "/gallerytab": target.setGalleryTabStatus(value); break;
            case "/bookingtab": target.setBookingTabStatus(value); break;
            case "/webtablabel": target.setWebTabLabel(value); break;
            case "/multipersonbooking": target.setMultipersonbooking(value); break;
            case "/allowitembooking": target.setAllowitembooking(value); break;
            case "/requireaddress": target.setRequireaddress(value); break;
            case "/deliveryorcollection": target.setDeliveryorcollection(value); break;
            case "/alwaysshowlocation": target.setAlwaysshowlocation(value); break;
            case "/overrideoffers": target.setOverrideoffers(value); break;
            case "/recommend": target.setRecommend(value); break;
            case "/bookingdivert": target.setBookingdivert(value); break;
            case "/showaddress": target.setShowAddress(value); break;
            case "/showhours": target.setShowHours(value); break;
            case "/checkintext": target.setCheckInText(value); break;
            case "/checkinterms": target.setCheckinTerms(value); break;
            // Integer.parseInt turns "3" into 3; text such as "" or "2.0" throws
            // NumberFormatException, which propagates out of endTag.
            case "/checkinsrequired": target.setCheckInsRequired(Integer.parseInt(value)); break;

            case "locations/name": location.setName(value); break;
            case "locations/mappid": location.setMappid(value); break;

            case "hours/name": day.setDayName(value); break;
            case "sessions/open": session.setOpen(value); break;
            case "sessions/close": session.setClose(value); break;

            case "services/name": header.setName(value); break;
            case "items/id": item.setId(value); break;
            case "items/name": item.setName(value); break;
            case "items/description": item.setDescription(value); break;
            // Item prices become floats, e.g. "12.50" gives 12.5f; option prices below stay as
            // text.
            case "items/price": item.setPrice(Float.parseFloat(value)); break;
            case "options/id": option.setId(value); break;
            case "options/name": option.setName(value); break;
            case "options/price": option.setPrice(value); break;

            case "info/website": info.setWebsite(value); break;
            case "info/telephone": info.setTelephone(value); break;
            case "info/telephone1desc": info.setTelephone1desc(value); break;
            case "info/telephone2": info.setTelephone2(value); break;
            case "info/telephone2desc": info.setTelephone2desc(value); break;
            case "info/facebook": info.setFacebook(value); break;
            case "info/twitter": info.setTwitter(value); break;
            case "info/googleplus": info.setGooglePlus(value); break;
            case "info/email": info.setEmail(value); break;
            // Coordinates go through Double.parseDouble, e.g. "51.5" gives 51.5; non-numeric text
            // throws NumberFormatException.
            case "location/latitude": info.getObjLocation().setLatitude(Double.parseDouble(value)); break;
            case "location/longitude": info.getObjLocation().setLongitude(Double.parseDouble(value)); break;
            case "address/street": info.getObjLocation().setStreet(value); break;
            case "address/city": info.getObjLocation().setCity(value); break;
            case "address/state": info.getObjLocation().setState(value); break;
            case "address/zip": info.getObjLocation().setZipCode(value); break;
            case "extrainfo/title": extraInfo.setTitle(value); break;
            case "extrainfo/description": extraInfo.setDescription(value); break;

            case "referrals/sms": referral.setSms(value); break;
            case "referrals/specialoffer": referral.setSpecialoffer(value); break;
            case "email/subject": referral.getEmail().setSubject(value); break;
            case "email/message": referral.getEmail().setMessage(value); break;
            case "facebook/message": referral.getFacebook().setMessage(value); break;
        }
    }
}
