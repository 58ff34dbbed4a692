import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GameFiles.Game;
import GameFiles.Instances.World;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet started by MicroEmulator's headless launcher, with in-memory record stores.
 */
public class RoguelikeMobileTest {

    @Test(timeout = 60000)
    public void startShowsWorldViewOfNewGameWithPlayerOnMap() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--appclassloader", "system", "RoguelikeMobile"});
        Field gameField = PaintCanvas.class.getDeclaredField("game");
        gameField.setAccessible(true);
        Game game = null;
        while (game == null || new DataProcessor().LoadWorld() == null) {
            Thread.sleep(100);
            if (MIDletBridge.getCurrentMIDlet() != null && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null) {
                game = (Game) gameField.get(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
            }
        }
        Thread.sleep(500);
        assertTrue(game.getCurrentInstance() instanceof World);
        assertEquals(11, game.getWorld().getMap()[game.getPlayer().getYPos()][game.getPlayer().getXPos()]);
    }
}
