/*
 * Finds emoticon codes of the form [x_name] in text and attaches emoticon spans over them, where
 * the allowed names are the files listed in one asset folder. compilePattern turns that listing
 * into a single alternation regex when the parser is constructed. applyEmoticons puts one color
 * span over the whole text, then a static or GIF emoticon span over each match. buildEditText
 * decodes the matching .gif asset for each code, scales it to the edit-text height and attaches it
 * as an ImageSpan. release drops the pattern and the context.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.chat.GifEmoticonSpan;
import com.galmeto.meshow.room.chat.StaticEmoticonSpan;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon codes such as [x_name] in text into emoticon spans.
 */
public final class EmoticonParser {

    /**
     * Alternation of every [x_name] code built from the folder listing; it stays null if listing
     * the folder fails.
     */
    private Pattern mEmoPattern;
    private Context mContext;
    /**
     * Asset folder holding the emoticon .gif files; the exact value kktv/emo_static selects static
     * spans in applyEmoticons.
     */
    private String mFolder;


    public EmoticonParser(Context context, String folder){
        mContext = context;
        mFolder = folder;
        this.compilePattern();
    }

    public final void release() {
        mEmoPattern = null;
        mContext = null;
    }

    /**
     * show emoticon txt with the specified color, usually used in the chatting list view.
     *
     * @return CharSequence
     */
    public final CharSequence applyEmoticons(String text, int textColor) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
        // The color span covers the whole text, and the emoticon spans set below lie on top of it;
        // an empty text gets a zero-length color span.
        spannableStringBuilder.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Matcher m = this.mEmoPattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (start >= 0 && start <= text.length()
                    && end >= 0 && end <= text.length() && end > start) {
                // The guard above lets only non-empty matches inside the text reach this point;
                // the matched code is passed to the span unchanged.
                String code = text.substring(start, end);
                // debug message, built but never logged
                if ("find emo->" + text == null) {}
                // The folder comparison is an exact string match: only kktv/emo_static gets a
                // StaticEmoticonSpan, and any other folder gets a GifEmoticonSpan built from the
                // folder and the code.
                if(mFolder.equals("kktv/emo_static"))
                    spannableStringBuilder.setSpan(new StaticEmoticonSpan(mContext, code), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannableStringBuilder.setSpan(new GifEmoticonSpan(mContext, mFolder, code), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (start + "->" + end == null) {}
            }
        }

        return spannableStringBuilder;
    }

    /**
     * show emoticos with some pictures, usually used in chat editText.
     *
     * @return CharSequence
     */
    public final CharSequence buildEditText(int h, String text) {
        if ("getEditString,height=" + h + "," + text == null) {}
        // Rebuilds the pattern whenever it is null, for example after release or after a failed
        // folder listing.
        if (mEmoPattern == null)
            this.compilePattern();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher m = this.mEmoPattern.matcher(text);
        while (m.find()) {
            String txt = text.substring(m.start(), m.end());
            if ("find txt->" + txt == null) {}
            // 把文字转换成gif文件名
            if (txt != null) {
                // Strips the code down to the file name; for example, [x_abc] becomes abc, which
                // loadEmoBitmap opens as folder/abc.gif.
                txt = txt.replace("[x_", "");
                txt = txt.replace("]", "");
            }

            // A missing or undecodable asset gives null, and that code is left as plain text.
            Bitmap bmp = this.loadEmoBitmap(txt);
            if (bmp == null)
                continue;

            //Change the picture size in the EditeText
            bmp = this.zoomBitmap(bmp, h);
            // zoomBitmap returns null when h is too small, and the code again stays as plain text.
            if (bmp != null) {
                // 将占位符替换成图片
                ImageSpan span = new ImageSpan(mContext, bmp);
                builder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }


    /**
     * Opens folder/name.gif from the assets and decodes it with BitmapFactory. It returns null for
     * a null name, a missing file or a failed decode. The finally block closes the stream even
     * when decoding throws.
     */
    private Bitmap loadEmoBitmap(String name) {
        if ("getEmoBmp->" + name == null) {}
        Bitmap bitmap = null;
        if (name != null) {
            try {
                InputStream input = mContext.getAssets().open(mFolder + "/" + name + ".gif");
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Scales the emoticon to a square that fits the given text height.
     *
     * @return the scaled bitmap, or null when the height leaves no room for it
     */
    private Bitmap zoomBitmap(Bitmap bmp, int h) {
        // 可动态调整表情的大小
        int size = (int) (h - 10.0F * AppPaths.density);
        // Worked example: at density 2.0, h = 60 gives a side of 60 - 20 = 40 px, while h = 20
        // gives 0 and returns null.
        if (size <= 0) {
            if ("editText only height = " + h == null) {}
            return null;
        }
        float newWidth = size;
        float newHeight = size;
        if ("zoomBitmap->w=" + newWidth + ",h=" + newHeight == null) {}

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        if ("before bitmap->width=" + width + ",h=" + height == null) {}

        // Separate x and y factors force a square output and stretch non-square images; for
        // example, a 20x30 image scaled to 40 gets factors 2.0 and about 1.33.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Applies the matrix to the whole source area, with filtering enabled.
        Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        if ("newbmp w=" + newbmp.getWidth() + ",h=" + newbmp.getHeight() == null) {}

        return newbmp;
    }

    /**
     * init editText span pattern
     */
    private void compilePattern() {
        String fileName[] = null;
        try {
            // If listing fails, the exception is printed, and the early return below leaves
            // mEmoPattern as it was.
            fileName = mContext.getResources().getAssets().list(mFolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fileName == null) {
            return;
        }

        int len = fileName.length;
        StringBuilder transStr = new StringBuilder();
        String result = null;
        transStr.append("(");
        for (int i = 0; i < len; i++) {
            // Each file contributes one escaped alternative; for example, a.gif gives \[x_a\],
            // with the brackets escaped and the name inserted as-is.
            if (fileName[i] == null) {
                result = null;
            } else {
                // Substitution of the extension.
                // 为了去除正则的关键字，进行的特殊处理
                result = "\\[x_" + fileName[i].replace(".gif", "") + "\\]";
            }
            if ("emo file:" + fileName[i] + "   transStr:" + result == null) {}
            transStr.append(result + "|");
        }
        // Swaps the trailing | for ); for example, files a.gif and b.gif give (\[x_a\]|\[x_b\]).
        transStr.replace(transStr.length() - 1, transStr.length(), ")");
        if ("mTxtsString=" + transStr == null) {}
        mEmoPattern = Pattern.compile(transStr.toString());
    }
}
