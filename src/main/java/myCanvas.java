/*
 * Runs a full-screen shooting game on a fixed 240x320 canvas as a state machine over gameState,
 * with logo, menu, load, run, inform and confirm states. A thread built on this canvas loops in
 * run(). Each pass advances the game logic, calls repaint() and sleeps 50 ms. paint() draws the
 * current state; in the load and inform states it also loads the next stage and changes state.
 * Enemies, bullets, props, dropped food and active power-up timers live in Vectors that the loop,
 * paint() and the key callbacks all share, and the collision tests remove entries in place. Stage
 * layouts come from per-stage tables chosen by mission and smallMiss, while load(), clear() and
 * again() reset state between stages.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class myCanvas extends Canvas implements Runnable {
    public static Font largef = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static Font mediumf = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font smallf = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * When set, the next running tick adds one type-5 enemy in mode 3 and then clears the flag.
     */
    boolean guai;
    boolean pe;

    /**
     * Builds the stage tables and turns on full-screen mode. Then loads the saved scores, the
     * menu, inset and logo images, and creates the music player and the game thread. The thread is
     * not started here.
     */
    public myCanvas(midlet mid) {
        // Holds twelve stages, each a list of {spawn tick, enemy type} rows. initGame picks stage
        // (mission-1)*4 + (smallMiss-1): mission 2, smallMiss 3 uses index 6. The tick is compared
        // with npcCount, which grows by one per running tick while the hero is alive. So {50, 5}
        // brings in a type-5 enemy on the 50th such tick, about 2.5 s at the 50 ms loop period.
        EnemyArray = new int[][][]{{{50, 5}, {100, 3}},
        {{50, 5}, {80, 2}, {100, 2}, {150, 2}, {200, 3}},
        {{50, 4}, {100, 2}},
        {{50, 4}, {150, 5}},
        {{40, 4}, {55, 5}, {100, 3}, {160, 3}},
        {{90, 4}, {100, 2}, {120, 2}, {150, 3}, {160, 3}},
        {{45, 2}, {70, 2}, {110, 2}, {160, 4}},
        {{55, 3}, {70, 2}, {110, 4}, {150, 3}, {180, 2}},
        {{90, 4}, {100, 2}, {120, 2}, {150, 3}, {160, 3}},
        {{50, 5}, {80, 2}, {100, 2}, {150, 2}, {200, 3}},
        {{40, 4}, {50, 5}, {55, 5}, {100, 3}, {160, 3}},
        {{55, 3}, {90, 2}, {100, 5}, {130, 4}, {140, 2}, {170, 3}, {200, 2}, {230, 5}, {242, 2}, {260, 4}}
        // 每关的敌人出场表:{出场时刻, 敌人种类}
        };
        // Uses the same stage indexing as EnemyArray. initGame turns each {type, x, y} row into a
        // prop through addProp when the stage starts.
        propArray = new int[][][]{{{0, 82, 28}, {1, 205, 80}, {4, 41, 116}, {4, 123, 198}, {3, 205, 236}},
        {{4, 205, 31}, {1, 164, 158}, {4, 41, 195}, {0, 123, 192}, {3, 205, 236}},
        {{4, 205, 31}, {1, 41, 118}, {4, 41, 195}, {0, 123, 192}, {3, 205, 236}},
        {{0, 123, 110}, {0, 41, 69}, {4, 41, 195}, {2, 205, 158}},
        {{0, 205, 28}, {0, 41, 69}, {1, 123, 118}, {4, 205, 154}, {4, 41, 195}, {3, 205, 236}},
        {{1, 205, 39}, {0, 41, 69}, {4, 205, 113}, {2, 154, 80}, {4, 41, 192}, {0, 205, 195}, {3, 205, 236}},
        {{1, 205, 39}, {0, 164, 69}, {4, 205, 72}, {2, 123, 162}, {4, 41, 195}, {0, 164, 192}, {3, 205, 236}},
        {{0, 205, 28}, {4, 123, 236}, {4, 41, 192}, {0, 123, 192}, {3, 205, 236}, {1, 41, 39}},
        {{1, 123, 39}, {0, 205, 69}, {2, 41, 118}, {2, 205, 158}, {4, 41, 195}, {0, 164, 192}, {4, 123, 236}, {3, 205, 236}},
        {{1, 205, 80}, {2, 123, 39}, {0, 164, 110}, {4, 82, 200}, {1, 41, 80}, {3, 205, 236}},
        {{1, 41, 39}, {0, 205, 69}, {0, 82, 110}, {4, 123, 154}, {2, 110, 244}, {3, 205, 192}},
        {{1, 41, 39}, {2, 41, 121}, {4, 41, 192}, {0, 82, 110}, {4, 82, 195}, {4, 123, 154}, {2, 123, 39}, {3, 123, 80}, {1, 164, 244}, {0, 164, 192}, {3, 205, 236}, {2, 205, 162}, {1, 205, 80}}
        // 道具们
        //{类型,x,y}
        };
        setFullScreenMode(true);
        //全屏显示
        this.mid = mid;
// 读取记录。
        Rms = new rms(this);
        // Scores are read into memory only when the record store opens. The rms object is then
        // dropped, and every later save creates a fresh one the same way.
        if (Rms.open()) {
            Rms.read();
        }
        Rms = null;
// 导入数据
        for (int i = 0; i < menuImg.length; i++) {
            // Menu images are loaded from "/0.png" upward. create() prints the message and returns
            // null on failure, so a missing resource leaves a null slot that is only met when it
            // is drawn.
            menuImg[i] = create("/" + i + ".png", "Import menu Img failed");
        }
        for (int i = 0; i < insetImg.length; i++) {
            insetImg[i] = create("/inset" + i + ".png", "Import inset Img Failed");
        }
        for (int i = 0; i < logoImg.length; i++) {
            logoImg[i] = create("/logo" + i + ".png", "Import logo Img Failed");
        }
// 音乐、线程初始化
        Music = new music();
        // Created with this canvas as its Runnable, so the thread executes run(). That loop
        // continues while gameLive is true.
        t = new Thread(this);
    }

    /**
     * Assigns the state directly. The next pass of run() or paint() picks up the change, whichever
     * comes first.
     */
    public void setGameState(short state) {
        gameState = state;
    }

    protected void paint(Graphics g) {
        endTime2 = System.currentTimeMillis();
//  logo状态
        switch (gameState) {
            // run() adds logoCartoon to logoCount on every tick. Below 6 the first logo shows,
            // from 6 to 19 the second. From 20 on, a white screen appears with logoImg[2] bobbing.
            case GAME_LOGO:
                g.setColor(0x000000);
                g.fillRect(0, 0, WIDTH, HEIGHT);
                if (logoCount < 6) {
                    g.drawImage(logoImg[0], 120 - logoImg[0].getWidth() / 2, 160 - logoImg[0].getHeight() / 2,
                            Graphics.LEFT | Graphics.TOP);
                } else if (logoCount < 20) {
                    g.drawImage(logoImg[1], 120 - logoImg[0].getWidth() / 2, 160 - logoImg[0].getHeight() / 2,
                            Graphics.LEFT | Graphics.TOP);
                } else {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, WIDTH, HEIGHT);

                    // At 20 logoCartoon becomes +1 and at 32 it becomes -1, so the painted count
                    // climbs from 20 to 32 and falls back to 20 again and again. This moves
                    // logoImg[2] between y 102, 99 and 96, and it keeps the byte counter far below
                    // its limit.
                    if (logoCount < 23) {
                        g.drawImage(logoImg[2], 11, 102, Graphics.LEFT | Graphics.TOP);
                        if (logoCount == 20) {
                            logoCartoon = 1;
                        }
                    } else if (logoCount < 29) {
                        g.drawImage(logoImg[2], 11, 99, Graphics.LEFT | Graphics.TOP);
                    } else if (logoCount < 33) {
                        g.drawImage(logoImg[2], 11, 96, Graphics.LEFT | Graphics.TOP);
                        if (logoCount == 32) {
                            logoCartoon = -1;
                        }
                    }
                    g.drawImage(logoImg[3], 133, 139, Graphics.LEFT | Graphics.TOP);
                    // logoImg[4] sits at x 139 when music is on and at x 175 when it is off. The
                    // left and right keys switch isMusic once the count is past 20.
                    if (!isMusic) {
                        g.drawImage(logoImg[4], 175, 162, Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(logoImg[4], 139, 162, Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;
//============================================================================
//  菜单状态	
            case GAME_MENU:
                g.drawImage(menuImg[0], 0, 0, Graphics.LEFT | Graphics.TOP);
                // mainMenu selects the main menu; when false, the pause menu opened from a running
                // game is drawn instead.
                if (mainMenu) {
                    if (isMenu) {
                        g.drawImage(menuImg[1], 87, 151, Graphics.LEFT | Graphics.TOP);
                        // The cursor moves 15 px per row over entries 0 to 5. menuChange 3, the
                        // music item, puts it at y 205, the same row as the mute mark drawn when
                        // music is off.
                        g.drawImage(menuImg[2], 70, 160 + 15 * menuChange, Graphics.LEFT | Graphics.TOP);//选择记号
                        if (!isMusic) {
                            g.drawImage(menuImg[3], 130, 205, Graphics.LEFT | Graphics.TOP);//静音
                        }
                    } else {
                        if (menuChange == 2) {
                            g.setColor(0x000000);
                            g.fillRect(0, 0, WIDTH, HEIGHT);
                            g.setColor(0xffffff);

                        }
                        // The records screen lists eight rows 28 px apart in reverse order, so row
                        // 0 shows memory[7]. Slots still at 0 show only their line and rank digit.
                        if (menuChange == 4) {
                            g.drawImage(menuImg[4], 0, 0, Graphics.LEFT | Graphics.TOP);//记录
                            for (int i = 0; i < 8; i++) {
                                // drawSegment leaves the clip narrowed to the last glyph, so the
                                // clip is widened again before each row's line is drawn.
                                g.setClip(0, 0, WIDTH, HEIGHT);
                                g.setColor(0x000000);
                                g.drawLine(70, 86 + 28 * i, 180, 86 + 28 * i);
                                if (memory[7 - i] != 0) {
                                    drawNumber(g, memory[7 - i], 68 + 28 * i, 11, 17, false, 0, false);
                                }
                                // Draws the rank digit i+1 from the digit strip, where small digit
                                // d starts at offset d*11+14. For row 0 the offset is 25, the
                                // glyph for 1.
                                drawSegment(g, insetImg[2], 51, 66 + 28 * i, (i + 1) * 11 + 14, 11, 17);
                            }
                        }
                    }
                } else {
                    // The pause menu is a framed box with three entries 20 px apart. Entry 1 is
                    // the music toggle, so the mute mark goes at y 225, and the cursor follows
                    // gamingmenu at 205+20*gamingmenu.
                    g.setColor(245, 135, 88);
                    g.fillRect(125, 197, 57, 70);
                    g.setColor(0, 0, 0);
                    g.drawRect(125, 197, 57, 70);
                    for (int i = 0; i < 3; i++) {
                        g.drawImage(menuImg[i + 5], 130, 205 + 20 * i, Graphics.LEFT | Graphics.TOP);
                    }
                    if (!isMusic) {
                        g.drawImage(menuImg[3], 163, 225, Graphics.LEFT | Graphics.TOP);
                    }
                    g.drawImage(menuImg[2], 104, 205 + 20 * gamingmenu, Graphics.LEFT | Graphics.TOP);
                }
                break;
//============================================================================
// 加载画面
            case GAME_LOAD:
//  background,
                g.drawImage(menuImg[0], 0, 0, Graphics.LEFT | Graphics.TOP);
//  text
                g.drawString("loading......", 20, 270, Graphics.LEFT | Graphics.TOP);
                // Stage loading runs inside this paint call. initGame loads images and builds the
                // stage, then the prompt flag is raised and the state moves on to running.
                initGame();
                tishi = true;
                setGameState(GAME_RUN);
                break;
// 游戏状态
            case GAME_RUN:
// map
                g.drawImage(mapImg, 0, 0, Graphics.LEFT | Graphics.TOP);
               
                // Draw order sets layering: map, props, food, enemies, bullets, hero, then the HUD
                // on top.
                drawProp(g);
                drawFood(g);
                drawNpc(g);
                drawBullet(g);
               
//  role
                if (isDie) {
                    // While dead, the hero is shown as the still image heroImg[0] instead of the
                    // running animation.
                    g.drawImage(heroImg[0], hero.getX(), hero.getY(), Graphics.LEFT | Graphics.TOP);
                } else {
                    hero.cat_actor.play(g, hero.getX(), hero.getY());
                }
                drawFoodTaken(g);
                drawFront(g);
                // Passing false for atSetX centres the score horizontally at y 4.
                drawNumber(g, record, 4, 11, 17, false, 0, false);
                // Resets the clip narrowed by drawNumber's glyph drawing so the prompt image is
                // not cut to the last digit.
                g.setClip(0, 0, WIDTH, HEIGHT);
                // While the start prompt is up, it also shows foe at x 123, the number of chain
                // enemies to clear.
                if (tishi) {
                    g.drawImage(insetImg[7], 23, 120, Graphics.LEFT | Graphics.TOP);
                    drawNumber(g, foe, 150, 11, 17, false, 123, true);
                }
                break;
//============================================================================
//  提示
            case INFORM:
                // insetImg[0] is used only when the stage was won with the hero alive; otherwise
                // insetImg[1] is shown. A loss also sets mainMenu so the menu reached next is the
                // main menu.
                if (isWin) {
                    if (!isDie) {
                        g.drawImage(insetImg[0], 120 - insetImg[1].getWidth() / 2, 160 - insetImg[1].getHeight() / 2,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(insetImg[1], 120 - insetImg[1].getWidth() / 2, 160 - insetImg[1].getHeight() / 2,
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else {
                    mainMenu = true;
                    g.drawImage(insetImg[1], 120 - insetImg[1].getWidth() / 2, 160 - insetImg[1].getHeight() / 2,
                            Graphics.LEFT | Graphics.TOP);
                }
                drawFront(g);
                drawNumber(g, record, 4, 11, 17, false, 0, false);
//  导入下一关数据
                mapCover = mapImg;
                load();
                setGameState(CONFIRM);
                break;
//============================================================================
//  过关接口
            case CONFIRM:
                // Only the band from y 189 downward is redrawn, with the old map and the hero's
                // third image, until the fire key is pressed.
                g.setClip(0, 189, WIDTH, 140);
                g.drawImage(mapCover, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.drawImage(heroImg[2], hero.getX(), hero.getY(), Graphics.LEFT | Graphics.TOP);
                break;
//============================================================================
        }
        endTime = System.currentTimeMillis();
    }

    /**
     * Paints each prop in Vector order, so later entries appear over earlier ones. drawNpc,
     * drawBullet and drawFood below do the same for their lists.
     */
    public void drawProp(Graphics g) {
        for (int i = 0; i < prop.size(); i++) {
            ((prop) prop.elementAt(i)).paint(g);
        }
    }

    public void drawNpc(Graphics g) {
        for (int i = 0; i < npc.size(); i++) {
            ((npc) npc.elementAt(i)).paint(g);
        }
    }

    public void drawBullet(Graphics g) {
        for (int i = 0; i < bullet.size(); i++) {
            ((bullet) bullet.elementAt(i)).paint(g);
        }
    }

    /**
     * Draws the HUD bars and the life digit on the left, then the remaining foe count near the
     * right edge.
     */
    public void drawFront(Graphics g) {
        int x = 0;
        g.drawImage(insetImg[3], 0, 0, Graphics.LEFT | Graphics.TOP);
//  life
        g.drawImage(insetImg[4], WIDTH - insetImg[4].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
        // An offset of 0 with width 14 shows the leading 14 px of the digit strip, the part ahead
        // of the small digit glyphs. It is placed at x 44 and at x 192.
        drawSegment(g, insetImg[2], 44, 4, 0, 14, 17);
        drawSegment(g, insetImg[2], WIDTH - 48, 4, 0, 14, 17);
        // Shows life as a single small glyph at x 60, looked up as digit life.
        drawSegment(g, insetImg[2], 60, 4, life * 11 + 14, 11, 17);

//  foe
        if (!isFlash) {
            // Two-digit counts start 10 px further left: 170 instead of 180, or 168 instead of 178
            // for the large glyphs. This keeps the last digit near the same place.
            if (foe >= 10) {
                x = 170;
            } else {
                x = 180;
            }
            drawNumber(g, foe, 4, 11, 17, false, x, true);
        } else {
            if (foe >= 10) {
                x = 168;
            } else {
                x = 178;
            }
            drawNumber(g, foe, 4, 16, 24, true, x, true);
            isFlash = false;
        }
    }

    public void drawFood(Graphics g) {
        for (int i = 0; i < food.size(); i++) {
            ((food) food.elementAt(i)).paint(g);
        }
    }
//============================================================================
// Drawing-Area  --Numerical cartoon

    public void drawNumber(Graphics g, int num, int y, int setW, int setH, boolean large, int setX, boolean atSetX) {
        // Works on the decimal text of num; each character becomes one glyph of width setW.
        String mark = Integer.toString(num);
        int l = mark.length();
        int w = l * setW;
        int x = 0;
        if (!large) {
            if (!atSetX) {
                // Centres the row on the screen. For record 125 and setW 11, w is 33 and x is
                // 120-16 = 104.
                x = (WIDTH / 2) - w / 2;
            } else {
                x = setX;
            }
        } else {
            x = setX;
        }
        for (int i = 0; i < l; i++) {
            if (!large) {
                // In small mode the glyph is looked up as digit value times setW plus 14. For '7'
                // that is 7*11+14 = 91.
                int index = mark.charAt(i) - 48;
                drawSegment(g, insetImg[2], x + i * setW, y, index * setW + 14, setW, setH);
            }//record
            else {
                // In large mode the glyph index is the character code itself, not the digit value,
                // so the offset is that code times setW.
                int index = mark.charAt(i);
                drawSegment(g, insetImg[2], x + i * setW, y, index * setW, setW, setH);
            }
        }
    }

// 只在裁剪区域内绘制图片的一段(从横向偏移 setOffx 开始)
    public void drawSegment(Graphics g, Image img, int x, int y, int setOffx, int w, int h) {
        // The clip is the w by h box at (x, y). The image is shifted left by setOffx so that the
        // slice starting there lands at x. The clip is left narrowed afterwards, and callers reset
        // it.
        g.setClip(x, y, w, h);
        g.drawImage(img, x - setOffx, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Shows one icon per active power-up timer, with entry 0 at y 280 and each later entry 35 px
     * higher. Three timers put icons at y 280, 245 and 210.
     */
    public void drawFoodTaken(Graphics g) {
        for (int i = 0; i < count.size(); i++) {
            // Each count entry is {food type, ticks}. The type selects the icon.
            int[] food = (int[]) count.elementAt(i);
            g.drawImage(foodImg[food[0]], 6, 280 - i * 35, Graphics.LEFT | Graphics.TOP);
        }
    }
//============================================================================
// ==========================================================================
// Sprite-Logic ; 
    boolean tishi = true;
    int tishiNum = 0;
    /**
     * These values match the MIDP 2.0 Sprite transform constants, so they can be passed to
     * Image.createImage(image, x, y, w, h, transform), as TransImageCache does with TRANS_MIRROR.
     */
    public static final int TRANS_MIRROR = 2;
    public static final int TRANS_MIRROR_ROT180 = 1;
    public static final int TRANS_MIRROR_ROT270 = 4;
    public static final int TRANS_MIRROR_ROT90 = 7;
    public static final int TRANS_NONE = 0;
    public static final int TRANS_ROT180 = 3;
    public static final int TRANS_ROT270 = 6;
    public static final int TRANS_ROT90 = 5;
    /**
     * Capacity handed to the Cache that holds mirrored images.
     */
    public static final int ImgCacheSize = 140;

    /**
     * Each pass advances one tick for the current state, requests a repaint and sleeps 50 ms. The
     * tick period is therefore 50 ms plus the time the logic takes.
     */
    public void run() {
        while (gameLive) {
            switch (gameState) {
                case GAME_LOGO:
                    logoCount += logoCartoon;
                    break;
                case GAME_RUN:
                    // Nothing moves, spawns or fires while the stage prompt is shown.
                    if (tishi) {
                        break;
                    }
                    if (!isDie) {
                        for (int i = 0; i < npc.size(); i++) {
                            npc Npc = (npc) npc.elementAt(i);
                            // Any chain enemy lower than y 224 sets isDie. One that first reaches
                            // 240 while moving sideways is switched to falling at speed 10
                            // instead. On the next tick it is already DOWN, so the else branch
                            // sees y > 224 and the hero dies.
                            if (Npc.walkType == 1) {
                                if (Npc.y >= 240 && Npc.location != Npc.DOWN) {
                                    Npc.speedy = 10;
                                    Npc.location = Npc.DOWN;
                                    Npc.saveDir = 0;
                                    Npc.hitType = 0;
                                } else if (Npc.y > 224) {
                                    isDie = true;
                                }
                            }
                            // A defeated boss ends the run. Scores are saved, isClear makes
                            // CONFIRM return to the menu, and smallMiss 0 is raised to 1 by
                            // load(). The next game then starts at mission 1, stage 1.
                            if (Npc.walkType == 6 && Npc.isBossDie) {
                                Rms = new rms(this);
                                Rms.save();
                                Rms = null;
                                isWin = false;
                                mission = 1;
                                smallMiss = 0;
                                isClear = true;
                                isWin = true;
                                setGameState(INFORM);
                            }
                        }
                        // The stage is won once the list is empty and fillQueue has finished
                        // filling the chain. Before that, an empty list only means the queue has
                        // not grown yet.
                        if (npc.size() == 0 && !isRestrict) {
                            isWin = true;
                            setGameState(INFORM);
                        }
                    }
                    // Death clears all power-up timers and counters, returns to the normal bullet
                    // and fire interval 8, and sends every sideways chain member falling. Enemies
                    // below the screen are removed.
                    if (isDie) {
                        count.removeAllElements();
                        controlBullet = controlStrong = controlSlack = 0;
                        bulType = 0;
                        speed = 8;
                        for (int i = 0; i < npc.size(); i++) {
                            npc Npc = (npc) npc.elementAt(i);
                            if (Npc.walkType == 1 && Npc.location != 6) {
                                Npc.speedy = 10;
                                Npc.location = Npc.DOWN;
                                Npc.saveDir = 0;
                                Npc.hitType = 0;
                                Npc.downCount = 0;
                                Npc.isDie = isDie;
                            }
                            if (Npc.y > HEIGHT) {
                                npc.removeElementAt(i);
                            }
                            // On the boss stage with lives left, each enemy's isDie is set back to
                            // false, since this stage revives the hero rather than ending.
                            if (mission == 3 && smallMiss == 4 && life >= 0) {
                                Npc.isDie = !isDie;
                            }
                        }
                        // When everything has left the screen, any life count of zero or more
                        // counts as a win. load() then sees isDie and restarts the same stage,
                        // taking a life if one is left. A negative count saves the scores and
                        // loses.
                        if (npc.size() == 0) {

                            if (life >= 0 && foe >= 0 || life >= 0 && foe < 0) {
                                isWin = true;
                            } else {
                                Rms = new rms(this);
                                Rms.save();
                                Rms = null;
                                isWin = false;
                            }
                            setGameState(INFORM);
                        }
                        // On the boss stage with lives exhausted and only one enemy left, the game
                        // is lost and the scores are saved.
                        if (mission == 3 && smallMiss == 4 && npc.size() == 1 && life < 0) {
                            Rms = new rms(this);
                            Rms.save();
                            Rms = null;
                            isWin = false;
                            setGameState(INFORM);
                        }
                        if (mission == 3 && smallMiss == 4 && life >= 0) {
                            // After 30 ticks, about 1.5 s, the hero on the boss stage comes back
                            // at the cost of one life.
                            if (++relive > 30) {
                                relive = 0;
                                life--;
                                isDie = !isDie;
                            }
                        }
                    }
                    // Order within a tick matters. foodTime runs before bulletHit, so a power-up
                    // collected this tick changes isStrong, isPause and the bullet type only on
                    // the next tick.
                    autoShoot();
                    outofBullet();
                    fillQueue();
                    npcHit();
                    testNpc();
                    moveBullet();
                    dropFood();
                    foodCount();
                    foodTime();
                    bulletHit();
                    // The slack power-up freezes all enemy movement, including the boss's firing,
                    // while controlSlack is above zero.
                    if (!isPause) {
                        moveNpc();
                    }
                    deleteProp();
                    hero.cat_actor.nextFrame();
                    if (!isDie) {
                        hero.tick();
                    }
                    controlCount();
                    if (!isDie) {
                        spawnEnemy();
                    }
                    // A second end check that needs life above zero to win; otherwise the scores
                    // are saved and the game is lost.
                    if (npc.size() == 0 && foe >= 0) {
                        if (life > 0) {
                            isWin = true;
                        } else {
                            Rms = new rms(this);
                            Rms.save();
                            Rms = null;
                            isWin = false;
                        }
                        setGameState(INFORM);
                    }
                    if (guai) {
                        addNpc(5, 3);
                        guai = !guai;
                    }
                    break;
            }
            repaint();
            try {

                // Thread.sleep is static, so this pauses the thread running the loop.
                t.sleep(50);
            } catch (Exception e) {
            }
        }
    }
// ==========================================================================

    public void spawnEnemy() {
        // npcCount counts spawn calls since the stage began. Each row whose tick equals it adds
        // one enemy, so rows sharing a tick all spawn together.
        npcCount++;
        for (int i = 0; i < stageEnemy.length; i++) {
            if (stageEnemy[i][0] == npcCount) {
                // Math.abs of nextInt() % 4 gives a mode from 0 to 3, which picks the entry side
                // or position in addNpc.
                addNpc(stageEnemy[i][1], Math.abs(random.nextInt() % 4));
            }
        }
    }

    /**
     * Advances each power-up timer by one tick and undoes its effect when the limit passes. At 50
     * ms per tick, 800 ticks is about 40 s, 400 about 20 s and 200 about 10 s.
     */
    public void controlCount() {
        for (int i = 0; i < count.size(); i++) {
            int[] n = (int[]) count.elementAt(i);
            switch (n[0]) {
                case 0:
                    ++n[1];
                    count.setElementAt(n, i);
                    if (n[1] > 800) {
                        // Puts back the fire interval lowered by one when type-0 food was
                        // collected.
                        speed++;
                        count.removeElementAt(i);
                    }
                    break;
                case 1:
                    ++n[1];
                    count.setElementAt(n, i);
                    if (n[1] > 400) {
                        // Ends one bullet power-up and restores the hit counts of 2 for walkType 2
                        // and 3 for walkType 3. These had been set to 1 when the food was
                        // collected.
                        controlBullet--;
                        for (int j = 0; j < npc.size(); j++) {
                            if (((npc) npc.elementAt(j)).walkType == 2) {
                                ((npc) npc.elementAt(j)).recovery = 2;
                            }
                            if (((npc) npc.elementAt(j)).walkType == 3) {
                                ((npc) npc.elementAt(j)).recovery = 3;
                            }
                        }
                        count.removeElementAt(i);
                    }
                    break;
                case 2:
                    ++n[1];
                    count.setElementAt(n, i);
                    if (n[1] > 400) {
                        hero.speed--;
                        count.removeElementAt(i);
                    }
                    break;
                case 3:
                    ++n[1];
                    count.setElementAt(n, i);
                    if (n[1] > 200) {
                        controlStrong--;
                        count.removeElementAt(i);
                    }
                    break;
                case 4:
                    if (!isDie) {
                        ++n[1];
                    } else {
                        // When the hero died earlier in this tick, the slack timer is forced past
                        // its limit so the freeze ends at once.
                        n[1] = 201;
                    }
                    count.setElementAt(n, i);
                    if (n[1] > 200) {
                        controlSlack--;
                        count.removeElementAt(i);
                    }
                    break;
            }
        }
    }

    /**
     * Handles chain turning and body contact for each enemy. Chain members (walkType 1) steer,
     * while walkTypes 2 to 5 kill the hero on contact through testRole.
     */
    public void npcHit() {
        for (int i = 0; i < npc.size(); i++) {
            npc Npc1 = (npc) npc.elementAt(i);
            switch (Npc1.walkType) {
                case 1:
                    if (!isPause) {
                    }
                    // The chain's captain turns to fall when it runs into a standing prop. Speed 5
                    // and hitType 1 mark a turn caused by an obstacle.
                    if (Npc1.isCaptain) {
                        if (testProp(Npc1)) {
                            Npc1.speedy = 5;
                            Npc1.hitType = 1;
                            Npc1.location = Npc1.DOWN;
                        }
                    } else {
                        for (int j = 0; j < npc.size(); j++) {
                            npc Npc2 = (npc) npc.elementAt(j);
                            // Only the member right after Npc2 in the list and in the same gang
                            // follows it. It turns once it passes Npc2's stored turn point and
                            // copies Npc2's direction and turn point. Npc2's point is then pushed
                            // off-screen (WIDTH or 0), so the turn moves down the chain one member
                            // at a time.
                            if (Npc1.editGang == Npc2.editGang && i - j == 1) {
                                if (Npc1.location == Npc1.RIGHT && Npc1.x > Npc2.transTimeR) {
                                    Npc1.saveDir = Npc2.way;
                                    Npc1.location = Npc1.DOWN;
                                    Npc1.speedy = 5;
                                    Npc1.hitType = 1;
                                    Npc1.way = Npc2.way;
                                    Npc1.transTimeR = Npc2.transTimeR;
                                    Npc2.transTimeR = WIDTH;
                                }
                                if (Npc1.location == Npc1.LEFT && Npc1.x < Npc2.transTimeL) {
                                    Npc1.saveDir = Npc2.way;
                                    Npc1.location = Npc1.DOWN;
                                    Npc1.speedy = 5;
                                    Npc1.hitType = 1;
                                    Npc1.way = Npc2.way;
                                    Npc1.transTimeL = Npc2.transTimeL;
                                    Npc2.transTimeL = 0;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (testRole(Npc1)) {
                    }
                    break;
                case 3:
                    if (testRole(Npc1)) {
                    }
                    break;
                case 4:
                    if (testRole(Npc1)) {
                    }
                    break;
                case 5:
                    if (testRole(Npc1)) {
                    }
                    break;
            }
        }
    }

    /**
     * The result is false in every case. Food whose count has reached 3 is removed when the box
     * test passes.
     */
    public boolean testFood(npc Npc) {
        boolean bool = false;
        int nx1, nx2, ny1, ny2;
        nx1 = Npc.x;
        nx2 = nx1 + Npc.w;
        ny1 = Npc.y;
        ny2 = ny1 + Npc.h;
        for (int i = 0; i < food.size(); i++) {
            food Food = (food) food.elementAt(i);
            int fx1, fx2, fy1, fy2;
            fx1 = Food.x;
            fx2 = fx1 + Food.w;
            fy1 = Npc.y;
            fy2 = fy1 + Food.h;
            if (nx1 < fx2 && ny1 < fy2 && nx2 > fx1 && ny2 > fy1) {
                if (Food.count == 3) {
                    food.removeElementAt(i);
                }
            }
        }
        return bool;
    }

    /**
     * Only a captain moving sideways is tested. A prop's box is centred on its x and reaches h
     * pixels up from its y, so the prop's y is its bottom edge.
     */
    public boolean testProp(npc Npc) {
        boolean b = false;
        if (Npc.isCaptain && Npc.location != Npc.DOWN) {
            int nx1, nx2, ny1, ny2;
            nx1 = Npc.x;
            nx2 = nx1 + Npc.w;
            ny1 = Npc.y;
            ny2 = ny1 + Npc.h;
            for (int i = 0; i < prop.size(); i++) {
                prop Prop = (prop) prop.elementAt(i);
                int px1, px2, py1, py2;
                px1 = Prop.x - Prop.w / 2;
                px2 = Prop.x + Prop.w / 2;
                py1 = Prop.y - Prop.h;
                py2 = Prop.y;
                // Props with picIndex 3 or more are fully broken and no longer block the chain.
                if (Prop.picIndex < 3) {
                    if (nx1 < px2 && ny1 < py2 && nx2 > px1 && ny2 > py1) {
                        if (Npc.location == Npc.RIGHT) {
                            Npc.way = Npc.RIGHT;
                            // Records where followers must turn. Moving right, that point is one
                            // step back from the captain's x; moving left, it is the prop's right
                            // edge.
                            Npc.transTimeR = Npc.x - Npc.speedx;
                        }
                        if (Npc.location == Npc.LEFT) {
                            Npc.way = Npc.LEFT;
                            Npc.transTimeL = px2;
                        }
                        b = true;
                    }

                }
            }//for
        }
        return b;
    }

    /**
     * Turns captains away from other chains' bodies using the trail grid, and repeats the follower
     * step from npcHit. The result is true whenever the list was non-empty.
     */
    public boolean testNpc() {
        boolean b = false;
        for (int i = 0; i < npc.size(); i++) {
            npc Npc1 = (npc) npc.elementAt(i);
            if (Npc1.isCaptain) {
                // coding starts at 1 and only grows, so this check is always on. A captain is
                // steered only while moving sideways.
                if (coding > 0 && Npc1.isCaptain && Npc1.location != Npc1.DOWN) {//头领
                    if (Npc1.location == Npc1.RIGHT) {
                        if (Npc1.x >= 0) {
                            // trail is indexed [y/20][x/16]. A captain at x 100, y 60 moving right
                            // checks trail[3][7], the cell to its right. A non-zero cell holds
                            // another chain's gang id, so the captain falls and will then head
                            // left.
                            if (trail[Npc1.y / 20][Npc1.x / 16 + 1] != 0) {
                                Npc1.transTimeR = Npc1.x - 4;
                                Npc1.way = Npc1.LEFT;
                                Npc1.speedy = 5;
                                Npc1.hitType = 2;
                                Npc1.location = Npc1.DOWN;
                            }
                        }
                    }
                    if (Npc1.location == Npc1.LEFT) {
                        // Column 0 has no cell to its left, so the left-hand check is skipped
                        // there.
                        if (Npc1.x / 16 != 0 && Npc1.x >= 0) {
                            if (trail[Npc1.y / 20][Npc1.x / 16 - 1] != 0) {
                                Npc1.transTimeL = Npc1.x + 4;
                                Npc1.way = Npc1.RIGHT;
                                Npc1.speedy = 5;
                                Npc1.hitType = 2;
                                Npc1.location = Npc1.DOWN;
                            }
                        }
                    }
                }
            } else {
                for (int j = 0; j < npc.size(); j++) {

                    npc Npc2 = (npc) npc.elementAt(j);
                    if (Npc1.editGang == Npc2.editGang && i - j == 1) {
                        if (Npc1.location == Npc1.RIGHT && Npc1.x > Npc2.transTimeR) {
                            Npc1.saveDir = Npc2.way;
                            Npc1.location = Npc1.DOWN;
                            Npc1.speedy = 5;
                            Npc1.hitType = 1;
                            Npc1.way = Npc2.way;
                            Npc1.transTimeR = Npc2.transTimeR;
                            Npc2.transTimeR = WIDTH;
                        }
                        if (Npc1.location == Npc1.LEFT && Npc1.x < Npc2.transTimeL) {
                            Npc1.saveDir = Npc2.way;
                            Npc1.location = Npc1.DOWN;
                            Npc1.speedy = 5;
                            Npc1.hitType = 1;
                            Npc1.way = Npc2.way;
                            Npc1.transTimeL = Npc2.transTimeL;
                            Npc2.transTimeL = 0;
                        }
                    }
                }

            }//非头领
            if (i == npc.size() - 1) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Hero contact box is 15x15 from the hero's position, and the enemy's box is shifted 5 px
     * down. Contact kills the hero unless invincible or already dead, and only then returns true.
     */
    public boolean testRole(npc Npc) {
        boolean bool = false;
        int nx1, nx2, ny1, ny2, rx1, rx2, ry1, ry2;
        nx1 = Npc.x;
        nx2 = nx1 + Npc.w;
        ny1 = Npc.y + 5;
        ny2 = ny1 + Npc.h;
        rx1 = hero.getX();
        rx2 = rx1 + 15;
        ry1 = hero.getY();
        ry2 = ry1 + 15;
        if (!isStrong && !isDie) {
            if (nx1 < rx2 && ny1 < ry2 && nx2 > rx1 && ny2 > ry1) {
                isDie = !isDie;
                bool = true;
            }
        }
        return bool;
    }

    public void bulletHit() {
        for (int i = 0; i < bullet.size(); i++) {
            // Hero bullets (types 0 and 1) are tested against props, then enemies, then food. The
            // || stops at the first hit, so a bullet caught by a prop never reaches the enemy
            // test. Enemy bullets (types 2 and 3) are tested only against the hero.
            switch (((bullet) bullet.elementAt(i)).bulletType) {
                case 0:
                case 1:
                    if (testProp(((bullet) bullet.elementAt(i))) || testNpc(((bullet) bullet.elementAt(i))) || !testFood(((bullet) bullet.elementAt(i)))) {
                    }
                    break;
                case 2:
                case 3:
                    if (testRole(((bullet) bullet.elementAt(i)))) {
                    }//Warning!!!!!!!!!!!
                    //Don't write bullet.removeElement(b) anything more
                    break;
            }
        }
    }

    public boolean testNpc(bullet bul) {
        boolean bool = false;
        // em counts the chain members. The splitting code below treats list indexes 0 to em-1 as
        // the chain in order.
        int em = 0;
        int bx1, bx2, by1, by2, nx1, nx2, ny1, ny2;
        bx1 = bul.x;
        bx2 = bx1 + bul.w;
        by1 = bul.y;
        by2 = by1 + bul.h;
        for (int i = 0; i < npc.size(); i++) {
            npc Npc = (npc) npc.elementAt(i);
            if (Npc.walkType == 1) {
                em++;
            }
        }
//  小怪
        for (int i = 0; i < npc.size(); i++) {
            npc Npc = (npc) npc.elementAt(i);
            // Enemies still entering from a negative position cannot be hit.
            if (Npc.x >= 0 && Npc.y >= 0) {
                nx1 = Npc.x;
                nx2 = nx1 + Npc.w;
                ny1 = Npc.y;
                ny2 = ny1 + Npc.h;
                // Unlike the overlap tests elsewhere, the bullet must lie strictly inside the
                // enemy's box.
                if (bx1 > nx1 && bx2 < nx2 && by1 > ny1 && by2 < ny2) {
                    switch (Npc.walkType) {
                        case 1:
                            // Clears the trail cells under and beside the hit member so other
                            // captains no longer turn at them.
                            trail[Npc.y / 20][Npc.x / 16] = 0;
                            if (Npc.x / 16 != 0) {
                                trail[Npc.y / 20][Npc.x / 16 - 1] = 0;
                            }
                            trail[Npc.y / 20][Npc.x / 16 + 1] = 0;
                            // A hit in the middle splits the chain. A new gang id is issued,
                            // editTeam relabels the members behind the hit, the next member
                            // becomes a captain and the previous one becomes a tail.
                            if (i != em - 1 && i != 0) {
                                coding++;
                                editTeam(i, ((npc) npc.elementAt(i + 1)).editGang, em);
                                ((npc) npc.elementAt(i + 1)).isCaptain = true;
                                ((npc) npc.elementAt(i - 1)).isTail = true;
                            }
                            if (i == em - 1 && em != 1) {
                                ((npc) npc.elementAt(i - 1)).isTail = true;
                            }
                            if (i == 0 && em != 1) {
                                ((npc) npc.elementAt(i + 1)).isCaptain = true;
                            }
                            isFlash = true;
                            foe--;
                            record += 5;
                            // A life is granted when the score lands exactly on a multiple of 500,
                            // such as 495 to 500. Kills worth 6, 8, 9, 10 or 200 can step past
                            // such a multiple without granting one.
                            if (record != 0 && record % 500 == 0) {
                                life++;
                            }
                            deleteNpc(i);
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        case 2:
                            // attack is one field shared by all enemies. Hits on type 2 and 3
                            // enemies add to it until it equals the struck enemy's recovery,
                            // normally 2 or 3 and 1 under the bullet power-up.
                            attack++;
                            if (attack == Npc.recovery) {
                                record += 6;
                                deleteNpc(i);
                                attack = 0;
                            }
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        case 3:
                            attack++;
                            if (attack == Npc.recovery) {
                                record += 8;
                                deleteNpc(i);
                                attack = 0;
                            }
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        case 4:
                            record += 9;
                            deleteNpc(i);
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        case 5:
                            record += 10;
                            deleteNpc(i);
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        case 6:
                            // Each hit lowers the boss's recovery by one. The hit that finds it
                            // already at 0 defeats the boss, so recovery 3 falls on the fourth
                            // hit. Auto-fire is then switched off.
                            if (Npc.recovery == 0) {
                                record += 200;
                                Npc.isBossDie = true;
                                isFire = false;
                            }
                            Npc.recovery--;
                            bullet.removeElement(bul);
                            bool = true;
                            return bool;
                        default:
                            return bool;
                    }
                }
            }
        }
        return bool;
    }

    /**
     * Moves the members behind the hit position into the new gang numbered coding and marks the
     * last of them as tail. The hit member is still in the list at this point; the caller removes
     * it afterwards.
     */
    public void editTeam(int hitNum, int edit, int em) {
        int num = 0;
        int cycleNum = 0;
        for (int i = 0; i < em; i++) {
            if (((npc) npc.elementAt(i)).editGang == edit) {
                num++;
            }
        }
        // With five members all in gang 1 and a hit at index 2, num is 5, em-num is 0 and cycleNum
        // is |5-2| = 3. Indexes 3 and 4 get the new id, and index 4 becomes the tail.
        cycleNum = Math.abs(num - Math.abs(hitNum - (em - num)));
        for (int i = hitNum + 1; i < cycleNum + hitNum; i++) {
            ((npc) npc.elementAt(i)).editGang = coding;
        }
        ((npc) npc.elementAt(cycleNum + hitNum - 1)).isTail = true;
    }

    public boolean testProp(bullet bul) {
        boolean bool = false;
        int bx1, bx2, by1, by2;
        bx1 = bul.x;
        bx2 = bx1 + bul.w;
        by1 = bul.y;
        by2 = by1 + bul.h;
        // Props are scanned from last to first, and the first one containing the bullet takes the
        // hit.
        for (int i = prop.size() - 1; i >= 0; i--) {
            prop Prop = (prop) prop.elementAt(i);
            if (Prop.picIndex <= 3) {
                int px1, px2, py1, py2;
                px1 = Prop.x - Prop.w / 2;
                px2 = Prop.x + Prop.w / 2;
                py1 = Prop.y - Prop.h;
                py2 = Prop.y;
                if (bx1 > px1 && bx2 < px2 && by1 > py1 && by2 < py2) {
// 子弹类型0:每打一次道具损坏一级
                    if (bul.bulletType == 0) {
                        Prop.picIndex++;
                    }
// 子弹类型1:只需打一次道具即可.
                    if (bul.bulletType == 1) {
                        Prop.picIndex = 3;
                    }
// 道具完全损坏后可被穿过
                    if (Prop.picIndex >= 3) {
                        Prop.isThrough = true;
                        Prop.picIndex = 3;
                    } else {
                        bullet.removeElement(bul);
// 删除该子弹
                    }
                    bool = true;
// 识别发生碰撞.
                    return bool;
                }
            }
        }
        return bool;
    }
//--------------------------------------------------------------------------

    public void dropFood() {
        int setOff = 40;
        int type = 0;
        for (int i = 0; i < prop.size(); i++) {
            prop Prop = (prop) prop.elementAt(i);
            if (Prop.isFood) {
                if (Prop.pictureType < 3) {
                    if (Math.abs(random.nextInt() % 10) < 4) {
                        // The food type is drawn from 0 to 4, one per power-up handled in
                        // testFood(bullet).
                        type = Math.abs(random.nextInt() % 5);
                        food.addElement(new food(Prop.x, Prop.y, setOff, type));
                        prop.removeElement(Prop);
                    }
                } else {
                    setOff = 0;
                    type = Math.abs(random.nextInt() % 5);
                    if (Prop.pictureType == 3) {
                        if (Math.abs(random.nextInt() % 10) < 6) {
                            food.addElement(new food(Prop.x, Prop.y, setOff, type));
                            prop.removeElement(Prop);
                        }
                    }
                    if (Prop.pictureType == 4) {
                        if (Math.abs(random.nextInt() % 10) < 2) {
                            food.addElement(new food(Prop.x, Prop.y, setOff, type));
                            prop.removeElement(Prop);
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances each food item one tick. testFood(bullet) only accepts an item once its count
     * equals 3.
     */
    public void foodCount() {
        for (int i = 0; i < food.size(); i++) {
            ((food) food.elementAt(i)).run();
        }
    }
//============================================================================

    public void foodTime() {
        if (controlBullet == 0) {
            if (bulType == 1) {
                speed += 3;
            }
            bulType = 0;
        } else {
            if (bulType == 0) {
                speed -= 3;
            }
            bulType = 1;
        }
        if (controlStrong == 0) {
            isStrong = false;
        } else {
            isStrong = true;
        }
        if (controlSlack == 0) {
            isPause = false;
        } else {
            isPause = true;
        }
    }
//============================================================================

    public boolean testFood(bullet bul) {
        boolean bool = false;
        int bx1, bx2, by1, by2;
        bx1 = bul.x;
        bx2 = bx1 + bul.w;
        by1 = bul.y;
        by2 = by1 + bul.h;
        for (int i = 0; i < food.size(); i++) {
            food Food = (food) food.elementAt(i);
            int fx1, fx2, fy1, fy2;
            // Food boxes are centred on x and reach h pixels up from y, the same layout as props.
            fx1 = Food.x - Food.w / 2;
            fx2 = Food.x + Food.w / 2;
            fy1 = Food.y - Food.h;
            fy2 = Food.y;
            if (bx1 > fx1 && bx2 < fx2 && by1 > fy1 && by2 < fy2) {
                if (Food.count == 3) {
                    // Each pickup applies its effect at once and adds a {type, 0} timer, which
                    // controlCount reverses when it expires. Repeated pickups stack, because the
                    // counters go up and down by one.
                    switch (Food.picType) {
                        case 0:
                            speed--;
                            count.addElement(new int[] {0, 0});
                            break;
                        case 1:
                            controlBullet++;
                            for (int j = 0; j < npc.size(); j++) {
                                if (((npc) npc.elementAt(j)).walkType == 2 || ((npc) npc.elementAt(j)).walkType == 3) {
                                    ((npc) npc.elementAt(j)).recovery = 1;
                                }
                            }
                            count.addElement(new int[] {1, 0});
                            break;
                        case 2:
                            hero.speed++;
                            count.addElement(new int[] {2, 0});
                            break;
                        case 3:
                            controlStrong++;
                            count.addElement(new int[] {3, 0});
                            break;
                        case 4:
                            controlSlack++;
                            count.addElement(new int[] {4, 0});
                            break;
                    }
                    bullet.removeElement(bul);
                    food.removeElementAt(i);
                    bool = true;
                    // Only the first collectable food under the bullet is taken, since both the
                    // bullet and the food are gone after it.
                    break;
                }
            }
        }
        return bool;
    }

    /**
     * Enemy bullets use a 24x24 hero box, larger than the 15x15 box used for body contact. The hit
     * bullet is removed only when it kills the hero. The result is always false.
     */
    public boolean testRole(bullet bul) {
        boolean bool = false;
        int bx1, bx2, by1, by2, rx1, rx2, ry1, ry2;
        bx1 = bul.x;
        bx2 = bx1 + bul.w;
        by1 = bul.y;
        by2 = by1 + bul.h;
        rx1 = hero.getX();
        rx2 = rx1 + 24;
        ry1 = hero.getY();
        ry2 = ry1 + 24;
        if (bx1 < rx2 && by1 < ry2 && bx2 > rx1 && by2 > ry1) {
            if (!isStrong && !isDie) {
                isDie = !isDie;
                bullet.removeElement(bul);
            }
        }
        return bool;
    }

// ==========================================================================
    public void moveNpc() {
        for (int i = 0; i < npc.size(); i++) {
            npc Npc = (npc) npc.elementAt(i);
            // The boss is told when the hero is dead, before it moves.
            if (isDie && Npc.walkType == 6) {
                Npc.isDie = isDie;
            }
            Npc.move();
            switch (Npc.walkType) {
                case 1:
                    if (Npc.x >= 0 && Npc.x <= WIDTH && Npc.y >= 0 && Npc.y <= HEIGHT) {
                        // A living captain writes its gang id into its trail cell. The tail erases
                        // the cell it just left: to its left when moving right, to its right when
                        // moving left, or above it when falling after more than 3 steps down.
                        // Together these mark the chain's body for testNpc().
                        if (Npc.isCaptain && !isDie && Npc.y < HEIGHT) {
                            trail[Npc.y / 20][Npc.x / 16] = Npc.editGang;
                        }
                        if (Npc.isTail) {
                            if (Npc.location == Npc.RIGHT && Npc.x / 16 != 0) {
                                trail[Npc.y / 20][Npc.x / 16 - 1] = 0;
                            }
                            if (Npc.location == Npc.LEFT && Npc.x / 16 != 15) {
                                trail[Npc.y / 20][Npc.x / 16 + 1] = 0;
                            }
                            if (Npc.location == Npc.DOWN && Npc.y / 20 != 0 && Npc.downCount > 3 && Npc.y < HEIGHT) {
                                trail[Npc.y / 20 - 1][Npc.x / 16] = 0;
                            }
                        }
                    }
                    break;
                case 2:
                    // Types 2, 3 and 4 are removed once they leave the screen. The -50 and -30
                    // limits match the x where types 3 and 4 enter from the left.
                    if (Npc.y > HEIGHT) {
                        deleteNpc(i);
                    }
                    break;
                case 3:
                    if (Npc.location == Npc.RIGHT) {
                        if (Npc.x > WIDTH) {
                            deleteNpc(i);
                        }
                    }
                    if (Npc.location == Npc.LEFT) {
                        if (Npc.x < -50) {
                            deleteNpc(i);
                        }
                    }
                    break;
                case 4:
                    if (Npc.location == Npc.RIGHT) {
                        if (Npc.x > WIDTH) {
                            deleteNpc(i);
                        }
                    }
                    if (Npc.location == Npc.LEFT) {
                        if (Npc.x < -30) {
                            deleteNpc(i);
                        }
                    }
                    break;
                case 5:
                    // A type-5 enemy fires one enemy bullet when its frame index reaches 8. It
                    // fires from x 30 when facing right and x 202 when facing left, at y 257 or
                    // 288 depending on the shared isUpDown flag. It is removed at index 13 or
                    // later once it has fired.
                    if (Npc.location == Npc.RIGHT && Npc.index == 8 && Npc.isShoot) {
                        if (isUpDown) {
                            addBullet(30, 257, 2, 2);
                        } else {
                            addBullet(30, 288, 2, 2);
                        }
                        Npc.isShoot = false;
                    }
                    if (Npc.location == Npc.LEFT && Npc.index == 8 && Npc.isShoot) {
                        if (isUpDown) {
                            addBullet(202, 257, 2, 1);
                        } else {
                            addBullet(202, 288, 2, 1);
                        }
                        Npc.isShoot = false;
                    }
                    if (Npc.index >= 13 && !Npc.isShoot) {
                        deleteNpc(i);
                    }
                    break;
                case 6:
                    // Each tick, the boss has a 1 in 30 chance for each of four speed changes. It
                    // fires with a 1 in 2 chance while the hero's 32-pixel width lies within its
                    // span, and has a further 1 in 15 chance to fire at random.
                    if (Npc.isWave && !Npc.isBossDie) {
                        if (Npc.isShoot) {
                            bossBulletCount++;
                        }
                        if (Math.abs(random.nextInt() % 30) == 10) {
                            Npc.speedy = 4;
                        }
                        if (Math.abs(random.nextInt() % 30) == 11) {
                            Npc.speedx = 4;
                        }
                        if (Math.abs(random.nextInt() % 30) == 12) {
                            Npc.speedx = -4;
                        }
                        if (Math.abs(random.nextInt() % 30) == 13) {
                            Npc.speedy = -4;
                        }
                        if (Npc.x < hero.getX() && Npc.x + Npc.w > hero.getX() + 32) {
                            if (random.nextInt(2) == 0 && !isDie) {
                                addBullet(Npc.x, Npc.y, 3, 1);
                                Npc.isShoot = true;
                            }
                        }
                        if (Math.abs(random.nextInt() % 15) == 9 && !isDie) {
                            addBullet(Npc.x, Npc.y, 3, 1);
                            Npc.isShoot = true;
                        }
                        // isShoot is cleared after the counter passes 1, limiting how long a shot
                        // stays flagged.
                        if (bossBulletCount > 1) {
                            Npc.isShoot = false;
                            bossBulletCount = 0;
                        }
                    }
                    break;
            }
        }
    }
//============================================================================    

    public void fillQueue() {
        // While the queue is open, one chain member is added per tick until the list holds npcNum,
        // so 12 members take 12 ticks. On the boss stage the boss is added once instead.
        if (isRestrict) {
            if (mission == 3 && smallMiss == 4) {
                addNpc(6, 0);
                isRestrict = false;
            } else if (npc.size() < npcNum) {
                addNpc(1, 0);
            } else {
                isRestrict = false;
            }
        }
    }

    public void moveBullet() {
        for (int i = 0; i < bullet.size(); i++) {
            ((bullet) bullet.elementAt(i)).move();
        }
    }

    /**
     * Drops bullets that have left their range. Hero bullets go when above the top, type-2 bullets
     * go when they reach 20 px short of the centre line from their side, and boss bullets go when
     * below the screen.
     */
    public void outofBullet() {
        for (int i = 0; i < bullet.size(); i++) {
            switch (((bullet) bullet.elementAt(i)).bulletType) {
                case 0:
                case 1:
                    if (((bullet) bullet.elementAt(i)).y < 0) {
                        deleteBullet(i);
                    }
                    break;
                case 2:
                    switch (((bullet) bullet.elementAt(i)).dir) {
                        case 1:
                            if (((bullet) bullet.elementAt(i)).x < WIDTH / 2 + 20) {
                                deleteBullet(i);
                            }
                            break;
                        case 2:
                            if (((bullet) bullet.elementAt(i)).x > WIDTH / 2 - 20) {
                                deleteBullet(i);
                            }
                            break;
                    }
                    break;
                case 3:
                    if (((bullet) bullet.elementAt(i)).y > HEIGHT) {
                        deleteBullet(i);
                    }
                    break;
            }
        }
    }
//--------------------------------------------------------------------------

    public void autoShoot() {
        // The muzzle is at the hero's position adjusted by its offsets. Bullets use the current
        // bulType and direction 0.
        int currentX = hero.getX() + hero.offsetX - 4;
        int currentY = hero.getY() - hero.offsetY - 5;
        if (isFire && !isDie) {
            // A shot fires once the tick counter exceeds speed. With speed 8 that is every 9th
            // tick, about 450 ms.
            if (++fanFireSpeed > speed) {
                addBullet(currentX, currentY, bulType, 0);
                fanFireSpeed = 0;
            }
        }
    }
//============================================================================

    public void addProp(int picType, int x, int y) {
        prop.addElement(new prop(picType, x, y));
    }

    /**
     * Creates an enemy of the given type. mode selects its entry side or position, using the same
     * range 0 to 3 that spawnEnemy produces.
     */
    public void addNpc(int npcType, int mode) {
        switch (npcType) {
            case 1:
                // Chain members get their list index as the second argument. The first element is
                // marked as captain and given the chain length on every add. When the list reaches
                // npcNum, the last member becomes the tail.
                npc.addElement(new npc(npcType, npc.size(), 0, 0, 40));
                ((npc) npc.elementAt(0)).isCaptain = true;
                ((npc) npc.elementAt(0)).gangNum = npcNum;
                if (npc.size() == npcNum) {
                    ((npc) npc.elementAt(npcNum - 1)).isTail = true;
// 若npc的队列充满,设置队列的尾端
                }
                break;
            case 2:
                switch (mode) {
                    case 0:
                        npc.addElement(new npc(npcType, 0, 160, 0, 0));
                        break;
                    case 1:
                        npc.addElement(new npc(npcType, 0, 40, 0, 0));
                        break;
                    case 2:
                        npc.addElement(new npc(npcType, 0, 80, 0, 0));
                        break;
                    case 3:
                        npc.addElement(new npc(npcType, 0, WIDTH - 120, 0, 0));
                        break;
                }
                break;
            case 3:
                switch (mode) {
                    case 0:
                        npc.addElement(new npc(npcType, 0, -50, 260, 40));
                        break;
                    case 1:
                        npc.addElement(new npc(npcType, 0, WIDTH, 220, 30));
                        break;
                    case 2:
                        npc.addElement(new npc(npcType, 0, -50, 220, 40));
                        break;
                    case 3:
                        npc.addElement(new npc(npcType, 0, WIDTH, 260, 30));
                        break;
                }
                break;
            case 4:
                switch (mode) {
                    case 0:
                    case 3:
                        npc.addElement(new npc(npcType, 0, -30, HEIGHT - 44, 40));
                        break;
                    case 1:
                    case 2:
                        npc.addElement(new npc(npcType, 0, WIDTH, HEIGHT - 44, 30));
                        break;
                }
                break;
            case 5:
                switch (mode) {
                    case 0:
                        npc.addElement(new npc(npcType, 0, 0, HEIGHT - 75, 40));
                        // isUpDown is one shared field. Each type-5 spawn sets it to match its
                        // row, true for y HEIGHT-75 and false for HEIGHT-45, and moveNpc uses it
                        // to choose the bullet height.
                        isUpDown = true;
                        break;
                    case 1:
                        npc.addElement(new npc(npcType, 0, WIDTH - 29, HEIGHT - 45, 30));
                        isUpDown = false;
                        break;
                    case 2:
                        npc.addElement(new npc(npcType, 0, WIDTH - 29, HEIGHT - 75, 30));
                        isUpDown = true;
                        break;
                    case 3:
                        npc.addElement(new npc(npcType, 0, 0, HEIGHT - 45, 40));
                        isUpDown = false;
                        break;
                }
                break;
            case 6:
                // The boss starts centred 60 px left of the middle at the top edge.
                npc.addElement(new npc(npcType, 0, WIDTH / 2 - 60, 0, 0));
                break;
        }
    }

    public void deleteNpc(int index) {
        npc.removeElementAt(index);
    }

    public void addBullet(int x, int y, int type, int dir) {
        bullet.addElement(new bullet(x, y, type, dir));
    }

    public void deleteBullet(int index) {
        bullet.removeElementAt(index);
    }

//============================================================================

    public void deleteProp() {
        for (int i = 0; i < prop.size(); i++) {
            // Props are removed once their tick count reaches 29.
            if (((prop) prop.elementAt(i)).tickCount >= 29) {
                prop.removeElementAt(i);
            }
        }
    }
//--------------------------------------------------------------------------
// 绘制图像的局部

    public static void drawPartImage(Graphics g, Image img, int posx, int posy,
            int srcx, int srcy, int srcw, int srch) {
        // Like drawSegment, but it also offsets vertically by srcy and restores the full-screen
        // clip afterwards.
        g.setClip(posx, posy, srcw, srch);
        g.drawImage(img, posx - srcx, posy - srcy, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, WIDTH, HEIGHT);
    }
// ==========================================================================

    protected void keyPressed(int key) {
        // Negative key codes are folded to positive, so a code of -1 matches UP_KEY. The digit
        // keys match the MIDP KEY_NUM codes (50 for 2, 52 for 4 and so on).
        key = Math.abs(key);
        switch (key) {
            case UP_KEY:
            case TWO_KEY:
                switch (gameState) {
                    case GAME_MENU:
                        if (mainMenu) {
                            // The cursor moves only while the main list is shown. The wrap keeps
                            // menuChange in 0 to 5 and gamingmenu in 0 to 2.
                            if (isMenu) {
                                menuChange--;
                            }
                            if (menuChange < 0) {
                                menuChange = 5;
                            }
                        } else {
                            gamingmenu--;
                            if (gamingmenu < 0) {
                                gamingmenu = 2;
                            }
                        }
                        break;
                    case GAME_RUN:
//  role
                        hero.setState(hero.UP);
                        break;
                }
                break;

            case DOWN_KEY:
            case EIGHT_KEY:
                switch (gameState) {
                    case GAME_MENU:
                        if (mainMenu) {
                            if (isMenu) {
                                menuChange++;
                            }
                            if (menuChange > 5) {
                                menuChange = 0;
                            }
                        } else {
                            gamingmenu++;
                            if (gamingmenu > 2) {
                                gamingmenu = 0;
                            }
                        }
                        break;
                    case GAME_RUN:
//  role
                        hero.setState(hero.DOWN);
                        break;
                }
                break;

            case LEFT_KEY:
            case FOUR_KEY:
                switch (gameState) {
                    case GAME_LOGO:
                        // Music can be chosen only after the logo animation reaches its final
                        // screen, past count 20.
                        if (logoCount > 20) {
                            isMusic = true;
                        }
                        break;
                    case GAME_RUN:
//  role
                        hero.setState(hero.LEFT);
                        break;
                }
                break;

            case RIGHT_KEY:
            case SIX_KEY:
                switch (gameState) {
                    case GAME_LOGO:
                        if (logoCount > 20) {
                            isMusic = false;
                        }
                        break;
                    case GAME_RUN:
//  role
                        hero.setState(hero.RIGHT);
                        break;
                }
                break;

            case FIRE_KEY:
            case FIVE_KEY:
                switch (gameState) {
                    case GAME_LOGO:
                        if (logoCount > 20) {
                            if (isMusic) {
                                Music.init("menu.mid");
                                Music.play(true);
                            } else {
                                Music.stop();
                            }
                            setGameState(GAME_MENU);
                        }
                        break;
                    case GAME_MENU:
                        if (mainMenu) {
                            switch (menuChange) {
                                case 0:
                                    // New game: again() resets the score, lives and lists, game
                                    // music starts, and GAME_LOAD then builds the stage inside
                                    // paint().
                                    again();
                                    Music.stop();
                                    if (isMusic) {
                                        Music.init("game.mid");
                                        Music.play(true);
                                    } else {
                                        Music.stop();
                                    }
                                    setGameState(GAME_LOAD);
                                    break;
                                case 1:
                                    // Continue works only after the pause menu's exit entry set
                                    // isGaming.
                                    if (isGaming) {
                                        setGameState(GAME_RUN);
                                    }
                                    break;
                                case 2:
                                    // Help and records open a sub-screen by flipping isMenu, and
                                    // pressing fire on the same entry flips it back.
                                    isMenu = !isMenu;
                                    mid.help();
                                    break;
                                case 3:
                                    isMusic = !isMusic;
                                    if (isMusic) {
                                        Music.init("menu.mid");
                                        Music.play(true);
                                    } else {
                                        Music.stop();
                                    }
                                    break;
                                case 4:
                                    isMenu = !isMenu;
                                    break;
                                case 5:
                                    Music.close();
                                    mid.quitAppGP();
                                    break;
                            }
                        } else {
                            switch (gamingmenu) {
                                case 0:
                                    if (isMusic) {
                                        Music.stop();
                                        Music.init("game.mid");
                                        Music.play(true);
                                    } else {
                                        Music.stop();
                                    }
                                    setGameState(GAME_RUN);
                                    break;
                                case 1:
                                    isMusic = !isMusic;
                                    if (isMusic) {
                                        Music.init("menu.mid");
                                        Music.play(true);
                                    } else {
                                        Music.stop();
                                    }
                                    break;
                                case 2:
                                    if (isMusic) {
                                        Music.stop();
                                        Music.init("menu.mid");
                                        Music.play(true);
                                    } else {
                                        Music.stop();
                                    }
                                    // Returns to the main menu with the game kept, so the continue
                                    // entry can resume it.
                                    isGaming = true;
                                    mainMenu = true;
                                    break;
                            }
                        }
                        break;
//  开火
                    case GAME_RUN:
                        // The first press hides the stage prompt and starts play. Later presses
                        // switch auto-fire on and off.
                        if (tishi) {
                            tishi = false;
                        } else {
                            isFire = !isFire;
                        }
                        break;
//  过关
                    case CONFIRM:
                        System.out.println("9999999999999999999");
                        // A win moves to the next stage with the prompt up, unless the boss was
                        // beaten, in which case play returns to the menu. A loss always returns to
                        // the menu.
                        if (isWin) {
                            if (!isClear) {
                                if (isMusic) {
                                    Music.stop();
                                    Music.init("game.mid");
                                    Music.play(true);
                                } else {
                                    Music.stop();
                                }
                                tishi = true;
                                setGameState(GAME_RUN);
                            } else {
                                if (isMusic) {
                                    Music.stop();
                                    Music.init("menu.mid");
                                    Music.play(true);
                                } else {
                                    Music.stop();
                                }
                                isClear = false;
                                setGameState(GAME_MENU);
                            }
                        } else {
                            if (isMusic) {
                                Music.stop();
                                Music.init("menu.mid");
                                Music.play(true);
                            } else {
                                Music.stop();
                            }
                            setGameState(GAME_MENU);
                        }
                        break;
                }
                break;
            case LEFT_SOFT_KEY:
                // During play this key opens the pause menu.
                if (gameState == GAME_RUN) {
                    mainMenu = false;
                    setGameState(GAME_MENU);
                }
                break;
        }
    }
// ==========================================================================    

    protected void keyReleased(int key) {
        // Any direction release stops the hero by setting state 0. Releasing fire has no effect.
        key = Math.abs(key);
        switch (key) {
            case UP_KEY:
            case TWO_KEY:
                switch (gameState) {
                    case GAME_RUN:
//  role
                        hero.setState(0);
                        break;
                }
                break;
            case DOWN_KEY:
            case EIGHT_KEY:
                switch (gameState) {
                    case GAME_RUN:
//  role
                        hero.setState(0);
                        break;
                }
                break;
            case LEFT_KEY:
            case FOUR_KEY:
                switch (gameState) {
                    case GAME_RUN:
//  role
                        hero.setState(0);
                        break;
                }
                break;
            case RIGHT_KEY:
            case SIX_KEY:
                switch (gameState) {
                    case GAME_RUN:
//  role
                        hero.setState(0);
                        break;
                }
                break;
            case FIRE_KEY:
            case FIVE_KEY:
                switch (gameState) {
                    case GAME_LOGO:
                        break;
                }
                break;
        }
    }

    public void initGame() {
        // Sprite images are loaded only on the first call; isInit is then cleared.
        if (isInit) {
            for (int i = 0; i < heroImg.length; i++) {
                heroImg[i] = create("/hero" + i + ".png",
                        "Import hero Img Failed");
            }
            for (int i = 0; i < bulletImg.length; i++) {
                bulletImg[i] = create("/bullet" + i + ".png",
                        "Import bullet Img Failed");
            }
            for (int i = 0; i < normalNpc.length; i++) {
                normalNpc[i] = create("/normal" + i + ".png",
                        "Import npc Img Failed");
            }
            for (int i = 0; i < propImg.length; i++) {
                propImg[i] = create("/prop" + i + ".png",
                        "Import prop Img Failed");
            }
            for (int i = 0; i < foodImg.length; i++) {
                foodImg[i] = create("/food" + i + ".png",
                        "Import food Img Failed");
            }
            isInit = !isInit;
        }
        // foe starts at the chain length for the stage, and a new empty trail grid is made for
        // each stage.
        foe = npcNum;
        trail = new int[16][14];
        switch (mission) {
            case 1:
                mapImg = create("/map01.png", "Import game Image Failed");
                switch (smallMiss) {
                    case 1:
                        for (int i = 0; i < propArray[0].length; i++) {
                            addProp(propArray[0][i][0], propArray[0][i][1], propArray[0][i][2]);
                        }
                        // Copies the stage's spawn rows, sized from the table's first row (two
                        // columns), so spawnEnemy works on its own copy.
                        stageEnemy = new int[EnemyArray[0].length][EnemyArray[0][0].length];
                        for (int i = 0; i < EnemyArray[0].length; i++) {
                            stageEnemy[i][0] = EnemyArray[0][i][0];
                            stageEnemy[i][1] = EnemyArray[0][i][1];
                        }
                        break;
                    case 2:
                        for (int i = 0; i < propArray[1].length; i++) {
                            addProp(propArray[1][i][0], propArray[1][i][1], propArray[1][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[1].length][EnemyArray[1][0].length];
                        for (int i = 0; i < EnemyArray[1].length; i++) {
                            stageEnemy[i][0] = EnemyArray[1][i][0];
                            stageEnemy[i][1] = EnemyArray[1][i][1];
                        }
                        break;
                    case 3:
                        for (int i = 0; i < propArray[2].length; i++) {
                            addProp(propArray[2][i][0], propArray[2][i][1], propArray[2][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[2].length][EnemyArray[2][0].length];
                        for (int i = 0; i < EnemyArray[2].length; i++) {
                            stageEnemy[i][0] = EnemyArray[2][i][0];
                            stageEnemy[i][1] = EnemyArray[2][i][1];
                        }
                        break;
                    case 4:
                        for (int i = 0; i < propArray[3].length; i++) {
                            addProp(propArray[3][i][0], propArray[3][i][1], propArray[3][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[3].length][EnemyArray[3][0].length];
                        for (int i = 0; i < EnemyArray[3].length; i++) {
                            stageEnemy[i][0] = EnemyArray[3][i][0];
                            stageEnemy[i][1] = EnemyArray[3][i][1];
                        }
                        break;
                }
                break;
            case 2:
                mapImg = create("/map02.png", "Import game Image Failed");
                switch (smallMiss) {
                    case 1:
                        for (int i = 0; i < propArray[4].length; i++) {
                            addProp(propArray[4][i][0], propArray[4][i][1], propArray[4][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[4].length][EnemyArray[4][0].length];
                        for (int i = 0; i < EnemyArray[4].length; i++) {
                            stageEnemy[i][0] = EnemyArray[4][i][0];
                            stageEnemy[i][1] = EnemyArray[4][i][1];
                        }
                        break;
                    case 2:
                        for (int i = 0; i < propArray[5].length; i++) {
                            addProp(propArray[5][i][0], propArray[5][i][1], propArray[5][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[5].length][EnemyArray[5][0].length];
                        for (int i = 0; i < EnemyArray[5].length; i++) {
                            stageEnemy[i][0] = EnemyArray[5][i][0];
                            stageEnemy[i][1] = EnemyArray[5][i][1];
                        }
                        break;
                    case 3:
                        for (int i = 0; i < propArray[6].length; i++) {
                            addProp(propArray[6][i][0], propArray[6][i][1], propArray[6][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[6].length][EnemyArray[6][0].length];
                        for (int i = 0; i < EnemyArray[6].length; i++) {
                            stageEnemy[i][0] = EnemyArray[6][i][0];
                            stageEnemy[i][1] = EnemyArray[6][i][1];
                        }
                        break;
                    case 4:
                        for (int i = 0; i < propArray[7].length; i++) {
                            addProp(propArray[7][i][0], propArray[7][i][1], propArray[7][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[7].length][EnemyArray[7][0].length];
                        for (int i = 0; i < EnemyArray[7].length; i++) {
                            stageEnemy[i][0] = EnemyArray[7][i][0];
                            stageEnemy[i][1] = EnemyArray[7][i][1];
                        }
                        break;
                }
                break;
            case 3:
                mapImg = create("/map03.png", "Import game Image Failed");
                switch (smallMiss) {
                    case 1:
                        for (int i = 0; i < propArray[8].length; i++) {
                            addProp(propArray[8][i][0], propArray[8][i][1], propArray[8][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[8].length][EnemyArray[8][0].length];
                        for (int i = 0; i < EnemyArray[8].length; i++) {
                            stageEnemy[i][0] = EnemyArray[8][i][0];
                            stageEnemy[i][1] = EnemyArray[8][i][1];
                        }
                        break;
                    case 2:
                        for (int i = 0; i < propArray[9].length; i++) {
                            addProp(propArray[9][i][0], propArray[9][i][1], propArray[9][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[9].length][EnemyArray[9][0].length];
                        for (int i = 0; i < EnemyArray[9].length; i++) {
                            stageEnemy[i][0] = EnemyArray[9][i][0];
                            stageEnemy[i][1] = EnemyArray[9][i][1];
                        }
                        break;
                    case 3:
                        for (int i = 0; i < propArray[10].length; i++) {
                            addProp(propArray[10][i][0], propArray[10][i][1], propArray[10][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[10].length][EnemyArray[10][0].length];
                        for (int i = 0; i < EnemyArray[10].length; i++) {
                            stageEnemy[i][0] = EnemyArray[10][i][0];
                            stageEnemy[i][1] = EnemyArray[10][i][1];
                        }
                        break;
                    case 4:
                        for (int i = 0; i < propArray[11].length; i++) {
                            addProp(propArray[11][i][0], propArray[11][i][1], propArray[11][i][2]);
                        }
                        stageEnemy = new int[EnemyArray[11].length][EnemyArray[11][0].length];
                        for (int i = 0; i < EnemyArray[11].length; i++) {
                            stageEnemy[i][0] = EnemyArray[11][i][0];
                            stageEnemy[i][1] = EnemyArray[11][i][1];
                        }
                        break;

                }
                break;
        }

//  hero 
        hero = new role();
        // A new hero is placed centred at x 120 (allowing for its offset) and y 260 for every
        // stage.
        hero.setX(120 - hero.offsetX);
        hero.setY(260);
        hero.init();
    }

    public void clear() {
        // smallMiss reaches 5 only after the fourth stage of a mission is won. Mission 1 at
        // smallMiss 5 becomes mission 2, stage 1.
        if (smallMiss == 5) {
            mission += 1;
            smallMiss = 1;
        }
        // Reopens the chain queue and resets the spawn clock and board. initGame then replaces foe
        // with npcNum.
        isRestrict = true;

        isDie = false;
        stageEnemy = null;
        npcCount = 0;

        trail = null;
        foe = 10;
        outofBullet();
        prop.removeAllElements();
        food.removeAllElements();
        npc.removeAllElements();
        mapImg = null;
    }
//--------------------------------------------------------------------------

    public void load() {

        // A loss plays the game-over tune once and sends the game back to mission 1, stage 1.
        if (!isWin) {
            if (isMusic) {
                Music.stop();
                Music.init("over.mid");
                Music.play(false);
            }
        }
        if (isWin) {
            // Only a win with the hero alive advances smallMiss. A win after a death repeats the
            // same stage.
            if (life > -1 && !isDie) {
                if (isMusic) {
                    Music.stop();
                    Music.init("level.mid");
                    Music.play(false);
                } else {
                    Music.stop();
                }
                smallMiss += 1;
            }
        } else {
            mission = 1;
            smallMiss = 1;
        }
        if (isDie) {
            // A death costs a life only while life is above zero. Finishing without dying makes
            // the next chain one member longer.
            if (life > 0) {
                life--;
            }
        } else {
            npcNum += 1;
            System.out.println("npcNum=========" + npcNum);
        }
        isDie = false;
        clear();
        initGame();

    }

    /**
     * Starts a fresh game with a chain of 12, 3 lives and a score of 0, and empties every list
     * including bullets.
     */
    public void again() {
        clear();
        npcNum = 12;
        life = 3;
        record = 0;
        outside = 0;
        prop.removeAllElements();
        food.removeAllElements();
        npc.removeAllElements();
        bullet.removeAllElements();
        mapImg = null;
    }
//--------------------------------------------------------------------------

    static Image create(String filename, String errorCue) {
        Image img = null;
        try {
            img = Image.createImage(filename);
        } catch (Exception e) {
            System.out.println(errorCue);
        }
        return img;
    }

    private static Cache TransedImgCache = new Cache(ImgCacheSize);

    /**
     * Mirrored images are cached under "TI" plus name only. A repeated name returns the first
     * image built, whatever the other arguments are, and null comes back if creation fails.
     */
    public static Image TransImageCache(Image srcImg, int sx, int sy, int w, int h, String name) {
        Image i = (Image) TransedImgCache.getObject("TI" + name);
        if (i != null) {
            return i;
        } else {
            try {
                i = Image.createImage(srcImg, sx, sy, w, h, TRANS_MIRROR);
                TransedImgCache.addCache(i, "TI" + name);
                return i;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
// 食物	
    Vector food = new Vector();
    /**
     * One image per food type 0 to 4.
     */
    static Image[] foodImg = new Image[5];
// 道具
    Vector prop = new Vector();
    static Image[] propImg = new Image[21];
    boolean touch = true;
// 敌人
    Vector npc = new Vector();
    static Image[] normalNpc = new Image[24];
    /**
     * True while fillQueue is still adding chain members. The win check in run() waits for it to
     * clear.
     */
    boolean isRestrict = true;
    /**
     * The latest gang id issued. Each chain split takes the next number, and trail cells hold
     * these ids, with 0 meaning empty.
     */
    private int coding = 1;
    /**
     * Chain length for the stage. again() sets it to 12, and it grows by one for each stage
     * finished without dying.
     */
    private int npcNum = 5;
    private Random random = new Random();
    /**
     * Rows are 20 px and columns 16 px, indexed [y/20][x/16].
     */
    int[][] trail = new int[16][14];
// 子弹
    Vector bullet = new Vector();
    static Image[] bulletImg = new Image[4];
// 英雄的子弹
    byte fanFireSpeed;
    /**
     * Fire interval in ticks; lower fires faster. Type-0 food lowers it by 1, and the bullet
     * power-up by 3.
     */
    int speed = 8;
    /**
     * Current hero bullet type, also used by foodTime to detect a change.
     */
    int bulType = 0;
// 图片素材
    Image[] logoImg = new Image[5];
    Image[] insetImg = new Image[8];
    Image[] menuImg = new Image[8];
    boolean isMenu = true;
    boolean isMusic = true;
    Image mapImg, mapCover;
//英雄
    Image[] heroImg = new Image[3];
// 英雄是否死亡
    boolean isDie;
// 游戏数据
    int record = 0;
    int attack = 0;
    /**
     * Active power-up timers, each {food type, ticks elapsed}.
     */
    Vector count = new Vector();
    boolean isStrong = false;
    boolean isPause = false;
    boolean isWin = true;
// 敌人数据
    int npcCount;
    int[][] stageEnemy;
    boolean isUpDown;
    boolean isInit = true;
// 是否点击开火键
    boolean isFire;
// 分数纪录
    int[] memory = new int[8];
// boss子弹计数
    byte bossBulletCount;
// 道具功能
    byte controlBullet, controlStrong, controlSlack;
// 闪烁效果
    boolean isFlash;
    /**
     * Lives left. A value below zero ends the game.
     */
    int life;
    byte relive;
    /**
     * Chain members left to destroy. It starts at npcNum and drops by one per chain kill.
     */
    int foe = 0;
    byte outside = 0;
    /**
     * mainMenu selects the main or pause menu, isGaming allows continue, and isClear marks a
     * beaten boss.
     */
    boolean mainMenu = true;
    boolean isGaming = false;
    boolean isClear = false;
    music Music;
    rms Rms;
    role hero;
    midlet mid;
// 线程
    Thread t;
    boolean gameLive = true;
// 屏幕
    static final int WIDTH = 240;
    static final int HEIGHT = 320;
// 画面	
    byte logoCount;
    byte logoCartoon = 1;
    byte menuChange;
    byte gamingmenu;
// 游戏状态	
    short gameState = 0;
    /**
     * mission runs 1 to 3 and smallMiss 1 to 4, with 5 only briefly before clear() rolls it over.
     */
    private short mission = 1;
    private short smallMiss = 1;
    long sleepTime = 0;
    long endTime = 0;
    long endTime2 = 0;
    /**
     * State codes spaced by 10, used by both run() and paint().
     */
    final byte GAME_LOGO = 0, GAME_MENU = 10, GAME_LOAD = 20, GAME_RUN = 30, INFORM = 40, CONFIRM = 50;
    /**
     * Compared after Math.abs in the key handlers.
     */
    final byte UP_KEY = 1, DOWN_KEY = 2, LEFT_KEY = 3, RIGHT_KEY = 4, FIRE_KEY = 5, LEFT_SOFT_KEY = 6, RIGHT_SOFT_KEY = 7;
    /**
     * These are the MIDP digit key codes 2, 4, 5, 6 and 8.
     */
    final byte TWO_KEY = 50, FOUR_KEY = 52, FIVE_KEY = 53, SIX_KEY = 54, EIGHT_KEY = 56;
    int[][][] EnemyArray;
    int[][][] propArray;
}
