/*
 * A Processing sketch for a three-paddle pong game. The left paddle is moved with the arrow keys,
 * the right paddle follows the mouse, and a computer-driven block sits in the middle, split into
 * two halves that each lose 5 pixels of height per hit. Each frame, draw() paints the field, reads
 * the keys, then picks a screen by gamestate: 0 shows the splash, 1 runs hitscreen, ai, balle and
 * son, and 2 shows the winner. collision() runs inside balle() and talks to it only through shared
 * fields: collisionhum1/2 choose the bounce, coll shrinks a middle half, and son and hit ask for a
 * sound and a red flash.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class coldwarpong3 extends PApplet {

int number, numberfin;
/**
 * collisionhum1 sends the ball right and collisionhum2 sends it left; value 1 means upward (top
 * half hit), 2 means downward (bottom half hit), 0 means no bounce pending.
 */
int collisionhum1, collisionhum2, gamestate;
AudioSample win, lost;
AudioPlayer title;
Minim minim;
PFont font;
PImage splashImage;
/**
 * dest_haut and dest_bas are the heights of the middle halves, 40 at start; son is 0 for none, 1
 * for a paddle hit, 2 for a point; couleur is the red level of the point flash.
 */
int ballx, bally, dirx, diry, scorehum, scorehumain1, numberranddown2, numberrand2, timerordi, hum1x, poissony, timer, ordiY, coll, dest_haut, dest_bas, hum1y, hum2y, keystate, hit, couleur, son, timerson;
float numberrand, numberranddown;

public void setup()  {
  size(640, 480);
  stroke(255);
  font = loadFont("ArialMT-35.vlw");
  frame.setTitle("Cold War pong");
  splashImage = loadImage("splashscreen.gif");



// Pour l'audio
  minim = new Minim(this);
  win = minim.loadSample( "win.mp3");
  lost = minim.loadSample("lost.mp3");
  title = minim.loadFile("title.mp3");
}

public void draw() {
 
  // background
    fill(51);
    // Repainting the whole field each frame erases the previous frame's ball and paddles.
    rect(0, 0, 640, 480);
    textFont(font);
    println(coll);

  // Middle dashed line
    for (int i = 35; i < 480; i += 20) {
        fill(128);
        noStroke();
        rect(315, i, 5, 10);
    }

  
  fill(255);
 text( "USA "+scorehumain1, 30, 30 );
 text( " USSR "+scorehum, 480, 30);
 text("Afghanistan", 220, 30);
  
    // Runs in every gamestate, so the left paddle also moves while the splash or end screen is
    // shown.
    control2();
   
    if (gamestate == 0) {
      splashscreen();
      title.play();
   
    }
    if (gamestate == 1) {
        title.pause();
        hitscreen();
        ai();
        balle();
        son();
    }
    if (gamestate == 2) {
      // Rewinding here makes the title music start from the beginning when the splash returns.
      title.rewind();
        end();
        
    }

}

public void ai() {
    // The target is redrawn every 10 frames within the band of the ball's half. ordiY then moves a
    // tenth of the remaining gap per frame, using integer division, so from 0 toward 100 it steps
    // to 10, then 19. At bally 239 or 240 neither branch runs and the block holds still.
    if (bally > 0 && bally < 239) {

        timerordi += 1;
        if (timerordi >= 10) {
            numberrand =random(-10, 160);
            numberrand2 = (int) numberrand;
            timerordi = 0;
        }
        ordiY += (numberrand2-ordiY)/10;

    }
    if (bally > 240 && bally < 480) {

        timerordi += 1;
        if (timerordi >= 10) {
            numberranddown =random(240, 480 );
            numberranddown2 = (int) numberranddown;
            timerordi = 0;
        }
        ordiY += (numberranddown2-ordiY)/10;

    }

}


