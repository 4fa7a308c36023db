/*
 * Turns a string into scaled, aligned and optionally rotated lines of text on the label canvas.
 * The constructor reads the font, size, style, alignment and line-break settings from the
 * parameter map, filling in defaults. At draw time the text is split into lines, and the break
 * mode picks one of three sizing paths. Each path starts from getTextPaint, shrinks the size to
 * fit, and then hands off to drawTextLines for placement. getTextBounds narrows the content area
 * by the extra width that italic and bold add, and the width measurements in the sizing code take
 * the same extra into account.
 */
package com.epson.lwprint.sdk.formdata;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * <p>文字列データ印刷オブジェクトのクラス</p>
 */
public class ObjectDataString extends ObjectData {

    /**
     * Alignment used by drawTextLines to place each line horizontally; Left when the parameter is
     * absent or not recognised.
     */
    private   TextAlignment         mTextAlignment;
    /**
     * Only set when the size mode is Point, and then clamped to 4–100; stays null for every other
     * size mode.
     */
    private   Float                 mFontPointValue;
    protected LineBreakMode         mLineBreakMode;
    private   FontSize              mFontSize;
    private   Typeface              mTypeface;
    private   boolean               mIsItalic;
    private   boolean               mIsBold;

    private static final int   PointPerInch          = 72;
    private static final float ItalicTextSkew        = -0.25f;
    private static final String NewLineExpression    = "\n|\r\n|\r";

