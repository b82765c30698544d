// Stand-in for the platform's API (not the platform's code): a business object with the values of its selects.
package matrix.db;

public class BusinessObjectWithSelect extends ObjectWithSelect {
    public BusinessObjectWithSelect() { }
    public BusinessObjectWithSelect(String id) { objectId = id; }
    public String getObjectId(Context ctx) { return objectId; }
}
