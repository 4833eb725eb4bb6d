/*
 * Turns text with size and color bracket tags into styled text on a TextView. parseContent copies
 * the source into a SpannableStringBuilder and, for each tag, runs that tag's pattern over the
 * original string, attaching a size or color span to each enclosed range. It then deletes every
 * remaining tag marker, so only the styled content is shown. Patterns are built into a static
 * array by each constructor call, and getInstance hands out one shared instance whose builder is
 * replaced on every parseContent call.
 */
package com.sankuai.xm.base.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meituan.android.paladin.Paladin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BBCodeParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Position matters: setSpannableStringArr handles index 0 as size and index 1 as color, and
     * patterns uses the same indices.
     */
    public static final String[] tagArr = {"size", "color"};
    /**
     * Named colors accepted as tag arguments; they become the leading alternatives in each built
     * pattern.
     */
    public static final String[] color = {"red", "blue", "green"};
    public static volatile BBCodeParser sInstance;
    public SpannableStringBuilder mSSBuilder;
    public static final String BBCODETAGPATTERN = "\\[/?(size|color)([^\\]]*)\\]";
    /**
     * Static, yet refilled by every constructor call; parse adds no spans when it is null or its
     * length differs from tagArr.
     */
    public static Pattern[] patterns;

    static {
        Paladin.record(-403101295745039407L);
    }

    public BBCodeParser() {
        patterns = new Pattern[tagArr.length];
        for (int i = 0; i < tagArr.length; i++) {
            patterns[i] = buildPattern(tagArr[i]);
        }
    }

    /**
     * Double-checked locking on the volatile sInstance means this method creates at most one
     * instance, and the outer check skips the lock once it exists.
     */
    public static BBCodeParser getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a0ccfd64f0a7d5a479ef144081f4180a", 6917529027641081856L)) {
            return (BBCodeParser) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a0ccfd64f0a7d5a479ef144081f4180a");
        }
        if (sInstance == null) {
            synchronized (BBCodeParser.class) {
                if (sInstance == null) {
                    sInstance = new BBCodeParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * For size, the built pattern is
     * \[size\s*=?\s*(red|blue|green|[0-9]+|#?[a-fA-F0-9]{6})\]((.|\n)*?)\[/size\], where group 1
     * is the argument and group 2 is the enclosed text.
     */
    private Pattern buildPattern(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04e4932793f82de6470f9ad8a297d5ad", 6917529027641081856L)) {
            return (Pattern) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04e4932793f82de6470f9ad8a297d5ad");
        }
        StringBuilder regex = new StringBuilder();
        regex.append("\\[");
        regex.append(tag);
        regex.append("\\s*=?\\s*");
        regex.append('(');
        for (String col : color) {
            regex.append(col);
            regex.append('|');
        }
        regex.append("[0-9]+|#?[a-fA-F0-9]{6})");
        regex.append("\\]");
        // (.|\n) lets the enclosed text cross line breaks, and the lazy quantifier stops at the
        // nearest closing tag. So in [size=10]a[size=20]b[/size]c[/size], the one match covers
        // a[size=20]b and the inner size is never applied.
        regex.append("((.|\n)*?)");
        regex.append("\\[/");
        regex.append(tag);
        regex.append("\\]");
        return Pattern.compile(regex.toString());
    }

    public void parseContent(String srcStr, TextView tv) {
        Object[] objArr = {srcStr, tv};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b671399ea12b805146639d17dbcc69f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b671399ea12b805146639d17dbcc69f");
            return;
        }
        // Span indices come from srcStr. They only line up because the builder starts as an exact
        // copy and no text is removed until every tag has been parsed.
        this.mSSBuilder = new SpannableStringBuilder(srcStr);
        for (int i = 0; i < tagArr.length; i++) {
            parse(srcStr, i);
        }
        // Strip the remaining tag markers, spans move with the text
        Pattern p = Pattern.compile(BBCODETAGPATTERN);
        // For [color=red]hi[/color], the span covers 11 to 13. Deleting [color=red] shifts it to 0
        // to 2, and deleting [/color] leaves hi shown red. Unpaired markers such as an unclosed
        // [size=20] are deleted too.
        Matcher matcher = p.matcher(this.mSSBuilder);
        while (matcher.find()) {
            this.mSSBuilder.replace(matcher.start(), matcher.end(), "");
            // The matcher is rebuilt after each deletion because the builder has changed; each
            // pass removes the first marker still present.
            matcher = p.matcher(this.mSSBuilder);
        }
        tv.setText(this.mSSBuilder);
    }

    private void parse(String content, int index) {
        Object[] objArr = {content, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dcd00903b37c086020f26e54bf55de0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dcd00903b37c086020f26e54bf55de0");
            return;
        }
        Pattern[] patternArr = patterns;
        // If patterns is missing, sized differently from tagArr, or lacks this tag's entry, the
        // tag gets no spans, but parseContent still strips its markers.
        if (patternArr != null && patternArr.length == tagArr.length && patternArr[index] != null) {
            if (patternArr[index] != null) {
                Matcher m = patterns[index].matcher(content);
                while (m.find()) {
                    // For [size=20]hi[/size], group 2 spans 9 to 11 and group 1 is 20.
                    setSpannableStringArr(m.start(2), m.end(2), index, m.group(1));
                }
                return;
            }
            return;
        }
    }

    private void setSpannableStringArr(int start, int end, int tagIndex, String args) {
        Object[] objArr = {new Integer(start), new Integer(end), new Integer(tagIndex), args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b52c9a2cdfd5a4655222207e14fd1231", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b52c9a2cdfd5a4655222207e14fd1231");
            return;
        }
        // tagIndex follows tagArr, so 0 is size and 1 is color; any other index adds nothing.
        switch (tagIndex) {
            case 0:
                // The size is in dip. A non-numeric argument such as red makes Integer.valueOf
                // throw NumberFormatException, and the text is then left without a size span.
                try {
                    this.mSSBuilder.setSpan(new AbsoluteSizeSpan(Integer.valueOf(args).intValue(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    // Leave the text unstyled.
                }
                return;
            case 1:
                // Color.parseColor accepts red, blue, green and #RRGGBB. A bare six-digit hex
                // string or a plain number throws IllegalArgumentException, and the text is then
                // left without a color span.
                try {
                    this.mSSBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(args)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    // Leave the text unstyled.
                }
                return;
            default:
                return;
        }
    }
}
