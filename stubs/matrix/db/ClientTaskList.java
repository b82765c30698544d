// Stand-in for the platform's API (not the platform's code): the tasks of a context.
package matrix.db;

public class ClientTaskList extends matrix.util.List<ClientTask> {
}
