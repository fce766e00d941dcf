/*
 * Keeps one shared list of voucher information, created lazily by getMasterList. setListVouchers
 * swaps the whole list reference.
 */
package com.zallador.theplayerslounge.entities;

import java.util.ArrayList;
import java.util.List;

public class MasterManageDataVouchers {

    private static MasterManageDataVouchers MasterListVouchers;

    private List<EnVoucherInformation> listVouchers = new ArrayList<EnVoucherInformation>();

    private MasterManageDataVouchers() {
    }


    /**
     * Creates the holder on the first call and returns the same object afterwards.
     */
    public static MasterManageDataVouchers getMasterList() {

        if (MasterListVouchers == null) {
            MasterListVouchers = new MasterManageDataVouchers();
        }
        return MasterListVouchers;
    }

    public List<EnVoucherInformation> getListVouchers() {
        return listVouchers;
    }

    /**
     * Replaces the reference, so lists fetched earlier no longer reflect this holder.
     */
    public void setListVouchers(List<EnVoucherInformation> listVouchers) {
        this.listVouchers = listVouchers;

    }


}