    public ObjectDataString(Map<String, Object> parameter, Map<String, Object> fixedParameter) {
        super(parameter, fixedParameter);

        // フォントサイズ
        mFontSize = Utils.getEnumValue(FontSize.class, (String)parameter.get("LWFontSize"));
        // A missing or unrecognised size means Large. Point is kept only when a point value is
        // also supplied, so later code can rely on mFontPointValue being non-null whenever
        // mFontSize is Point.
        if (mFontSize == null){
            // 未指定はLarge扱い
            mFontSize = FontSize.Large;
        } else if (mFontSize == FontSize.Point) {
            // 文字列の場合のみFontSizeがPointの設定状態を考慮する。
            if (parameter.get("LWFontPointValue") != null) {
                // For example, 2.5 becomes 4.0 and 150 becomes 100.0; values already inside the
                // range are left as they are.
                mFontPointValue = (Float)parameter.get("LWFontPointValue");
                // フォントポイントは4～100の範囲に収める。
                if (mFontPointValue < 4.0f) {
                    mFontPointValue = 4.0f;
                } else if (mFontPointValue > 100.0f) {
                    mFontPointValue = 100.0f;
                }
            } else {
                // Point判定だがフォントポイントの情報が無い場合も未指定はLarge扱い
                mFontSize = FontSize.Large;
            }
        }

        // イタリック体
        Boolean valueIsItalic = (Boolean)parameter.get("LWFontItalic");
        if (valueIsItalic != null) {
            mIsItalic = valueIsItalic;
        }
        // 太字
        Boolean valueIsBold = (Boolean)parameter.get("LWFontBold");
        if (valueIsBold != null) {
            mIsBold = valueIsBold;
        }

        // テキストの配置
        mTextAlignment = Utils.getEnumValue(TextAlignment.class, (String)parameter.get("LWTextAlignment"));
        if (mTextAlignment == null){
            // 未指定はLeft扱い
            mTextAlignment = TextAlignment.Left;
        }

        // テキストの折り返し
        mLineBreakMode = Utils.getEnumValue(LineBreakMode.class, (String)parameter.get("LWLineBreakMode"));
        if (mLineBreakMode == null){
            // 未指定は縮小扱い
            mLineBreakMode = LineBreakMode.Reduction;
        }

        // 文字のサイズがポイント指定で縮小は選ばれない。
        if (mFontSize == FontSize.Point && mLineBreakMode == LineBreakMode.Reduction) {
            // A fixed point size must not be shrunk, so the default Reduction mode falls back to
            // Clip. This check has to run after both the size and the break mode are settled.
            mLineBreakMode = LineBreakMode.Clip;
        }

        // フォント
        TypeFace valueTypeface = Utils.getEnumValue(TypeFace.class, (String)parameter.get("LWTypeFace"));
        if(valueTypeface == null) {
            valueTypeface = TypeFace.DEFAULT;
        }

        // Maps the parameter enum onto Android's built-in typefaces; an absent value uses DEFAULT.
        switch(valueTypeface) {
            case DEFAULT:     mTypeface = Typeface.DEFAULT;      break;
            case SANSSERIF:   mTypeface = Typeface.SANS_SERIF;   break;
            case SERIF:       mTypeface = Typeface.SERIF;        break;
            case MONOSPACE:   mTypeface = Typeface.MONOSPACE;    break;
            case DEFAULTBOLD: mTypeface = Typeface.DEFAULT_BOLD; break;
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // 描画領域が一定のサイズより小さい場合は描画しない
        RectF bounds = getContentBounds();
        // Skips drawing when either side of the inner area is below the 1px minimum text size.
        if (bounds.width() < getMinTextSize() || bounds.height() < getMinTextSize()) {
            return;
        }

        String str = getStringContent();
        if (str == null) {
            return;
        }

        // The alternation treats CRLF as a single break, because "\n" cannot match at the '\r' and
        // "\r\n" is tried next. String.split drops trailing empty strings, so "a\n\n" gives just
        // ["a"].
        List<String> list = Arrays.asList(str.split(ObjectDataString.NewLineExpression));
        switch (mLineBreakMode) {
            // Clip and Stretch draw the same way. Stretch differs only in determineContentSize,
            // which widens the object to fit the longest line.
            case Clip:
            case Stretch: {
                //テキストのサイズを合わせて1行ずつテキスト描画する。
                drawSimpleText(canvas, list);
                break;
            }
            case Reduction: {
                // テキストブロックのサイズを合わせて1行ずつテキスト描画する。
                drawReductionText(canvas, list);
                break;
            }
            case Paragraph: {
                // パラグラフ処理も行う。
                drawParagraphText(canvas, list);
                break;
            }
        }
    }

    protected final TextAlignment getTextAlignment() {
        return mTextAlignment;
    }

    protected final LineBreakMode getLineBreakMode() { return mLineBreakMode; }

    protected void setLineBreakMode(LineBreakMode aMode) {
        mLineBreakMode = aMode;
    }

    @Override
    protected RectF getContentBounds() {
        // Shrinks the bounds by half the border area on each side. The inset is capped at the
        // rect's own width and height, so a tiny rect collapses to its centre rather than turning
        // inside out.
        RectF rc = getBounds();

        // 余白設定
        int tapeWidth = getTapeWidth();
        float borderArea = getBorderArea(tapeWidth);
        float borderWidth = Math.min(borderArea, rc.width());
        float borderHeight = Math.min(borderArea, rc.height());
        rc.inset(borderWidth / 2, borderHeight / 2);

        return rc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SizeF determineContentSize() {
        SizeF size = getContentSize();
        // Only Stretch changes the size. It sizes text the same way drawSimpleText does, then
        // widens the content until the longest line fits, leaving the height unchanged.
        if (mLineBreakMode == LineBreakMode.Stretch) {
            String strText = getStringContent();
            if (strText != null) {
                Paint paint = getTextPaint();

                // 1行に対するテキストサイズの調整
                String[] list = strText.split(ObjectDataString.NewLineExpression);
                float textSize = paint.getTextSize() / list.length;
                textSize = Math.max(textSize, getMinTextSize());
                paint.setTextSize(textSize);
                // テキスト行が収まるようにデータサイズを取得
                int tapeWidth = getTapeWidth();
                float borderArea = getBorderArea(tapeWidth);
                float lineHeight = (paint.descent() - paint.ascent());
                float italicOffset = lineHeight * getSkewOffsetRate();
                float boldOffset   = lineHeight * getBoldOffsetRate() * 2;
                for (String line : list) {
                    float textWidth = paint.measureText(line);
                    // Adds the border on both sides, the italic lean and the bold growth on both
                    // sides. getTextBounds later removes the same amounts, so the line fits
                    // exactly.
                    float fixedTextWidth = textWidth + (borderArea * 2) + italicOffset + boldOffset;
                    size.width = Math.max(size.width, fixedTextWidth);
                }
            }
        }

        return size;
    }

    /**
     * 描画できるテキストに合わせたPaintを作成
     *
     * @return 描画できるテキストにフォントサイズを設定したPaint
     */
    protected Paint getTextPaint() {
        // Builds the base size before any per-line split. Callers divide it by the line count
        // themselves.
        float textPointSize = 0;
        int tapeWidth = getTapeWidth();
        float borderArea = getBorderArea(tapeWidth);
        // テキスト作成の場合はテープ幅からボーダーを差し引いた高さになる。
        float textMaxSize = getContentSize().height - (borderArea * 2);
        // With a usable height of 100px, Large gives 100, Medium gives about 70.7 (100/√2) and
        // Small gives 50.
        switch (mFontSize) {
            case Large:
                textPointSize = textMaxSize;
                break;
            case Medium:
                textPointSize = textMaxSize / (float)Math.sqrt(2);
                break;
            case Small:
                textPointSize = textMaxSize / 2;
                break;
            case Point:
                textPointSize = textMaxSize;
                if (mFontPointValue != null) {
                   // ポイント値を解像度に合わせたピクセル値へ換算する。
                   textPointSize = mFontPointValue * (4.0f / 3.0f) * getResolution() / (float) PointPerInch;
                }
                break;
        }
        // The nominal size is reduced further until the font's real line height fits inside it.
        float usableTextMaxSize = getTextSize(textPointSize, mIsBold, mTypeface);

        Paint paint = new Paint();
        paint.setTextSize(usableTextMaxSize);
        float skew = mIsItalic ? ObjectDataString.ItalicTextSkew : 0;
        paint.setTextSkewX(skew);
        paint.setFakeBoldText(mIsBold);
        paint.setTypeface(mTypeface);

        return paint;
    }

    private float getTextSize(float textSize, boolean isBold, Typeface typeface) {
        Paint paint = new Paint();
        paint.setFakeBoldText(isBold);
        paint.setTypeface(typeface);
        // 可能なテキストサイズにおける描画域にする。ダメな場合は小さくして確認する。
        float result = textSize;
        paint.setTextSize(textSize);
        float lineHeight = paint.descent() - paint.ascent();
        // Each pass shrinks the size by 2.5% until descent minus ascent no longer exceeds the
        // original requested size. For example, 40 becomes 39, then 38.03, and so on.
        while (lineHeight > textSize) {
            // テキストが行に収まるまでサイズを下げる。
            result = result * .975f;
            paint.setTextSize(result);
            lineHeight = paint.descent() - paint.ascent();
        }

        return result;
    }

    /**
     * 1行にテキストを収めるテキスト描画。
     *
     * @param canvas 描画用Canvas
     * @param list テキスト行のリスト
     */
    private void drawSimpleText(Canvas canvas, List<String> list) {
        Paint paint = getTextPaint();
        // 1行に対するテキストサイズの調整
        float textSize = paint.getTextSize() / list.size();
        // 最低サイズを守る。(バランスは崩れる)
        textSize = Math.max(textSize, getMinTextSize());
        paint.setTextSize(textSize);
        drawTextLines(canvas, list, paint);
    }

    /**
     * テキストブロックのサイズに合わせてからテキスト描画を行う。
     *
     * @param canvas 描画用Canvas
     * @param list テキスト行のリスト
     */
    private void drawParagraphText(Canvas canvas, List<String> list) {
        Paint paint = getTextPaint();
        // 1行に対するテキストサイズの調整
        float textSize = paint.getTextSize() / list.size();
        paint.setTextSize(textSize);
        float textHeight = getParagraphTextHeight(list, paint);
        // テキスト描画域の高さに合わせた縮小率を取得して描画。
        RectF textBounds = getTextBounds(paint);
        // テキストの最低サイズを守る。
        float minTextSize = getMinTextSize();
        // Shrinks by 2.5% while the wrapped height exceeds the text area. The loop can leave the
        // size just under the minimum, which the next step corrects.
        while ((textHeight > textBounds.height()) && textSize >= minTextSize ) {
            textSize = textSize * .975f;
            paint.setTextSize(textSize);
            textHeight = getParagraphTextHeight(list, paint);
        }

        // 最低サイズを保証した文字サイズを設定してからテキスト描画を行う。
        textSize = Math.max(textSize, minTextSize);
        paint.setTextSize(textSize);

        // Paintに設定したサイズから、描画幅で折り返したテキスト行のリストを再作成する。
        list = splitParagraphText(list, paint);

        // 作成された文字が描画領域に収められるので、通常のテキスト描画処理を行う。
        drawTextLines(canvas, list, paint);
    }

    /**
     * 現在の文字列のサイズに合わせてテキスト描画を行う。
     *
     * @param canvas 描画用Canvas
     * @param list テキスト行のリスト
     */
    private void drawReductionText(Canvas canvas, List<String> list) {
        // 全行を合わせたテキストブロック(矩形)の描画域を算出する。
        Paint paint = getTextPaint();
        // 1行に対するテキストサイズの調整
        float textSize = paint.getTextSize() / list.size();
        paint.setTextSize(textSize);
        SizeF textBlockSize = getReductionTextSize(list, paint);

        // 最低サイズを守る。(バランスは崩れる)
        float minTextSize = getMinTextSize();
        // テキスト行のサイズから、テキスト描画域に収まるテキストサイズを求める。
        RectF bounds = getTextBounds(paint);
        // Reduction only shrinks and never wraps. The block must fit in both directions, using
        // line count times text size for its height and the widest line for its width.
        while ((textBlockSize.height > bounds.height() || textBlockSize.width > bounds.width())
                && textSize >= minTextSize ) {
            // テキストが行に収まるまでサイズを下げる。
            textSize = textSize * .975f;
            paint.setTextSize(textSize);
            textBlockSize = getReductionTextSize(list, paint);
        }

        // 最低サイズを保証した文字サイズを設定してからテキスト描画を行う。
        textSize = Math.max(textSize, minTextSize);
        paint.setTextSize(textSize);

        // 作成された文字が描画領域に収められるので、通常のテキスト描画処理を行う。
        drawTextLines(canvas, list, paint);
    }

    /**
     * 現在のテキストのサイズに合わせて、各テキスト行を折り返した場合の全体の高さを計算する。
     *
     * @param list 一行ずつに対応したテキスト文字列のリスト
     * @param paint 計測対象かつテキスト描画を行うPaint
     * @return paintの設定により折り返した行の高さを加算した値
     */
    private float getParagraphTextHeight(List<String> list, Paint paint) {
        float result = 0;

        // テキスト描画域の幅で折り返す。
        RectF bounds = getTextBounds(paint);
        for (String str : list) {
            // An empty line still counts as one line of height here.
            int index = paint.breakText(str, true, bounds.width(), null);
            // 1行分の高さを加算する。
            result += paint.getTextSize();
            // 残りの文字列がある限り、折り返した行の高さを加算する。
            while (index < str.length()) {
                // Math.max(1, ...) forces progress of at least one character, so the loop ends
                // even when not a single character fits in the width.
                index += Math.max(1, paint.breakText(str.substring(index), true, bounds.width(), null));
                result += paint.getTextSize();
            }
        }

        return result;
    }

    /**
     * 現在のテキストのサイズに合わせて、各テキスト行を描画幅で折り返した行のリストを作成する。
     *
     * @param list 一行ずつに対応したテキスト文字列のリスト
     * @param paint 計測対象かつテキスト描画を行うPaint
     * @return 折り返し後の一行ずつを要素に持つリスト
     */
    private List<String> splitParagraphText(List<String> list, Paint paint) {
        List<String> result = new ArrayList<>();

        RectF bounds = getTextBounds(paint);
        for (String str : list) {
            // 文字列の残りが存在する限り、描画幅に収まる分ずつ行を切り出す。
            while (str.length() > 0) {
                // Cuts at least one character per pass, so a too-narrow width gives one character
                // per line instead of an endless loop. Empty lines add no entries.
                int index = Math.max(1, paint.breakText(str, true, bounds.width(), null));
                result.add(str.substring(0, index));
                str = str.substring(index);
            }
        }

        return result;
    }

    /**
     * テキスト行を描画する。
     *
     * @param canvas　描画対象のCanvasクラスのインスタンス
     * @param list 一行ずつに対応したテキスト文字列のリスト
     * @param paint Canvasへテキスト描画する場合に使用するPaint
     */
    protected void drawTextLines(Canvas canvas, List<String> list, Paint paint) {
        RectF textRc = getTextBounds(paint);

        canvas.save();
        // Clips to the content area so that any overflow, from the minimum size or the extra
        // trailing character, stays inside the object.
        canvas.clipRect(getContentBounds());

        // Uses the larger of an even share of the text area and the text size. Short blocks spread
        // out to fill the area; tall blocks run past it and are clipped.
        float lineHeight = Math.max(textRc.height() / list.size(), paint.getTextSize());
        float descent = paint.descent();
        float ascent = paint.ascent();

        // Ascent is negative, so subtracting (ascent + descent)/2 moves the baseline down until
        // the glyph box is centred in the first line's slot.
        float yFirst = textRc.top + (lineHeight / 2) - ((ascent + descent) / 2);
        float maxTapeLength = getMaxTapeLength();
        float x = 0.0f;
        float y = yFirst;
        // The rotation is taken from the determined content size and applied about the centre of
        // the text area.
        SizeF determinedSize = determineContentSize();
        float degree = determinedSize.degree;

        float cx = (textRc.right + textRc.left) / 2;
        float cy = (textRc.top + textRc.bottom) / 2;
        if (degree != 0 ) {
            // 回転指定がある場合は描画域の中心で回転する。
            canvas.rotate(degree, cx, cy);
        }

        for (String str : list) {
            // 文字揃えに応じた描画位置
            if (mTextAlignment == TextAlignment.Center) {
                // Centre alignment splits the leftover width equally on both sides, using the
                // italic- and bold-adjusted width.
                float seitonSingleLastWidth = getTextWidth(str, paint);
                x = textRc.left + ((textRc.width() - seitonSingleLastWidth) / 2);
            } else if (mTextAlignment == TextAlignment.Right) {
                // 右揃え
                x = textRc.left + (textRc.width() - getTextWidth(str, paint));
            } else {
                // 左揃え
                x = textRc.left;
            }

            // 描画可能な最大文字数
            int length = paint.breakText(str, true, maxTapeLength, null);
            // 末尾の方に文字を描画するので最大文字数を+1する。
            length = length + 1;
            // 文字列長を超えないように合わせる。
            if (length > str.length()) {
                // Allowing one more character lets the clip show part of the last character rather
                // than ending early. The bound check keeps the count within the string.
                length = str.length();
            }
            // 文字描画を行う
            canvas.drawText(str, 0, length, x, y, paint);

            // 行を進める
            y += lineHeight;
        }
        // テキスト描画の所作で戻す
        canvas.restore();
    }

    /**
     * テキストを描画する矩形を求める。
     * 太字指定やイタリック指定による描画範囲の広がりを横方向のみ考慮し、
     * 縦方向は内容領域の矩形から変更せずに扱う。
     *
     * @param paint テキストを扱う為のPaintクラスのインスタンス
     * @return テキストを描画する矩形
     */
    protected RectF getTextBounds(Paint paint) {
        // The vertical extent is left as is; only the left and right edges change.
        RectF contentBounds = getContentBounds();
        if (paint != null) {
            float skewRate = getSkewOffsetRate();
            // 前方のズレ分を描画域から差し引く
            float skewHeaderOffset = paint.descent() * skewRate;
            // The left edge moves in by the descent times the skew rate, and the right edge by the
            // ascent times the skew rate. Both are zero when the text is not italic.
            contentBounds.left += skewHeaderOffset;
            // 後方のズレ分を描画域から差し引く
            float skewFooterLength = paint.descent() - paint.ascent();
            float skewFooterOffset = -paint.ascent() * skewRate;
            contentBounds.right -= skewFooterOffset;

            // 太字の場合は左右対称で文字の長さが太くなるので描画可能領域を狭める
            float boldOffset = skewFooterLength * getBoldOffsetRate();
            // Bold narrows both sides by 4% of the line height.
            contentBounds.inset(boldOffset, 0);
        }

        return contentBounds;
    }

    private SizeF getReductionTextSize(List<String> list, Paint paint) {
        SizeF result = new SizeF();
        // The height assumes one text size per line, which matches how drawTextLines spaces lines
        // at minimum.
        result.height = paint.getTextSize() * list.size();
        for (String str : list) {
            float lineWidth = getTextWidth(str, paint);
            result.width = Math.max(result.width, lineWidth);
        }

        return result;
    }

    protected float getTextWidth(String str, Paint paint) {
        float skewOffsetRate = getSkewOffsetRate();
        // Italic adds line height × 0.25 and bold adds line height × 0.04. For example, at a 40px
        // line height italic bold text gains 10 + 1.6 = 11.6px.
        float skewWidth = (paint.descent() - paint.ascent()) * skewOffsetRate;
        // 太字による幅の増加分
        float boldOffset = (paint.descent() - paint.ascent()) * getBoldOffsetRate();

        return paint.measureText(str) + skewWidth + boldOffset;
    }

    private float getSkewOffsetRate() {
        float skewOffsetRate = Math.abs(ObjectDataString.ItalicTextSkew);
        return mIsItalic ? skewOffsetRate : 0;
    }
    protected float getBoldOffsetRate() {
        // 太字時の描画幅の増加率
        return mIsBold ? 0.04f : 0;
    }
    private float getMinTextSize() {
        // このサイズ以下に文字を縮小しない。
        return 1.0f;
    }
}
