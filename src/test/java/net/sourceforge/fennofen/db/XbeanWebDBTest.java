/*
 * Runs the web-backed store against a separate HTTP process that serves the temporary folder, so
 * records written through XbeanWebDB can be checked in the folder's file. startServer launches
 * that process on a free port and waits until it answers; stopServer ends it after each test. The
 * test adds, updates and deletes through one session. It then expects a class the server holds no
 * file for to fail rather than read as empty.
 */
package net.sourceforge.fennofen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.db.remote.DBServerTest;
import net.sourceforge.fennofen.models.XmlFileDesc;
import net.sourceforge.fennofen.utils.HttpClientUtils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs XbeanWebDB against stubs/WebFolderServer.java, started as the README starts it.
 */
public class XbeanWebDBTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Process server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // The served folder answers a missing file with 404, which the test expects to fail a
        // read, so the Person class is loaded through a file database on this folder before the
        // server starts.
        new XbeanFileDB(tmp.getRoot().getPath()).load(Person.class.getName());
        int port = DBServerTest.freePort();
        // The server runs as a single source file under the java launcher of the running JDK, with
        // the folder and port as arguments; inheritIO shows its output in the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WebFolderServer.java",
                tmp.getRoot().getPath(), String.valueOf(port)).inheritIO().start();
        url = "http://127.0.0.1:" + port + "/";
        // Polls every 100 ms for up to 300 tries, about 30 seconds; the first request that does
        // not throw IOException ends the wait, and running out of tries returns without an error.
        for (int i = 0; i < 300; i++) {
            try {
                HttpClientUtils.HttpGetString(url, null, "UTF-8");
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() {
        server.destroy();
    }

    @Test
    public void keepsRecordsOnTheWebServer() throws Exception {
        XbeanWebDB db = new XbeanWebDB(url);
        db.setIndent(true).setXmlFileDesc(new XmlFileDesc());
        Xession xession = db.getXession();
        xession.add(new Person("Alice", 30));
        xession.add(new Person("Bob", 45));
        xession.commit();
        File file = new File(tmp.getRoot(), Person.class.getName() + ".xml");
        assertTrue(FileUtils.readFileToString(file, "UTF-8").startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" "
                + "standalone=\"yes\" ?>\n<root class=\"" + Person.class.getName() + "\">\n\t<xbean name=\"Alice\""));

        Person bob = xession.find(Person.class, new Criteria<Person>().startWith("name", "Bobby")).getFirst();
        bob.setAge(46);
        bob.update();
        xession.delete(xession.find(Person.class, new Criteria<Person>().equal("name", "Alice")).getFirst());
        xession.commit();
        bob = xession.find(Person.class, null).getFirst();
        assertEquals("Bob", bob.getName());
        // The update raised Bob from version 1 to 2, and after Alice's delete he is the only
        // record left.
        assertEquals(Integer.valueOf(2), bob.getXversion());
        assertEquals(1, xession.find(Person.class, null).size());
        try {
            // The server has no file for Xbean, and its 404 must surface as PersistException.
            xession.find(Xbean.class, null);
            fail("a class with no resource was read as empty");
        } catch (PersistException e) {
            // expected
        }
    }
}
