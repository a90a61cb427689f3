/*
 * Custom Android View that paints a grid of icons from a two-dimensional map of icon ids, outlines
 * the selected cells, and draws a connecting path between two cells. The constructor renders 27
 * drawables into fixed-size bitmaps, taken from the resource source chosen by the static
 * whichTheme. drawLine only stores a path and asks for a redraw. The next onDraw then draws the
 * line segments, clears the path's two end cells in map, empties the selection and drops the path,
 * so each path is shown in one frame only. Pixel positions are cell index times iconSize, shifted
 * by the drift values held on Chessboard, and screenToindex undoes that shift.
 */
package com.garnodor.newllk.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garnodor.newllk.Chessboard;
import com.garnodor.newllk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋盘基类
 */
public class BoardView extends View {
    public static final String Tag = "BoardView";				//Log的Tag
    public static int xCount = 8;								//x方向的个数
    public static int yCount = 9;								//y方向的个数
    /**
     * Serves both as the side length of each bitmap made in loadBitmaps and as the grid pitch in
     * indextoScreen and screenToindex. Bitmaps keep the size that was current when the view was
     * constructed, so changing this later makes the drawn icons and the grid spacing disagree.
     */
    public static int iconSize = 50;							//图标大小
    /**
     * Read only in the constructor. Values 0 to 4 pick where the icons come from, and any other
     * value loads nothing, leaving every slot of icons null.
     */
    public static int whichTheme = 0;							//哪种主题之意
    /**
     * Sized from the static counts at the moment each instance is created, so changing xCount or
     * yCount later does not resize an existing board. A cell value of 0 or below is left blank by
     * onDraw, and a positive value is used directly as an index into icons.
     */
    protected int map[][] = new int[xCount][yCount];			//map存放图标布局信息，xCount x yCount的个数
    /**
     * Field initializers run in declaration order, so this count is set before icons is sized with
     * it, giving 28 slots. Slot 0 is never loaded, which matches 0 meaning an empty cell in map.
     */
    protected int iconCounts = 28;
    public Bitmap icons[] = new Bitmap[iconCounts];						//使用Bitmap数组存放图标
    /**
     * Written by drawLine and consumed by the next onDraw that finds at least two points, which
     * then resets it to null.
     */
    private Point[] path = null;								//画线段的起点和终点的路径信息
    /**
     * Holds grid indices, not pixels. Each entry gets an outline in onDraw, and the list is
     * emptied when a path is drawn.
     */
    protected List<Point> selected = new ArrayList<Point>();	//选中图标的坐标信息

