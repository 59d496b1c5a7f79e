/*
 * Holds the player's position and moves it by speed each tick in the direction held by state,
 * limited to a screen band. init loads animation data and textures from roleBin into cat_actor,
 * then clears the bin's cache.
 */
import javax.microedition.lcdui.Image;

public class role {                            
	
	
	boolean  isMove = true , //能否移动
	isHit = false,
	invincibility = false;   //无敌状态
	
	int 
	fireSpeed = 1,
	moveSpeed = 1;
	
	Actor  cat_actor;
	AniData cat_ad = new AniData();
	Image   cat_actorImg[];

	
	Bin roleBin = new Bin('z', 30);
	
	private int x = 0,y = 0;

		
	int offsetX = 12,					// 偏移值
	    offsetY = 18,
	    speed = 8, 
	    
	    state = 0;
	
		final int 
	    LEFT = 30,
	    RIGHT = 40,
	    UP = 10,
	    DOWN = 20;
		
		
	public role(){
		
	}
	public void tick(){
		switch(state){
			case UP :
				move(0, -speed);
				break;
			case DOWN:
				move(0, speed);
				break;
			case LEFT:
				move(-speed, 0);
				break;
			case RIGHT:
				move(speed, 0);
				break;
		}		    	        
    }
	/**
	 * Each axis moves only if the whole step keeps x±offsetX within 0..234 and y±offsetY within
	 * 225..313; a crossing step is dropped, not shortened, so x 12 moving left by 8 stays at 12.
	 * isMove false freezes both axes.
	 */
	public void move(int rx, int ry){
		if(isMove){
			if(getX() + rx - offsetX >= 0 && getX() + rx + offsetX <= 234) setX(getX() + rx);
			if(getY() + ry - offsetY >= 225 && getY() + ry + offsetY < 314) setY(getY() + ry);		    				    			
		}
	}
	public void setX(int x){
		this.x = x;
	}
	public int getX(){
		return x;
	}
	public void setY(int y){
		this.y = y;
	}
	public int getY(){
		return y;
	}
    public void setState(int state){
    	this.state = state;
    }
    public int getState(){
    	return state;
    }
	public void init(){
		try{
			cat_ad.readFile(roleBin.getStream("xiao.ani"));	
		    cat_actorImg = new Image[cat_ad.numOfTexture];
		    for( int i = 0; i < cat_ad.numOfTexture; i++){
		    	cat_actorImg[i] = roleBin.getImage(cat_ad.textureName[i]);
		    }

		    cat_actor = new Actor(cat_ad,cat_actorImg, 0);
		    cat_actor.setAnim(0, 0);					   
			clear();
		}catch(Exception e){
			System.out.println("Import role Img Failed");
		}    
	}
	public void clear(){
		  roleBin.clearCache();
	      System.gc();
	}

}
