/*
 * Debug helpers in which only the String form of print writes output, to standard out. The other
 * print overloads do nothing, and printFreeMemory only requests garbage collection. The two show
 * methods draw a memory figure in black on a white box sized to the text with the current font.
 */
import javax.microedition.lcdui.Graphics;

public class Debug {

    static void print(int num) {
    }

    static void print(int num, int radix) {
    }

    static void print(String str) {
        System.out.println(str);
    }

    static void print(String str, long num, int radix) {
    }

    static void print(String str, int num) {
    }

    static void print(String str1, String str2) {
    }

    static void printFreeMemory() {
        System.gc();
    }

    static void showFreeMemory(Graphics g, int x, int y) {
        g.setColor(0xffffff);
        String fm = "F : " + Runtime.getRuntime().freeMemory();
        g.fillRect(x, y, g.getFont().stringWidth(fm), g.getFont().getHeight());
        g.setColor(0x000000);
        g.drawString(fm, x, y, Graphics.LEFT | Graphics.TOP);
        fm = null;
    }

    static void showUsedMemory(Graphics g, int x, int y) {
        g.setColor(0xffffff);
        // Used memory is the heap's total size minus its free bytes.
        String fm = "U : " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        g.fillRect(x, y, g.getFont().stringWidth(fm), g.getFont().getHeight());
        g.setColor(0x000000);
        g.drawString(fm, x, y, Graphics.LEFT | Graphics.TOP);
        fm = null;
    }

    static void print(byte arr[], int radix) {
        for (int i = 0; i < arr.length; i++) {
        }
    }

    static void print(short arr[], int radix) {
        for (int i = 0; i < arr.length; i++) {
        }
    }

    static void print(int arr[], int radix) {
        for (int i = 0; i < arr.length; i++) {
        }
    }
}
