/*
 * Draws a list of line commands and then a list of text commands onto this view, scaled and
 * clipped to a stretched content area. Point coordinates are multiplied by widthRatio and
 * heightRatio and shifted right by offset. Stroke widths and text wrap widths are scaled by screen
 * density. Lines are drawn before text, so text appears on top.
 */
package com.jallerex.ydtalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.jallerex.ydtalk.model.cmddraw.CMDDrawLine;
import com.jallerex.ydtalk.model.cmddraw.CMDDrawText;

import java.util.List;

public class DrawView extends View {
	private List<CMDDrawLine> cmdDrawLineList;
	private List<CMDDrawText> cmdDrawTextList;
	private float widthRatio;
	private float heightRatio;
	private float offset;
	private float width;
	private float height;
	private float scale;

	public DrawView(Context context) {
		super(context);
	}

	public DrawView(Context context, List<CMDDrawLine> cmdDrawLineList,
			List<CMDDrawText> cmdDrawTextList, float widthRatio,
			float heightRatio, float offset, float width, float height) {
		super(context);
		// Density turns the commands' widths into pixels; for example, a line width of 2 on a
		// density-1.5 screen gives a 3-pixel stroke.
		scale = context.getResources().getDisplayMetrics().density;
		this.cmdDrawLineList = cmdDrawLineList;
		this.cmdDrawTextList = cmdDrawTextList;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		// A negative offset is clamped to 0, so the clip and the shifted coordinates never start
		// left of the view's edge.
		if(offset < 0){
			this.offset = 0;
		}else{
			this.offset = offset;
		}
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawColor(Color.TRANSPARENT);
		// Offset 10, width 100, widthRatio 2, height 50 and heightRatio 1 give Rect(10, 0, 210,
		// 50); anything drawn outside it is discarded.
		Rect rect = new Rect((int)offset, 0, (int)(offset+width*widthRatio), (int)(height*heightRatio));
		canvas.clipRect(rect, Region.Op.INTERSECT);
		canvas.drawColor(Color.TRANSPARENT);
		// Null lists are skipped, so a view built with the one-argument constructor draws nothing.
		if (cmdDrawLineList != null) {
			for (int i = 0; i < cmdDrawLineList.size(); i++) {
				drawLine(canvas, paint, cmdDrawLineList.get(i));
			}
		}
		if (cmdDrawTextList != null) {
			for (int i = 0; i < cmdDrawTextList.size(); i++) {
				drawText(canvas, paint, cmdDrawTextList.get(i));
			}
		}
	}

	// 绘制线
	private void drawLine(Canvas canvas, Paint paint,
			CMDDrawLine cmdDrawLine) {
		// 设置线的颜色
		String color = cmdDrawLine.getColor();
		// The Paint is shared by every line, so an unrecognised colour name keeps the previous
		// line's colour, which is black for a fresh Paint.
		if (color.equals("red")) {
			paint.setColor(Color.RED);
		} else if (color.equals("blue")) {
			paint.setColor(Color.BLUE);
		} else if (color.equals("black")) {
			paint.setColor(Color.BLACK);
		}
		// 设置线的宽度
		paint.setStrokeWidth(cmdDrawLine.getLineWidth() * scale);
		// 取出线所有点的坐标并绘制
		for (int i = 0; i <= cmdDrawLine.getLine().size() - 4; i += 2) {
			float xStart = cmdDrawLine.getLine().get(i);
			float yStart = cmdDrawLine.getLine().get(i + 1);
			float xEnd = cmdDrawLine.getLine().get(i + 2);
			float yEnd = cmdDrawLine.getLine().get(i + 3);
			canvas.drawLine(xStart * widthRatio + offset, yStart * heightRatio,
					xEnd * widthRatio + offset, yEnd * heightRatio, paint);
		}
	}

	// 绘制文字
	private void drawText(Canvas canvas, Paint paint,
			CMDDrawText cmdDrawText) {
		// Copying the shared Paint keeps anti-aliasing while the colour and size changes stay off
		// the Paint used for lines.
		TextPaint textPaint = new TextPaint(paint);
		textPaint.setColor(Color.RED);
		// 字体根据显示大小和屏幕尺寸进行初步调整
		textPaint.setTextSize(cmdDrawText.getTextFontSize() * 1.5f);
		Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
		textPaint.setTypeface(typeface);
		StaticLayout staticLayout = new StaticLayout(cmdDrawText.getText(),
				textPaint, (int) (cmdDrawText.getTextWidth() * scale),
				Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		// Save and restore keep this translation from shifting the text commands drawn after it.
		canvas.save();
		// 文字根据视频窗体拉伸进行调整
		canvas.translate(
				(cmdDrawText.getPointX() + 7) * widthRatio + offset,
				(cmdDrawText.getPointY() + 7) * heightRatio);
		staticLayout.draw(canvas);
		canvas.restore();
	}
}
