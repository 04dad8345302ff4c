/*
 * Checks TransXmlMap's mapping between nested maps and XML. Lists become repeated elements and
 * nested maps become child elements. On parse, attributes become entries, repeated children become
 * lists, and the text of an element with attributes is kept under the key $.
 */
package net.sourceforge.fennofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransXmlMapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Map<String, Object> book() {
        // LinkedHashMap keeps insertion order, and the exact expected strings depend on it.
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("year", 1965);
        Map<String, Object> book = new LinkedHashMap<String, Object>();
        book.put("title", "Dune");
        book.put("author", Arrays.asList("Frank", "Sterling"));
        book.put("meta", meta);
        return book;
    }

    @Test
    public void formatsAndParsesMaps() {
        TransXmlMap txm = new TransXmlMap();
        assertEquals("<book><title>Dune</title><author>Frank</author><author>Sterling</author>"
                + "<meta><year>1965</year></meta></book>", txm.format(book(), "book"));

        Map<String, Object> map = txm.parse("<book isbn=\"42\"><author>Frank</author><author>Sterling</author>"
                + "<price cur=\"EUR\">9</price></book>");
        // The root name is dropped and isbn becomes a plain entry. The two authors collapse into
        // one list, and price becomes a map holding cur, with its text under $.
        assertEquals("{isbn=42, author=[Frank, Sterling], price={cur=EUR, $=9}}", map.toString());
    }

    @Test
    public void savesAndLoadsAFile() throws Exception {
        File file = new File(tmp.getRoot(), "book.xml");
        TransXmlMap txm = new TransXmlMap();
        txm.setIndent(true);
        // Indented output parses back to the same map, so the whitespace between elements adds no
        // entries.
        txm.save(book(), "book", file.getPath(), "UTF-8");
        assertEquals("{title=Dune, author=[Frank, Sterling], meta={year=1965}}",
                txm.load(file.getPath(), "UTF-8").toString());
        try {
            txm.save(book(), "book", "/dev/full", "UTF-8");
            fail("a failed write was not reported");
        } catch (IOException e) {
            // expected
        }
    }

    @Test
    public void getCollectionAlwaysGivesAList() {
        Map<String, Object> map = new TransXmlMap().parse(
                "<book isbn=\"42\"><author>Frank</author><author>Sterling</author><meta year=\"1965\"/></book>");
        // An existing list comes back as the same instance.
        assertSame(map.get("author"), TransXmlMap.getCollection(map, "author"));
        // A single map is wrapped in a one-item list, and the self-closed meta still has an empty
        // $ entry.
        assertEquals("[{year=1965, $=}]", TransXmlMap.getCollection(map, "meta").toString());
        // A plain string is wrapped as a map holding it under $.
        assertEquals("[{$=42}]", TransXmlMap.getCollection(map, "isbn").toString());
        // A missing key gives an empty list, not null.
        assertTrue(TransXmlMap.getCollection(map, "missing").isEmpty());
    }
}
