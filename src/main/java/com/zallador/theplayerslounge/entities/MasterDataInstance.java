/*
 * Holds one app-wide copy of venue and app settings in memory: names, dates, currency, feature
 * flags stored as strings, label overrides, check-in rules, and the day, menu, order, location and
 * referral data. The static methods share one instance. getMasterDataInstance creates it on first
 * use, getMasterDataInstanceToParse always swaps in a new empty one, and getMasterFromNetMaster
 * overwrites most fields from a NetMasterDataInstance. Setting the envelope also initialises
 * SwitchManager, so each sync from the net copy does that again. Apart from the getters and
 * setters, no logic reads these values here.
 */
package com.zallador.theplayerslounge.entities;

import com.zallador.theplayerslounge.utilities.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class MasterDataInstance {
    /**
     * The single shared instance behind every static accessor. A caller that kept a reference from
     * before getMasterDataInstanceToParse still holds the old object and will not see later
     * updates.
     */
    private static MasterDataInstance instance;

    private String appName = "";
    private String appVersion = "";
    private String appDate = "";
    private String currency = "";
    private String appID = "";
    private String envelope = "";
    /**
     * Defaults to "on", unlike the net copy's "". After a sync from a net copy whose tab was never
     * set, this becomes "".
     */
    private String qrtab = "on";
    private List<EnDay> listDays = new ArrayList<>();
    private EnInfo objInfo = new EnInfo();
    private List<EnMenuHeader> listMenu = new ArrayList<>();
    /**
     * Has no initialiser. The constructor gives it an empty list, so it is non-null until
     * setListOrder(null) is called.
     */
    private List<EnOrder> listOrder;
    private EnReferrals objReferral;
    /**
     * Defaults to 6 check-ins. getMasterFromNetMaster replaces this with the net copy's value,
     * which also defaults to 6.
     */
    private int checkinsrequired = 6;
    private String multipersonbooking = "";
    private String allowitembooking = "";
    private String requireaddress = "";
    private String deliveryorcollection = "";
    private String alwaysshowlocation = "";
    private String overrideoffers = "";
    private String recommend = "";
    private String bookingdivert = "";
    private String webtablabel = "";
    private String overridemenulabel = "";
    private String overridebookinglabel = "";
    private String showaddress = "";
    private String showhours = "";
    private String checkintext = "";
    /**
     * The copy from the net object overwrites this default sentence. The net field starts as null,
     * so the text becomes null unless the net side set it.
     */
    private String checkinterms = "For full terms and conditions please contact us.";
    private List<EnMultiLocation> listMultiLocations = new ArrayList<>();
    /**
     * These three tab flags are kept as "on"/"off" strings. The defaults here match those in
     * NetMasterDataInstance, so a sync that never touched them keeps off, off, on.
     */
    private String qrScannerStatus = "off";
    private String galleryTabStatus = "off";
    private String bookingTabStatus = "on";

    public String getQrTab() {
        return qrtab;
    }
    public void setQrTab( String value ) {
        qrtab = value;
    }

    public String getShowAddress() {
        return showaddress;
    }

    public String getShowHours() {
        return showhours;
    }


    public void setShowAddress( String value ) {
        showaddress = value;
    }

    public void setShowHours( String value ) {
        showhours = value;
    }


    public String getQrScannerStatus() {
        return qrScannerStatus;
    }

    public void setQrScannerStatus(String qrScannerStatus) {
        this.qrScannerStatus = qrScannerStatus;
    }

    public String getGalleryTabStatus() {
        return galleryTabStatus;
    }

    public void setGalleryTabStatus(String galleryTabStatus) {
        this.galleryTabStatus = galleryTabStatus;
    }

    public String getBookingTabStatus() {
        return bookingTabStatus;
    }

    public void setBookingTabStatus(String bookingTabStatus) {
        this.bookingTabStatus = bookingTabStatus;
    }

    public String getWebTabLabel() {
        return webtablabel;
    }

    public void setWebTabLabel( String value ) {
        webtablabel = value;
    }

    /**
     * Returns the override booking label. getMasterFromNetMaster does not copy this field or the
     * menu label, so both keep whatever was last set on this instance.
     */
    public String getBookingLabel() {
        return overridebookinglabel;
    }

    public void setBookingLabel( String value ) {
        overridebookinglabel = value;
    }

    public String getOverrideMenuLabel() {
        return overridemenulabel;
    }

    public void setOverrideMenuLabel( String value ) {
        overridemenulabel = value;
    }


    /**
     * Private, so instances come only from the static accessors. Each new instance starts with an
     * empty order list.
     */
    private MasterDataInstance() {
        setListOrder(new ArrayList<EnOrder>());
    }

    /**
     * Lazy creation: the first call makes the instance, and later calls return that same object
     * until getMasterDataInstanceToParse replaces it.
     */
    public static MasterDataInstance getMasterDataInstance() {
        if (instance == null) {
            instance = new MasterDataInstance();
        }
        return instance;
    }

    /**
     * Copies the net object field by field into the shared instance, then returns that instance.
     * Strings and ints are assigned, and the lists and objects are passed as references, not deep
     * copies.
     */
    public static MasterDataInstance getMasterFromNetMaster(NetMasterDataInstance netMaster) {
        // Falls back to getMasterDataInstance so there is an instance to copy into on first use.
        if (instance == null) {
            instance = getMasterDataInstance();
        }

        instance.setAppName(netMaster.getAppName());
        instance.setAppDate(netMaster.getAppDate());
        instance.setCurrency(netMaster.getCurrency());
        instance.setAppID(netMaster.getAppID());
        instance.setAppVersion(netMaster.getAppVersion());
        // From here on, info, days, menu, orders, referral and locations are the same objects the
        // net copy holds. Changing a list through either holder shows up in both.
        instance.setObjInfo(netMaster.getObjInfo());
        instance.setListDays(netMaster.getListDays());
        instance.setListMenu(netMaster.getListMenu());
        instance.setListOrder(netMaster.getListOrder());
        instance.setObjReferral(netMaster.getObjReferral());
        instance.setMultipersonbooking(netMaster.getMultipersonbooking());
        instance.setAllowitembooking(netMaster.getAllowitembooking());
        instance.setRequireaddress(netMaster.getRequireaddress());
        instance.setDeliveryorcollection(netMaster.getDeliveryorcollection());
        instance.setAlwaysshowlocation(netMaster.getAlwaysshowlocation());
        instance.setOverrideoffers(netMaster.getOverrideoffers());
        instance.setRecommend(netMaster.getRecommend());
        instance.setBookingdivert(netMaster.getBookingdivert());
        instance.setListMultiLocations(netMaster.getListMultiLocations());
        // The net copy's check-in text starts as null, so this can become null where the default
        // here was "".
        instance.setCheckInText(netMaster.getCheckinText());


        instance.setQrScannerStatus(netMaster.getQrScannerStatus());
        instance.setGalleryTabStatus(netMaster.getGalleryTabStatus());
        instance.setBookingTabStatus(netMaster.getBookingTabStatus());
        instance.setWebTabLabel(netMaster.getWebTabLabel());

        instance.setCheckInsRequired(netMaster.getCheckInsRequired());
        instance.setCheckinTerms(netMaster.getCheckinTerms());
        // Goes through setEnvelope, so every sync also re-initialises SwitchManager with the net
        // copy's envelope.
        instance.setEnvelope(netMaster.getEnvelope());

        instance.setShowAddress( netMaster.getShowAddress() );
        instance.setShowHours( netMaster.getShowHours() );

        instance.setQrTab( netMaster.getQrTab() );



        return instance;
    }

    /**
     * Always discards the current instance and returns a new empty one with defaults restored,
     * including qrtab "on" and the default check-in terms.
     */
    public static MasterDataInstance getMasterDataInstanceToParse() {
        instance = new MasterDataInstance();
        return instance;
    }



    public String getEnvelope() {
        return envelope;
    }

    public void setEnvelope(String envelope) {
        this.envelope = envelope;
        // Initialize SwitchManager with envelope value
        SwitchManager.Initialise(envelope);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<EnDay> getListDays() {
        return listDays;
    }

    public void setListDays(List<EnDay> listDays) {
        this.listDays = listDays;
    }

    public EnInfo getObjInfo() {
        return objInfo;
    }

    public void setObjInfo(EnInfo objInfo) {
        this.objInfo = objInfo;
    }

    public List<EnMenuHeader> getListMenu() {
        return listMenu;
    }

    public void setListMenu(List<EnMenuHeader> listMenu) {
        this.listMenu = listMenu;
    }

    public List<EnOrder> getListOrder() {
        return listOrder;
    }

    /**
     * Stores the given reference as is. Passing null makes getListOrder return null.
     */
    public void setListOrder(List<EnOrder> listOrder) {
        this.listOrder = listOrder;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public EnReferrals getObjReferral() {
        return objReferral;
    }

    public void setObjReferral(EnReferrals objReferral) {
        this.objReferral = objReferral;
    }

    public String getMultipersonbooking() {
        return multipersonbooking;
    }

    public void setMultipersonbooking(String multipersonbooking) {
        this.multipersonbooking = multipersonbooking;
    }

    public String getAllowitembooking() {
        return allowitembooking;
    }

    public void setAllowitembooking(String allowitembooking) {
        this.allowitembooking = allowitembooking;
    }

    public String getRequireaddress() {
        return requireaddress;
    }

    public void setRequireaddress(String requireaddress) {
        this.requireaddress = requireaddress;
    }

    public void setCheckInText( String value ) {
        checkintext = value;
    }

    public void setCheckInsRequired( int value ) {
        checkinsrequired = value;
    }


    public String getDeliveryorcollection() {
        return deliveryorcollection;
    }

    public void setDeliveryorcollection(String deliveryorcollection) {
        this.deliveryorcollection = deliveryorcollection;
    }

    public String getAlwaysshowlocation() {
        return alwaysshowlocation;
    }

    public String getCheckinText() {
        return checkintext;
    }

    public void setCheckinTerms( String value ) {
        checkinterms = value;
    }

    public String getCheckinTerms() {
        return checkinterms;
    }


    public int getCheckInsRequired() {
        return checkinsrequired;
    }

    public void setAlwaysshowlocation(String alwaysshowlocation) {
        this.alwaysshowlocation = alwaysshowlocation;
    }

    public String getOverrideoffers() {
        return overrideoffers;
    }

    public void setOverrideoffers(String overrideoffers) {
        this.overrideoffers = overrideoffers;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getBookingdivert() {
        return bookingdivert;
    }

    public void setBookingdivert(String bookingdivert) {
        this.bookingdivert = bookingdivert;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change this holder's state
     * directly.
     */
    public List<EnMultiLocation> getListMultiLocations() {
        return listMultiLocations;
    }

    public void setListMultiLocations(List<EnMultiLocation> listMultiLocations) {
        this.listMultiLocations = listMultiLocations;
    }
}
