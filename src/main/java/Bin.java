/*
 * Reads a packed resource archive, named by a single character, fully into memory and serves its
 * entries as images, string lists or data streams. The constructor parses a header, a table of
 * entry lengths, a table of entry names and then the concatenated entry bytes. Lookups map a name
 * to its index and slice the shared byte array. Created images and streams go into a fixed-size
 * Cache so that later requests can reuse them until clearCache.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class Bin {

    private Cache cache;
    private int cacheSize;
    private int numRes;
    private String[] filesName;
    private int[] fileLen;
    private int[] offStart;
    private String binHead;
    private byte[] data;
    private char fileKey;

    public Bin(char fileName, int size) {
        this.fileKey = fileName;
        DataInputStream dis = null;
        try {
            // The resource path is the key character after a slash, so key 'a' opens "/a".
            dis = new DataInputStream("/".getClass().getResourceAsStream("/" + fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSize = size;
        cache = new Cache(cacheSize);
        try {
            byte buf[] = new byte[3];
            dis.readFully(buf);
            binHead = new String(buf);
            Debug.print("bin FileHead : " + binHead);
            numRes = dis.readShort();
            Debug.print("numRes", numRes);
            fileLen = new int[numRes];
            offStart = new int[numRes];
            filesName = new String[numRes];
            int sizes = 0;
            for (int i = 0; i < numRes; i++) {
                fileLen[i] = dis.readInt();
                sizes += fileLen[i];
                // Offsets are running sums of earlier lengths: lengths 10, 20 and 5 give offsets
                // 0, 10 and 30 and a 35-byte data block.
                offStart[i] = sizes - fileLen[i];
            }
            for (int i = 0; i < numRes; i++) {
                buf = new byte[dis.readByte()];
                dis.readFully(buf);
                filesName[i] = new String(buf);
            }
            data = new byte[sizes];
            dis.readFully(data);
            dis.close();
            dis = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Image getImage(String fileName) {
        // The cache key is the archive character followed by the name, so 'a' and "x.png" give
        // "ax.png".
        Image i = (Image) cache.getObject("" + fileKey + fileName);
        if (i != null) {
            return i;
        }
        int idx = getIndex(fileName);
        if (idx >= 0) {
            Image im = Image.createImage(data, offStart[idx], fileLen[idx]);
            cache.addCache(im, "" + fileKey + fileName);
            return im;
        } else {
            return null;
        }

    }

    /**
     * An entry holds a count byte followed by that many strings, each a length byte and its bytes.
     * Any read failure returns null.
     */
    public String[] getTXT(String fileName) {
        DataInputStream d = getStream(fileName);

        try {
            int l = d.readByte();
            String s[] = new String[l];
            for (int i = 0; i < l; i++) {
                byte[] b = new byte[d.readByte()];
                d.read(b);
                s[i] = new String(b);
                b = null;
            }
            return s;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Linear search: the first entry with an equal name wins, and -1 means absent.
     */
    private int getIndex(String fileName) {
        for (int i = 0; i < numRes; i++) {
            if (filesName[i].equals(fileName)) {
                return i;
            }
        }
        return -1;
    }

    public DataInputStream getStream(String fileName) {
        DataInputStream i = (DataInputStream) cache.getObject(fileName);
        if (i != null) {
            return i;
        }
        int idx = getIndex(fileName);
        if (idx >= 0) {
            DataInputStream d = (new DataInputStream(new ByteArrayInputStream(data, offStart[idx], fileLen[idx])));
            cache.addCache(d, "" + fileKey + fileName);
            return d;
        } else {
            return null;
        }
    }

    public void clearCache() {
        cache.clearCache();
    }
}
