/*
 * Loads an animation set from a binary resource into package-visible arrays that Actor reads
 * directly: texture names, clips, frames built from clips, and animations built from frames.
 * Counts are big-endian shorts, except animation lengths and the frame ids inside animations,
 * which are single unsigned bytes.
 */
import java.io.DataInputStream;

public class AniData {

    int numOfTexture;
    String[] textureName;
    int numOfClips;
    int[][] clip;
    int numOfFrames;
    int[] frameInfoList;
    int[][][] frames;
    int numOfAni;
    int[] aniInfo;
    int[][] ani;

    public void readFile(String FileName) {
        // The name is resolved relative to this class by getResourceAsStream.
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(FileName));
        readFile(dis);
    }

    public void readFile(DataInputStream in) {
        try {
            // The three header bytes are read and discarded.
            byte fileHead[] = new byte[3];
            in.read(fileHead);
            numOfTexture = in.readShort();
            textureName = new String[numOfTexture];
            for (int i = 0; i < textureName.length; i++) {
                byte b = in.readByte();
                byte[] bb = new byte[b];
                in.read(bb);
                textureName[i] = new String(bb);
            }

            numOfClips = in.readShort();
            // Each clip holds five unsigned bytes from 0 to 255: image index, x, y, width and
            // height, matching Actor's clip_ constants.
            clip = new int[numOfClips][5];
            for (int i = 0; i < clip.length; i++) {
                byte b = in.readByte();
                clip[i][0] = b & 0x00ff;
                b = in.readByte();
                clip[i][1] = b & 0x00ff;
                b = in.readByte();
                clip[i][2] = b & 0x00ff;
                b = in.readByte();
                clip[i][3] = b & 0x00ff;
                b = in.readByte();
                clip[i][4] = b & 0x00ff;
            }

            numOfFrames = in.readShort();
            frameInfoList = new int[numOfFrames];
            frames = new int[numOfFrames][][];
            for (int i = 0; i < frames.length; i++) {
                frameInfoList[i] = in.readShort();
                // Each frame part is three shorts: clip id, x offset and y offset.
                frames[i] = new int[frameInfoList[i]][3];
                for (int j = 0; j < frames[i].length; j++) {
                    frames[i][j][0] = in.readShort();
                    frames[i][j][1] = in.readShort();
                    frames[i][j][2] = in.readShort();
                }
            }

            numOfAni = in.readShort();
            aniInfo = new int[numOfAni];
            ani = new int[numOfAni][];
            for (int i = 0; i < ani.length; i++) {
                aniInfo[i] = in.readByte() & 0xff;
                ani[i] = new int[aniInfo[i]];
                for (int j = 0; j < ani[i].length; j++) {
                    ani[i][j] = in.readByte() & 0xff;
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
