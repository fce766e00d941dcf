/*
 * Shared state for ISimpleXmlParser implementations: type constants, flags that track which
 * section is open, and the text of the latest tag.
 */
package com.zallador.theplayerslounge.dataparser;

import java.util.ArrayList;

public abstract class DataBaseParser implements ISimpleXmlParser {

    protected final int UNTYPED = -1, TYPE1 = 1, TYPE2 = 2, TYPE3 = 3, TYPE4 = 4, TYPE5 = 5;
    protected int itemIndex = 0;

    protected String data = "", previousData = "";
    protected boolean onKeyTag = true;
    protected int keyTagType = UNTYPED;

    protected boolean isIdItem = true, isPriceItem = true;

    protected boolean isOnReferral = false, isOnInfo = false, isOnEmailObj = false, isOnFacebookObj = false;

    @Override
    public void tagText(String text) {
        data = text;

        // previousData changes only while onKeyTag is true, so a key's text survives later text
        // events that overwrite data.
        if (onKeyTag) {
            previousData = text;
        }
    }

    /**
     * Copies the list element by element into an array of the same length, so an empty list gives
     * an empty array.
     */
    public static String[] getStringArray(ArrayList<String> list) {
        String[] result = new String[list.size()];
        for (Integer i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }

        return result;
    }
}
