package com.lanvebex.platform.ipmodeling.liveupgrade;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import matrix.tagdb.Tagdb;
import matrix.util.UUID;

/**
 * Provides support to store unlimited number of items in a list without the risk of running out of memory. The list is
 * kept in memory until the specified threshold is reached. Beyond the threshold, list is persisted
 * with the help of EMF tagdb.
 */
public class StoreListUtil
{

    public static enum Mode {
        READ, WRITE
    }

    private Mode mode = Mode.WRITE;
    private List<String> listStore;
    Tagdb dbStore;
    String TagDbDir = "";
    private int commitFrequency = 500;
    /**
     * Default only; the constructor always replaces it with the caller's threshold.
     */
    private int THRESHOLD = 100000;
    private boolean thresholdReached = false;
    int cntItemsInMem = 0;
    int cntItemsInDb = 0;
    int itemsNotCommited = 0;
    private int nextReadIndex = 0;
    private boolean ignoreCleanupException = false;
    private File dbFile;

    /**
     * @param threshold number of items kept in memory before switching to the tagdb
     * @param TagDbDir directory for the tagdb files
     * @param commitFrequency number of items written to the tagdb between commits
     */
    public StoreListUtil(int threshold, String TagDbDir, int commitFrequency)
    {
        this.THRESHOLD = threshold;
        this.TagDbDir = TagDbDir;
        this.commitFrequency = commitFrequency;
        listStore = new ArrayList<String>();
    }

    /**
     * Set mode to READ in order to fetch items from store list. Once this method is called and mode is set to READ,
     * the list can not be set back to WRITE mode.
     * 
     * @param mode
     * @throws Exception
     */
    public void setMode(Mode mode) throws Exception
    {
        // Going to READ commits pending tagdb writes so they can be read back. READ to READ and
        // WRITE to WRITE do nothing.
        if (this.mode == Mode.WRITE && mode == Mode.READ) {
            commitDB();
            itemsNotCommited = 0;
            this.mode = mode;
        } else if (this.mode == Mode.READ && mode == Mode.WRITE) {
            throw new Exception("Can't switch to \"WRITE\" mode once Store list is in \"READ\" mode");
        }
    }

    /**
     * Add an item to store list.
     * 
     * @param item
     * @throws Exception
     */
    public void writeToListStore(String item) throws Exception
    {
        if (mode == Mode.WRITE) {
            if (!thresholdReached) {
                listStore.add(item);
                cntItemsInMem++;
                // Once the in-memory count reaches the threshold, every later item goes to the
                // tagdb, so the memory list never holds more than THRESHOLD items. With threshold
                // 3, items 4 and 5 are stored under keys "0" and "1".
                if (cntItemsInMem >= THRESHOLD) {
                    thresholdReached = true;
                }
            } else {
                if (dbStore == null) {
                    setupDb();
                }
                // Keys are the decimal position in the tagdb, starting at "0"; the read loop
                // rebuilds the same keys.
                dbStore.setString(Integer.toString(cntItemsInDb), item);
                ++cntItemsInDb;
                ++itemsNotCommited;
                // With commitFrequency 500, commits happen after the 500th, 1000th, ... item; the
                // remainder is committed by setMode(READ).
                if (itemsNotCommited >= commitFrequency) {
                    commitDB();
                    itemsNotCommited = 0;
                }
            }
        } else {
            throw new Exception("Store list is not in \"WRITE\" mode");
        }
    }

    /**
     * Extract specified number of items from store list. Returns a list containing specified number of items.
     * 
     * @param numItems
     * @return
     * @throws Exception
     */
    public List<String> readFromListStore(int numItems) throws Exception
    {
        if (mode == Mode.READ) {
            List<String> items = new ArrayList<String>();
            boolean limitReached = false;
            int cnt = 0;
            if (listStore.isEmpty() == false) {
                int sizeOfStore = listStore.size();
                for (int i = nextReadIndex; i < sizeOfStore; i++) {
                    items.add(listStore.get(i));
                    cnt++;
                    // The batch stops early only if items remain. If the batch ends exactly on the
                    // last element, the loop falls through and the list is cleared. For example, 5
                    // items read with numItems 5 stop at i=4 and clear the list.
                    if ((cnt == numItems) && (i != (sizeOfStore - 1))) {
                        limitReached = true;
                        nextReadIndex = i + 1;
                        break;
                    }
                }
                if (!limitReached) {
                    nextReadIndex = 0;
                    listStore.clear();
                    cntItemsInMem = 0;
                }
            }
            // The tagdb is read only after the memory list is drained, which reset nextReadIndex
            // to 0, so the index then counts tagdb keys. Once everything is read, later calls
            // return an empty list.
            if ((cntItemsInDb > 0) && (items.size() < numItems)) {
                dbStore.start();
                int cntItems = items.size();
                for (int i = nextReadIndex; i < cntItemsInDb; i++) {
                    items.add(dbStore.getString(Integer.toString(i)));
                    cntItems++;
                    if ((cntItems == numItems) && (i != (cntItemsInDb - 1))) {
                        limitReached = true;
                        nextReadIndex = i + 1;
                        break;
                    }
                }
                // After the last tagdb item is read, the database is committed and closed.
                if (!limitReached) {
                    nextReadIndex = 0;
                    cntItemsInDb = 0;
                    cleanup();
                }
            }
            return items;
        } else {
            throw new Exception("Store list is not in \"READ\" mode");
        }
    }

    public String getStats()
    {
        return String.format(
                "cntItemsInMem = %d, cntItemsInDb = %d, itemsNotCommited = %d, nextReadIndex = %d", //
                cntItemsInMem, cntItemsInDb, itemsNotCommited, nextReadIndex);
    }

    /**
     * Setup a new database for the Store list.
     * 
     * @throws Exception
     */
    private void setupDb() throws Exception
    {
        if (dbStore == null) {
            dbStore = new Tagdb(512);
            File tagDbFile;

            // Pick fresh UUID names until none clashes with an existing file in TagDbDir.
            do {
                // give the db files a unique name
                String uniqueFileName = "tagdb_" + UUID.getNewUUIDHEXString();
                tagDbFile = new File(this.TagDbDir, uniqueFileName);
            } while (tagDbFile.exists());

            dbStore.open(tagDbFile.getAbsolutePath()); // associate this tagdb with the file
            dbFile = tagDbFile;
            dbStore.start();
        }
    }

    /**
     * Commit database to save the records.
     * 
     * @throws Exception
     */
    private void commitDB() throws Exception
    {
        if (dbStore != null) {
            dbStore.commit();
            dbStore.start();
        }
    }

    /**
     * @param ignore whether exceptions raised while closing the database are ignored
     */
    public void ignoreCleanupException(Boolean ignore)
    {
        // The Boolean is unboxed, so passing null throws a NullPointerException.
        ignoreCleanupException = ignore;
    }

    /**
     * Clean database files created for storing list
     * 
     * @throws Exception
     */
    private void cleanup() throws Exception
    {
        if (dbStore != null) {
            try {
                dbStore.commit();
                dbStore.close();
                if (dbFile != null) {
                    dbFile.delete();
                }
            } catch (Exception e) {
                // With the flag set, commit or close failures are swallowed, so the items already
                // read are still returned.
                if (!ignoreCleanupException) {
                    throw e;
                }
            }
        }
    }
}
