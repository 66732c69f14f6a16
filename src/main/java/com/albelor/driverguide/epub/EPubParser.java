package com.albelor.driverguide.epub;

import android.util.Log;

import com.albelor.driverguide.model.EpubInfo;
import com.albelor.driverguide.utils.ConstantValues;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @class : EPubParser
 * @description : Extract the zip file and parses the toc.ncx file content
 */
public class EPubParser {

    private String outputDir = "";

    /**
     * @param sourcePath
     * @description: Extracts the zip file into a directory chosen by the file name
     */
    public EPubParser(String sourcePath) {

        // Paths without a slash, or null, leave outputDir empty, and nothing is extracted.
        if (sourcePath != null && sourcePath.contains("/")) {
            String[] filePath = sourcePath.split("/");
            // The first keyword found in the file name wins, so a name holding both "homepage" and
            // "info" goes to HOME_PAGE. Example: "/sdcard/dg/tyre.zip" gives
            // "/sdcard/dg/.ar_tyre".
            if (filePath[filePath.length - 1].contains("homepage"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.HOME_PAGE;
            else if (filePath[filePath.length - 1].contains("info"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.INFO;
            else if (filePath[filePath.length - 1].contains("combimeter"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.COMBIMETER;
            else if (filePath[filePath.length - 1].contains("button"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.BUTTON;
            else if (filePath[filePath.length - 1].contains("tyre"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.TYRE;
            else if (filePath[filePath.length - 1].contains("engine"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.ENGINE;
            else if (filePath[filePath.length - 1].contains("warranty"))
                outputDir = sourcePath.substring(0, sourcePath.length() - filePath[filePath.length - 1].length()) + ConstantValues.WARRANTY;
        }
        // Empty here means no keyword matched. parseePub later reads from this same outputDir,
        // which is emptied too when the archive can't be extracted, so no old folder is read.
        if (!outputDir.equalsIgnoreCase("")) {
            try {
                extractZip(sourcePath, outputDir);
            } catch (IOException e) {
                e.printStackTrace();
                outputDir = "";
            }
        } else {
            Log.e("DEST IS EMPTY", "_________________");
        }

    }

    /**
     * @description : Extracts every entry of the zip file into the destination directory
     * and collects the paths of nested zip files
     */
    private static void extractZip(String sourcePath, String destPath) throws IOException {
        Log.i("in", sourcePath);
        List<String> listOfBookFolders = new ArrayList<String>();
        int BUFFER = 2048;
        File file = new File(sourcePath);
        File extractLocation = new File(destPath);
        // The trailing separator keeps a sibling folder sharing the prefix, such as ".ar_info2",
        // from passing the check below.
        String extractRoot = extractLocation.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(file, ZipFile.OPEN_READ);
        Enumeration zipFileEntries = zip.entries();
        // Process each entry
        while (zipFileEntries.hasMoreElements()) {
            // grab a zip file entry
            ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
            String currentEntry = entry.getName();
            File destFile = new File(extractLocation, currentEntry);
            // Entry names like "../x" resolve outside the destination. Such entries are skipped
            // and the rest are still extracted.
            if (!destFile.getCanonicalPath().startsWith(extractRoot)) {
                Log.e("ZIP ENTRY OUTSIDE DEST", currentEntry);
                continue;
            }
            if (currentEntry.endsWith(".zip")) {
                listOfBookFolders.add(destFile.getAbsolutePath());
            }
            // For a directory entry this creates only its parent. The folder itself appears once a
            // file inside it is written.
            File destinationParent = destFile.getParentFile();
            // create the parent directory structure if needed
            destinationParent.mkdirs();

            try {
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(
                            zip.getInputStream(entry));
                    int currentByte;
                    // establish buffer for writing file
                    byte data[] = new byte[BUFFER];

                    // write the current file to disk
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos,
                            BUFFER);

                    // read and write until last byte is encountered
                    while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        zip.close();

    }

    /**
     * @return : Returns the ArrayList of Epub Object Information
     * @description : Parses the toc.ncx file and stores the information in the List
     */
    public ArrayList parseePub() {
        List<EpubInfo> parsedList = new ArrayList<EpubInfo>();
        NodeList tocNodeList = null;
        Document doc;
        XMLParser parser = new XMLParser();
        String xml = readFile(outputDir + "/OEBPS/toc.ncx");

        doc = parser.getDomElement(xml); // getting DOM element
        if (doc == null) // a missing, empty or unreadable toc.ncx has no entries
            return (ArrayList) parsedList;
        tocNodeList = doc.getElementsByTagName("navPoint");
        for (int j = 0; j < tocNodeList.getLength(); j++) {
            EpubInfo info = new EpubInfo();
            Element el = (Element) tocNodeList.item(j);
            info.setIndex(j);
            info.setHtmlLink(parser.getAttributeValue(el, "content", "src"));
            info.setTitle(parser.getValue(el, "text"));
            info.setSearchTag(parser.getValue(el, "search"));
            parsedList.add(info);
        }

        return (ArrayList) parsedList;
    }

    /**
     * @param path
     * @return : Returns the complete content of xml file as string
     * @description : Reads the content of toc.ncx file in the Particular path
     */
    private static String readFile(String path) {

        File f = new File(path);

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder file_content_sb = null;

        // The bytes are decoded as UTF-8 and read to the end of the file.
        int read_value = 0;
        try {
            InputStreamReader reader = new InputStreamReader(fin, StandardCharsets.UTF_8);
            while ((read_value = reader.read()) != -1) {
                if (file_content_sb == null)
                    file_content_sb = new StringBuilder();

                file_content_sb.append((char) read_value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty or missing file yields "", not null.
        String file_content = "";
        if (file_content_sb != null)
            file_content = file_content_sb.toString();

        try {
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file_content;
    }

}