public void balle() {
    collision();



    fill(255);
    // human1
    rect(hum1x, hum1y, 10, 80);
  // The clamp runs after the left paddle is drawn, so one frame may show it past the edge.
  if ( hum1y >= 470 ) {
    hum1y = 470;
  }
  if ( hum2y >= 470 ) {
    hum2y = 470;
  }
  if ( hum1y <= 0 ) {
    hum1y =0;
  }
  if ( hum2y <=0 ) {
    hum2y = 0;
  }
  fill(255);

    // The right paddle is drawn straight at mouseY with no clamp.
    rect(620, mouseY, 10, 80);

    // Computer
    fill(255);
    rect(310, ordiY, 10, dest_haut);

    rect(310, ordiY+40, 10, dest_bas);




  
   

    
    // Move ball
    ballx += dirx;
    bally += diry;
  // coll haut > droite
  if (collisionhum1==1) {
    // Result is velocity (4,-4). Clearing both flags applies the bounce once. If both flags were
    // set, this block clears the other one, so a rightward bounce wins.
    dirx = 2; dirx += 2; diry = -2; diry-= 2; collisionhum1 = 0; collisionhum2 =0;
  }
  // coll bas > droite
  if (collisionhum1==2) {
    dirx = 2; dirx += 2; diry = 2; diry+= 2; collisionhum1 = 0; collisionhum2 =0;
  }
  // coll haut > gauche
  if (collisionhum2==1) {
    // Leftward bounces are steeper: (-4,-5) here and (-4,5) below.
    dirx = -2; dirx -= 2; diry = -3; diry-= 2; collisionhum2 = 0; collisionhum1 =0;
  }
  // coll bas > gauche
  if (collisionhum2==2) {
    dirx = -2; dirx -= 2; diry = 3; diry+= 2; collisionhum2 = 0; collisionhum1 =0;
  }

  // The wall reduces diry by 3 instead of reversing it: 4 becomes 1, the ball moves to 481, and
  // the next frame makes it -2, so the turn takes two frames.
  if ( bally >= 480 ) {
    diry -= 3; collisionhum2 = 0; collisionhum1 = 0;
  }
  if ( bally <0) {
    diry += 3; collisionhum2 = 0; collisionhum1 = 0;
  }

 

    rect(ballx, bally, 10, 10);
  // A point for USA. The ball restarts at the center, moving flat at speed 1 toward the left,
  // until a paddle hit sets speed 4.
  if ( ballx >= 630 ) {
    son = 2;
    hit = 1;
    scorehumain1 += 1;
    ballx = 330;
    bally =  241;
    // relance vers la gauche
    timer += 1;
    diry= 0;
    // timer is shared with son(), which zeroes it when a sound fires, so each point relaunches the
    // ball.
    if (timer >= 1) {
      dirx = -1;
      timer = 0;
    }
    if ( scorehumain1 == 10) {
      gamestate=2;
    }
  }
  if ( ballx < 0 ) {
    son = 2;

    hit = 1;
    scorehum += 1;
    ballx = 330;
    bally=241;
    // relance vers la droite
    timer += 1;
    diry = 0;
    if (timer >= 1) {
      dirx=1;
      timer = 0;
    }

    if (scorehum == 10) {
      gamestate=2;
    }
  }
}

