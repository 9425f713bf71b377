/*
 * One star that sits at a random point in the upper half of the field and moves between three
 * states from frame to frame. In the first it is a plain dot. In the second it is a dot with a
 * short cross drawn around it while a counter runs down. In the third it is not drawn at all until
 * another counter runs out. Its position, size and color come from reset.
 */
package com.ixvetix.weather.star;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class StarParticle extends BaseParticle {
    /**
     * update draws a new state only from state 0, and states 1 and 2 return to 0 when their alpha
     * counter goes below zero.
     */
    private int state = 0; // 0=star only, 1=star with shape, 2=fading out
    private int size;
    private Point position;
    private Paint paint;

    /**
     * nextInt(101) % 100 is 0 for both 0 and 100, so a dot gains a shape with odds 2/101 per
     * frame; the second check gives 2/10001.
     */
    private int starChance = 100;
    private int crossChance = 10000;

    private int circleAlpha = 80;
    private int crossAlpha = 255;
    /**
     * Picked as nextInt(10) % 3, so 0 comes up 4 times in 10, and 1 and 2 come up 3 times each.
     */
    private int shapeType = 0; // 0=cross, 1=diagonal cross, 2=faded diagonal cross
    private int drift; // horizontal
    private int age;

    public StarParticle(int w, int h, int color, boolean t) {
        super(w, h, color, t);

        position = new Point();
        paint = new Paint();

        reset();
    }

    private void reset() {
        // x is in [0, width) and y in the top half [0, height/2); size is 0 to 9, so the dot
        // radius size/2 is 0 to 4 after integer division.
        position.x = random.nextInt(width);
        position.y = random.nextInt(height / 2);
        size = random.nextInt(10);
        randomizeColor();
        paint.setColor(color);
    }

    private void drawShape(Canvas canvas)
    {
        switch (shapeType) {
            case 0: // 亮点点缀
                // The cross grows more opaque as circleAlpha falls: 175 at 80, 255 at 0.
                paint.setAlpha(255 - circleAlpha);
                canvas.drawLine(position.x - size * 2, position.y, position.x + size * 2, position.y, paint);
                canvas.drawLine(position.x, position.y - size * 2, position.x, position.y + size * 2, paint);

                break;
            case 1:
                canvas.drawLine(position.x - size, position.y - size, position.x + size, position.y + size, paint);
                canvas.drawLine(position.x - size, position.y + size, position.x + size, position.y - size, paint);
                break;

            case 2:
                paint.setAlpha(circleAlpha);
                canvas.drawLine(position.x - size, position.y - size, position.x + size, position.y + size, paint);
                canvas.drawLine(position.x - size, position.y + size, position.x + size, position.y - size, paint);
                paint.setAlpha(255);
                break;

            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // State 2 has no case, so the star is hidden while that state lasts.
        switch (state) {
            case 0:
            {
                // 绘制星星
                canvas.drawCircle(position.x, position.y, size / 2, paint);
                break;
            }

            case 1: {
                // 绘制星星
                canvas.drawCircle(position.x, position.y, size / 2, paint);
                drawShape(canvas);
                break;
            }
        }
    }

    @Override
    public void update() {
        switch (state) {
            case 0:
                //超出范围时重新生成位置
                while (position.x < 0 || position.x > width || position.y > height) {
                    reset();
                }

                if (random.nextInt(starChance + 1) % starChance == 0) {
                    state = 1;
                    shapeType = random.nextInt(10) % 3;
                } else if (random.nextInt(crossChance + 1) % crossChance == 0) {
                    state = 2;
                    random.nextInt(height / 20);
                    drift = random.nextInt(width / 20);
                    drift *= random.nextBoolean() ? 1 : -1;
                    age = 1;
                }
                break;

            //循环渐隐各事件
            case 1:
                // From 80 in steps of 20, the value goes below 0 on the fifth update (80, 60, 40,
                // 20, 0, -20), and then the star is a plain dot again.
                circleAlpha -= 20;
                if (circleAlpha < 0) {
                    state = 0;
                    circleAlpha = 80;
                }
                break;

            case 2:
                // From 255 in steps of 20, the value goes below 0 after 13 updates (255 - 13*20 =
                // -5).
                crossAlpha -= 20;
                if (crossAlpha < 0) {
                    state = 0;
                    crossAlpha = 255;
                    age = 1;
                } else {
                    random.nextInt(10);
                    age++;
                }
                break;
        }
    }
}
