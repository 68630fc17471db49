/*
 * Sprite subclass that only forwards an image and frame size to Sprite.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class AnimationSprite extends Sprite{

	public AnimationSprite(Image image, int width, int height){
		super(image,width,height);

	}

		
}
