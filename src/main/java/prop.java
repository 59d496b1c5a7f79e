/*
 * Draws one item anchored bottom-centre at x,y, using myCanvas.propImg[pictureType*3 + picIndex]
 * for types 0 to 4. Once isThrough is set, paint plays a breaking sequence instead, advancing
 * tickCount once per paint.
 */
import javax.microedition.lcdui.Graphics;

public class prop {
	byte picIndex,tickCount;
	int x,y,w,h,pictureType;
	boolean isThrough, isFood;
	public prop(int type,int x,int y){
		this.pictureType = type;
		this.x = x;
		this.y = y;
		tickCount = 0;
		picIndex = 0;
		isThrough = false;
	}
	public void paint(Graphics g){
		if(!isThrough){
	        drawIntact(g);		 
	    }else{
	    	tick(g);			 
	    }

	}
	public void tick(Graphics g){
		// Images 18 to 20 show for counts 0 to 2; from 3 the separate tests stack images, so count
		// 10 draws 17, 16 then 15, count 20 draws 16 and 15, and from 29 nothing is drawn and the
		// count stops.
		if(tickCount < 3){
		    g.drawImage(myCanvas.propImg[tickCount + 18],x,y,Graphics.BOTTOM | Graphics.HCENTER);
		}else{
		    if(tickCount < 15){
		    	g.drawImage(myCanvas.propImg[17],x,y,Graphics.BOTTOM | Graphics.HCENTER);
		    }
		    if(tickCount < 22){
		    	g.drawImage(myCanvas.propImg[16],x,y,Graphics.BOTTOM | Graphics.HCENTER);
		    }
		    if(tickCount < 29){
		    	g.drawImage(myCanvas.propImg[15],x,y,Graphics.BOTTOM | Graphics.HCENTER);
		    }
		}
		if(tickCount < 29)	tickCount++;
		// isFood is true only for the paint that moves tickCount from 2 to 3.
		if(tickCount == 3){
			isFood = true;
		}else{
			isFood = false;
		}
	}
	public void drawIntact(Graphics g){
	    switch(pictureType){
	        case 0:
	        	g.drawImage(myCanvas.propImg[picIndex],x,y,Graphics.BOTTOM | Graphics.HCENTER);
	        	// w and h follow the image just drawn.
	        	w = myCanvas.propImg[picIndex].getWidth();
	        	h = myCanvas.propImg[picIndex].getHeight();
	        	break;
	        case 1:	    
	        	g.drawImage(myCanvas.propImg[picIndex+3],x,y,Graphics.BOTTOM | Graphics.HCENTER);
	        	w = myCanvas.propImg[picIndex+3].getWidth();
	        	h = myCanvas.propImg[picIndex+3].getHeight();
	        	break;
	        case 2:
	        	g.drawImage(myCanvas.propImg[picIndex+6],x,y,Graphics.BOTTOM | Graphics.HCENTER);
	        	w = myCanvas.propImg[picIndex+6].getWidth();
	        	h = myCanvas.propImg[picIndex+6].getHeight();
	        	break;
	        case 3:
	        	g.drawImage(myCanvas.propImg[picIndex+9],x,y,Graphics.BOTTOM | Graphics.HCENTER);
	        	w = myCanvas.propImg[picIndex+9].getWidth();
	        	h = myCanvas.propImg[picIndex+9].getHeight();
	        	break;
	        case 4:
	        	g.drawImage(myCanvas.propImg[picIndex+12],x,y,Graphics.BOTTOM | Graphics.HCENTER);
	        	w = myCanvas.propImg[picIndex+12].getWidth();
	        	h = myCanvas.propImg[picIndex+12].getHeight();
	        	break;
	    }
    }
}
