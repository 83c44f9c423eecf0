/*
 * Draws animated sprites on a MIDP Graphics by building each frame from parts cut out of one sheet
 * image. A sequence step names a frame, a frame lists its parts, and each part names a region
 * rectangle, an offset from the sprite position and a facing. draw passes the current sequence and
 * step through drawFrame and drawParts to drawPart, which chooses drawRegion or clip-and-drawImage
 * by drawMode. createImages can pre-cut regions into separate images, which drawPart uses when
 * useOwnImages is 1.
 */
package sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public static final byte MODE_REGION = 0;
	public static final byte MODE_CLIP = 1;
	
	/**
	 * Starts at 0 (MODE_REGION) because it is never set in a constructor; mirrored parts are drawn
	 * only in MODE_REGION.
	 */
	private byte drawMode; 
	
	public final byte minMode = 0;
	public final byte maxMode = 1;
	public final byte defaultMode = 1;
	public final byte initialMode = 0;
	
	/**
	 * With 1, parts draw images[regionId] whole; with 0, they are cut from image; any other value
	 * draws nothing in region mode.
	 */
	private byte useOwnImages;
	
	
	private Image[] images;
	private int[][] regions;
	/**
	 * frameParts[frame][i] holds {regionId, offsetX, offsetY, facing}, where facing 1 draws
	 * normally and -1 mirrors.
	 */
	private int[][][] frameParts;
	/**
	 * sequences[seq][step][0] is the frame index that this step shows.
	 */
	private int[][][] sequences;
	private byte frameStep;
	private int sequence;
	private int x;
	private int y;
	private Image image;
	
	public Sprite (){
		
	}
	
	public Sprite (Image image, int [][] regions, int [][][] frameParts, int [][][] sequences, int x, int y){
		useOwnImages = 0;
		this.image = image;
		this.x = x;
		this.y = y;
		this.regions = regions;
		this.frameParts = frameParts;
		this.sequences = sequences;		
	}
	
	public int getX(){
		return x;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public int getY(){
		return y;
	}
	
	public int getSequence(){
		return sequence;
	}
	
	public void setSequence(int sequence){
		this.sequence = sequence;
	}
	
	/**
	 * The cast to byte turns frame indices above 127 into negative numbers.
	 */
	public byte getCurrentFrame(){
		return (byte)sequences[sequence][frameStep][0];
	}
	
	public void setFrameStep(byte step){
		frameStep = step;
	}
	
	/**
	 * Wraps back to step 0 after the last step, so a sequence of 3 steps cycles 0, 1, 2, 0.
	 */
	public void advanceFrame(){
		frameStep++;
        if(frameStep > sequences[sequence].length-1) {
        	frameStep = 0;
        }
	}
	
	public void draw(Graphics graphics){
		drawFrame(graphics, image, regions, frameParts, sequences, sequence, frameStep, x, y);
	}
	
	public void setUseOwnImages(byte useOwn){
		useOwnImages = useOwn;
	}
	public void setDrawMode(byte mode){
		drawMode = mode;
	}
	public void setImages(Image[] images){
		this.images = images;
	}
	
	public void drawFrame(Graphics graphics, Image image, int[][] regions, int[][][] frameParts, int[][][] sequences, int sequence, byte step, int x, int y){
        drawParts(graphics, image, regions, frameParts, sequences[sequence][step][0], x, y);
	}
	
	/**
	 * Despite its name, sequence here indexes frameParts, so it receives a frame number from
	 * drawFrame.
	 */
	public void drawParts(Graphics graphics, Image image, int [][] regions, int [][][] frameParts, int sequence, int x, int y){
		for (int i = 0; i < frameParts[sequence].length; i++) {
			drawPart(graphics, image, x, y, regions, frameParts[sequence][i]);
		}
	}
	
	public void drawPart(Graphics graphics, Image image, int x, int y, int [][] regions, int [] part){
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		
		int rx = regions[part[0]][0]; //regions[id_celula][x,y,width,height]
		int ry = regions[part[0]][1];
		int rw = regions[part[0]][2];
		int rh = regions[part[0]][3];
		
		if (part[3] == 1){
			int dx = x + part[1];
			int dy = y + part[2];
			switch (drawMode) {
			case MODE_REGION:
				if (useOwnImages == 1){
					int width = images[part[0]].getWidth();
					int height = images[part[0]].getHeight();
					graphics.drawRegion(images[part[0]], 0, 0, width, height, javax.microedition.lcdui.game.Sprite.TRANS_NONE, dx, dy, 0);
				}else if (useOwnImages == 0){
					graphics.drawRegion(image, rx, ry, rw, rh, javax.microedition.lcdui.game.Sprite.TRANS_NONE, dx, dy, 0);
				}
				break;
			case MODE_CLIP:
				// Clips to the part's rectangle at the destination, then draws the whole sheet
				// shifted by the region origin so only that region shows; a region at x 32 drawn
				// at dx 10 puts the sheet at -22.
				graphics.setClip(dx, dy, rw, rh); //clip(x, y, width, height)
				graphics.drawImage(image, dx-rx, dy-ry, 0); //rx, ry, rw, rh ->posicao da peça no png
				break;				
			default:
				break;
			}
			
		}else if (part[3] == -1){
			// A mirrored offset marks the part's right edge, so the width is subtracted: x 50,
			// offset 4, rw 16 gives dx 38.
			int dx = x + part[1] - rw; //ajustar distancia do eixo com a largura
			int dy = y + part[2];
			switch (drawMode) {
			case MODE_REGION:
				if (useOwnImages == 1){
					int width = images[part[0]].getWidth();
					int height = images[part[0]].getHeight();
					graphics.drawRegion(images[part[0]], 0, 0, width, height, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, dx, dy, 0);
				}else if (useOwnImages == 0){
					graphics.drawRegion(image, rx, ry, rw, rh, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, dx, dy, 0);
				}
				break;			
			default:
				break;
			}
		}
		// Restores the clip read on entry, so a part's clip doesn't cut later draws.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * Result slot 0 holds regions[start], so drawPart's images[regionId] lookup lines up only when
	 * start is 0.
	 */
	public static Image[] createImages(Image image, int [][] regions, int start, int nImages, int transform){
		Image[] ret = new Image[nImages];
		int index = 0;
		// Only TRANS_NONE copies regions unchanged; any other value mirrors them.
		if (transform == javax.microedition.lcdui.game.Sprite.TRANS_NONE){
			for(int i = start; i < start+nImages ; i++){
				ret[index] = Image.createImage(image, regions[i][0], regions[i][1], regions[i][2], regions[i][3], javax.microedition.lcdui.game.Sprite.TRANS_NONE);
				index++;
			}
		}else{
			for(int i = start; i < start+nImages ; i++){
				ret[index] = Image.createImage(image, regions[i][0], regions[i][1], regions[i][2], regions[i][3], javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
				index++;
			}
		}
		return ret;
	}
	
	

}
