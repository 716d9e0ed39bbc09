/*
 * Animates a two-mass vibrating tamper model as an Android view. On the first draw it integrates
 * the motion of a lower mass on a ground spring and an upper mass coupled to it by a spring driven
 * by a rotating crank, storing ten crank revolutions of displacements, crank positions and ground
 * force in arrays. Each later draw advances a shared frame index through the last revolution and
 * draws both bodies, the crank, the spring and a green half-disc sized by the ground force.
 * onTouchEvent records swipe end points, which the next onDraw turns into speed steps or into
 * showing or hiding a diagnostic overlay, and every onDraw reposts a delayed redraw.
 */
package com.example.stampfer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * All simulation and view state lives in instance fields shared by onDraw and onTouchEvent; both
 * run on the thread that delivers view events, and the Handler made in the constructor posts back
 * to that thread's looper.
 */
public class up1stampfer extends View {

    /**
     * One Paint serves every line, text and arc, so each drawing section sets its own color,
     * stroke width or text size before use.
     */
    Paint paint = new Paint();
    /**
     * frameDelay is the delay in milliseconds before the next redraw. The starting value 160 is
     * overwritten on the first draw from ispeed.
     */
    private int ix_down, iy_down, ix_down_now = -1, iy_down_now = -1, upX, upY, frameDelay = 160;
    /**
     * Equals pi, since atan(1) is a quarter of pi.
     */
    double piValue = 4.0 * Math.atan( 1.0 );
    /**
     * ichange carries the last swipe direction from onTouchEvent to onDraw, which consumes -2 and
     * 2 and resets it to 0; iall is -1 while the help text shows, 0 after the first touch release,
     * and 1 while the diagnostic overlay is on.
     */
    private int ichange = 0, iall = -1;
    /**
     * Speed level, held between 1 and 5 by onDraw; each level selects a frame delay and a number
     * of samples per frame.
     */
    private int ispeed = 3;
    /**
     * Zero until the first draw has filled the arrays, so the integration runs only once.
     */
    int irun = 0;
    /**
     * Ten crank revolutions of 720 steps each plus the sample at index 0, so valid indices run
     * from 0 to 7200.
     */
    int sampleCount = 7201;
    /**
     * Vertical displacements in metres of the lower and upper mass, positive upward because
     * drawing subtracts them from screen y.
     */
    double [] displacementUn = new double[sampleCount];
    double [] displacementOb = new double[sampleCount];
    /**
     * Ground reaction force per step in newtons, clipped at zero so the ground can only push.
     */
    double [] groundForce = new double[sampleCount];
    double [] crankY = new double[sampleCount];
    double [] crankX = new double[sampleCount];

    /**
     * Masses in kilograms; their total weight at rest is 48 * 9.81 = 470.88 N.
     */
    double massUn = 16.0, massOb = 32.0;
    double stiffnessUn = 500000.0, stiffnessOb = 50000.0;
    double couplingForce;
    double forceTemp;
    double crankRadius = 0.03, gravity = 9.81;
    /**
     * Damping coefficients as fractions of sqrt(k*m): about 0.8 * 2828 = 2263 N·s/m for the ground
     * and 0.3 * 1265 = 379 N·s/m between the two masses.
     */
    double dampingUn = 0.8 * Math.sqrt(stiffnessUn*massUn);
    double dampingOb = 0.3 * Math.sqrt(stiffnessOb*massOb);
    double frequency = 11.0, timeStep, velocityUn, velocityOb, omega;
    int stepIndex, loopIndex, dragDx, dragDxLast;
    int dragDy, dragDyLast, axisX, groundY, lowerPartHeight;
    int offsetY0, offsetY1, offsetY2, offsetY3, offsetY4, offsetY5, offsetY6, offsetY7;
    int offsetX1, offsetX2, offsetX3, offsetX4, offsetX5, offsetX0, offsetX00;
    /**
     * Pixels per metre relative to view height: scale = 3 * height, so the 0.03 m crank radius
     * spans 90 px on a 1000 px tall view.
     */
    double scale, scale0 = 3.0;
    int pointX1, pointY1, pointX2, pointY2;
    int unsprungY, springTopY;
    int radius;
    /**
     * Samples advanced per frame; 720 samples make one crank revolution.
     */
    int del_i = 10;
    /**
     * Starts one step before 6480, the first sample of the tenth revolution, so the first draw,
     * which adds del_i = 10 at speed level 3, lands exactly on it and the animation shows only the
     * last revolution, after nine of start-up.
     */
    int frameIndex = 6480 - del_i;

