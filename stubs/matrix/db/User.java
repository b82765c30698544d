// Stand-in for the platform's API (not the platform's code): a user (person or role) by name.
package matrix.db;

public class User {
    private final String name;

    public User(String name) { this.name = name; }

    public String getName() { return name; }
}
