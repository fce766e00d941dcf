/*
 * Callbacks that ApDataParams.parserData calls for each pull-parser event, in document order.
 */
package com.zallador.theplayerslounge.dataparser;

public interface ISimpleXmlParser {

    void startDoc();

    void startTag(String tagName);

    void tagText(String text);

    void endTag(String tagName);
}
