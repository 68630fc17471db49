// Stand-in for the Vserv ad SDK's VservManager: it shows no ads, makes no network calls,
// and does at once what the SDK does when its start or exit ad is over.
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
	static boolean startMainApp;
	MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}
	public void showAtStart() {
		startMainApp = true;
		((Jumpy) midlet).startMainApp();
	}
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
