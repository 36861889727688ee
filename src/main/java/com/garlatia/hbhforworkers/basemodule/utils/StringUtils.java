/*
 * Static text helpers for display: picking a non-empty string, fixed two-decimal formatting,
 * expanding scientific notation, cutting a string at a marker, and turning an image into Base64
 * re-compressed until under 150 KB. Further helpers build styled text where each part gets its own
 * text appearance, colour or HTML-driven font. The helpers share only the two-decimal formatter,
 * and the private constructor keeps the class from being instantiated from outside.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Returns str when it is non-empty, otherwise word when that is non-empty, otherwise ""; for
     * example ("", "-") gives "-".
     */
    public static String getStringWithWord(String str, String word) {
        String strChange = "";
        if (!CheckUtil.isEmpty(str)) {
            strChange = str;
        } else {
            if (!CheckUtil.isEmpty(word)) {
                strChange = word;
            } else {
                strChange = "";
            }
        }
        return strChange;
    }

    /**
     * The pattern "#0.00" prints exactly two decimals, at least one integer digit and no grouping:
     * 0.5 gives "0.50" and 1234.567 gives "1234.57". Both getDecimalNum overloads share it.
     */
    private static final DecimalFormat df = new DecimalFormat("#0.00");

    public static String getDecimalNum(Double num) {
        return df.format(num);
    }

    /**
     * 就是把oldContent字符串中 到oldFeature字符串的 的全部内容去掉
     *
     * @param oldContent
     * @param oldFeature
     * @return
     */
    public static String replaceEigenvalues(String oldContent, String oldFeature) {
        // Keeps the text from the first occurrence of oldFeature onward, then removes every
        // occurrence of it: ("ab#c#d", "#") gives "cd". oldContent must not be null.
        int descStart = oldContent.indexOf(oldFeature);
        if(descStart == -1) { // 特征不存在，则返回原本内容
            return oldContent;
        }
        String descStr = oldContent.substring(descStart, oldContent.length());
        return descStr.replace(oldFeature, "");
    }

    //科学计数法转换
    public static String NonScientificNotation(String in) {
        // The '.' is unescaped and matches any one character, and the exponent takes an optional
        // minus sign and digits. So "1.5E3" becomes "1500", "1E5" becomes "100000" and "1.2E-5"
        // becomes "0.000012". A string that matches but is not a number makes BigDecimal throw
        // NumberFormatException.
        Pattern p = Pattern.compile("-?[0-9]*.[0-9]*E-?[0-9]*");//匹配科学计数法形式的字符串
        if (p.matcher(in).matches()) {
            BigDecimal bigDec = new BigDecimal(in);
            return bigDec.toPlainString();//转换成普通数字
        } else {
            // Strings without the exponent form, such as "123" or "12.5", come back unchanged.
            return in;
        }
    }

    /**
     * Empty input gives "0.00", and any parsable number is rounded to two places ("2.5" gives
     * "2.50", "1E3" gives "1000.00"). Text that fails to parse is returned as given.
     */
    public static String getDecimalNum(String num) {
        String result = "0.00";
        if (CheckUtil.isEmpty(num)) {
            return result;
        } else {
            try {
                double temp = Double.valueOf(num);
                result = df.format(temp);
                return result;
            } catch (Exception e) {
                return num;
            }
        }
    }

    /**
     * Logs the id under the "umeng" tag and returns it as decimal text.
     */
    public static String getInitId(int cateId) {
        LogUtil.i("umeng", String.valueOf(cateId));
        return String.valueOf(cateId).replace(".", "_");
    }

    /**
     * Decodes the file to a bitmap and scales it with BitmapUtil.reduce, then compresses it from
     * quality 100 down in steps of 10 until it fits, and Base64-encodes the final bytes.
     */
    public static String imgToStr(Context context, String file) throws Exception {
        BASE64Encoder encoder = null;
        byte[] data = null;
        encoder = new BASE64Encoder();
        Bitmap bm = BitmapUtil.getBitmapFromFile(new File(file), context, 0, 0);
        Bitmap bitmap = BitmapUtil.reduce(bm, true, context);
        // Return Base64-encoded string
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        BitmapUtil.bitmapCompress(bitmap, quality, baos);
        // Integer division sets the limit: 154,623 bytes gives 150 and stops the loop, while
        // 154,624 gives 151 and compresses again at the next lower quality. The stream is reset
        // first so only the latest attempt is measured.
        while (baos.toByteArray().length / 1024 > 150) {
            baos.reset();
            quality -= 10;
            BitmapUtil.bitmapCompress(bitmap, quality, baos);
        }
        data = baos.toByteArray();
        return encoder.encode(data);
    }

    /**
     * Runs the same shrinking loop as the file overload but decodes the bitmap from bytes; the
     * data parameter is then reused to hold the compressed output.
     */
    public static String imgToStr(Context context, byte[] data) throws IOException {
        BASE64Encoder encoder = null;
        encoder = new BASE64Encoder();
        Bitmap bm = BitmapUtil.getBitmapFromData(data, context, 0, 0);
        Bitmap bitmap = BitmapUtil.reduce(bm, true, context);
        // Return Base64-encoded string
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        BitmapUtil.bitmapCompress(bitmap, quality, baos);
        while (baos.toByteArray().length / 1024 > 150) {
            baos.reset();
            quality -= 10;
            BitmapUtil.bitmapCompress(bitmap, quality, baos);
        }
        data = baos.toByteArray();
        return encoder.encode(data);
    }


    /**
     * Builds one block per product: a name line "<name>x<num>", then "规格:" plus the spec, with a
     * blank line between blocks. The first pass records two end offsets per product, and the
     * second styles each name part with colorId1 and each spec part with colorId2, both used as
     * text appearance style resources. An empty list gives empty text with no spans.
     */
    public static SpannableStringBuilder getMealProductText(Context context, int colorId1, int colorId2, List<MealProduct> suitClasses){
        List<Integer> startSpans = new ArrayList<>();
        StringBuilder textBuilder = new StringBuilder();
        for (MealProduct suitClass: suitClasses){
                // Only the first product has no separator before it.
                if (startSpans.size() <=0 ) {
                    textBuilder.append(suitClass.getMealProductClassName() + "x" + suitClass.getMealProductNum());
                }else {
                    textBuilder.append("\n\n");
                    textBuilder.append(suitClass.getMealProductClassName() + "x" + suitClass.getMealProductNum());
                }
                startSpans.add(textBuilder.toString().length());
                textBuilder.append("\n");
                textBuilder.append("规格:"+suitClass.getSpec());
                startSpans.add(textBuilder.toString().length());
            }
        SpannableStringBuilder span = new SpannableStringBuilder(textBuilder.toString());
        int spanStart = 0;
        int spansNum = 0;
        for (MealProduct suitClass: suitClasses){
            TextAppearanceSpan span1;
            TextAppearanceSpan span2;
            span1 = new TextAppearanceSpan(context, colorId1);
            span2 = new TextAppearanceSpan(context, colorId2);
            // Each name span starts where the previous spec span ended, so the blank-line
            // separator takes the name style. For A (x1, spec S) and B (x2, spec T), the offsets
            // are 3, 8, 13, 18, and the spans are [0,3), [3,8), [8,13) and [13,18).
            span.setSpan(span1, spanStart ,startSpans.get(spansNum), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int specStart = startSpans.get(spansNum);
            spansNum++;

            span.setSpan(span2, specStart ,startSpans.get(spansNum), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStart = startSpans.get(spansNum);
            spansNum++;
        }

        return span;
    }

    /**
     * Styles the three parts in order with appearances id1, id2 and id3; "ab", "c", "de" get
     * [0,2), [2,3) and [3,5). All three parts must be non-null, since their lengths are read.
     */
    public static SpannableStringBuilder get3SpanText(Context context, int id1, String part1, int id2, String part2, int id3, String part3) {
        SpannableStringBuilder builder = new SpannableStringBuilder(part1 + part2 + part3);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, id1);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, id2);
        TextAppearanceSpan span3 = new TextAppearanceSpan(context, id3);
        builder.setSpan(span1, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span3, part1.length() + part2.length(), part1.length() + part2.length() + part3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder get2SpanText(Context context, int id1, String part1, int id2, String part2) {
        // A null part yields unstyled text in which the null shows as "null", so ("Fee: ", null)
        // gives "Fee: null".
        if (part1 == null || part2 == null)
            return new SpannableStringBuilder(part1 + part2);
        SpannableStringBuilder builder = new SpannableStringBuilder(part1 + part2);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, id1);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, id2);
        builder.setSpan(span1, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Behaves exactly as get2SpanText.
     */
    public static SpannableStringBuilder getOtherFee(Context context, int id1, String part1, int id2, String part2) {
        if (part1 == null || part2 == null)
            return new SpannableStringBuilder(part1 + part2);
        SpannableStringBuilder builder = new SpannableStringBuilder(part1 + part2);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, id1);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, id2);
        builder.setSpan(span1, 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder getPart2Text(String part1, String part2, String part3, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(part1 + part2 + part3);
        // Only part2 is coloured, with a packed colour int; the parts "a", "bc", "d" get colour
        // over [1,3).
        builder.setSpan(new ForegroundColorSpan(color), part1.length(), part1.length() + part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 生成多种颜色的字体
     *
     */
    public static Spanned colorString(String firstText, String firstColor, String firstFont,
                                      String secondText, String secondColor, String secondFont) {
        try {
            String tag = "myfont";
            MyHtmlTagHandler myHtmlTagHandler = new MyHtmlTagHandler(tag);
            String fromOneColor = "<" + tag + " color='" + firstColor + "'" + " size='" + firstFont + "'" + ">" + firstText + "</" + tag + ">";
            String fromTwoColor = "<" + tag + " color='" + secondColor + "'" + " size='" + secondFont + "'" + ">" + secondText + "</" + tag + ">";
            return Html.fromHtml("<html>" + fromOneColor + fromTwoColor + "</html>", null, myHtmlTagHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
