/*
 * Wraps the JDK DOM parser: one method turns an XML string into a Document, and two read a child
 * element's text or attribute. All three hide failures behind a plain return value, null for a bad
 * document and "" for a missing element.
 */
package com.albelor.driverguide.epub;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @class : XMLParser
 * @description : Reads the DOM of an xml string and the values of its elements
 */
public class XMLParser {

    /**
     * @return : the Document of the xml, or null when it can't be parsed
     */
    public Document getDomElement(String xml) {
        try {
            // The default factory is not namespace-aware, so later tag lookups match the prefixed
            // name as written, for example "dc:title".
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            Log.e("XMLParser", "Unable to parse xml: " + e.getMessage());
            return null;
        }
    }

    /**
     * @return : the text of the first element of that tag inside item, "" when there is none
     */
    public String getValue(Element item, String tag) {
        // getElementsByTagName searches all descendants in document order. getTextContent joins
        // the text of every node inside the match.
        NodeList nodes = item.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }

    /**
     * @return : the attribute of the first element of that tag inside item, "" when there is none
     */
    public String getAttributeValue(Element item, String tag, String attribute) {
        NodeList nodes = item.getElementsByTagName(tag);
        // getAttribute also gives "" when the attribute is absent, so "" cannot tell a missing
        // element from a missing attribute. For example, <item><link href="a"/></item> with "link"
        // and "href" gives "a".
        return nodes.getLength() > 0 ? ((Element) nodes.item(0)).getAttribute(attribute) : "";
    }
}
