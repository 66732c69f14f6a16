/*
 * Stand-in for the Vuforia SDK's data set: it reads a dataset XML and makes one Trackable for
 * each target element in it, named by its name attribute.
 */
package com.vuforia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class DataSet {

    // The one storage type the stand-in reads: an absolute path to the XML.
    private static final int STORAGE_ABSOLUTE = 2;

    private final List<Trackable> trackables = new ArrayList<Trackable>();
    private volatile boolean active = false;

    DataSet() {
    }

    /**
     * This stub reads only the XML file; in the Vuforia SDK, a data set also needs the matching
     * .dat file beside it.
     */
    public boolean load(String path, int storageType) {
        File file = new File(path);
        if (storageType != STORAGE_ABSOLUTE || !file.isFile()) {
            return false;
        }
        try {
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(file).getElementsByTagName("*");
            trackables.clear();
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                if (element.getTagName().endsWith("Target") && element.hasAttribute("name")) {
                    trackables.add(new Trackable(element.getAttribute("name")));
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            return false;
        }
    }

    public int getNumTrackables() {
        return trackables.size();
    }

    public Trackable getTrackable(int index) {
        return trackables.get(index);
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