    /**
     * Fills icons[1] to icons[27] once, at construction. Theme 0 resolves the drawables through
     * this view's own resources. Themes 1 to 4 use a Context field on Chessboard, which must be
     * non-null before the view is built, or the first getResources call throws a
     * NullPointerException.
     */
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = this.getResources();				//获取该view中的resources
        if(whichTheme==0) {
            // Slot n receives drawable i<n>, so the value stored in a map cell and the drawable
            // number line up one to one.
            loadBitmaps(1,res.getDrawable(R.drawable.i1));
            loadBitmaps(2,res.getDrawable(R.drawable.i2));
            loadBitmaps(3,res.getDrawable(R.drawable.i3));
            loadBitmaps(4,res.getDrawable(R.drawable.i4));			//装载图标到数组
            loadBitmaps(5,res.getDrawable(R.drawable.i5));
            loadBitmaps(6,res.getDrawable(R.drawable.i6));
            loadBitmaps(7,res.getDrawable(R.drawable.i7));
            loadBitmaps(8,res.getDrawable(R.drawable.i8));
            loadBitmaps(9,res.getDrawable(R.drawable.i9));

            loadBitmaps(10,res.getDrawable(R.drawable.i10));
            loadBitmaps(11,res.getDrawable(R.drawable.i11));
            loadBitmaps(12,res.getDrawable(R.drawable.i12));
            loadBitmaps(13,res.getDrawable(R.drawable.i13));
            loadBitmaps(14,res.getDrawable(R.drawable.i14));
            loadBitmaps(15,res.getDrawable(R.drawable.i15));
            loadBitmaps(16,res.getDrawable(R.drawable.i16));
            loadBitmaps(17,res.getDrawable(R.drawable.i17));
            loadBitmaps(18,res.getDrawable(R.drawable.i18));
            loadBitmaps(19,res.getDrawable(R.drawable.i19));


            loadBitmaps(20,res.getDrawable(R.drawable.i20));
            loadBitmaps(21,res.getDrawable(R.drawable.i21));
            loadBitmaps(22,res.getDrawable(R.drawable.i22));
            loadBitmaps(23,res.getDrawable(R.drawable.i23));
            loadBitmaps(24,res.getDrawable(R.drawable.i24));
            loadBitmaps(25,res.getDrawable(R.drawable.i25));
            loadBitmaps(26,res.getDrawable(R.drawable.i26));
            loadBitmaps(27,res.getDrawable(R.drawable.i27));
        }
        else if(whichTheme==1) {
            System.out.println("==========>" + Chessboard.selffaces_theme_Context);
            // The same R.drawable ids are resolved through the theme's Context rather than through
            // res, so the images come from that Context's resources.
            loadBitmaps(1,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i1));
            loadBitmaps(2,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i2));
            loadBitmaps(3,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i3));
            loadBitmaps(4,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i4));			//装载图标到数组
            loadBitmaps(5,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i5));
            loadBitmaps(6,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i6));
            loadBitmaps(7,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i7));
            loadBitmaps(8,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i8));
            loadBitmaps(9,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i9));

            loadBitmaps(10,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i10));
            loadBitmaps(11,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i11));
            loadBitmaps(12,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i12));
            loadBitmaps(13,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i13));
            loadBitmaps(14,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i14));
            loadBitmaps(15,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i15));
            loadBitmaps(16,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i16));
            loadBitmaps(17,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i17));
            loadBitmaps(18,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i18));
            loadBitmaps(19,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i19));

            loadBitmaps(20,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i20));
            loadBitmaps(21,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i21));
            loadBitmaps(22,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i22));
            loadBitmaps(23,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i23));
            loadBitmaps(24,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i24));
            loadBitmaps(25,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i25));
            loadBitmaps(26,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i26));
            loadBitmaps(27,Chessboard.selffaces_theme_Context.getResources().getDrawable(R.drawable.i27));
        }
        else if(whichTheme==2) {
            System.out.println("==========>" + Chessboard.guoshu_theme_Context);
            loadBitmaps(1,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i1));
            loadBitmaps(2,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i2));
            loadBitmaps(3,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i3));
            loadBitmaps(4,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i4));			//装载图标到数组
            loadBitmaps(5,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i5));
            loadBitmaps(6,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i6));
            loadBitmaps(7,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i7));
            loadBitmaps(8,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i8));
            loadBitmaps(9,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i9));

            loadBitmaps(10,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i10));
            loadBitmaps(11,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i11));
            loadBitmaps(12,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i12));
            loadBitmaps(13,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i13));
            loadBitmaps(14,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i14));
            loadBitmaps(15,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i15));
            loadBitmaps(16,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i16));
            loadBitmaps(17,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i17));
            loadBitmaps(18,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i18));
            loadBitmaps(19,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i19));

            loadBitmaps(20,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i20));
            loadBitmaps(21,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i21));
            loadBitmaps(22,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i22));
            loadBitmaps(23,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i23));
            loadBitmaps(24,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i24));
            loadBitmaps(25,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i25));
            loadBitmaps(26,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i26));
            loadBitmaps(27,Chessboard.guoshu_theme_Context.getResources().getDrawable(R.drawable.i27));
        }
        else if(whichTheme==3) {
            System.out.println("==========>" + Chessboard.chebiao_theme_Context);
            loadBitmaps(1,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i1));
            loadBitmaps(2,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i2));
            loadBitmaps(3,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i3));
            loadBitmaps(4,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i4));			//装载图标到数组
            loadBitmaps(5,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i5));
            loadBitmaps(6,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i6));
            loadBitmaps(7,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i7));
            loadBitmaps(8,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i8));
            loadBitmaps(9,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i9));

            loadBitmaps(10,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i10));
            loadBitmaps(11,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i11));
            loadBitmaps(12,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i12));
            loadBitmaps(13,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i13));
            loadBitmaps(14,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i14));
            loadBitmaps(15,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i15));
            loadBitmaps(16,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i16));
            loadBitmaps(17,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i17));
            loadBitmaps(18,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i18));
            loadBitmaps(19,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i19));

            loadBitmaps(20,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i20));
            loadBitmaps(21,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i21));
            loadBitmaps(22,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i22));
            loadBitmaps(23,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i23));
            loadBitmaps(24,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i24));
            loadBitmaps(25,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i25));
            loadBitmaps(26,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i26));
            loadBitmaps(27,Chessboard.chebiao_theme_Context.getResources().getDrawable(R.drawable.i27));
        }
        else if(whichTheme==4){
            // Like the other theme branches, this one writes to slots 1 to 27 only. A drawable
            // added beyond 27 would also need a larger iconCounts to fit in icons.
            System.out.println("==========>" + Chessboard.qi_e_theme_Context);
            loadBitmaps(1,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i1));
            loadBitmaps(2,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i2));
            loadBitmaps(3,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i3));
            loadBitmaps(4,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i4));			//装载图标到数组
            loadBitmaps(5,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i5));
            loadBitmaps(6,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i6));
            loadBitmaps(7,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i7));
            loadBitmaps(8,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i8));
            loadBitmaps(9,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i9));

            loadBitmaps(10,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i10));
            loadBitmaps(11,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i11));
            loadBitmaps(12,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i12));
            loadBitmaps(13,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i13));
            loadBitmaps(14,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i14));
            loadBitmaps(15,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i15));
            loadBitmaps(16,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i16));
            loadBitmaps(17,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i17));
            loadBitmaps(18,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i18));
            loadBitmaps(19,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i19));

            loadBitmaps(20,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i20));
            loadBitmaps(21,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i21));
            loadBitmaps(22,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i22));
            loadBitmaps(23,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i23));
            loadBitmaps(24,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i24));
            loadBitmaps(25,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i25));
            loadBitmaps(26,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i26));
            loadBitmaps(27,Chessboard.qi_e_theme_Context.getResources().getDrawable(R.drawable.i27));
        }
    }
    /**
     * Rasterizes a drawable into a new square ARGB_8888 bitmap of side iconSize and stores it at
     * icons[i], replacing any earlier entry. i must be in 0 to 27, or the store throws
     * ArrayIndexOutOfBoundsException.
     */
    public void loadBitmaps(int i, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);	//定义Bitmap
        Canvas canvas = new Canvas(bitmap);													//定义Canvas
        // A Drawable's bounds start empty, so this call is what makes draw produce pixels. It also
        // stretches the image to fill the iconSize square, whatever its intrinsic size.
        drawable.setBounds(0, 0, iconSize, iconSize);        								//设置Drawable边界

        drawable.draw(canvas);																//把Drawable画到Bitmap上
        icons[i]= bitmap;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(Tag, "OnDraw");

        Log.i(Tag, "slected is:" + selected.size());
        for(Point p : selected ) {
            Paint paint = new Paint();
            // Black at alpha 90 of 255 gives a translucent outline that lets the icon below show
            // through.
            paint.setColor(Color.argb(90, 0, 0, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);	//设置线宽
            // The outline covers one cell, from index times iconSize minus the drift to iconSize
            // further, with corner radius 8. For example, iconSize 50, x_drift 10 and column 2
            // give left 90 and right 140.
            Point pt = indextoScreen(p.x, p.y);
            canvas.drawRoundRect(new RectF(pt.x -Chessboard.x_drift,pt.y-Chessboard.y_drift, pt.x + iconSize - Chessboard.x_drift, pt.y + iconSize - Chessboard.y_drift), 8, 8, paint);

        }
        // A path needs two points to make a segment. With fewer points this block is skipped, and
        // path, map and the selection are left unchanged.
        if( (path != null) && (path.length >=2)) {
            // Each consecutive pair of points is joined centre to centre by adding iconSize/2 to
            // each cell origin. For example, iconSize 50, zero drift and cells (1,0) and (3,0)
            // give a line from (75,25) to (175,25).
            for(int i = 0; i < path.length-1; i++) {
                Paint paint = new Paint();
                paint.setARGB (255, 60, 60, 200);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                Point p = indextoScreen(path[i].x, path[i].y);
                Point t = indextoScreen(path[i + 1].x, path[i + 1].y);
                canvas.drawLine(p.x + iconSize / 2 -Chessboard.x_drift, p.y + iconSize / 2 -Chessboard.y_drift, t.x + iconSize / 2 -Chessboard.x_drift, t.y + iconSize / 2 -Chessboard.y_drift, paint);
            }
            // Only the first and last points are cleared in map, and they must be valid map
            // indices, or this throws. The middle points are used only for drawing.
            Point p = path[0];
            map[p.x][p.y] = 0;
            p = path[path.length-1];
            map[p.x][p.y] = 0;
            // Clearing the selection and nulling path here makes the removal happen once. A later
            // redraw finds path null and skips this block.
            selected.clear();
            path = null;
        }
        // Every cell with a positive id is drawn at its origin, shifted by the Chessboard drift,
        // the same shift the outlines and lines use.
        for(int i = 0; i < map.length; i ++)
            for(int j = 0; j < map[i].length; j++) {
                if(map[i][j]>0) {
                    Point p=indextoScreen(i, j);
                    // The bitmap is drawn unscaled, so it fills exactly one cell only while
                    // iconSize matches the size it was created at.
                    canvas.drawBitmap(icons[map[i][j]], p.x -Chessboard.x_drift, p.y -Chessboard.y_drift, null);
                }
            }
    }
    // 绘制最短路径
    public void drawLine(Point[] path) {
        // Only stores the path and requests a redraw. Drawing, clearing the cells in map and
        // resetting the selection all wait for the next onDraw, so until then map still holds both
        // end icons.
        this.path = path;
        invalidate(); // 发送重绘消息，会调用onDraw()方法
    }
    // 获得Screen中的坐标
    public Point indextoScreen(int n, int m) {
        // Returns the cell's top-left corner without any drift, and every caller here subtracts
        // Chessboard.x_drift and y_drift itself. For example, (3, 2) with iconSize 50 gives (150,
        // 100).
        return new Point(n * iconSize , m * iconSize);
    }
    // 获得数组中的索引
    public Point screenToindex(int x, int y) {
        // Reverses the drifted layout: the result is (x + x_drift) / iconSize rounded down, so the
        // first column gives 0 and a point left of it a negative index. For example, iconSize 50,
        // x_drift 10 and x 95 give (95 - 40) / 50 + 1 = 2, and cell 2 is drawn from 90 to 139. The
        // y index works the same way with y_drift.
        return new Point((int) Math.floor((x-(iconSize - Chessboard.x_drift)) / (float) iconSize) + 1, (int) Math.floor((y-(iconSize - Chessboard.y_drift)) / (float) iconSize) + 1);
    }
}
