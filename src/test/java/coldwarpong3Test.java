/*
 * Drives the pong sketch through JUnit by reading and writing its public fields and calling draw,
 * keyPressed and collision by hand. Before each test, setup registers a post hook, launches the
 * sketch and blocks until that hook has stopped the loop, so the draw calls a test makes are not
 * raced by the sketch's own frames. Sound fields are replaced with Mockito mocks so that play,
 * pause, rewind and trigger can be verified. Assertions check the game state, scores, ball steps,
 * paddle bounds and sampled pixel colours.
 */
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import java.util.concurrent.CountDownLatch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import processing.core.PApplet;

// Each test starts the sketch as its main does, lets it draw its first frame, then drives the frames itself.
public class coldwarpong3Test {
  final coldwarpong3 sketch = new coldwarpong3();
  /**
   * Released once by post. Start waits on it, so no test runs before one frame has finished and
   * the sketch's fields and sounds are loaded.
   */
  final CountDownLatch firstFrame = new CountDownLatch(1);
  final AudioPlayer title = mock(AudioPlayer.class);
  final AudioSample win = mock(AudioSample.class);
  final AudioSample lost = mock(AudioSample.class);

  // Called by the sketch after a frame: stops its own loop so nothing races with the test.
  public void post() {
    sketch.noLoop();
    firstFrame.countDown();
  }

  @Before
  public void start() throws InterruptedException {
    // The hook must be registered before runSketch so that it sees the first frame; otherwise
    // await could block forever.
    sketch.registerMethod("post", this);
    PApplet.runSketch(new String[] { "coldwarpong3" }, sketch);
    firstFrame.await();
  }

  @After
  public void stop() {
    // Both the sketch and its window are disposed, so no window is left open from one test to the
    // next.
    sketch.dispose();
    sketch.frame.dispose();
  }

  // The loaded sounds are kept out of the way so the tests can see what is played.
  void watchSounds() {
    sketch.title = title;
    sketch.win = win;
    sketch.lost = lost;
  }

  /**
   * Calls the handler directly as a key press would. The tests show it moves gamestate from 0 to 1
   * and from 2 back to 0.
   */
  void enter() {
    sketch.keyCode = PApplet.ENTER;
    sketch.keyPressed();
  }

  /**
   * The direction values are the per-frame step, so ball(628, 100, 4, 0) moves right by 4 pixels
   * each draw.
   */
  void ball(int x, int y, int dx, int dy) {
    sketch.ballx = x;
    sketch.bally = y;
    sketch.dirx = dx;
    sketch.diry = dy;
  }

  @Test
  public void startShowsSplashAndPlaysTitleMusic() {
    // Size, title and the three loaded sounds are checked before watchSounds replaces the sounds.
    assertEquals(640, sketch.width);
    assertEquals(480, sketch.height);
    assertEquals("Cold War pong", sketch.frame.getTitle());
    assertNotNull(sketch.win);
    assertNotNull(sketch.lost);
    assertNotNull(sketch.title);
    watchSounds();
    sketch.draw();
    assertEquals(0, sketch.gamestate);
    assertEquals(sketch.splashImage.get(100, 300), sketch.get(100, 300));
    verify(title).play();
  }

  @Test
  public void enterStartsMatchAndPausesTitleMusic() {
    watchSounds();
    enter();
    sketch.draw();
    assertEquals(1, sketch.gamestate);
    // After Enter, the frame is cleared to grey 51 and the ball starts at 318, 242.
    assertEquals(sketch.color(51), sketch.get(100, 300));
    assertEquals(318, sketch.ballx);
    assertEquals(242, sketch.bally);
    verify(title).pause();
  }

  @Test
  public void upAndDownMoveLeftPaddleWithinField() {
    enter();
    sketch.keyPressed = true;
    sketch.keyCode = PApplet.DOWN;
    sketch.hum1y = 100;
    sketch.draw();
    assertEquals(115, sketch.hum1y);
    // The paddle moves 15 per frame and is held in 0..470: 100 goes to 115, 460 stops at 470
    // instead of 475, and 5 going up stops at 0.
    sketch.hum1y = 460;
    sketch.draw();
    assertEquals(470, sketch.hum1y);
    sketch.keyCode = PApplet.UP;
    sketch.draw();
    assertEquals(455, sketch.hum1y);
    sketch.hum1y = 5;
    sketch.draw();
    assertEquals(0, sketch.hum1y);
  }

  @Test
  public void rightPaddleFollowsMouse() {
    enter();
    sketch.mouseY = 200;
    ball(612, 210, 4, 0);
    sketch.draw();
    assertEquals(-4, sketch.dirx);
    assertEquals(-5, sketch.diry);
  }

  @Test
  public void ballBouncesOffPaddleHalvesAndWall() {
    watchSounds();
    enter();
    sketch.hum1y = 200;
    // From x 18 with step -4 the ball reaches 14, meets the paddle at y 200, and comes back with
    // step 4, 4 while the win sound is triggered.
    ball(18, 250, -4, 0);
    sketch.draw();
    assertEquals(14, sketch.ballx);
    assertEquals(4, sketch.dirx);
    assertEquals(4, sketch.diry);
    verify(win).trigger();
    ball(100, 476, 0, 4);
    sketch.draw();
    sketch.draw();
    assertEquals(-2, sketch.diry);
  }

