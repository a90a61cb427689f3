package com.garnodor.newllk.View;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garnodor.newllk.Interface.OnIconClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 游戏棋盘. Deals the icons, links pairs and keeps the round's time, helps, score and mode. Modes:
 * 4 running, 3 paused, 1 cleared, 2 lost. Taps and tips work only while running.
 */
public class GameView extends BoardView implements OnIconClickListener {
    public static int SetTime = 200;							//每局时间
    public static int HelpTime = 5;								//每局帮助次数
    public int LeaveTime;										//剩余时间
    public int Help;											//剩余帮助次数
    public int score;											//本局得分
    public int mMode;											//游戏状态
    private Random random = new Random();

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onBtnDown(2);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * 1 marks a pair that can be joined and spends one help; 2 deals a new round.
     */
    public void onBtnDown(int btn) {
        if(btn == 1) {
            if(mMode != 4 || Help <= 0)
                return;
            int w = map.length, cells = w * map[0].length;
            for(int s = 0; s < cells; s++)
                for(int t = s + 1; t < cells; t++) {
                    Point a = new Point(s % w, s / w), b = new Point(t % w, t / w);
                    if(map[a.x][a.y] > 0 && map[a.x][a.y] == map[b.x][b.y] && findPath(a, b) != null) {
                        selected.clear();
                        selected.add(a);
                        selected.add(b);
                        Help--;
                        invalidate();
                        return;
                    }
                }
        }
        else if(btn == 2) {
            // Random pairs fill the inner cells; the outer ring stays empty so lines can run round it.
            List<Integer> pairs = new ArrayList<Integer>();
            for(int k = 0; k < (map.length - 2) * (map[0].length - 2) / 2; k++) {
                int icon = random.nextInt(iconCounts - 1) + 1;
                pairs.add(icon);
                pairs.add(icon);
            }
            Collections.shuffle(pairs, random);
            for(int i = 0; i < map.length; i++)
                for(int j = 0; j < map[i].length; j++)
                    map[i][j] = (i == 0 || j == 0 || i == map.length - 1 || j == map[i].length - 1 || pairs.isEmpty()) ? 0 : pairs.remove(0);
            LeaveTime = SetTime;
            Help = HelpTime;
            score = 0;
            selected.clear();
            mMode = 4;
            // A path not drawn yet would clear two cells of the new board in onDraw.
            drawLine(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
            onClick(screenToindex((int) event.getX(), (int) event.getY()));
        return true;
    }

    /**
     * A tap on an equal icon that joins the selected one removes both; otherwise the tapped icon
     * becomes the selection.
     */
    public void onClick(Point p) {
        if(mMode != 4 || p.x < 0 || p.y < 0 || p.x >= map.length || p.y >= map[0].length || map[p.x][p.y] == 0)
            return;
        Point first = selected.isEmpty() ? null : selected.get(0);
        Point[] link = (first == null || first.equals(p) || map[first.x][first.y] != map[p.x][p.y]) ? null : findPath(first, p);
        selected.clear();
        if(link == null) {
            selected.add(p);
            invalidate();
            return;
        }
        map[first.x][first.y] = 0;
        map[p.x][p.y] = 0;
        score += 2;
        drawLine(link);
        for(int[] column : map)
            for(int icon : column)
                if(icon > 0)
                    return;
        setMode(1);		//过关
    }

    /**
     * The ends and turns of a line of at most three straight segments through empty cells, or
     * null.
     */
    private Point[] findPath(Point a, Point b) {
        Point[] path = route(a, b);
        for(Point c : new Point[] {new Point(a.x, b.y), new Point(b.x, a.y)})
            if(path == null)
                path = route(a, c, b);
        for(int i = 0; path == null && i < map.length; i++)
            path = route(a, new Point(i, a.y), new Point(i, b.y), b);
        for(int j = 0; path == null && j < map[0].length; j++)
            path = route(a, new Point(a.x, j), new Point(b.x, j), b);
        return path;
    }

    // The points themselves when every point between the ends is empty and every segment is clear.
    private Point[] route(Point... points) {
        for(int k = 1; k < points.length; k++)
            if((k < points.length - 1 && map[points[k].x][points[k].y] != 0) || !lineClear(points[k - 1], points[k]))
                return null;
        return points;
    }

    // Whether a and b share a row or column with only empty cells between them.
    private boolean lineClear(Point a, Point b) {
        if(a.x != b.x && a.y != b.y)
            return false;
        int dx = Integer.signum(b.x - a.x), dy = Integer.signum(b.y - a.y);
        for(int x = a.x + dx, y = a.y + dy; x != b.x || y != b.y; x += dx, y += dy)
            if(map[x][y] != 0)
                return false;
        return true;
    }
}
