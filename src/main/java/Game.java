/*
 * Runs a Swing snake game on a 29-by-29 integer grid drawn as a complex plane, where the snake is
 * a contour and the goal is to close it around every pole of the displayed integrand. A Swing
 * Timer fires every DELAY milliseconds into actionPerformed, which during play checks the apple,
 * checks collisions and then moves the snake before repainting; key presses only set direction and
 * pause flags that the next tick reads. The snake lives in the shared Contour arrays and the game
 * phase in the start_screen, inGame and paused flags, which paintComponent reads to choose between
 * the start screen, the board and the end message. A game ends when the head leaves the grid or
 * hits its own body, a pole or a branch cut. It counts as a win only if the head then sits on the
 * tail and the cells surround every pole.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

public class Game extends JPanel implements ActionListener {

    /**
     * The snake starts with indices 0 through STARTING_DOTS filled, so four cells, because every
     * loop over the body runs up to and including dots.
     */
    private final int STARTING_DOTS = 3;
    private final int DOT_SIZE = 10;

    /**
     * Pixel offsets of the plane's top-left corner inside the panel; xPos and yPos add them when
     * turning grid units into pixels.
     */
    private final int PLANE_xShift = 10;
    private final int PLANE_yShift = 50;
    private final int PLANE_WIDTH = 300;
    private final int PLANE_HEIGHT = 300;

    /**
     * Size given to the JFrame in main; the scoreboard to the right of the plane needs this width
     * beyond the panel's preferred 300 pixels.
     */
    private final int FRAME_WIDTH = 600;
    private final int FRAME_HEIGHT = 400;

    /**
     * Capacity of the Contour arrays, which hold the body at indices 0 through dots.
     */
    private final int ALL_DOTS = 900;
    /**
     * Milliseconds between timer ticks; each tick moves the head one grid unit.
     */
    private final int DELAY = 140;

    private final int Number_Of_Poles = 5;
    private final int Number_Of_Branch_Cuts = 2;

    /**
     * Grid coordinates of the body, with the head at index 0 and the tail at index dots; move
     * shifts every cell one index back each tick.
     */
    private final int[] Contour_x = new int[ALL_DOTS];
    private final int[] Contour_y = new int[ALL_DOTS];
    private final int origin_x = 0;
    private final int origin_y = 0;

    /**
     * Index of the tail in the Contour arrays, so the body has dots + 1 cells; the scoreboard
     * shows this value as the length.
     */
    private int dots;
    private int apple_x;
    private int apple_y;

    /**
     * start_screen shows the title and button, inGame lets ticks move the snake, and inGame false
     * outside the start screen means the end message is drawn.
     */
    private boolean inGame = false;
    private boolean paused = false;
    private boolean start_screen = true;

    /**
     * move tests these in left, right, up, down order and changes one coordinate of the head by
     * one unit.
     */
    private boolean leftDirection;
    private boolean rightDirection;
    private boolean upDirection;
    private boolean downDirection;

    // The field extends 14 units in each direction from the origin
    // The poles and branch cuts are given in the integer grid
    private final int[] poles_x = {7, 7, -7, -7, 0};
    /**
     * The five poles are the roots of z⁵ + 9604z shown in the integrand: z = 0 and the four fourth
     * roots of -9604, which are ±7 ± 7i since (7+7i)⁴ = (98i)² = -9604.
     */
    private final int[] poles_y = {7, -7, -7, 7, 0};
    /**
     * Each branch cut is a run along one row starting at (branch_cuts_x, branch_cuts_y) and
     * covering branch_cut_width + 1 cells; cut 0 covers x = -14 to -2 and cut 1 covers x = 2 to 14
     * on the real axis, so they end at z = ±2, where the log's argument (z-2)/(z+2) is zero or
     * undefined.
     */
    private final int[] branch_cuts_x = {-14, 2};
    private final int[] branch_cuts_y = {0, 0};
    private final int branch_cut_width = 12;


    private Timer timer;

    public Game() {
        addMouseListener(new MyAdapter());
        addKeyListener(new TAdapter());
        setFocusable(true);
        setPreferredSize(new Dimension(PLANE_WIDTH, PLANE_HEIGHT +PLANE_yShift));
        setBackground(Color.white);
        // The timer runs from construction on, so ticks and repaints happen on the start screen
        // too; actionPerformed skips the game steps until inGame is set.
        timer = new Timer(DELAY, this);
        timer.start();

    }

    /**
     * Resets the state for a new round; it is called from the START button's listener.
     */
    private void initGame() {
        setFocusable(true);
        inGame = true;
        start_screen = false;

        // Clears the START button that the start screen placed.
        removeAll();

        dots = STARTING_DOTS;

        // Puts the head at (-5, 5) and the body trailing left at x = -6, -7, -8, so the initial
        // right direction moves away from the body.
        for (int i = 0; i <= dots; i++) {
            Contour_x[i] = -5 - i;
            Contour_y[i] = 5;
        }

        spawnApple();

        leftDirection = false;
        rightDirection = true;
        upDirection = false;
        downDirection = false;
    }


    @Override
    public void paintComponent(Graphics g) {
        // Draws in layers: plane, text, apple and snake first, then poles and branch cuts over
        // them, then the black border over the plane's edges. Before the first game inGame is
        // false, but start_screen keeps painting away from endGame.
        super.paintComponent(g);

        if (start_screen) {
            drawStartScreen(g);
        }
        else {
            drawPlane(g);
            drawScoreboard(g);
            drawFunction(g, FRAME_WIDTH -235, 75);
            drawApple(g);
            drawSnake(g);
            drawPoles(g);
            drawBranchCuts(g);
            drawFrame(g);

            // The pause text appears only during play; after game over endGame draws its own
            // message.
            if (inGame && paused) {
                drawPause(g);
            }

            if(!inGame){
                endGame(g);
            }
        }
    }

    private void drawPlane(Graphics g){
        g.setColor(Color.GRAY);
        g.fillRect(PLANE_xShift, PLANE_yShift, PLANE_WIDTH, PLANE_HEIGHT);
        g.setColor(Color.BLACK);
        // The axes pass through the center of the origin cell, hence the half-cell added to xPos
        // and yPos.
        g.drawLine(xPos(origin_x)+DOT_SIZE/2, PLANE_yShift, xPos(origin_x)+DOT_SIZE/2, PLANE_yShift +PLANE_HEIGHT);
        g.drawLine(PLANE_xShift, yPos(origin_y)+DOT_SIZE/2, PLANE_xShift +PLANE_WIDTH, yPos(origin_y)+DOT_SIZE/2);

        // Axis Label
        g.drawString("Im(z)", xPos(origin_x)+DOT_SIZE/2 +4, yPos(15)+DOT_SIZE/2 +2*DOT_SIZE);
        g.drawString("Re(z)", xPos(14) -2*DOT_SIZE -DOT_SIZE/2, yPos(origin_y) +2*DOT_SIZE);

    }

    private void drawFrame(Graphics g){
        // Four black strips along the plane's edges, drawn last so they cover anything in the
        // border cells.
        g.setColor(Color.BLACK);
        g.fillRect(PLANE_xShift, PLANE_yShift-1, PLANE_WIDTH, DOT_SIZE-4);
        g.fillRect(PLANE_xShift +PLANE_WIDTH -(DOT_SIZE-4), PLANE_yShift, DOT_SIZE-4, PLANE_HEIGHT);
        g.fillRect(PLANE_xShift, PLANE_yShift +PLANE_HEIGHT -DOT_SIZE/2, PLANE_WIDTH, DOT_SIZE-4);
        g.fillRect(PLANE_xShift-1, PLANE_yShift, DOT_SIZE-4, PLANE_HEIGHT);

    }

    private void drawApple(Graphics g) {
        g.setColor(Color.BLACK);
        g.fillOval(xPos(apple_x), yPos(apple_y), DOT_SIZE, DOT_SIZE);
    }

    private void drawSnake(Graphics g) {
        // The head is drawn as a rounded rectangle and the rest as plain squares, through index
        // dots inclusive.
        for (int i = 0; i <= dots; i++) {
            if (i == 0) {
                g.setColor(Color.black);
                g.fillRoundRect(xPos(Contour_x[i]), yPos(Contour_y[i]), DOT_SIZE, DOT_SIZE, DOT_SIZE / 2, DOT_SIZE);
            } else {
                g.setColor(Color.black);
                g.fillRect(xPos(Contour_x[i]), yPos(Contour_y[i]), DOT_SIZE, DOT_SIZE);
            }
        }
    }

    private void drawPoles(Graphics g){
        g.setColor(Color.ORANGE);
        for (int numPoles=0; numPoles<Number_Of_Poles; numPoles++){
            g.fillOval(xPos(poles_x[numPoles]), yPos(poles_y[numPoles]), DOT_SIZE, DOT_SIZE);
        }
    }

    private void drawBranchCuts(Graphics g){
        g.setColor(Color.ORANGE);
        for (int numBranchCuts=0; numBranchCuts<Number_Of_Branch_Cuts; numBranchCuts++){
            // Width of branch_cut_width + 1 cells, matching the inclusive x range that
            // checkBranchCuts and spawnApple test: 12 * 10 + 10 = 130 pixels.
            g.fillRect(xPos(branch_cuts_x[numBranchCuts]), yPos(branch_cuts_y[numBranchCuts]), branch_cut_width*DOT_SIZE +DOT_SIZE, DOT_SIZE);
        }
    }

    private void drawStartScreen(Graphics g){
        // Every tick repaints the start screen, so the button is placed only while none is there.
        if (getComponentCount() == 0) {
            placeStartButton();
        }

        //Title
        g.setColor(Color.BLACK);
        g.setFont(new Font("Times New Roman", Font.ITALIC, 30));
        g.drawString("Cauchy's Residue Challenge!", FRAME_WIDTH/4, FRAME_HEIGHT/8);
        drawFunction(g, FRAME_WIDTH/2-6*DOT_SIZE-DOT_SIZE/2, FRAME_HEIGHT/2-8*DOT_SIZE);
    }

    /**
     * Its listener starts a game through initGame, which clears the panel's components, so
     * drawStartScreen finds none the next time the start screen is shown and places a fresh
     * button.
     */
    private void placeStartButton(){
        JButton start_button = new JButton();
        start_button.addActionListener(e -> {
            start_screen = false;
            inGame = true;
            initGame();
            remove(start_button);
        });
        start_button.setText("START");
        start_button.setBounds(FRAME_WIDTH/2-100, FRAME_HEIGHT*3/8, 20*DOT_SIZE, 10*DOT_SIZE);
        add(start_button);
    }

    private void drawScoreboard(Graphics g){
        // Shows the length and the head and tail as complex numbers; the tail reads index dots, so
        // both lines show the same value exactly when the contour is closed.
        int scoreBoardOffset=PLANE_xShift+PLANE_WIDTH+DOT_SIZE/2;
        g.setColor(Color.BLACK);
        String t0_string = "t\u2080";
        String t1_string = "t\u2081";
        g.setFont(new Font("Times New Roman", Font.ITALIC, 20));
        g.drawString("Length: ",scoreBoardOffset, PLANE_yShift+PLANE_HEIGHT/2+4*DOT_SIZE+DOT_SIZE/2);
        g.setFont(new Font("Times New Roman", (Font.ITALIC), 30));
        g.drawString("\u222b",scoreBoardOffset+7*DOT_SIZE+DOT_SIZE/2, PLANE_yShift+PLANE_HEIGHT/2+5*DOT_SIZE);
        g.setFont(new Font("Times New Roman", (Font.ITALIC), 20));
        g.drawString("|z\'(t)| dz = ", scoreBoardOffset+8*DOT_SIZE+DOT_SIZE/2, PLANE_yShift+PLANE_HEIGHT/2+4*DOT_SIZE+1 );
        g.drawString(Integer.toString(dots), scoreBoardOffset+17*DOT_SIZE, PLANE_yShift+PLANE_HEIGHT/2+4*DOT_SIZE+1);
        g.setFont(new Font("Times New Roman", (Font.ITALIC), 10));
        g.drawString(t0_string, scoreBoardOffset+7*DOT_SIZE+6, PLANE_yShift+PLANE_HEIGHT/2 +62);
        g.drawString(t1_string, scoreBoardOffset+7*DOT_SIZE+5, PLANE_yShift+PLANE_HEIGHT/2 +19);

        String Contour_x0=String.valueOf(Contour_x[0]);
        String Contour_y0=String.valueOf(Contour_y[0]);
        String ContourEnd_x=String.valueOf(Contour_x[dots]);
        String ContourEnd_y=String.valueOf(Contour_y[dots]);
        g.setFont(new Font("Times New Roman", (Font.ITALIC), 20));
        g.drawString( "head: z(" + t0_string  +")=" + Contour_x0 +" + i " + Contour_y0 ,scoreBoardOffset, PLANE_yShift+PLANE_HEIGHT/2-6*DOT_SIZE);
        g.drawString( "tail: z(" + t1_string  +")=" + ContourEnd_x +" + i " + ContourEnd_y,scoreBoardOffset, PLANE_yShift+PLANE_HEIGHT/2-3*DOT_SIZE);

    }

    /**
     * xPos and yPos are the baseline of the contour-integral sign, and every other piece is placed
     * by fixed pixel offsets from it, so the whole formula moves with these two arguments.
     */
    private void drawFunction(Graphics g, int xPos, int yPos){
        g.setColor(Color.BLACK);
        g.setFont(new Font("Times New Roman", (Font.BOLD), 65));
        g.drawString("\u222E", xPos, yPos);
        g.setFont(new Font("Times New Roman", (Font.BOLD), 20));
        g.drawString("log(       ) ", xPos+4*DOT_SIZE, yPos-2*DOT_SIZE-DOT_SIZE/2);
        g.setFont(new Font("Times New Roman", (Font.BOLD), 10));
        g.drawString("z - 2", xPos+8*DOT_SIZE, yPos -31);
        g.drawString("z + 2", xPos+8*DOT_SIZE-1, yPos -19);
        g.drawLine(xPos+7*DOT_SIZE + DOT_SIZE/2, yPos - 27, xPos+10*DOT_SIZE+2, yPos - 27);
        g.drawLine(xPos+3*DOT_SIZE + DOT_SIZE/2, yPos - 15, xPos+11*DOT_SIZE, yPos - 15);
        g.setFont(new Font("Times New Roman", (Font.BOLD), 20));
        g.drawString("z\u2075 + 9604z", xPos+3*DOT_SIZE+DOT_SIZE/2, yPos+10);
        g.drawString("dz", xPos+12*DOT_SIZE+DOT_SIZE/2, yPos -10);
    }

    private void drawPause(Graphics g) {
        g.setFont(new Font("Helvetica", Font.BOLD, 14));
        g.drawString("Paused", PLANE_WIDTH / 2 - DOT_SIZE, 15 + 3 * DOT_SIZE);
    }

    /**
     * Converts a grid unit from -14 to 14 to the left pixel of its cell: -14 gives 10 + 0 + 5 = 15
     * and 14 gives 10 + 280 + 5 = 295.
     */
    private int xPos(int unit){
        return  (PLANE_xShift +(unit+14)*DOT_SIZE + DOT_SIZE/2);
    }

    /**
     * Flips the axis so larger units sit higher: 14 gives 50 + 10 - 5 = 55 and -14 gives 50 + 290
     * - 5 = 335.
     */
    private int yPos(int unit){
        return  (PLANE_yShift +(15-unit)*DOT_SIZE -DOT_SIZE/2);
    }


    /**
     * A closed contour means the head shares the tail's cell, which is also the self-collision
     * that stops the game, so this runs from endGame after that tick. Every pole must then pass
     * containsThisResidue.
     */
    private boolean containsAllResidues(){
        boolean allResidues=true;
        if(Contour_x[0]==Contour_x[dots] && Contour_y[0]==Contour_y[dots]){// is Contour closed?
            for (int numPoles=0; numPoles<Number_Of_Poles; numPoles++){
                if (!containsThisResidue(poles_x[numPoles], poles_y[numPoles])){
                    allResidues=false;
                }
            }
            return allResidues;
        }
        else{
            return false;
        }

    }

    /**
     * Counts a pole as enclosed when some cell lies strictly left of, right of, below and above
     * it; only the cells' extent is tested, not how they wind. For the pole at (0, 0) the cells
     * need x values on both sides of 0 and y values on both sides of 0. The tail index is skipped
     * because on a closed contour it equals the head.
     */
    private boolean containsThisResidue(int residue_x, int residue_y){
        boolean bool_x_negative=false;
        boolean bool_x_positive=false;
        boolean bool_y_negative=false;
        boolean bool_y_positive=false;
        for(int i=0; i<dots; i++){
            if (Contour_x[i]<residue_x){
                bool_x_negative=true;
            }
            if (Contour_x[i]>residue_x){
                bool_x_positive=true;
            }
            if (Contour_y[i]<residue_y){
                bool_y_negative=true;
            }
            if (Contour_y[i]>residue_y){
                bool_y_positive=true;
            }
        }
        if(bool_x_negative && bool_x_positive && bool_y_negative && bool_y_positive){
            return true;
        }
        else{
            return false;
        }
    }

    private void endGame(Graphics g) {
        // The message is picked from the contour as it was when the game stopped; Space then
        // returns to the start screen.
        String msg = "GAME OVER";
        if (containsAllResidues()){
            msg = "YOU WIN";
        }
        g.setFont(new Font("Helvetica", Font.BOLD, 14));
        g.drawString(msg, PLANE_WIDTH / 2 - 3 * DOT_SIZE, 15);
        g.drawString("Press Space to play again", PLANE_WIDTH / 2 - 7 * DOT_SIZE - DOT_SIZE / 2, 15 + 3 * DOT_SIZE);
    }

    private void move() {

        if (!paused && inGame) {

            // Walks from the tail toward the head so each cell takes its predecessor's old value
            // before index 0 moves; walking forward would copy the head down the whole body.
            for (int i = dots; i > 0; i--) {
                Contour_x[i] = Contour_x[(i - 1)];
                Contour_y[i] = Contour_y[(i - 1)];
            }

            if (leftDirection) {
                Contour_x[0] = Contour_x[0] - 1;
            } else if (rightDirection) {
                Contour_x[0] = Contour_x[0] + 1;
            } else if (upDirection) {
                Contour_y[0] = Contour_y[0] + 1;
            } else if (downDirection) {
                Contour_y[0] = Contour_y[0] - 1;
            }
        }

    }

    private void spawnApple() {
        // nextInt(29) gives 0 to 28, so each coordinate lies in -14 to 14. A position on a pole,
        // or on a cut's row inside its inclusive x range, starts a fresh recursive draw.
        Random random = new Random();
        // random grid position between -14 and 14 on both axes
        apple_x = -14 + random.nextInt(29);
        apple_y = -14 + random.nextInt(29);
        for (int numPoles = 0; numPoles < Number_Of_Poles; numPoles++){
            if (apple_x == poles_x[numPoles] && apple_y == poles_y[numPoles]){
                spawnApple();
            }
        }
        for (int numBranchCuts = 0; numBranchCuts < Number_Of_Branch_Cuts; numBranchCuts++){
            boolean bool_apple_x_inside_branch_cut = branch_cuts_x[numBranchCuts] <= apple_x && branch_cuts_x[numBranchCuts] +branch_cut_width >= apple_x;
            boolean bool_apple_y_inside_branch_cut = (branch_cuts_y[numBranchCuts]==apple_y);
            if (bool_apple_x_inside_branch_cut && bool_apple_y_inside_branch_cut){
                spawnApple();
            }
        }
    }

    /**
     * Tests the head after the previous tick's move, so a head that has just left the grid or
     * entered a pole or cut is drawn there for one frame before the game stops. Each test only
     * clears inGame, so several hits at once give the same result.
     */
    private void checkCollision() {

        for (int i = dots; i > 0; i--) {
            if (Contour_x[0] == Contour_x[i] && Contour_y[0] == Contour_y[i]) {
                inGame = false;
            }
        }

        if (Contour_y[0] > 14) {
            inGame = false;
        }
        if (Contour_y[0] < -14) {
            inGame = false;
        }
        if (Contour_x[0] > 14) {
            inGame = false;
        }
        if (Contour_x[0] < -14) {
            inGame = false;
        }
        checkPole();

        checkBranchCuts();
    }

    private void checkApple() {

        if (Contour_x[0] == apple_x && Contour_y[0] == apple_y) {
            dots++;
            // The new last index may still hold a cell of an earlier game; it takes the tail's
            // cell until move shifts the body.
            Contour_x[dots] = Contour_x[dots - 1];
            Contour_y[dots] = Contour_y[dots - 1];
            spawnApple();
        }
    }


    /**
     * A head on any pole cell ends the game.
     */
    private void checkPole(){
        for (int numPoles = 0; numPoles < Number_Of_Poles; numPoles++){
            if (Contour_x[0] == poles_x[numPoles] && Contour_y[0] == poles_y[numPoles]) {
                inGame = false;
            }
        }
    }

    /**
     * Uses the same inclusive x range and exact row test as spawnApple, so an apple never lands
     * where the head would be stopped by a cut.
     */
    private void checkBranchCuts(){
        for (int numBranchCuts = 0; numBranchCuts < Number_Of_Branch_Cuts; numBranchCuts++){
            boolean bool_contour_x_inside_branch_cut = branch_cuts_x[numBranchCuts] <= Contour_x[0] && branch_cuts_x[numBranchCuts] +branch_cut_width >= Contour_x[0];
            boolean bool_contour_y_inside_branch_cut = (branch_cuts_y[numBranchCuts]==Contour_y[0]);
            if (bool_contour_x_inside_branch_cut && bool_contour_y_inside_branch_cut){
                inGame = false;
            }
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (inGame) {

            checkApple();
            checkCollision();
            move();

        }
        repaint();
    }
    /**
     * Prints each click's panel coordinates to standard output; clicks change no game state.
     */
    class MyAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            System.out.println("x: " + String.valueOf(x)+ " y: " + String.valueOf(y));
            if(start_screen){
            }

        }
    }

    private class TAdapter extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {

            int key = e.getKeyCode();

            // A turn onto the opposite axis direction, or onto the cell just behind the head, is
            // refused so the head cannot reverse into the body, even after two turns within one
            // tick. Only one direction flag is true at a time.
            if (!paused) {
                if ((key == KeyEvent.VK_LEFT) && (!rightDirection) && (Contour_x[0] - 1 != Contour_x[1])) {
                    upDirection = false;
                    downDirection = false;
                    leftDirection = true;
                } else if ((key == KeyEvent.VK_RIGHT) && (!leftDirection) && (Contour_x[0] + 1 != Contour_x[1])) {
                    upDirection = false;
                    downDirection = false;
                    rightDirection = true;
                } else if ((key == KeyEvent.VK_UP) && (!downDirection) && (Contour_y[0] + 1 != Contour_y[1])) {
                    rightDirection = false;
                    leftDirection = false;
                    upDirection = true;
                } else if ((key == KeyEvent.VK_DOWN) && (!upDirection) && (Contour_y[0] - 1 != Contour_y[1])) {
                    rightDirection = false;
                    leftDirection = false;
                    downDirection = true;
                }
            }
            // Space returns to the start screen after game over, pauses during play and resumes
            // while paused; on the start screen it does nothing.
            if (key == KeyEvent.VK_SPACE && (!inGame) && (!start_screen)) {
                start_screen=true;
            }
            else if (key == KeyEvent.VK_SPACE && (!paused) && (!start_screen)) {
                paused=true;
            }
            else if (key == KeyEvent.VK_SPACE && (!start_screen)){
                paused=false;
            }
        }
    }

    /**
     * Builds the window at FRAME_WIDTH by FRAME_HEIGHT with resizing off, since every drawing uses
     * fixed pixel positions.
     */
    public static void main(String[] args) {
        JFrame jframe =new JFrame();
        Game game = new Game();
        jframe.add(game);

        jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        jframe.setSize(game.FRAME_WIDTH, game.FRAME_HEIGHT);
        jframe.setResizable(false);
        jframe.setVisible(true);
        jframe.setTitle("Cauchy's Residue Challenge");
    }


}