  @Test
  public void centrePaddleFollowsBallHalfAndShrinksWhenHit() {
    enter();
    // Setting timerordi to 9 makes the next frame move the centre paddle. ordiY becomes the random
    // target divided by 10 in integer division, for example 155 gives 15. A ball in the upper half
    // draws from -10..160, a ball in the lower half from 240..480.
    sketch.timerordi = 9;
    ball(100, 100, 0, 0);
    sketch.draw();
    assertTrue(sketch.numberrand2 >= -10 && sketch.numberrand2 < 160);
    assertEquals(sketch.numberrand2 / 10, sketch.ordiY);
    sketch.timerordi = 9;
    sketch.ordiY = 0;
    ball(100, 300, 0, 0);
    sketch.draw();
    assertTrue(sketch.numberranddown2 >= 240 && sketch.numberranddown2 < 480);
    assertEquals(sketch.numberranddown2 / 10, sketch.ordiY);

    // The ball at 311, 239 lies on the centre paddle at 220, so it reverses. One frame later the
    // upper half has shrunk from 40 to 35.
    sketch.ordiY = 220;
    ball(311, 239, 0, 0);
    sketch.draw();
    assertEquals(-4, sketch.dirx);
    sketch.draw();
    assertEquals(35, sketch.dest_haut);
    assertEquals(40, sketch.dest_bas);
  }

  @Test
  public void ballPastAnEdgeScoresForTheOtherSide() {
    watchSounds();
    enter();
    // Passing the right edge scores for scorehumain1, puts the ball at 330, 241 with a slow step
    // of -1, 0, sets hit, plays the lost sound and turns the next background dark red.
    ball(628, 100, 4, 0);
    sketch.draw();
    assertEquals(1, sketch.scorehumain1);
    assertEquals(330, sketch.ballx);
    assertEquals(241, sketch.bally);
    assertEquals(1, sketch.hit);
    assertEquals(-1, sketch.dirx);
    assertEquals(0, sketch.diry);
    verify(lost).trigger();
    sketch.draw();
    assertEquals(sketch.color(71, 0, 0), sketch.get(100, 300));
    ball(1, 100, -4, 0);
    sketch.draw();
    assertEquals(1, sketch.scorehum);
    assertEquals(1, sketch.dirx);
  }

  @Test
  public void tenPointsEndTheMatch() {
    watchSounds();
    enter();
    // A ninth point plus this one makes 10, which ends the match: gamestate 2, title music
    // rewound, and red text at 244, 235.
    sketch.scorehumain1 = 9;
    ball(628, 100, 4, 0);
    sketch.draw();
    assertEquals(2, sketch.gamestate);
    verify(title).rewind();
    int winText = sketch.get(244, 235);
    assertEquals(255, sketch.red(winText), 1);
    assertEquals(0, sketch.green(winText), 0);
  }

  @Test
  public void enterOnEndScreenGoesBackToSplashThenNewMatch() {
    watchSounds();
    sketch.gamestate = 2;
    sketch.scorehumain1 = 10;
    sketch.scorehum = 4;
    sketch.dest_haut = 20;
    sketch.dest_bas = 0;
    enter();
    assertEquals(0, sketch.gamestate);
    assertEquals(0, sketch.scorehumain1);
    assertEquals(0, sketch.scorehum);
    assertEquals(40, sketch.dest_haut);
    assertEquals(40, sketch.dest_bas);
    sketch.draw();
    verify(title).play();
    enter();
    assertEquals(1, sketch.gamestate);
  }

  @Test
  public void intersectionEdgesAreInclusive() {
    float[] ball = { 0, 0, 10, 10 };
    for (float[] other : new float[][] { { 10, 10, 20, 20 }, { -10, -10, 0, 0 } }) {
      assertTrue(sketch.testerIntersection(ball, other));
    }
    for (float[] other : new float[][] { { 11, 0, 20, 10 }, { 0, 11, 10, 20 }, { -10, -10, -1, 0 }, { 0, -10, 10, -1 } }) {
      assertFalse(sketch.testerIntersection(ball, other));
    }
  }

  @Test
  public void centrePaddleSideDependsOnBallxAndHalvesNeverStayBelowZero() {
    sketch.ordiY = 200;
    sketch.bally = 210;
    // With ordiY 200 and bally 210, x 310..313 sets collisionhum2 and x 317..320 sets
    // collisionhum1. Neither flag is set for 309, 314..316 or 321.
    for (int x = 309; x <= 321; x++) {
      sketch.ballx = x;
      sketch.collisionhum1 = 0;
      sketch.collisionhum2 = 0;
      sketch.coll = 0;
      sketch.collision();
      assertEquals("ballx " + x, x >= 310 && x <= 313 ? 1 : 0, sketch.collisionhum2);
      assertEquals("ballx " + x, x >= 317 && x <= 320 ? 1 : 0, sketch.collisionhum1);
    }
    // Each shrink step for coll 1 or 2 is clamped, so halves already at 0 stay at 0.
    sketch.dest_haut = 0;
    sketch.dest_bas = 0;
    sketch.coll = 1;
    sketch.collision();
    sketch.coll = 2;
    sketch.collision();
    sketch.collision();
    assertEquals(0, sketch.dest_haut);
    assertEquals(0, sketch.dest_bas);
  }

  @Test
  public void matchEndsAtExactlyTenOnEachSide() {
    enter();
    // From 8 to 8, one right-edge point makes 9 to 8 and play goes on. Two left-edge points then
    // bring scorehum to 10 and end the match.
    sketch.scorehumain1 = 8;
    sketch.scorehum = 8;
    ball(628, 100, 4, 0);
    sketch.draw();
    assertEquals(1, sketch.gamestate);
    ball(1, 100, -4, 0);
    sketch.draw();
    assertEquals(1, sketch.gamestate);
    ball(1, 100, -4, 0);
    sketch.draw();
    assertEquals(2, sketch.gamestate);
    assertEquals(10, sketch.scorehum);
  }
}