public void collision() {
    // coll was set during the previous frame, so the shrink is applied one frame late, after this
    // clamp.
    if (dest_haut <= 0) {
        dest_haut = 0;
    }
    if (dest_bas <=0) {
        dest_bas = 0;
    }

    if (coll == 1) {
        dest_haut -= 5;
        coll = 0;
    }
    if (coll == 2) {
        dest_bas -= 5;
        coll = 0;
    }


    // Each paddle is tested as two 40-pixel halves, drawn with no fill or stroke; the half that is
    // hit decides up or down.
    float hum1L = hum1x;
    float hum1T = hum1y;
    float hum1R = hum1L + 10;
    float hum1B = hum1T + 40;

    // Draw human1 upper Rectangle
    noFill();
    noStroke();
    rect(hum1L, hum1T, 10, 40);

    // Define human1 lower Rectangle
    float hum1LowL = hum1x;
    float hum1LowT = hum1y + 40; // Adding 40 as we want to draw another rect starting at 40 y pixels
    float hum1LowR = hum1LowL + 10;
    float hum1LowB = hum1LowT + 40;

    // Draw human1 lower Rectangle
    noFill();
    noStroke();
    rect(hum1LowL, hum1LowT, 10, 40);

    // Define human2 upper Rectangle
    float hum2L = 620;
    float hum2T = mouseY;
    float hum2R = hum2L + 10;
    float hum2B = hum2T + 40;

    // Draw human2 upper Rectangle
    noFill();
    noStroke();
    rect(hum2L, hum2T, 10, 40);

    // Define human2 lower Rectangle
    float hum2LowL = 620;
    float hum2LowT = mouseY + 40; // Adding 40 as we want to draw another rect starting at 40 y pixels
    float hum2LowR = hum2LowL + 10;
    float hum2LowB = hum2LowT + 40;

    // Draw human2 lower Rectangle
    noFill();
    noStroke();
    rect(hum2LowL, hum2LowT, 10, 40);

    // Define ordi upper Rectangle
    float ordiL = 310;
    float ordiT = ordiY;
    float ordiR = ordiL + 10;
    float ordiB = ordiT + dest_haut;                              // ordiB shrinks with dest_haut as the paddle loses rect size

    // Draw ordi upper Rectangle
    noFill();
    noStroke();
    rect(ordiL, ordiT, 10, dest_haut);                     // Height follows dest_haut to reflect the current rect size

    // Define ordi lower Rectangle
    float ordiLowL = 310;
    float ordiLowT = ordiY + 40; // Adding 40 as we want to draw another rect starting at 40 y pixels
    float ordiLowR = ordiLowL + 10;
    float ordiLowB = ordiLowT + dest_bas;

    // Draw ordi lower Rectangle
    noFill();
    noStroke();
    rect(ordiLowL, ordiLowT, 10, dest_bas);

    // Define ball Rectangle
    float ballL = ballx;
    float ballT = bally;
    float ballR = ballL + 10;
    float ballB = ballT + 10;

    // Draw ball Rectangle
    noFill();
    noStroke();
    rect(ballL, ballT, 10, 10);

    // Each array is {left, top, right, bottom}, the layout testerIntersection expects.
    float ballRect[] = {ballL, ballT, ballR, ballB};
    float hum1Rect[] = {hum1L, hum1T, hum1R, hum1B};
    float hum1LowRect[] = {hum1LowL, hum1LowT, hum1LowR, hum1LowB};
    float hum2Rect[] = {hum2L, hum2T, hum2R, hum2B};
    float hum2LowRect[] = {hum2LowL, hum2LowT, hum2LowR, hum2LowB};
    float ordiRect[] = {ordiL, ordiT, ordiR, ordiB};
    float ordiLowRect[] = {ordiLowL, ordiLowT, ordiLowR, ordiLowB};

    if (testerIntersection(ballRect, hum1Rect)) {
        son = 1;
        collisionhum1 = 1;
    }
    // Runs after the upper check, so a ball spanning both halves, such as top at hum1y+35, ends
    // with collisionhum1 = 2.
    if (testerIntersection(ballRect, hum1LowRect)) {
        son = 1;
        collisionhum1 = 2;
    }

    if (testerIntersection(ballRect, hum2Rect)) {
        son = 1;
        collisionhum2 = 1;
    }
    if (testerIntersection(ballRect, hum2LowRect)) {
        son = 1;
        collisionhum2 = 2;
    }
    if (dest_haut > 0 && testerIntersection(ballRect, ordiRect)) {
      son = 1;
        // The block spans x 310 to 320. ballx 310 to 313 bounces left and 317 to 320 bounces
        // right. Any other overlapping x, such as 305 or 315, plays the sound only.
        if (ballx >= 310 && ballx <= 313) {
            collisionhum2 = 1;
            coll = 1;
        }
        if (ballx >= 317 && ballx <= 320) {
            collisionhum1 = 1;
            coll = 1;
        }
    }
    if (dest_bas > 0 && testerIntersection(ballRect, ordiLowRect)) {
      son=1;
        if (ballx >= 310 && ballx <= 313) {
            collisionhum2 = 2;
            coll = 2;
        }
        if (ballx >= 317 && ballx <= 320) {
            collisionhum1 = 2;
            coll = 2;
        }
    }
}

