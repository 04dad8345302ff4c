/*
 * Starts the database server once for the whole class, inside this JVM, on a free port over a
 * shared temporary folder, and drives it through XessionRemote sessions. Before each test the
 * store file is deleted and three Person records are committed remotely, so every test starts from
 * Alice, Bob and Carol. The tests cover the program's start message, finding with filters, paging
 * and sorting, update, delete, rollback and evict over HTTP, and how failures reach the client.
 */
package net.sourceforge.fennofen.db.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import net.sourceforge.fennofen.TransXmlBeanTest.Probe;
import net.sourceforge.fennofen.db.Person;
import net.sourceforge.fennofen.db.Xession;
import net.sourceforge.fennofen.db.exception.NotLoginException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.db.filter.Desc;
import net.sourceforge.fennofen.utils.HttpClientUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBServerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String url;
    private static File file;

    /**
     * Binds port 0 so the system picks an unused port, then closes the socket and returns its
     * number; nothing listens there afterward, which is how the closed-port case below gets an
     * address with no server.
     */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        // Starts the server with the folder and port; main returns, and every later test still
        // reaches the server at url.
        DBServer.main(tmp.getRoot().getPath(), String.valueOf(port), "true");
        url = "http://127.0.0.1:" + port + "/db";
        file = new File(tmp.getRoot(), Person.class.getName() + ".xml");
    }

    @Before
    public void store() {
        // Deleting the file resets the store before the three records are committed again.
        file.delete();
        Xession xession = new XessionRemote(url);
        xession.add(new Person("Alice", 30));
        xession.add(new Person("Bob", 45));
        xession.add(new Person("Carol", 52));
        xession.commit();
    }

    private Person find(Xession xession, String name) {
        return xession.find(Person.class, new Criteria<Person>().equal("name", name)).getFirst();
    }

    @Test
    public void theProgramStartsAndAnswers() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured around a main call with no arguments and restored in
        // finally, so a failing call cannot leave it redirected; main must print its message and
        // return while the running server still answers GET.
        System.setOut(new PrintStream(printed, true));
        try {
            DBServer.main();
        } finally {
            System.setOut(out);
        }
        assertEquals("Please specify DB path", printed.toString().trim());
        assertEquals("Running...", HttpClientUtils.HttpGetString(url, null, "UTF-8"));
    }

    @Test
    public void addCommitAndFindThroughTheServer() throws Exception {
        // The server writes tab-indented records with no XML declaration, with name and age ahead
        // of xid.
        assertTrue(FileUtils.readFileToString(file, "UTF-8").startsWith(
                "<root class=\"" + Person.class.getName() + "\">\n\t<xbean name=\"Alice\" age=\"30\" xid=\""));
        Xession xession = new XessionRemote(url);
        assertEquals("[Alice, Bob, Carol]", xession.find(Person.class, null).toString());
        assertEquals(Integer.valueOf(1), find(xession, "Bob").getXversion());
        assertEquals("[Bob]", xession.find(Person.class, new Criteria<Person>().contain("name", "Bobby")).toString());
        // "Bz" < "Carol" holds in string order, while "Bz" < "Alice" and "Bz" < "Bob" do not, so
        // only Carol matches; as with contain and Bobby, the given value is the left side.
        assertEquals("[Carol]", xession.find(Person.class, new Criteria<Person>().lt("name", "Bz")).toString());
        // Page 1 of size 2 takes Alice and Bob before sorting, and descending name then puts Bob
        // first.
        assertEquals("[Bob, Alice]", xession.find(Person.class,
                new Criteria<Person>().page(1).size(2).sortBy(new Desc<Person>("name"))).toString());
    }

    @Test
    public void updateDeleteRollbackAndEvictThroughTheServer() {
        Xession xession = new XessionRemote(url);
        Person bob = find(xession, "Bob");
        bob.setAge(46);
        bob.update();
        xession.commit();
        bob = find(xession, "Bob");
        assertEquals(Integer.valueOf(46), bob.getAge());
        assertEquals(Integer.valueOf(2), bob.getXversion());

        xession.delete(find(xession, "Carol"));
        xession.rollback();
        assertEquals("[Alice, Bob, Carol]", xession.find(Person.class, null).toString());
        xession.delete(find(xession, "Carol"));
        xession.commit();
        assertEquals("[Alice, Bob]", xession.find(Person.class, null).toString());
        xession.evict(Person.class);
    }

    @Test
    public void failuresReachTheClient() throws Exception {
        Person ghost = new Person("Ghost", 1);
        ghost.setXid("NOSUCHXID");
        try {
            // The server's refusal of an unknown xid comes back as a PersistException whose
            // message contains fail.
            new XessionRemote(url).update(ghost);
            fail("update of an unknown xid succeeded");
        } catch (PersistException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("fail"));
        }
        try {
            // The port from freePort has no server behind it, so the failed connection surfaces as
            // NotLoginException.
            new XessionRemote("http://127.0.0.1:" + freePort() + "/db").find(Person.class, null);
            fail("found through a closed port");
        } catch (NotLoginException e) {
            // expected
        }
        // A store file that is not XML must raise PersistException through the server rather than
        // read as empty.
        FileUtils.write(file, "not xml", "UTF-8");
        try {
            new XessionRemote(url).find(Person.class, null);
            fail("an unreadable store was read as empty");
        } catch (PersistException e) {
            // expected
        }
        // A posted body naming Probe in its CLX_INF attribute must leave Probe.made at 0.
        HttpClientUtils.httpPostXML("<x CLX_INF=\"" + Probe.class.getName() + "\"/>", url, "UTF-8");
        assertEquals(0, Probe.made);
    }
}
