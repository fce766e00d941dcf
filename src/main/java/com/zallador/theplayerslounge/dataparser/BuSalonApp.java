/*
 * Chooses the master data source. When isFromNet is false it returns the local MasterDataInstance
 * singleton. Otherwise it builds master data from the network singleton through
 * getMasterFromNetMaster.
 */
package com.zallador.theplayerslounge.dataparser;

import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.NetMasterDataInstance;

public class BuSalonApp {
    public static final BuSalonApp instance = new BuSalonApp();

    public static MasterDataInstance getMasterData(boolean isFromNet) {
        MasterDataInstance instance;

        if (!isFromNet) {
            instance = MasterDataInstance.getMasterDataInstance();
        } else {
            instance = MasterDataInstance.getMasterFromNetMaster(NetMasterDataInstance.getMasterDataInstance());
        }

        return instance;
    }
}
