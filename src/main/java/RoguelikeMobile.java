import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows one PaintCanvas, whose constructor starts the game thread. "Новая игра"
 * erases the save and shows a fresh canvas.
 */
public class RoguelikeMobile extends MIDlet implements CommandListener {
    private PaintCanvas canvas;
    private Command newGameCommand = new Command("Новая игра", Command.SCREEN, 1);

    public void startApp() {
        InternetConnector.setScoreURL(getAppProperty("Score-URL"));
        // After a pause the same canvas is kept.
        if (canvas == null) {
            ShowNewCanvas();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        canvas.DestroyMe();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == newGameCommand) {
            canvas.ResetGame();
            ShowNewCanvas();
        }
    }

    private void ShowNewCanvas() {
        canvas = new PaintCanvas();
        canvas.addCommand(newGameCommand);
        canvas.setCommandListener(this);
        Display.getDisplay(this).setCurrent(canvas);
    }
}
