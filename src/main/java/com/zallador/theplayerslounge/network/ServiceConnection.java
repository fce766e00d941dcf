/*
 * Supplies one static method that returns an empty string as the XML version.
 */
package com.zallador.theplayerslounge.network;

public class ServiceConnection {

    public static String getXmlVersion(){
       return "";
    }

}
