/*
 * A projectile with a position, a size and a fixed per-step velocity chosen by its type. Types 0
 * and 1 move up by 6 and 8 pixels per step, and type 3 moves down by 8. Type 2 moves sideways,
 * left for dir 1 and right for dir 2, and stays still for any other dir. move applies one step,
 * and paint draws the bulletImg entry at the type index.
 */
import javax.microedition.lcdui.Graphics;

public class bullet {

    int x;
    int y;
    int w;
    int h;
    int spX;
    int spY;
    int dir;
    int bulletType = 0;

    public bullet(int x, int y, int bulletType, int dir) {
        this.x = x;
        this.y = y;
        this.bulletType = bulletType;
        switch (bulletType) {
            case 0:
                w = 4;
                h = 4;
                spY = -6;
                break;
            case 1:
                w = 5;
                h = 5;
                spY = -8;
                break;
            case 2:
                w = 7;
                h = 7;
                this.dir = dir;
                if (dir == 1) {
                    spX = -4;
                }
                if (dir == 2) {
                    spX = 4;
                }
                break;
            case 3:
                w = 10;
                h = 8;
                spY = 8;
                break;
            default:
                break;
        }
    }

    public void move() {
        x += spX;
        y += spY;
    }

    public void paint(Graphics g) {
        switch (bulletType) {
            case 0:
                // MIDP treats anchor 0 as TOP|LEFT, so (x, y) is the image's top-left corner.
                g.drawImage(myCanvas.bulletImg[0], x, y, 0);
                break;
            case 1:
                g.drawImage(myCanvas.bulletImg[1], x, y, 0);
                break;
            case 2:
                g.drawImage(myCanvas.bulletImg[2], x, y, 0);
                break;
            case 3:
                g.drawImage(myCanvas.bulletImg[3], x, y, 0);
                break;
            default:
                break;
        }
    }
}