public boolean testerIntersection(float ball[], float other[]) {
    // Edges count as touching: a ball whose right edge is 310 meets a rect whose left edge is 310.
    return !(other[0] > ball[2] || other[2] < ball[0] || other[1] > ball[3] || other[3] < ball[1]);
}

public void control2() {
  // Polled each frame while a key is held, moving 15 pixels per frame; keystate is set and checked
  // at once, so the move always happens.
  if (keyPressed) {
    if ( keyCode == UP) {
    keystate=1;
          if ( keystate == 1 ) {
        hum1y-=15;
      keystate=0;
      }
    }
    if ( keyCode == DOWN) {
    keystate=2;
           if ( keystate == 2 ) {
        hum1y+=15;
      keystate=0;
      }
    }
 
  }
    
  }



public void keyPressed () {
  // The state-0 check comes first, so 0 goes to 1 without also matching 2. State 2 resets the
  // scores and block heights and returns to the splash.
  if (keyCode == ENTER ||keyCode == RETURN ) {
    if ( gamestate == 0) {
      gamestate = 1;
    }
    if (gamestate == 2) {
      scorehumain1 = 0;
      scorehum = 0;
      dest_haut = 40;
      dest_bas = 40;
      gamestate = 0;
    }
  }

}
public void hitscreen() {
  // The red level rises 20 per frame from 51, reaching 271 after 11 frames, then resets and ends
  // the flash.
  if (hit == 1) {
    couleur+=20;
    fill(couleur, 0, 0);
    rect(0, 0, 640, 480);

    if (couleur >= 255) {
      couleur = 51;
      hit = 0;
    }
  }
}
public void splashscreen() {

    image(splashImage, 0, 0);

}

public void end () {
  if (scorehumain1 == 10) {
       fill(255, 0, 0);
       text("USA win", 240, 250);
       text("Anyway, Afghanistan lose", 150, 300);
  }
  if (scorehum == 10){
    fill(255, 0, 0);
    text ("USSR win", 240, 250);
    text("Anyway, Afghanistan lose", 150, 300);
    }

}

public void son() {

  // timer counts frames while a sound is pending. With timerson at its initial 0, the range check
  // passes, so the sample fires in the same call and clears son and timer.
  if ( son == 1 || son == 2)  {

    timer+=1;
  }
  if (son == 1 && timerson >= 0 && timerson <=1 ) {

    // The win sample plays on paddle hits and the lost sample on points.
    win.trigger();
    timer = 0;
    son = 0;
  }
  if (son==2 && timerson >=0 && timerson <=1) {
    lost.trigger();
    timer = 0;
    son = 0;
  }
     
}
  static public void main(String[] args) {
    // The string must match the class name for Processing to start the sketch.
    PApplet.main(new String[] { "coldwarpong3" });
  }
  {
    // This instance initializer sets the starting state when the sketch is built, before setup().
    initState();
  }
  private final void initState() {
    collisionhum1 = 0;
    collisionhum2 = 0;
    gamestate = 0;
    ballx=320; 
    bally=240; 
    // The ball starts at the center, heading left and down.
    dirx = -2; 
    diry = 2; 
    scorehum = 0;
    scorehumain1 = 0; 
    hum1x= 10; 
    poissony = numberfin; 
    dest_haut = 40; 
    dest_bas = 40;
    hit = 0;
    couleur = 51;
  }
}
