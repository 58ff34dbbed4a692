/*
 * Launches the MIDlet headless and polls until a canvas shows with a game and a saved world. It
 * then sets the player's hitpoints to zero and waits until the game is gone, and checks that the
 * save was erased. Finally it fires the new-game command and waits for a fresh canvas. Private
 * fields are read through reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import GameFiles.Game;
import GameFiles.Instances.World;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet started by MicroEmulator's headless launcher, with in-memory record stores.
 */
public class RoguelikeMobileTest {

    @Test(timeout = 90000)
    public void startShowsWorldViewDeathAtZeroErasesSaveAndNewGameStartsAfresh() throws Exception {
        // This property must be set before the launcher starts AWT.
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--appclassloader", "system", "RoguelikeMobile"});
        PaintCanvas canvas = waitForWorldView(null);
        Game game = gameOf(canvas);
        assertTrue(game.getCurrentInstance() instanceof World);
        // The player's starting cell must hold tile 11.
        assertEquals(11, game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()]);

        game.getPlayer().setCurrentHitpoints(0);
        // Death is handled on the game's own thread. The canvas's game field turning null shows
        // that this has happened.
        while (gameOf(canvas) != null) {
            Thread.sleep(100);
        }
        // LoadWorld returning null means the save was erased.
        assertNull(new DataProcessor().LoadWorld());

        RoguelikeMobile midlet = (RoguelikeMobile) MIDletBridge.getCurrentMIDlet();
        // The command is private, so it is fetched by reflection and delivered as if pressed on
        // the old canvas.
        Field newGame = RoguelikeMobile.class.getDeclaredField("newGameCommand");
        newGame.setAccessible(true);
        midlet.commandAction((Command) newGame.get(midlet), canvas);
        // Passing the old canvas makes the wait skip it until a new one is current.
        assertTrue(gameOf(waitForWorldView(canvas)).getCurrentInstance() instanceof World);
    }

    /**
     * Waits until a canvas other than the old one is shown, its game is made and its world saved.
     */
    private static PaintCanvas waitForWorldView(PaintCanvas old) throws Exception {
        while (true) {
            Thread.sleep(100);
            // The current MIDlet can be null while the emulator is still starting.
            Displayable current = MIDletBridge.getCurrentMIDlet() == null ? null
                    : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            if (current != null && current != old && gameOf((PaintCanvas) current) != null
                    && new DataProcessor().LoadWorld() != null) {
                // The extra pause gives the game's thread more time after the save first appears.
                Thread.sleep(500);
                return (PaintCanvas) current;
            }
        }
    }

    /**
     * The field is read anew on each call, so it returns the current game, or null after death.
     */
    private static Game gameOf(PaintCanvas canvas) throws Exception {
        Field game = PaintCanvas.class.getDeclaredField("game");
        game.setAccessible(true);
        return (Game) game.get(canvas);
    }
}
