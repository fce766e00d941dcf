package com.zallador.theplayerslounge.screens;

import android.content.Intent;
import android.os.Bundle;

public class VouchersTabGroupActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab container that starts AcVoucherList as its first child, under VOUCHERS_TAB plus a
        // timestamp.
        startChildActivity("VOUCHERS_TAB", new Intent(this, AcVoucherList.class));

    }

}
