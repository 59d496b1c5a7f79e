/*
 * An item drawn from myCanvas.foodImg with its bottom centre at x, y + setOff, and sized from the
 * chosen image; run counts calls up to a cap of 3.
 */
import javax.microedition.lcdui.Graphics;

public class food {

    int x;
    int y;
    int w;
    int h;
    int setOff;

    public food(int x, int y, int setOff, int type) {
        this.x = x;
        this.y = y;
        this.setOff = setOff;
        picType = type;
        w = myCanvas.foodImg[picType].getWidth();
        h = myCanvas.foodImg[picType].getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(myCanvas.foodImg[picType], x, y + setOff, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void run() {
        count++;
        if (count > 3) {
            count = 3;
        }
    }
    int picType = 0;
    byte count = 0;
}
