/*
 * Plays sprite animations from an AniData set: an animation lists frame ids, a frame lists placed
 * clips, and a clip is a rectangle cut from one of the given images. play draws the current frame
 * and marks it drawn, after which nextFrame advances the index according to the type set by
 * setAnim. When dir is false, frame offsets are reflected around the draw point and clips come
 * from images prepared by myCanvas.TransImageCache, keyed by clip id and drawMode.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {

    public static final int clip_img_id = 0;
    public static final int clip_x = 1;
    public static final int clip_y = 2;
    public static final int clip_width = 3;
    public static final int clip_height = 4;
    public static final int frame_id = 0;
    public static final int frame_x = 1;
    public static final int frame_y = 2;
    public static final int Type_Loop = 0;
    public static final int Type_PlayOnce = 1;
    public static final int Type_PlayLast = 2;
    public static final int Type_PlayNext = 3;
    /**
     * Animation used when a Type_PlayNext sequence has run out; the default -1 is rejected by
     * setAnim, which then keeps the current animation but still switches to looping.
     */
    public int next_ani_id = -1;
    // Variant used for mirrored drawing; selects the cache key suffix
    public int drawMode;
    /**
     * Static, so shared by every Actor: data sets with exactly 25 animations count Type_PlayLast
     * steps in last_frame, and any other set counts them in Mlast_frame. The constructor and
     * setAnim reset the matching counter.
     */
    public static int last_frame;
    public static int Mlast_frame;
    private AniData aniData;
    private Image[] img;

    public Actor(AniData aniData, Image[] images, int drawMode) {
        this.aniData = aniData;
        this.img = images;
        this.drawMode = drawMode;
        MaxID = aniData.numOfAni;
        if (aniData.numOfAni == 25) {
            last_frame = 0;
        } else {
            Mlast_frame = 0;
        }
    }

    /**
     * Silently skips the clip when the images are missing, the clip id is out of range or its
     * source image slot is null.
     */
    private void drawClip(Graphics g, int clip_id, int ix, int iy) {
        if (img == null) {
            Debug.print("img is null");
            return;
        }
        if (clip_id < 0 || clip_id >= aniData.numOfClips) {
            Debug.print("clip is not exist!");
            return;
        } else {
            if (img[aniData.clip[clip_id][clip_img_id]] != null) {
                if (dir == true) {
                    if (clip_id >= 0) {
                        myCanvas.drawPartImage(g, img[aniData.clip[clip_id][clip_img_id]], ix, iy, aniData.clip[clip_id][clip_x], aniData.clip[clip_id][clip_y], aniData.clip[clip_id][clip_width], aniData.clip[clip_id][clip_height]);

                    }
                } else {
                    if (drawMode == 0) {
                        // The key is built by string concatenation, so clip 5 gives "5" here,
                        // "51000" for drawMode 1 and "51120" for drawMode 2. A drawMode other than
                        // 0, 1 or 2 draws nothing in this branch.
                        Image i = myCanvas.TransImageCache(img[aniData.clip[clip_id][clip_img_id]], aniData.clip[clip_id][clip_x], aniData.clip[clip_id][clip_y], aniData.clip[clip_id][clip_width], aniData.clip[clip_id][clip_height], "" + clip_id);
                        g.drawImage(i, ix, iy, Graphics.LEFT | Graphics.TOP);
                    }
                    if (drawMode == 1) {
                        Image ii = myCanvas.TransImageCache(img[aniData.clip[clip_id][clip_img_id]], aniData.clip[clip_id][clip_x], aniData.clip[clip_id][clip_y], aniData.clip[clip_id][clip_width], aniData.clip[clip_id][clip_height], "" + clip_id + 1000);
                        g.drawImage(ii, ix, iy, Graphics.LEFT | Graphics.TOP);
                    }
                    if (drawMode == 2) {
                        Image ii = myCanvas.TransImageCache(img[aniData.clip[clip_id][clip_img_id]], aniData.clip[clip_id][clip_x], aniData.clip[clip_id][clip_y], aniData.clip[clip_id][clip_width], aniData.clip[clip_id][clip_height], "" + clip_id + 1120);
                        g.drawImage(ii, ix, iy, Graphics.LEFT | Graphics.TOP);
                    }
                }

            }
        }
    }

    private void drawFrame(Graphics g, int id, int ix, int iy) {
        if (id < 0 || id >= aniData.numOfFrames) {
            Debug.print("frame is not exist!");
            return;
        }
        if (aniData.frames == null) {
            Debug.print("animation is no init ,please init!");
            return;
        }

        for (int i = 0; i < aniData.frameInfoList[id]; i++) {
            if (dir == true) {
                drawClip(g, aniData.frames[id][i][frame_id], aniData.frames[id][i][frame_x] + ix, aniData.frames[id][i][frame_y] + iy);
            } else {
                // Reflects the part about ix: with ix 100, offset 10 and clip width 20, the clip
                // is placed at 70 and spans 70 to 90. This mirrors the 110 to 130 span it has when
                // dir is true.
                drawClip(g, aniData.frames[id][i][frame_id], ix - aniData.frames[id][i][frame_x] - aniData.clip[aniData.frames[id][i][frame_id]][clip_width], aniData.frames[id][i][frame_y] + iy);
            }
        }
    }
    int id = 0;
    int MaxID = 0;
    private int type = 0;
    private int frame_index = 0;
    private int time;
    public static final int speed = 1;
    boolean changeFrame = false;
    int x, y;
    boolean dir = true;

    /**
     * An out-of-range id is reported and the current animation kept, but the type and frame index
     * are still reset.
     */
    public void setAnim(int anim_id, int iType) {
        if (anim_id < 0 || anim_id >= aniData.numOfAni) {
            Debug.print("animation is not exist!");
        } else {
            id = anim_id;
        }
        type = iType;
        frame_index = 0;
        if (aniData.numOfAni == 25) {
            last_frame = 0;
        } else {
            Mlast_frame = 0;
        }
    }

    public void nextFrame() {
        // changeFrame starts false and is set by play, so no frame advances before the first draw.
        if (changeFrame) {
            switch (type) {
                case Type_Loop:
                    frame_index++;
                    if (frame_index >= aniData.ani[id].length) {
                        frame_index = 0;
                    }
                    break;
                case Type_PlayOnce:
                    if (frame_index < aniData.ani[id].length - 1) {
                        frame_index++;
                    }
                    break;
                // The index may reach the sequence length, one past the last frame. A 4-frame
                // animation stops at 4 after four steps, and play then wraps it to 0. Each step
                // also bumps the shared counter.
                case Type_PlayLast:
                    if (frame_index < aniData.ani[id].length) {
                        if (aniData.numOfAni == 25) {
                            last_frame++;
                        } else {
                            Mlast_frame++;
                        }
                        frame_index++;
                    }
                    break;
                // The index reaches the length first, and only a call made while it is already
                // there switches to next_ani_id as a looping animation.
                case Type_PlayNext:
                    if (frame_index < aniData.ani[id].length) {
                        frame_index++;
                    } else {
                        setAnim(next_ani_id, 0);
                    }
                    break;
            }
        }
    }

    public void setPos(int ix, int iy) {
        x = ix;
        y = iy;
    }

    public void play(Graphics g) {
        play(g, x, y);
    }

    public void play(Graphics g, int ix, int iy) {
        // An index outside the sequence stops drawing for Type_PlayOnce; for any other type it
        // restarts at frame 0.
        if (frame_index < 0 || frame_index >= aniData.ani[id].length) {

            if (type == Type_PlayOnce) {
                return;
            }
            frame_index = 0;
        }
        drawFrame(g, aniData.ani[id][frame_index], ix, iy);
        changeFrame = true;
    }

    public int getAniID() {
        return id;
    }
}
