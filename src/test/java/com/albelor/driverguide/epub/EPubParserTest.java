/*
 * Tests EPubParser on small zips written into a temporary folder. The constructor must extract the
 * archive into a hidden folder beside it (car_info.zip into .ar_info, car_tyre.zip into .ar_tyre),
 * and parseePub must read OEBPS/toc.ncx from there into EpubInfo entries. The TOC below has two
 * navPoints, and each field is checked. Other cases cover a UTF-8 title, a missing TOC, an
 * escaping entry and an archive name that makes no folder.
 */
package com.albelor.driverguide.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albelor.driverguide.model.EpubInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EPubParserTest {

    /**
     * Besides its label and content link, each navPoint carries a search element, which must come
     * back as the search tag; the second link keeps its #pressure fragment.
     */
    private static final String TOC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
            + "<navPoint id=\"p1\" playOrder=\"1\"><navLabel><text>Lights</text></navLabel>"
            + "<content src=\"lights.html\"/><search>headlamp</search></navPoint>"
            + "<navPoint id=\"p2\" playOrder=\"2\"><navLabel><text>Tyres</text></navLabel>"
            + "<content src=\"tyres.html#pressure\"/><search>pressure</search></navPoint>"
            + "</navMap></ncx>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zip(String name, String... entries) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void infoZipIsExtractedAndItsTableOfContentsRead() throws IOException {
        File zip = zip("car_info.zip", "OEBPS/toc.ncx", TOC);

        // parseePub returns a raw ArrayList, so each item is cast to EpubInfo below.
        ArrayList list = new EPubParser(zip.getAbsolutePath()).parseePub();

        assertTrue(new File(folder.getRoot(), ".ar_info/OEBPS/toc.ncx").isFile());
        assertEquals(2, list.size());
        EpubInfo first = (EpubInfo) list.get(0);
        EpubInfo second = (EpubInfo) list.get(1);
        // Indexes must start at 0 and follow list order, although playOrder starts at 1.
        assertEquals(0, first.getIndex());
        assertEquals("Lights", first.getTitle());
        assertEquals("lights.html", first.getHtmlLink());
        assertEquals("headlamp", first.getSearchTag());
        assertEquals(1, second.getIndex());
        assertEquals("Tyres", second.getTitle());
        assertEquals("tyres.html#pressure", second.getHtmlLink());
        assertEquals("pressure", second.getSearchTag());
    }

    @Test
    public void tableOfContentsIsReadAsUtf8AndAMissingOneGivesNoEntries() throws IOException {
        // Non-ASCII characters in the title come back intact only if the TOC is decoded as UTF-8,
        // the encoding the zip helper writes.
        File info = zip("car_info.zip", "OEBPS/toc.ncx", TOC.replace("Tyres", "R\u00e4der \u2013 Druck"));
        EpubInfo second = (EpubInfo) new EPubParser(info.getAbsolutePath()).parseePub().get(1);
        assertEquals("R\u00e4der \u2013 Druck", second.getTitle());

        // A zip without toc.ncx must give an empty list rather than throw.
        File engine = zip("car_engine.zip", "OEBPS/page.html", "in");
        assertTrue(new EPubParser(engine.getAbsolutePath()).parseePub().isEmpty());
    }

    @Test
    public void extractionFolderFollowsTheNameAndKeepsEntriesInside() throws IOException {
        File tyre = zip("car_tyre.zip", "OEBPS/toc.ncx", TOC, "../escaped.txt", "out", "OEBPS/page.html", "in");
        // Only the constructor runs here, so the extraction must happen there and not in
        // parseePub.
        new EPubParser(tyre.getAbsolutePath());
        assertTrue(new File(folder.getRoot(), ".ar_tyre/OEBPS/toc.ncx").isFile());
        assertTrue(new File(folder.getRoot(), ".ar_tyre/OEBPS/page.html").isFile());
        // The ../escaped.txt entry must not land in the temporary root, while the entries after it
        // are still extracted.
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());

        File plain = zip("car_manual.zip", "OEBPS/toc.ncx", TOC);
        new EPubParser(plain.getAbsolutePath());
        // list() gives no fixed order, so only the count is compared: car_manual.zip must not
        // create a folder of its own.
        String[] names = folder.getRoot().list();
        assertEquals(3, names.length); // the two zips and .ar_tyre
        assertFalse(new File(folder.getRoot(), ".ar_info").exists());
    }
}
