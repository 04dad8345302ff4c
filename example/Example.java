/*
 * A Person bean has two fields written as XML attributes, with age converted between text and
 * Integer. The demo prints the bean as XML and adds it to a file store under the example-db
 * directory through the store's session. It then commits and looks the bean up again by name with
 * an equality criteria, printing its fields and id.
 */
import net.sourceforge.fennofen.TransXmlBean;
import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.convertor.annotation.String2Integer;
import net.sourceforge.fennofen.db.Xbean;
import net.sourceforge.fennofen.db.XbeanFileDB;
import net.sourceforge.fennofen.db.Xession;
import net.sourceforge.fennofen.db.filter.Criteria;

/**
 * Formats a small Xbean with TransXmlBean, stores it in an XbeanFileDB under example-db/, commits,
 * and finds it again with a Criteria.
 */
public class Example {

    public static class Person extends Xbean {
        @Attribute
        private String name;
        @Attribute
        @String2Integer
        private Integer age;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getAge() { return age; }
        public void setAge(Integer age) { this.age = age; }
    }

    public static void main(String[] args) {
        Person ada = new Person();
        ada.setName("Ada");
        ada.setAge(36);
        System.out.println(new TransXmlBean().format(ada));

        Xession xession = new XbeanFileDB("example-db").getXession();
        // The same session that stores the bean later runs the query, and the commit comes before
        // the lookup.
        xession.add(ada);
        xession.commit();

        Person found = xession.find(Person.class, new Criteria<Person>().equal("name", "Ada")).getFirst();
        System.out.println("Found " + found.getName() + ", " + found.getAge() + ", xid " + found.getXid());
    }
}
