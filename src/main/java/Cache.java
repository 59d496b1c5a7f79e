/**
 * Fixed-size ring of named objects: addCache writes to the slot after the last one written and
 * wraps to 0, so once the ring is full each addition overwrites the oldest entry. getObject
 * returns the first slot from 0 whose name matches, and names are not checked for duplicates.
 */
public class Cache {

    private Object[] cacheData;
    private String[] names;
    private int size;
    private int currMaxSize;
    private int curr_ID = -1;

    public Cache(int cacheSize) {
        size = cacheSize;
        cacheData = new Object[size];
        names = new String[size];
        currMaxSize = 0;
        curr_ID = -1;
    }

    public void addCache(Object data, String name) {
        curr_ID = curr_ID + 1;
        if (curr_ID >= size) {
            curr_ID = 0;
        }
        cacheData[curr_ID] = data;
        names[curr_ID] = name;
        // currMaxSize counts filled slots up to size and bounds the loops in getObject and
        // clearCache.
        if (currMaxSize < size) {
            currMaxSize = currMaxSize + 1;
        }
    }

    public void clearCache() {
        for (int i = 0; i < currMaxSize; i++) {
            cacheData[i] = null;
            names[i] = null;
        }
        currMaxSize = 0;
        curr_ID = -1;
        System.gc();
    }

    public Object getObject(String name) {
        for (int i = 0; i < currMaxSize; i++) {
            if (names[i].equals(name)) {
                return cacheData[i];
            }
        }
        return null;
    }

    public int getSize() {
        return size;
    }
}
