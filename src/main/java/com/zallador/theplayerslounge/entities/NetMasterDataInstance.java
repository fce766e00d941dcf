/*
 * Holds a staging set of the same app settings as MasterDataInstance, behind its own static single
 * instance. getMasterDataInstanceToParse makes a fresh instance, its setters fill it, and
 * MasterDataInstance.getMasterFromNetMaster reads it back through the getters and copies most
 * fields across. Unlike the master copy, setEnvelope only stores the value. Some defaults differ
 * from the master copy (labels, check-in text and terms start as null, and qrtab starts as "").
 * Those defaults flow into the master whenever a field was left unset before the copy.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

public class NetMasterDataInstance {

    /**
     * Shared by both static accessors. getMasterDataInstanceToParse replaces it unconditionally,
     * while getMasterDataInstance only creates it when null.
     */
    private static NetMasterDataInstance instance;

    private String appName = "";
    private String appVersion = "";
    private String appDate = "";
    private String currency = "";
    private String appID = "";
    private String envelope = "";
    private List<EnDay> listDays = new ArrayList<EnDay>();
    private EnInfo objInfo = new EnInfo();
    private List<EnMenuHeader> listMenu = new ArrayList<EnMenuHeader>();
    /**
     * Has no initialiser. The constructor sets an empty list, so a fresh instance copied to the
     * master passes an empty, non-null order list.
     */
    private List<EnOrder> listOrder;
    private EnReferrals objReferral;
    private int checkinsrequired = 6;

    private String multipersonbooking = "";
    private String allowitembooking = "";
    private String requireaddress = "";
    private String deliveryorcollection = "";
    private String alwaysshowlocation = "";
    private String overrideoffers = "";
    private String recommend = "";
    private String bookingdivert = "";
    private String showaddress = "";
    private String showhours = "";

    private String webtablabel = "";
    /**
     * These two label overrides start as null. getMasterFromNetMaster does not read them, so
     * values set here stay on this object.
     */
    private String overridemenulabel;
    private String overridebookinglabel;

    /**
     * Both start as null rather than "". If never set, copying to the master replaces its "" text
     * and default terms sentence with null.
     */
    private String checkintext;
    private String checkinterms;

    private List<EnMultiLocation> listMultiLocations = new ArrayList<EnMultiLocation>();

    /**
     * These tab flags start as off, off, on, matching the master defaults, so an unset flag leaves
     * the master's behaviour unchanged after a copy.
     */
    private String qrScannerStatus = "off";
    private String galleryTabStatus = "off";
    private String bookingTabStatus = "on";


    /**
     * Starts as "", unlike the master's "on". If nothing sets it, a copy turns the master's qrtab
     * from "on" to "".
     */
    private String qrtab = "";


    /**
     * Private, so instances come only from the two static accessors.
     */
    private NetMasterDataInstance() {
        setListOrder(new ArrayList<EnOrder>());
    }

    public String getEnvelope() {
        return envelope;
    }

    public void setEnvelope(String envelope) {
        this.envelope = envelope;
    }

    public String getMultipersonbooking() {
        return multipersonbooking;
    }

    public void setMultipersonbooking(String multipersonbooking) {
        this.multipersonbooking = multipersonbooking;
    }

    public void setCheckinTerms( String value ) {
        checkinterms = value;
    }

    public String getCheckinTerms() {
        return checkinterms;
    }


    public String getAllowitembooking() {
        return allowitembooking;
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




    public void setAllowitembooking(String allowitembooking) {
        this.allowitembooking = allowitembooking;
    }

    public String getRequireaddress() {
        return requireaddress;
    }

    public void setRequireaddress(String requireaddress) {
        this.requireaddress = requireaddress;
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

    public void setAlwaysshowlocation(String alwaysshowlocation) {
        this.alwaysshowlocation = alwaysshowlocation;
    }

    public String getOverrideoffers() {
        return overrideoffers;
    }

    public void setOverrideoffers(String overrideoffers) {
        this.overrideoffers = overrideoffers;
    }

    public String getWebTabLabel() {
        return webtablabel;
    }

    public void setWebTabLabel( String value ) {
        webtablabel = value;
    }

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


    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getBookingdivert() {
        return bookingdivert;
    }

    public String getCheckinText() {
        return checkintext;
    }

    public void setBookingdivert(String bookingdivert) {
        this.bookingdivert = bookingdivert;
    }

    public List<EnMultiLocation> getListMultiLocations() {
        return listMultiLocations;
    }

    /**
     * Stores the caller's list reference directly. After a copy to the master, both holders point
     * at this same list.
     */
    public void setListMultiLocations(List<EnMultiLocation> multiLocations) {
        this.listMultiLocations = multiLocations;
    }

    public String getQrScannerStatus() {
        return qrScannerStatus;
    }

    public void setCheckInText( String value ) {
        checkintext = value;
    }

    public void setCheckInsRequired( int value ) {
        checkinsrequired = value;
    }

    public int getCheckInsRequired() {
        return checkinsrequired;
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

    /**
     * Returns the current instance, creating one only on first use. It does not reset fields, so
     * values from an earlier fill remain.
     */
    public static NetMasterDataInstance getMasterDataInstance() {

        if (instance == null) {
            instance = new NetMasterDataInstance();
        }
        return instance;
    }

    /**
     * Always starts over with an empty instance and defaults, so nothing from a previous fill
     * leaks into the next copy to the master.
     */
    public static NetMasterDataInstance getMasterDataInstanceToParse() {
        instance = new NetMasterDataInstance();
        return instance;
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

    public String getQrTab() {
        return qrtab;
    }
    public void setQrTab( String value ) {
        qrtab = value;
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

    /**
     * Returns the live list, which becomes the master's order list after a copy.
     */
    public List<EnOrder> getListOrder() {
        return listOrder;
    }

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
}