    private Handler handler;
    /**
     * Posted by onDraw after frameDelay; its invalidate produces the next animation frame.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();     // Display neu zeichnen lassen: es wird onDraw() asynchron aufgerufen
        }
    };

    // Konstruktor
    public up1stampfer(Context context)
    {
        super(context);
        setFocusable(true);
        // Bound to the looper of the constructing thread, which is where redrawTask later runs.
        handler = new Handler();
    }

    // zum Zeichnen
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // -1 means no touch yet; the stored swipe becomes a zero-length one at the view centre, so
        // neither corner-to-corner test below can match before a real swipe.
        if (ix_down_now == -1 && iy_down_now == -1) {
            ix_down = ix_down_now = getWidth() / 2;
            upX = ix_down;
            iy_down = iy_down_now = getHeight() / 2;
            upY = iy_down;
        }
        // Wischen von links unten nach rechts oben: Diagnose einblenden
        if (ix_down<(int)(0.15*getWidth()) && upX>(int)(0.85*getWidth()) && iy_down>(int)(0.85*getHeight()) && upY<(int)(0.15*getHeight()))
        {
            // Both tests read the last completed swipe, so they are re-evaluated every frame but
            // change iall only after a new swipe; each end must lie within the outer 15 percent of
            // width and height.
            iall = 1;
        }
        // Wischen von links oben nach rechts unten: Diagnose ausblenden
        if (ix_down<(int)(0.15*getWidth()) && upX>(int)(0.85*getWidth()) && iy_down<(int)(0.15*getHeight()) && upY>(int)(0.85*getHeight()))
        {
            iall = 0;
        }

        // Diagnose: Umhuellung (Rahmen)
        if (iall == 1)
        {
            // Draws two rectangles, inset 1 px and 10 px from the canvas edges.
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(1);
            canvas.drawLine(1, 1, 1, canvas.getHeight() - 1, paint);
            canvas.drawLine(1, canvas.getHeight() - 1, canvas.getWidth() - 1, canvas.getHeight() - 1, paint);
            canvas.drawLine(canvas.getWidth() - 1, canvas.getHeight() - 1, canvas.getWidth() - 1, 1, paint);
            canvas.drawLine(canvas.getWidth() - 1, 1, 1, 1, paint);
            canvas.drawLine(10, 10, 10, canvas.getHeight() - 10, paint);
            canvas.drawLine(10, canvas.getHeight() - 10, canvas.getWidth() - 10, canvas.getHeight() - 10, paint);
            canvas.drawLine(canvas.getWidth() - 10, canvas.getHeight() - 10, canvas.getWidth() - 10, 10, paint);
            canvas.drawLine(canvas.getWidth() - 10, 10, 10, 10, paint);
        }

        // Geschwindigkeit: Wischen vertikal
        if (ichange == -2)
        {
            // A downward swipe lowers the level and an upward one raises it; resetting ichange
            // applies each swipe once, and the level saturates at 1 and 5.
            if (ispeed > 1)
            {
                ispeed --;
            }
            ichange = 0;
        }
        if (ichange ==  2)
        {
            if (ispeed < 5)
            {
                ispeed ++;
            }
            ichange = 0;
        }

        // Example: level 1 shows 10 samples every 200 ms, so a 720-sample revolution takes 72
        // frames or 14.4 s; level 3 takes 3.6 s, level 4 1.8 s, and level 5, 40 samples every 50
        // ms, takes 18 frames or 0.9 s.
        if (ispeed == 1)
        {
            frameDelay = 200;
            del_i = 10;
        }
        if (ispeed == 2)
        {
            frameDelay = 100;
            del_i = 10;
        }
        if (ispeed == 3)
        {
            frameDelay = 50;
            del_i = 10;
        }
        if (ispeed == 4)
        {
            frameDelay = 50;
            del_i = 20;
        }
        if (ispeed == 5)
        {
            frameDelay = 50;
            del_i = 40;
        }

        // Erlaeuterungen
        if (iall ==  -1)
        {
            // Shown until the first touch release sets iall to 0.
            paint.setColor(Color.BLACK);
            paint.setTextSize(16);
            String text = "Erläuterungen:";
            canvas.drawText(text, 10, 20, paint );
            text = "Wischen vertikal: Animation läuft schneller/langsamer";
            canvas.drawText(text, 30, 40, paint );
            paint.setTextSize(13);
            text = "Bem.: Diese Erläuterungen werden gelöscht nach erster Wischaktion";
            canvas.drawText(text, 30, 55, paint );
        }

        // Statusinformation fuer Diagnose
        if (iall ==  1)
        {
            paint.setColor(Color.BLUE);
            paint.setTextSize(20);
            String text = "ix_down,iy_down:";
            canvas.drawText(text, 30, 30, paint);
            canvas.drawText(String.valueOf(ix_down), 200, 30, paint);
            canvas.drawText(String.valueOf(iy_down), 270, 30, paint);

            text = "ix_up,iy_up:";
            canvas.drawText(text, 30, 50, paint);
            canvas.drawText(String.valueOf(upX), 200, 50, paint);
            canvas.drawText(String.valueOf(upY), 270, 50, paint);

            text = "canvas b h:";
            canvas.drawText(text, 30, 70, paint);
            canvas.drawText(String.valueOf(canvas.getWidth()), 200, 70, paint);
            canvas.drawText(String.valueOf(canvas.getHeight()), 270, 70, paint);

            text = "b h:";
            canvas.drawText(text, 30, 90, paint);
            canvas.drawText(String.valueOf(this.getWidth()), 200, 90, paint);
            canvas.drawText(String.valueOf(this.getHeight()), 270, 90, paint);

            text = "ii ispeed:";
            canvas.drawText(text, 30, 110, paint);
            canvas.drawText(String.valueOf(frameIndex), 200, 110, paint);
            canvas.drawText(String.valueOf(ispeed), 270, 110, paint);
        }

        // bei erstem Durchlauf: Berechnungen
        if (irun == 0) {
            // 720 steps per crank period: at 11 Hz, timeStep = 1/7920 s, about 126 microseconds.
            timeStep = 1.0 / (720.0 * frequency);
            omega = 2.0 * piValue * frequency;
            // Zero displacement is static equilibrium: with both at rest and the crank at zero, the
            // gravity terms below cancel exactly. Starting from zero therefore adds no
            // weight-induced drop.
            displacementUn[0] = 0.0;
            displacementUn[1] = 0.0;
            displacementOb[0] = 0.0;
            displacementOb[1] = 0.0;
            // Crank end position for each step: crankY is its vertical offset in metres, and it
            // enters the upper spring force below.
            for (stepIndex = 0; stepIndex < sampleCount; stepIndex++) {
                crankY[stepIndex] = crankRadius * Math.sin(omega * stepIndex * timeStep);
                // Drawing uses it only as the horizontal crank offset, so with crankY the crank end
                // traces a circle of radius crankRadius*scale.
                crankX[stepIndex] = crankRadius * Math.cos(omega * stepIndex * timeStep);
            }
            // Federkraft 2
            for (stepIndex = 1; stepIndex < sampleCount - 1; stepIndex++) {
                // Upper spring force: its stretch between the lower mass and the crank end, plus a
                // preload equal to the upper weight, which holds the upper mass at rest at zero
                // displacement.
                couplingForce = stiffnessOb * (displacementUn[stepIndex] - displacementOb[stepIndex] - crankY[stepIndex]) + massOb * gravity;
                // Velocities are backward differences of the two latest samples, which is why the
                // loop starts at 1 with indices 0 and 1 preset.
                velocityUn = (displacementUn[stepIndex] - displacementUn[stepIndex - 1]) / timeStep;
                velocityOb = (displacementOb[stepIndex] - displacementOb[stepIndex - 1]) / timeStep;
                // Ground spring and damper acting on the lower mass, plus a preload equal to the
                // full weight of both masses at zero displacement.
                groundForce[stepIndex] = -stiffnessUn * displacementUn[stepIndex] - dampingUn * velocityUn + (massUn + massOb) * gravity;
                // When the lower mass rises far enough that the ground would pull, the force is
                // zero, so the model lets it lift off instead of holding it down.
                if (groundForce[stepIndex] < 0.0) {
                   groundForce[stepIndex] = 0.0;
                }
                // Net force on the lower mass: ground push minus its own weight, the upper spring
                // force and the damper between the masses.
                forceTemp = groundForce[stepIndex] - massUn * gravity - couplingForce - dampingOb * (velocityUn - velocityOb);
                // Central-difference step x[i+1] = 2x[i] - x[i-1] + a*dt*dt; the last pass, at
                // index 7199, writes index 7200.
                displacementUn[stepIndex + 1] = 2.0 * displacementUn[stepIndex] - displacementUn[stepIndex - 1] + forceTemp * timeStep * timeStep / massUn;
                // The same spring and damper act on the upper mass with opposite sign, minus its
                // weight.
                forceTemp = couplingForce - massOb * gravity - dampingOb * (velocityOb - velocityUn);
                displacementOb[stepIndex + 1] = 2.0 * displacementOb[stepIndex] - displacementOb[stepIndex - 1] + forceTemp * timeStep * timeStep / massOb;
            }
            irun++;
        }

        // eins weiter fuer Neuzeichnung
        frameIndex = frameIndex + del_i;
        // Wraps back by one revolution, keeping the index at or below 7200; for example 7200 + 40
        // = 7240 becomes 6520.
        if (frameIndex > 7200) frameIndex = frameIndex - 720;
        // Layout proportions are recomputed from the view size on every frame, so the drawing
        // follows any size change.
        groundY = (int)(0.82*this.getHeight());
        offsetY1 = (int)(0.06*this.getHeight());
        offsetY2 = (int)(0.02*this.getHeight());
        offsetY3 = (int)(0.43*this.getHeight());
        offsetY4 = (int)(0.11*this.getHeight());
        offsetY5 = (int)(0.12*this.getHeight());
        offsetY6 = (int)(0.08*this.getHeight());
        offsetY7 = (int)(0.02*this.getHeight());
        lowerPartHeight = (int)(0.2*this.getHeight());
        axisX = (int)(0.5*this.getWidth());
        offsetX1 = (int)(0.25*this.getWidth());
        offsetX2 = (int)(0.30*this.getWidth());
        offsetX3 = (int)(0.08 * this.getWidth());
        offsetX4 = (int)(0.18 * this.getWidth());
        offsetX5 = (int)(0.05 * this.getWidth());
        scale = scale0 * this.getHeight();

        // unspring
        // Trapez: unten
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        // Outline of the lower mass as six connected segments from the lower left: slanted foot,
        // base, slanted foot, right side up, top across, left side down, all raised by
        // displacementUn * scale.
        pointX1 = axisX - offsetX1;
        pointY1 = groundY - offsetY7 - (int)(displacementUn[frameIndex] * scale);
        pointX2 = pointX1 + offsetX5;
        pointY2 = pointY1 + offsetY7;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX + offsetX1 - offsetX5;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1 + offsetX5;
        pointY2 = pointY1 - offsetY7;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 + offsetY7 - offsetY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1 - offsetX1*2;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 + offsetY1 - offsetY7;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        // Federn unspring
        pointX1 = axisX;
        // Post rising offsetY2 from the top of the lower body; its upper end becomes unsprungY,
        // the lower anchor of the spring.
        pointY1 = groundY - offsetY1 - (int)(displacementUn[frameIndex] * scale);
        pointX2 = axisX;
        pointY2 = groundY - offsetY1 - offsetY2 - (int)(displacementUn[frameIndex] * scale);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);

        // spring
        unsprungY = pointY2;
        // Trapez: oben
        pointX1 = axisX - offsetX2;
        // Outline of the upper mass: a wide base between ±offsetX2 rising offsetY5, with a raised
        // centre between ±offsetX4 of height offsetY6, all raised by displacementOb * scale.
        pointY1 = groundY - offsetY1 - offsetY3 - (int)(displacementOb[frameIndex] * scale);
        pointX2 = axisX - offsetX4;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 - offsetY6;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX + offsetX4;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 + offsetY6;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX + offsetX2;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 - offsetY5;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1 - offsetX2*2;
        pointY2 = pointY1;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = pointX1;
        pointY2 = pointY1 + offsetY5;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        // Federn spring
        pointX1 = axisX;
        // Runs from the top of the raised centre down offsetY4 to the crank pivot, so the pivot
        // moves with the upper mass.
        pointY1 = groundY - offsetY1 - offsetY3 - offsetY6 - (int)(displacementOb[frameIndex] * scale);
        pointX2 = pointX1;
        pointY2 = pointY1 + offsetY4;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        // Kurbel
        pointX1 = pointX2;
        pointY1 = pointY2;
        // Crank end = pivot + (crankX, -crankY) * scale; the minus sign is needed because screen y
        // grows downward while crankY is positive upward.
        pointX2 = pointX1 + (int)(crankX[frameIndex] * scale);
        pointY2 = pointY1 - (int)(crankY[frameIndex] * scale);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX;
        // Rod of fixed vertical length lowerPartHeight from the crank end down to the axis, so
        // springTopY follows both the upper mass and crankY, as the crankY term in couplingForce
        // does.
        pointY2 = pointY1 + lowerPartHeight;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);

        // Feder, Zickzack
        springTopY = pointY2;
        pointX1 = axisX;
        pointY1 = springTopY;
        pointX2 = axisX + offsetX3;
        // The zigzag corners sit at 1/8, 3/8, 5/8 and 7/8 of the way from springTopY to unsprungY,
        // alternating left and right of the axis.
        pointY2 = (int)(0.875 * springTopY + 0.125 * unsprungY);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX - offsetX3;
        pointY2 = (int)(0.625 * springTopY + 0.375 * unsprungY);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX + offsetX3;
        pointY2 = (int)(0.375 * springTopY + 0.625 * unsprungY);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX - offsetX3;
        pointY2 = (int)(0.125 * springTopY + 0.875 * unsprungY);
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);
        pointX1 = pointX2;
        pointY1 = pointY2;
        pointX2 = axisX;
        pointY2 = unsprungY;
        canvas.drawLine(pointX1, pointY1, pointX2, pointY2, paint);

        // Halbkreis Kraft
        paint.setColor(Color.GREEN);
        // Half-disc radius in pixels: ground force over total weight times 0.015 * height; at rest
        // the ratio is 1, giving 15 px on a 1000 px view, and it shrinks to zero while the lower
        // mass is off the ground.
        forceTemp = groundForce[frameIndex]/((massUn+massOb)*gravity)*scale0*0.005*this.getHeight();
        pointX1 = axisX;
        pointY1 = groundY - (int)(displacementUn[frameIndex] * scale);
        pointX2 = pointX1;
        pointY2 = pointY1 + (int)forceTemp;
        // The oval spans the lower body's base width and ±forceTemp vertically around a point 3 px
        // below its bottom edge; sweeping 180 degrees clockwise from the right draws its lower
        // half, filled to the centre.
        RectF ovalr = new RectF(pointX1 - offsetX1 + offsetX5, pointY1 + 3 - (int)forceTemp, pointX1 + offsetX1 - offsetX5, pointY1 + 3 + (int)forceTemp);
        canvas.drawArc(ovalr, 0, 180, true, paint);

        // Each draw schedules the next one, which keeps the animation running without a touch.
        // A draw that a touch forces drops the redraw still pending, so only one chain runs.
        handler.removeCallbacks(redrawTask);
        handler.postDelayed(redrawTask, frameDelay);
    }


    // Touch: Position merken und spaeter auswerten
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int aktion = event.getAction();

        if(aktion == MotionEvent.ACTION_DOWN)
        {
            // The start point stays in the *_now fields until release, so onDraw never compares a
            // half-finished swipe.
            ix_down_now = (int)event.getX();
            iy_down_now = (int)event.getY();
        }

        // auswerten am Touch-Ende
        if(aktion == MotionEvent.ACTION_UP)
        {
            upX = (int)event.getX();
            upY = (int)event.getY();
            // On release the swipe counts as horizontal or vertical only when that component
            // exceeds five times the other; for example dx = 10, dy = 100 is vertical, while a
            // diagonal corner swipe matches no case and leaves ichange unchanged.
            ix_down = ix_down_now;
            iy_down = iy_down_now;

            // Wischen nach rechts
            if (upX - ix_down >0 && (upX - ix_down) > Math.abs(upY - iy_down)*5)
            {
               ichange = 1;
            }
            // Wischen nach links
            if (upX - ix_down <0 && (-(upX - ix_down)) > Math.abs(upY - iy_down)*5)
            {
                ichange = -1;
            }
            // Wischen vertikal abwärts
            if ( upY - iy_down >0  && (upY - iy_down > Math.abs(upX - ix_down)*5))
            {
                // Downward means growing y on screen; onDraw turns -2 into a lower speed level and
                // 2 into a higher one.
                ichange = -2;
            }
            // Wischen vertikal aufwärts
            if ( upY - iy_down <0  && (-(upY - iy_down) > Math.abs(upX - ix_down)*5))
            {
                ichange = 2;
            }
            if( iall == -1)
            {
                // The first release of any touch hides the help text.
                iall = 0;
            }
        }

        // Neuzeichnung erzwingen
        invalidate();
        // Every event, moves included, forces a draw, and each draw advances frameIndex, so the
        // animation steps faster while a finger moves; returning true keeps the rest of the
        // gesture coming to this view.
        return true;
    }
}
