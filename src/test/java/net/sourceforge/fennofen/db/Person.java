/*
 * An Xbean with two stored attributes, a name and an Integer age that may be null, which the store
 * tests save, filter and sort; toString returns just the name, so a list of found people prints
 * as, for example, [Alice, Bob].
 */
package net.sourceforge.fennofen.db;

import net.sourceforge.fennofen.annotations.Attribute;
import net.sourceforge.fennofen.convertor.annotation.String2Integer;

/**
 * The Xbean that the store tests keep.
 */
public class Person extends Xbean {
    @Attribute
    private String name;
    @Attribute
    @String2Integer
    private Integer age;

    public Person() {
    }

    public Person(String name, Integer age) {
        this.name = name;
        this.age = age;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }

    @Override
    public String toString() {
        return name;
    }
}
