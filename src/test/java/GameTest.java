/*
 * Drives the snake Game through its private fields and methods by reflection, standing in for the
 * Swing timer and the input listeners. Each test builds a Game, stops its timer and clicks START.
 * It then alternates key presses with direct actionPerformed calls, so every move is counted in
 * whole ticks. The tick helper puts the apple on the head to force growth, or far away to prevent
 * it. Positions are grid cells: the head is entry 0 of Contour_x and Contour_y, x grows rightward
 * and y grows upward.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class GameTest {

    /** A Game as main builds it, its timer stopped so that only the test ticks, after START. */
    private static Game started() throws Exception {
        Game game = new Game();
        ((Timer) get(game, "timer")).stop();
        clickStart(game);
        return game;
    }

    /** Paints the start screen once, which places the START button, and clicks that button. */
    private static void clickStart(Game game) {
        // An off-screen 600 by 400 image gives paintComponent a Graphics without showing a window.
        game.paintComponent(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
        for (Component c : game.getComponents()) {
            if (c instanceof JButton && "START".equals(((JButton) c).getText())) {
                ((JButton) c).doClick();
                return;
            }
        }
        fail("no START button on the start screen");
    }

    private static void key(Game game, int code) {
        // Only the first key listener is driven, with a KEY_PRESSED event that carries just the
        // key code and no modifiers.
        game.getKeyListeners()[0].keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }

    /** One timer tick; with grow the apple lies on the head's cell, else in a corner no path here visits. */
    private static void tick(Game game, boolean grow) throws Exception {
        set(game, "apple_x", grow ? x(game, 0) : 14);
        set(game, "apple_y", grow ? y(game, 0) : -14);
        // actionPerformed is called directly with a null event, in place of the stopped timer
        // firing.
        game.actionPerformed(null);
    }

    /** Pairs of an arrow key and the number of ticks to run after it. */
    private static void path(Game game, boolean grow, int... keyThenTicks) throws Exception {
        // Arguments are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // after the last key.
        for (int i = 0; i < keyThenTicks.length; i += 2) {
            key(game, keyThenTicks[i]);
            for (int n = 0; n < keyThenTicks[i + 1]; n++) {
                tick(game, grow);
            }
        }
    }

    /** Steers with key; n ticks keep the game running and one more ends it. */
    private static void assertEndsAfter(Game game, int key, int n) throws Exception {
        path(game, false, key, n);
        assertTrue(inGame(game));
        tick(game, false);
        assertFalse(inGame(game));
    }

    /**
     * A renamed field surfaces here as NoSuchFieldException at run time, not as a compile error.
     */
    private static Field field(String name) throws Exception {
        Field field = Game.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Game game, String name) throws Exception {
        return field(name).get(game);
    }

    private static void set(Game game, String name, int value) throws Exception {
        field(name).setInt(game, value);
    }

    /**
     * Only methods without parameters can be invoked this way.
     */
    private static Object call(Game game, String name) throws Exception {
        Method method = Game.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(game);
    }

    private static int x(Game game, int i) throws Exception {
        // The arrays hold one entry more than dots, and the last entry is the tail end: with dots
        // at 3, the start test reads indices 0 through 3.
        return ((int[]) get(game, "Contour_x"))[i];
    }

    private static int y(Game game, int i) throws Exception {
        return ((int[]) get(game, "Contour_y"))[i];
    }

    private static int dots(Game game) throws Exception {
        return (int) get(game, "dots");
    }

    private static boolean inGame(Game game) throws Exception {
        return (boolean) get(game, "inGame");
    }

    @Test
    void startBeginsAGameMovingRight() throws Exception {
        Game game = started();
        // The starting cells run from the head at (-5,5) leftward to (-8,5), and one tick right
        // moves the head to (-4,5).
        assertEquals(3, dots(game));
        for (int i = 0; i <= 3; i++) {
            assertEquals(-5 - i, x(game, i));
            assertEquals(5, y(game, i));
        }
        assertTrue(inGame(game));
        assertTrue((boolean) get(game, "rightDirection"));
        tick(game, false);
        assertEquals(-4, x(game, 0));
        assertEquals(5, y(game, 0));
    }

    @Test
    void arrowKeysSteerAndTheOppositeDirectionIsRefused() throws Exception {
        Game game = started();
        // LEFT is opposite to the start direction, so the tick still moves right to x -4; UP then
        // raises y from 5 to 6 with x unchanged.
        path(game, false, KeyEvent.VK_LEFT, 1);
        assertEquals(-4, x(game, 0));
        path(game, false, KeyEvent.VK_UP, 1);
        assertEquals(-4, x(game, 0));
        assertEquals(6, y(game, 0));
    }

    @Test
    void eatingGrowsAndApplesAvoidPolesAndCuts() throws Exception {
        Game game = started();
        // The tick both moves and grows: the head goes to x -4 while the old tail end (-8,5) stays
        // as entry 4.
        tick(game, true);
        assertEquals(4, dots(game));
        assertEquals(-4, x(game, 0));
        assertEquals(-8, x(game, 4));
        assertEquals(5, y(game, 4));

        // Random placements only sample spawnApple, checking that apples avoid (±7,±7), (0,0) and
        // the row y 0 outside x -1..1.
        for (int n = 0; n < 3000; n++) {
            call(game, "spawnApple");
            int apple_x = (int) get(game, "apple_x");
            int apple_y = (int) get(game, "apple_y");
            boolean onPole = (Math.abs(apple_x) == 7 && Math.abs(apple_y) == 7) || (apple_x == 0 && apple_y == 0);
            boolean onCut = apple_y == 0 && Math.abs(apple_x) >= 2;
            assertFalse(onPole || onCut, "apple at " + apple_x + ", " + apple_y);
        }
    }

    @Test
    void wallPoleBranchCutAndOwnBodyEndTheGame() throws Exception {
        // Ten ticks up take the head from (-5,5) to (-5,15), and the eleventh ends the game.
        assertEndsAfter(started(), KeyEvent.VK_UP, 10);

        Game pole = started();
        // Twelve ticks right reach (7,5) and two up reach (7,7); the next tick ends the game.
        path(pole, false, KeyEvent.VK_RIGHT, 12);
        assertEndsAfter(pole, KeyEvent.VK_UP, 2);

        // Five ticks down reach (-5,0), which lies on the cut row because |x| is 5.
        assertEndsAfter(started(), KeyEvent.VK_DOWN, 5);

        Game body = started();
        // After growing, the body spans (-5,5) to (-8,5) behind the head at (-4,5); up, left and
        // down bring the head back onto (-5,5).
        tick(body, true);
        path(body, false, KeyEvent.VK_UP, 1, KeyEvent.VK_LEFT, 1);
        assertEndsAfter(body, KeyEvent.VK_DOWN, 1);
    }

    @Test
    void spacePausesResumesAndAfterGameOverReturnsToTheStartScreen() throws Exception {
        Game game = started();
        key(game, KeyEvent.VK_SPACE);
        // While paused, ticks leave the head at (-5,5) and the UP press is dropped, because the
        // first tick after resuming still moves right.
        path(game, false, KeyEvent.VK_UP, 3);
        assertEquals(-5, x(game, 0));
        assertEquals(5, y(game, 0));
        key(game, KeyEvent.VK_SPACE);
        tick(game, false);
        assertEquals(-4, x(game, 0));

        // From (-4,5) the wall is again eleven ticks up; SPACE then returns to the start screen,
        // and START restores the initial snake.
        assertEndsAfter(game, KeyEvent.VK_UP, 10);
        key(game, KeyEvent.VK_SPACE);
        assertTrue((boolean) get(game, "start_screen"));
        clickStart(game);
        assertTrue(inGame(game));
        assertEquals(3, dots(game));
        assertEquals(-5, x(game, 0));
        assertEquals(5, y(game, 0));
    }

    @Test
    void aClickPrintsItsPosition() throws Exception {
        Game game = started();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // System.out is swapped for a buffer and restored in finally, so later tests print
            // normally.
            game.getMouseListeners()[0].mouseClicked(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, 0, 120, 80, 1, false));
        } finally {
            System.setOut(out);
        }
        assertEquals("x: 120 y: 80", printed.toString().trim());
    }

    @Test
    void onlyAContourClosedOnItsTailWins() throws Exception {
        Game closed = started();
        // Every tick grows, so the tail end stays at (-8,5). After 83 ticks the head arrives there
        // too, having crossed y 0 only at x 1 and -1.
        path(closed, true, KeyEvent.VK_UP, 4, KeyEvent.VK_RIGHT, 14, KeyEvent.VK_DOWN, 8, KeyEvent.VK_LEFT, 8,
                KeyEvent.VK_DOWN, 10, KeyEvent.VK_LEFT, 10, KeyEvent.VK_UP, 8, KeyEvent.VK_RIGHT, 8,
                KeyEvent.VK_UP, 5, KeyEvent.VK_LEFT, 7, KeyEvent.VK_UP, 1);
        tick(closed, false);
        assertFalse(inGame(closed));
        assertEquals(x(closed, dots(closed)), x(closed, 0));
        assertEquals(y(closed, dots(closed)), y(closed, 0));
        assertTrue((boolean) call(closed, "containsAllResidues"));

        Game open = started();
        // This is the same route until it turns off: after 59 growing ticks the head stops at
        // (-8,-15), away from the tail end.
        path(open, true, KeyEvent.VK_UP, 4, KeyEvent.VK_RIGHT, 14, KeyEvent.VK_DOWN, 8, KeyEvent.VK_LEFT, 8,
                KeyEvent.VK_DOWN, 10, KeyEvent.VK_LEFT, 9, KeyEvent.VK_DOWN, 6);
        assertEquals(-8, x(open, 0));
        assertEquals(-15, y(open, 0));
        tick(open, false);
        assertFalse(inGame(open));
        assertFalse((boolean) call(open, "containsAllResidues"));
    }
}
