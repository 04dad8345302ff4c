/*
 * Checks TransXmlBean round trips on annotated test beans: a book with attributes, an annotated
 * title, an author list and raw XML, a set-backed shelf, and a class-info shape hierarchy. Each
 * test compares the exact output, then reparses it and checks the fields. The tests also cover
 * escaping, a type check on class info, the XML header with tab indentation, and file save and
 * load in a given encoding.
 */
package net.sourceforge.fennofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.annotations.Element;
import net.sourceforge.fennofen.annotations.ElementAttributes;
import net.sourceforge.fennofen.annotations.Elements;
import net.sourceforge.fennofen.annotations.RawXml;
import net.sourceforge.fennofen.annotations.Text;
import net.sourceforge.fennofen.models.EmptyElement;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransXmlBeanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Element(name = "book")
    public static class Book {
        @Attribute("isbn")
        private String id;
        /**
         * The title element also carries lang from the language property and chars from
         * titleLength. Parsing fills language back from lang.
         */
        @Element(name = "title")
        @ElementAttributes({ "lang:language", "chars:titleLength" })
        private String title;
        private String language;
        /**
         * Each list item becomes its own author element. The expected output places the authors
         * before the title, despite the field order.
         */
        @Elements(name = "author")
        private List<Author> authors;
        /**
         * The raw string's root x is renamed to extra, while its attributes and children are kept.
         * Parsing returns the renamed markup.
         */
        @RawXml(name = "extra")
        private String extra;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getTitleLength() { return title.length(); }
        public String getLanguage() { return language; }
        public void setLanguage(String language) { this.language = language; }
        public List<Author> getAuthors() { return authors; }
        public void setAuthors(List<Author> authors) { this.authors = authors; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }
    }

    public static class Author {
        /**
         * role goes to an attribute and name to the element text, giving <author
         * role="writer">Frank</author>.
         */
        @Attribute
        private String role;
        @Text
        private String name;

        public Author() {
        }

        public Author(String role, String name) {
            this.role = role;
            this.name = name;
        }

        public String getRole() { return role; }
        public void setRole(String role) { this.role = role; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    @Element(name = "shelf")
    public static class Shelf {
        @Elements(name = "author")
        private Set<Author> authors;

        public Set<Author> getAuthors() { return authors; }
        public void setAuthors(Set<Author> authors) { this.authors = authors; }
    }

    public static class Probe {
        /**
         * A static count of constructor calls; only classInfoMustNameTheExpectedType uses Probe,
         * so 0 there proves no Probe was created.
         */
        public static int made;

        public Probe() {
            made++;
        }
    }

    /**
     * classInfo makes format write the runtime class as a CLX_INF attribute, so parse with no
     * target class can rebuild a Circle.
     */
    @Element(name = "shape", classInfo = true)
    public static class Shape extends EmptyElement {
    }

    public static class Circle extends Shape {
        @Attribute
        private String radius;

        public String getRadius() { return radius; }
        public void setRadius(String radius) { this.radius = radius; }
    }

    /**
     * Builds a fresh fixture on each call, so tests can change it: writer Frank, then editor
     * Sterling.
     */
    private Book book() {
        Book book = new Book();
        book.setId("42");
        book.setTitle("Dune");
        book.setLanguage("en");
        List<Author> authors = new ArrayList<Author>();
        authors.add(new Author("writer", "Frank"));
        authors.add(new Author("editor", "Sterling"));
        book.setAuthors(authors);
        book.setExtra("<x a=\"1\"><y>t</y></x>");
        return book;
    }

    @Test
    public void formatsAndParsesEveryAnnotation() {
        TransXmlBean txb = new TransXmlBean();
        String xml = txb.format(book());
        // The chars value 4 is the length of "Dune". language has no element of its own and
        // appears only as lang.
        assertEquals("<book isbn=\"42\"><author role=\"writer\">Frank</author><author role=\"editor\">Sterling</author>"
                + "<title lang=\"en\" chars=\"4\">Dune</title><extra a=\"1\"><y>t</y></extra></book>", xml);

        Book parsed = txb.parse(xml, Book.class);
        assertEquals("42", parsed.getId());
        assertEquals("Dune", parsed.getTitle());
        assertEquals("en", parsed.getLanguage());
        assertEquals(2, parsed.getAuthors().size());
        // List order survives the round trip, so index 1 is still the editor.
        assertEquals("editor", parsed.getAuthors().get(1).getRole());
        assertEquals("Sterling", parsed.getAuthors().get(1).getName());
        assertEquals("<extra a=\"1\"><y>t</y></extra>", parsed.getExtra());
    }

    @Test
    public void classInfoRebuildsTheSubclassWithoutAGivenClass() {
        Circle circle = new Circle();
        circle.setRadius("3");
        TransXmlBean txb = new TransXmlBean();
        String xml = txb.format(circle);
        // The subclass is written under Shape's element name, with the class info ahead of its own
        // radius attribute.
        assertEquals("<shape CLX_INF=\"" + Circle.class.getName() + "\" radius=\"3\"/>", xml);
        Object parsed = txb.parse(xml);
        assertEquals(Circle.class, parsed.getClass());
        assertEquals("3", ((Circle) parsed).getRadius());
    }

    @Test
    public void classInfoMustNameTheExpectedType() {
        String probe = " CLX_INF=\"" + Probe.class.getName() + "\"";
        TransXmlBean txb = new TransXmlBean();
        // A root whose class info is not a Shape gives null instead of an object.
        assertNull(txb.parse("<shape" + probe + "/>", Shape.class));
        Book book = txb.parse("<book><author" + probe + ">Frank</author><title" + probe + ">Dune</title></book>",
                Book.class);
        // A mismatched author is dropped, which leaves an empty list rather than null. A
        // mismatched title leaves the field unset.
        assertTrue(book.getAuthors().isEmpty());
        assertNull(book.getTitle());
        assertEquals(0, Probe.made);
    }

    @Test
    public void escapesTextAndAttributesAndFillsSets() {
        TransXmlBean txb = new TransXmlBean();
        Book book = book();
        // Quotes, ampersand and angle brackets must survive the attribute round trip.
        book.getAuthors().get(0).setRole("\"a\" & <b>");
        book.getAuthors().get(1).setName("Tom & <Jerry>");
        // An entity inside raw XML stays as &amp; in the parsed string.
        book.setExtra("<x><y>t &amp; u</y></x>");
        Book parsed = txb.parse(txb.format(book), Book.class);
        assertEquals("\"a\" & <b>", parsed.getAuthors().get(0).getRole());
        assertEquals("Tom & <Jerry>", parsed.getAuthors().get(1).getName());
        assertEquals("<extra><y>t &amp; u</y></extra>", parsed.getExtra());

        // Author defines no equals, so the two parsed authors are separate set entries.
        Shelf shelf = txb.parse("<shelf><author>Frank</author><author>Sterling</author></shelf>", Shelf.class);
        assertEquals(2, shelf.getAuthors().size());
    }

    @Test
    public void writesHeaderAndIndent() {
        // The declaration uses version 1.0, UTF-8 and standalone yes. Indentation puts each
        // element on its own line with one tab per depth.
        String xml = new TransXmlBean().setDefaultFileDesc().setIndent(true).format(book());
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n"
                + "<book isbn=\"42\">\n\t<author role=\"writer\">Frank</author>\n"));
        // Raw XML children are indented too, and the document ends with a newline.
        assertTrue(xml, xml.endsWith("\t<extra a=\"1\">\n\t\t<y>t</y>\n\t</extra>\n</book>\n"));
    }

    @Test
    public void savesAndLoadsAFileInItsEncoding() throws Exception {
        // The sub directory does not exist yet, so save has to create it.
        File file = new File(tmp.getRoot(), "sub/book.xml");
        Book book = book();
        book.setTitle("Øresund");
        TransXmlBean txb = new TransXmlBean();
        txb.save(book, file.getPath(), "ISO-8859-1");
        // By default no declaration is written; the opening tag <book isbn="42"> is 16 characters.
        assertEquals("<book isbn=\"42\">", FileUtils.readFileToString(file, "ISO-8859-1").substring(0, 16));
        assertTrue(FileUtils.readFileToString(file, "ISO-8859-1").contains("Øresund"));
        assertEquals("Øresund", txb.load(Book.class, file.getPath(), "ISO-8859-1").getTitle());
        try {
            // On Linux, writing to /dev/full fails with no space left, and save must report this
            // as an IOException.
            txb.save(book, "/dev/full", "UTF-8");
            fail("a failed write was not reported");
        } catch (IOException e) {
            // expected
        }
    }
}
