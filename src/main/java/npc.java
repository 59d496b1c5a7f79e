/*
 * Moves and animates one enemy whose behaviour is chosen by walkType 1 to 6. move advances the
 * position in that type's pattern and then calls tick; paint also calls tick before drawing img at
 * x,y with anchor 0, which the drawing API treats as top-left. tick picks img from the shared
 * myCanvas.normalNpc array by index, which grows by one on every tick call, and the type-4 hop in
 * move reads the same counter, so animation and hop timing are linked. The direction codes live in
 * location, saveDir and way.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class npc {
	int x,y,					// 坐标
	speedx,speedy,recovery,
	saveDir,
	gangNum,
	editGang,
    w,h,
    transTimeR,
    transTimeL,
    way;
    
    /**
     * index drives frame choice and type-4 hop timing; downCount counts the steps of a type-1
     * descent, up to 9.
     */
    byte index,
    downCount;
    
    /**
     * walkType picks the movement pattern; hitType decides how type 1 leaves a descent; location
     * holds the current direction code.
     */
    int
    walkType = 0,
    hitType = 0,
    
    location = 0;
    
    Image img;
    boolean isWave,
    isCaptain = false,
    isTail = false,
    isShoot = false,
    isDie = false,
    isBossDie = false;
    
    final int 
    LEFT = 30,
    RIGHT = 40,
    UP = 10,
    DOWN = 20;
    
    /**
     * Sets size, speed and start point per walkType; an unknown walkType leaves speeds and size at
     * zero. dir becomes location for types 1, 3, 4 and 5.
     */
    public npc(int walkType,int npcNum, int x, int y, int dir){
    	
    	isWave = true;
    	transTimeR = myCanvas.WIDTH;
    	saveDir = RIGHT;
    	this.walkType = walkType;
    	switch(walkType){
    		case 1:
    			location = dir;
	    	    speedx = 4;
	    	    this.w = 32;
	    	    this.h = 40;
	    		// Type 1 ignores x and y: npc 0, 1, 2 start at x 0, -32 and -64, so a chain enters
	    		// from the left in a line while y stays 0.
	    		this.x = npcNum*-32;
	    		this.editGang = 1;
    			break;
    		case 2:
    			this.x = x;
    			this.y = y;
    			speedy = 6;
    			this.w = 34;
    			this.h = 38;
    			recovery = 2;
    			break;
    		case 3:
    			location = dir;
    			this.x = x;
    			this.y = y;
    			this.speedx = 3;
    			this.w = 51;
    			this.h = 30;
    			recovery = 3;
    			break;
    		case 4:
    			location = dir;
        		this.x = x;
        		this.y = y;
        		speedx = 25;
        		speedy = 40;
        		this.w = 30;
        		this.h = 29;
        		break;
    		case 5:
    			location = dir;
    			this.x = x;
    			this.y = y;
    			this.w = 26;
    			this.h = 25;   	    	
    			this.isShoot = true;
    			break;
    		case 6:
    			this.x = x;
    			this.y = y;
        		speedx = 4;
        		speedy = 4;
        		this.w = 44;
        		this.h = 55;
        		recovery = 20;
        		break;
    	}
    }
   
    public void move(){
	    switch(walkType){
			case 1:
				switch(location){
				    // Type-1 descent: on calls 1 to 8 downCount rises and y grows by speedy, so
				    // with the 5 set at a wall the drop is 8 × 5 = 40 pixels, equal to h. The call
				    // after the count reaches 9 picks the next direction and resets it. A dying
				    // npc skips the count and keeps falling.
				    case DOWN:
				    	if(downCount == 9){
							// hitType 0 turns back from the wall stored in saveDir; hitType 1 or 2
							// takes way instead and clears hitType.
							if(hitType == 0){
								if(saveDir == RIGHT){
				                    speedy = 0;
				                    location = LEFT;
							    }
							    if(saveDir == LEFT){
				                    speedy = 0;
				                    location = RIGHT;
							    }
							}
							if(hitType == 1){
								speedy = 0;
								location = way;
								hitType = 0;
							}
							if(hitType == 2){
								speedy = 0;
								location = way;
								hitType = 0;
							}
							
							downCount = 0;
				    	}else{
				    		if(!isDie){
						    	++downCount;
						    	if (downCount != 9){
						    		y += speedy;
						    	}
				    		}else{
				    			y += speedy;
				    		}
				    	}
				    		
					break;
				    case LEFT:
		                x -= speedx;
		                // Clamping to 0 before turning down keeps the npc inside the left edge;
		                // saveDir records which wall it met.
		                if(x < 0){
		                    x = 0;
		                    speedy = 5;
		                    saveDir = LEFT;
		                    location = DOWN;
		                }
					break;
					case RIGHT:
		                x += speedx;
					    // The right limit leaves a 10-pixel margin: with w 32 the npc stops at
					    // WIDTH-42.
					    if(x > myCanvas.WIDTH-w-10){
					        x = myCanvas.WIDTH-w-10;
					        speedy = 5;
					        saveDir = RIGHT;
					        location = DOWN;
					    }
					break;
			    }
			break;
	        case 2:
	        	y += speedy;	    
	            break;
			case 3:
				// Types 3 and 4 have no downward move, so DOWN is read as LEFT.
				if(location == DOWN){
					location = LEFT;
				}
				switch(location){
					case LEFT:
					    x -= speedx;
						break;
					case RIGHT:
					    x += speedx;
						break;
				}
				break;
			case 4:
				if(location == DOWN){
					location = LEFT;
				}
				switch(location){
			    case LEFT:
			    	// Type 4 moves only when index is 21 or 22 in its 24-step cycle, hopping
			    	// speedx sideways and alternately 40 up then 40 down, so y returns to its
			    	// start every two hops. Since move and paint both call tick, index can step by
			    	// two between moves; matching either neighbour still lets the hop happen.
			    	if(isWave){
					    if(index == 21 || index == 22){
							x -= speedx;
							y -= speedy;				
					    	isWave = !isWave;
					    }				    	
			    	}else{
			    		if (index == 21 || index == 22){
			    			x -= speedx;
			    			y += speedy;		    			
			    			isWave = !isWave;
			    		}
			    	}
				    break;
				case RIGHT:
			    	if(isWave){
					    if (index == 21 || index == 22){
					    	x += speedx;
					    	y -= speedy;		
					    	isWave = !isWave;
					    }
			    	}else{
			    		if(index == 21 || index == 22){
			    			x += speedx;
			    			y += speedy;			    			
			    			isWave = !isWave;
			    		}
			    	}
					break;
				}
		    	break;
			// Type 6 halts while shooting but still runs the bounds tests: leaving 0..WIDTH-w
			// reverses speedx and y outside 0..183 reverses speedy. The last test alone decides
			// isWave, false when x is out of range or y is at or beyond 0 or 150.
			case 6:
				if(!isDie && !isBossDie){				
					if(!isShoot){
				        x += speedx;
				        y += speedy;
					}
				    if (x < 0 || x > myCanvas.WIDTH-w){
				    	speedx = -speedx;
				    	isWave = false;
				    }else{
				    	isWave = true;
				    }
				    if (x < 0 || x > myCanvas.WIDTH-w || y <= 0 || y >= 150){
				    	isWave = false;
				    }else{
				    	isWave = true;
				    }
				    if(y < 0 || y > 183){
				    	speedy = -speedy;
				    	isWave = false;
				    }else{
				    	isWave = true;
				    }
				    if(x < 0 || x > myCanvas.WIDTH-w || y <= 0 || y >= 150){
				    	isWave = false;
				    }else{
				    	isWave = true;
				    }
			    }
	        	break;
	    }
	    tick();
    }
    public void paint(Graphics g){
    	tick();
    		g.drawImage(img, x, y, 0);
    }
    /**
     * Two-frame animations: img changes only when index hits a switch value, so each frame shows
     * for half the cycle. Types 1 to 3 switch at 0 and 5 in 10 steps, type 4 at 0 and 12 in 24,
     * type 5 at 0 and 7 in 16; type 1 moving RIGHT at index 5 shows normalNpc[5]. Type 6 shows 22
     * while shooting and 23 once isBossDie is set.
     */
    public void tick(){
    		switch(walkType){
    			case 1:
    				switch(location){
    					case UP :
    				        if(index > 9) index = 0;
    				        switch(index){
    				            case 0:
    				            	setImage(myCanvas.normalNpc[6]);
    				            break;
    				            case 5: 
    				            	setImage(myCanvas.normalNpc[7]);
    				            break;
    				        }
    				        break;
	    					
    					case DOWN:
	    				    if (index > 9) index = 0;
	    				    switch(index){
	    				    	case 0: 
	    				    		setImage(myCanvas.normalNpc[0]); 
	    				    	break;
	    					    case 5: 
	    					    	setImage(myCanvas.normalNpc[1]); 
	    				    	break;
	    				    }
	    					break;
	    					
    					case LEFT:
    	    				if(index > 9) index = 0;
    	    				switch(index){
    	    				    case 0: 
    	    				    	setImage(myCanvas.normalNpc[2]); 
    	    				    	break;
    	    					case 5: 
    	    						setImage(myCanvas.normalNpc[3]); 
    	    						break;
    	    				}
    						break;
    					
    					case RIGHT:
    	    				if(index > 9) index = 0; 
    	    				switch(index){
    	    				    case 0: 
    	    				    	setImage(myCanvas.normalNpc[4]); 
    	    				    break;
    	    					case 5: 
    	    						setImage(myCanvas.normalNpc[5]);  
    	    				    break;
    	    				}
    						break;	
    				}
    				break;
		    	case 2:
		    		if(index > 9) index = 0; 
					switch(index){
					    case 0: 
					    	setImage(myCanvas.normalNpc[8]); 
					    	break;
						case 5: 
							setImage(myCanvas.normalNpc[9]);
						    break;
					}
			    	break;
		    	case 3:
		    		switch(location){
		    			case LEFT:	    				
		    				if(index > 9) index = 0;
		    				switch(index){
					            case 0: 
					            	setImage(myCanvas.normalNpc[12]); 
					            break;
							    case 5: 
							    	setImage(myCanvas.normalNpc[13]); 
				                break;
				            }
		    				break;
		    			case RIGHT:
		    				if(index > 9) index = 0; 
		    				switch(index){
				                case 0: 
				                	setImage(myCanvas.normalNpc[10]); 
				                break;
							    case 5: 
							    	setImage(myCanvas.normalNpc[11]);
				                break;
				            }
		    				break;
		    		}
			    	break;
		    	case 4:
		    		switch(location){
		    			case LEFT:
		    			case RIGHT:
		    		            if (index > 23) index = 0; 
					            switch(index){
							        case 0:  
							        	setImage(myCanvas.normalNpc[14]);
    								break;
								    case 12: 
								    	setImage(myCanvas.normalNpc[15]);
									break;
								}
								break;	
		    		}
			    	break;
		    	case 5:
		    		switch(location){
		    			case LEFT:
		    					if(index > 15) index = 0; 
					                switch(index){
							        	case 0:  
							        		setImage(myCanvas.normalNpc[18]); 
							        	break;
									    case 7: 
									    	setImage(myCanvas.normalNpc[19]);
										break;
									}
		    				break;
		    			case RIGHT:
		    				if(index > 15) index = 0; 
		    		            	switch(index){
							        	case 0:  
							        		setImage(myCanvas.normalNpc[16]); 
							        	break;
									    case 7: 
									    	setImage(myCanvas.normalNpc[17]);
										break;
									}
		    				break;
		    		}

			    	break;
		    	case 6:
		    		if(!isBossDie){
		    			if(!isShoot){
					        // index is a byte; while shooting it is never reset here and can wrap
					        // past 127 to negative, which this check catches.
					        if(index > 9 || index < 0) index = 0; 
			                switch(index){
					        	case 0:  
					        		setImage(myCanvas.normalNpc[20]); 
					        		break;
							    case 5: 
							    	setImage(myCanvas.normalNpc[21]);
							    	break;
			                }
		    			}else{
		    				setImage(myCanvas.normalNpc[22]);
		    			}			    						    			
		    		}else{
	                       setImage(myCanvas.normalNpc[23]);
		    		}
			    	break;
		    }
		    index++;
    }
    public void setImage(Image img){
    	this.img = img;
    }
}
