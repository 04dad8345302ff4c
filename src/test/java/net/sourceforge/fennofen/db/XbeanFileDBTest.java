/*
 * Exercises the file-backed Xbean store end to end. Before each test, store() commits five Person
 * records into a fresh temporary folder. The file field points at that folder's file for the
 * class, so tests can read it through contents() or rewrite it behind the store's back. Each test
 * then works through sessions from db: adding, committing, rolling back, evicting cached records,
 * version checks on update and delete, beans acting through their bound session, filter, paging
 * and sorting rules, and the indented file format.
 */
package net.sourceforge.fennofen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.sourceforge.fennofen.TransXmlBean;
import net.sourceforge.fennofen.db.exception.NotFoundException;
import net.sourceforge.fennofen.db.exception.OptimisticLockException;
import net.sourceforge.fennofen.db.exception.PersistException;
import net.sourceforge.fennofen.db.filter.Asc;
import net.sourceforge.fennofen.db.filter.Criteria;
import net.sourceforge.fennofen.db.filter.Desc;
import net.sourceforge.fennofen.db.filter.Filters;
import net.sourceforge.fennofen.db.filter.Processor;
import net.sourceforge.fennofen.models.XmlFileDesc;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XbeanFileDBTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private XbeanFileDB db;
    private File file;

    @Before
    public void store() {
        // Records land in a file named after the class's full name inside the given folder; file
        // points at it so tests can inspect and edit the stored XML.
        db = new XbeanFileDB(tmp.getRoot().getPath());
        file = new File(tmp.getRoot(), Person.class.getName() + ".xml");
        Xession xession = db.getXession();
        xession.add(new Person("Alice", 30));
        xession.add(new Person("Bob", 45));
        xession.add(new Person("Carol", 52));
        // Dave's null age is what isNull and notNull count on, and it keeps him out of every age
        // comparison; Bob and Eve share 45, so sorting by age has a tie to break.
        xession.add(new Person("Dave", null));
        xession.add(new Person("Eve", 45));
        xession.commit();
    }

    private Person find(Xession xession, String name) {
        // Takes the first record whose name equals the given one, read through the session passed
        // in, so a test can choose which session each copy comes from.
        return xession.find(Person.class, new Criteria<Person>().equal("name", name)).getFirst();
    }

    private String names(Criteria<Person> criteria) {
        // Each call opens its own session; the result prints as names because Person.toString
        // returns the name.
        return db.getXession().find(Person.class, criteria).toString();
    }

    @Test
    public void addCommitFindRollbackAndEvict() throws Exception {
        Xession xession = db.getXession();
        List<Person> all = xession.find(Person.class, null);
        // Null criteria return every record, in the order they were added.
        assertEquals("[Alice, Bob, Carol, Dave, Eve]", all.toString());
        for (Person person : all) {
            // The first commit gives each record a 12-character xid and version 1.
            assertEquals(12, person.getXid().length());
            assertEquals(Integer.valueOf(1), person.getXversion());
        }
        // Without an XmlFileDesc the file opens directly with the root element and has no XML
        // declaration, unlike the header test at the end.
        assertTrue(contents().startsWith("<root class=\"" + Person.class.getName() + "\">"));

        xession.add(new Person("Frank", 1));
        // Rollback drops the queued add, so the count stays at 5.
        xession.rollback();
        assertEquals(5, xession.find(Person.class, null).size());

        // The file is edited outside the store; the session still answers from the records it read
        // before, until evict for the class makes it read the file again.
        FileUtils.write(file, contents().replace("Alice", "Alicia"), "UTF-8");
        assertEquals("Alice", xession.find(Person.class, null).getFirst().getName());
        xession.evict(Person.class);
        assertEquals("Alicia", xession.find(Person.class, null).getFirst().getName());
        FileUtils.write(file, contents().replace("Alicia", "Ali"), "UTF-8");
        // Passing null to evict also makes the next find read the edited file.
        xession.evict(null);
        assertEquals("Ali", xession.find(Person.class, null).getFirst().getName());
    }

    @Test
    public void updateRaisesTheVersionAndStaleCopiesFail() {
        Xession xession = db.getXession();
        Person stale = find(xession, "Bob");
        // bob comes through a second session while stale stays with xession; once bob is committed
        // at version 2, stale still holds the version 1 it was read with.
        Person bob = find(db.getXession(), "Bob");
        bob.setAge(46);
        xession.update(bob);
        xession.commit();
        bob = find(xession, "Bob");
        assertEquals(Integer.valueOf(46), bob.getAge());
        assertEquals(Integer.valueOf(2), bob.getXversion());

        stale.setAge(99);
        // Committing the stale copy against the stored version 2 must raise
        // OptimisticLockException, and the rollback clears the failed work so the delete below is
        // tried on its own.
        xession.update(stale);
        try {
            xession.commit();
            fail("stale update committed");
        } catch (OptimisticLockException e) {
            xession.rollback();
        }
        xession.delete(stale);
        try {
            xession.commit();
            fail("stale delete committed");
        } catch (OptimisticLockException e) {
            xession.rollback();
        }
        // Neither stale attempt changed the record: Bob keeps 46.
        assertEquals(Integer.valueOf(46), find(xession, "Bob").getAge());

        Person ghost = new Person("Ghost", 1);
        // An xid that matches no stored record is refused by update itself, before any commit, and
        // the message names the xid.
        ghost.setXid("NOSUCHXID");
        try {
            xession.update(ghost);
            fail("update of an unknown xid was queued");
        } catch (PersistException e) {
            assertTrue(e.getMessage().contains("NOSUCHXID"));
        }
    }

    @Test
    public void recordsWithoutAVersionAreUpdatedAndDeleted() throws IOException {
        // Removing every xversion attribute leaves all five records with no version; update and
        // delete must still succeed, and Bob comes back at version 1 after his update.
        FileUtils.write(file, contents().replace(" xversion=\"1\"", ""), "UTF-8");
        Xession xession = db.getXession();
        Person bob = find(xession, "Bob");
        bob.setAge(46);
        // update on the bean queues the change on the session it was found through; no session is
        // passed here.
        bob.update();
        xession.delete(find(xession, "Carol"));
        xession.commit();
        assertEquals("[Alice, Bob, Dave, Eve]", xession.find(Person.class, null).toString());
        assertEquals(Integer.valueOf(1), find(xession, "Bob").getXversion());
    }

    @Test
    public void deleteAndCommitRemovesTheRecord() throws IOException {
        Xession xession = db.getXession();
        xession.delete(find(xession, "Carol"));
        xession.commit();
        assertEquals("[Alice, Bob, Dave, Eve]", xession.find(Person.class, null).toString());
        // The deleted record is gone from the file itself, not only from find results.
        assertFalse(contents().contains("Carol"));
    }

    private String contents() throws IOException {
        // Reads the whole store file as UTF-8, the same encoding the tests use when they rewrite
        // it.
        return FileUtils.readFileToString(file, "UTF-8");
    }

    @Test
    public void xbeanActsThroughItsBoundSession() {
        Xession xession = db.getXession();
        Person carol = new Person();
        // load fills this empty bean from the first record matching the criteria, xid included,
        // and binds it to the session, so the later save needs none.
        carol.load(xession, new Criteria<Person>().equal("name", "Carol"));
        assertEquals(Integer.valueOf(52), carol.getAge());
        assertNotNull(carol.getXid());
        try {
            // With no matching record, load raises NotFoundException.
            new Person().load(xession, new Criteria<Person>().equal("name", "Nobody"));
            fail("load found nobody");
        } catch (NotFoundException e) {
            // expected
        }

        carol.setAge(53);
        // Carol already has an xid, so save changes her record: after commit there are seven
        // records, not eight, and her age is 53.
        carol.save();
        Person frank = new Person("Frank", 60);
        // Frank has no xid, so his save adds him, but only once setXession has given him a session
        // to act through.
        frank.setXession(xession);
        frank.save();
        // add with a session binds and adds in one call; new records come back after the seeded
        // five, in the order they were added.
        new Person("Gina", 20).add(xession);
        xession.commit();
        assertEquals("[Alice, Bob, Carol, Dave, Eve, Frank, Gina]", xession.find(Person.class, null).toString());
        assertEquals(Integer.valueOf(53), find(xession, "Carol").getAge());

        Person bob = find(xession, "Bob");
        bob.setAge(47);
        bob.update();
        // delete on a found bean queues the removal through its own session.
        find(xession, "Alice").delete();
        xession.commit();
        assertEquals("[Bob, Carol, Dave, Eve, Frank, Gina]", xession.find(Person.class, null).toString());
        assertEquals(Integer.valueOf(47), find(xession, "Bob").getAge());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void criteriaFilters() {
        assertEquals("[Bob]", names(new Criteria<Person>().equal("name", "Bob")));
        assertEquals("[Alice, Carol, Dave, Eve]", names(new Criteria<Person>().notEqual("name", "Bob")));
        assertEquals("[Dave]", names(new Criteria<Person>().isNull("age")));
        assertEquals("[Alice, Bob, Carol, Eve]", names(new Criteria<Person>().notNull("age")));
        // Text filters take the given value as the whole and the field as the part: startWith
        // matches when the argument starts with the field, so Caroline finds Carol, and contain
        // matches when the argument contains it, so xAlicex finds Alice.
        assertEquals("[Carol]", names(new Criteria<Person>().startWith("name", "Caroline")));
        assertEquals("[Bob]", names(new Criteria<Person>().endWith("name", "Bob")));
        assertEquals("[Alice]", names(new Criteria<Person>().contain("name", "xAlicex")));
        // Comparisons put the given value on the left: gt(age, 40) means 40 > age, so only Alice
        // at 30; ge 45 holds for 30, 45 and 45; lt 45 means 45 < age, only Carol at 52; le 45 adds
        // Bob and Eve.
        assertEquals("[Alice]", names(new Criteria<Person>().gt("age", 40)));
        assertEquals("[Alice, Bob, Eve]", names(new Criteria<Person>().ge("age", 45)));
        assertEquals("[Carol]", names(new Criteria<Person>().lt("age", 45)));
        assertEquals("[Bob, Carol, Eve]", names(new Criteria<Person>().le("age", 45)));
        // le 45 keeps Bob, Carol and Eve, and only "Bobby" starts with "Bob", so and leaves Bob.
        assertEquals("[Bob]", names(new Criteria<Person>().and(Filters.le("age", 45), Filters.startWith("name", "Bobby"))));
        assertEquals("[Alice, Dave]", names(new Criteria<Person>().or(Filters.eq("name", "Alice"), Filters.isNull("age"))));
        // Chained conditions must all hold: le 45 and ge 45 leave ages of exactly 45, Bob and Eve,
        // and notEqual then drops Bob.
        assertEquals("[Eve]", names(new Criteria<Person>().le("age", 45).ge("age", 45).notEqual("name", "Bob")));
        // A filter formats as an element named after its kind, with field and value as attributes.
        assertEquals("<gt field=\"age\" value=\"40\"/>", new TransXmlBean().format(Filters.gt("age", 40)));
    }

    @Test
    public void criteriaPagesThenSortsAndProcesses() {
        // offset counts from zero, so offset 1 skips Alice; page counts from one, so page 2 of
        // size 2 starts at record 2, Carol.
        assertEquals("[Bob, Carol]", names(new Criteria<Person>().offset(1).size(2)));
        assertEquals("[Carol, Dave]", names(new Criteria<Person>().page(2).size(2)));
        // Paging comes before sorting: size 2 keeps Alice and Bob, then descending age puts Bob
        // first.
        assertEquals("[Bob, Alice]", names(new Criteria<Person>().size(2).sortBy(new Desc<Person>("age"))));
        // Later sort keys break ties: Bob and Eve share 45, and ascending name puts Bob before
        // Eve.
        assertEquals("[Carol, Bob, Eve, Alice]",
                names(new Criteria<Person>().notNull("age").sortBy(new Desc<Person>("age"), new Asc<Person>("name"))));

        Criteria<Person> criteria = new Criteria<Person>().ge("age", 45);
        // The find leaves its result in the criteria, and process maps that result record by
        // record, so getResult shows the upper-cased copies.
        db.getXession().find(Person.class, criteria);
        criteria.process(new Processor<Person>() {
            public Person process(Person person) {
                return new Person(person.getName().toUpperCase(), person.getAge());
            }
        });
        assertEquals("[ALICE, BOB, EVE]", criteria.getResult().toString());
    }

    @Test
    public void headerAndIndentKeepTheFileReadable() throws IOException {
        // setIndent returns the db so calls chain; with indent on and an XmlFileDesc, the commit
        // writes an XML declaration line and tab-indented records, and the file still reads back
        // as six records.
        db.setIndent(true).setXmlFileDesc(new XmlFileDesc());
        Xession xession = db.getXession();
        xession.add(new Person("Frank", 60));
        xession.commit();
        assertTrue(contents().startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n"
                + "<root class=\"" + Person.class.getName() + "\">\n\t<xbean name=\"Alice\""));
        assertEquals(6, xession.find(Person.class, null).size());
    }
}
