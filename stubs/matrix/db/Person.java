// Stand-in for the platform's API (not the platform's code): a person by name.
package matrix.db;

public class Person extends User {
    public Person(String name) { super(name); }
}
