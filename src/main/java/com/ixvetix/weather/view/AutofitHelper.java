package com.ixvetix.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixvetix.weather.R;

import java.util.ArrayList;

/**
 * Shrinks a TextView's text size until the text fits the view's width within maxLines. The size
 * never goes below minTextSize or above maxTextSize. While enabled, it refits on every text and
 * layout change.
 */
public class AutofitHelper {

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize, float oldSize);
    }

    // Supported text size units
    private static final int PIXELS = TypedValue.COMPLEX_UNIT_PX;
    /**
     * The value is in sp. The constructor multiplies it by scaledDensity, e.g. 8 × 2.0 = 16 px.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 8;
    // Initialization parameters
    private TextView textView;

    private TextPaint textPaint;

    private float originalTextSize;

    private int maxLines;

    private float minTextSize;

    private float maxTextSize;

    private float precision;

    // Watchers, listeners, etc
    private ArrayList<OnTextSizeChangeListener> listeners;

    private TextWatcher textWatcher = new TextChangeWatcher();

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private boolean enabled;

    /**
     * True only while fitText is setting the size. setOriginalTextSize checks it so the helper's
     * own resizing is not taken as a new original size.
     */
    private boolean applying;

    /**
     * Constructor.
     *
     * @param textView the {@link android.widget.TextView} for which to resize text
     */
    private AutofitHelper(TextView textView) {
        DisplayMetrics metrics = textView.getContext().getResources().getDisplayMetrics();
        this.textView = textView;
        this.textPaint = new TextPaint();
        // The original size is kept so that disabling can restore it. It also serves as the
        // initial maxTextSize.
        applyOriginalTextSize(textView.getTextSize());
        this.maxLines = getLineLimit(textView);
        this.minTextSize = DEFAULT_MIN_TEXT_SIZE * metrics.scaledDensity;
        this.maxTextSize = this.originalTextSize;
        this.precision = 0.5f;
    }

    /**
     * A single-line transformation forces 1. On API 16+ the view's maxLines is used. Otherwise -1
     * is returned, which makes fitText do nothing.
     */
    private static int getLineLimit(TextView textView) {
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        if (transformationMethod != null && transformationMethod instanceof SingleLineTransformationMethod)
            return 1;
        else if (Build.VERSION.SDK_INT >= 16)
            return textView.getMaxLines();

        return -1;
    }

    /**
     * Attaches an AutofitHelper to the given TextView.
     *
     * @param view the view to which autofitting should be added
     * @return an AutofitHelper instance
     */
    public static AutofitHelper attach(TextView view) {
        return attachWithAttributes(view, null, 0);
    }

    public static AutofitHelper attachWithAttributes(TextView view, AttributeSet attributeSet, int defStyleAttr) {
        AutofitHelper helper = new AutofitHelper(view);

        boolean enabled = true;
        if (attributeSet != null) {
            Context context = view.getContext();
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            // Indices are positions within R.styleable.AutofitTextView. 0 is read as the minimum
            // size, 1 as precision, 2 as the enable flag.
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AutofitTextView, defStyleAttr, 0);

            enabled = typedArray.getBoolean(2, true);
            // getDimensionPixelSize yields pixels, which is why PIXELS is passed to setMinTextSize
            // below.
            minTextSize = typedArray.getDimensionPixelSize(0, minTextSize);
            precision = typedArray.getFloat(1, precision);

            typedArray.recycle();

            helper.setMinTextSize(PIXELS, minTextSize);
            helper.setPrecision(precision);
        }
        // enabled starts false, so passing true here registers the watchers and runs the first
        // fit.
        helper.setEnabled(enabled);

        return helper;
    }

    /**
     * Re-sizes the textView to fit its bounds
     */
    private void autofit() {
        float oldSize = textView.getTextSize();

        applying = true;
        fitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        applying = false;

        float newSize = textView.getTextSize();
        // Listeners hear only about real size changes.
        if (newSize != oldSize)
            notifyTextSizeChanged(newSize, oldSize);
    }

    private static void fitText(TextView view, TextPaint threadTextPaint, float minSize, float maxSize, int maxLines, float threshold) {
        // Safety check
        // (Do not resize if the view does not have dimensions or if maxLines <= 0 or if maxLines is not set)
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE)
            return;

        // Usable width excludes horizontal padding. Before the first layout it is 0, so fitting
        // waits for the layout listener.
        int targetWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (targetWidth <= 0)
            return;

        CharSequence text = view.getText();

        // The transformed text (e.g. single-line) is measured so that the result matches what is
        // displayed.
        TransformationMethod method = view.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, view);
        }

        Context context = view.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();

        // A separate paint copies the view's typeface and style without changing the view's own
        // paint.
        threadTextPaint.set(view.getPaint());
        threadTextPaint.setTextSize(maxSize);

        // Autofit
        if ((maxLines == 1 && threadTextPaint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, threadTextPaint, maxSize, targetWidth, displayMetrics) > maxLines) {

            // The search covers sizes from 0 up to maxSize.
            maxSize = searchTextSize(text, threadTextPaint, targetWidth, maxLines, 0, maxSize, threshold, displayMetrics);
        }

        // Ensure min size
        if (maxSize < minSize)
            maxSize = minSize;

        // Finally set textSize
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
    }

    private static int countLines(CharSequence text, TextPaint threadTextPaint, float size, float width, DisplayMetrics displayMetrics) {
        // Update the text paint object
        threadTextPaint.setTextSize(TypedValue.applyDimension(PIXELS, size, displayMetrics));
        // The layout wraps at the target width like the view does, with spacing multiplier 1 and
        // no extra spacing.
        StaticLayout layout = new StaticLayout(text, threadTextPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, true);
        return layout.getLineCount();
    }

    /**
     * Binary search between low and high, halving each step. Depth is about log2(range /
     * precision), e.g. 48 px at precision 0.5 takes about 7 halvings.
     */
    private static float searchTextSize(CharSequence text, TextPaint threadTextPaint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
        float mid = (low + high) / 2.0f;
        StaticLayout layout = null;
        int lineCount;

        // Update the text paint object
        threadTextPaint.setTextSize(TypedValue.applyDimension(PIXELS, mid, displayMetrics));

        // Multiline
        if (maxLines != 1) {
            layout = new StaticLayout(text, threadTextPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0F, true);
            lineCount = layout.getLineCount();
        }

        // Singleline
        else {
            // In single-line mode the count is always 1, so the width check below decides the
            // result.
            lineCount = 1;
        }

        // Too big
        if (lineCount > maxLines) {
            // Once the interval is narrower than precision, the lower bound is returned.
            if (high - low < precision)
                return low;
            return searchTextSize(text, threadTextPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        }

        // Too small
        else if (lineCount < maxLines) {
            // Fewer lines than allowed means a larger size may still fit.
            return searchTextSize(text, threadTextPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        }

        // Correct line count
        else {
            // Too wide
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = threadTextPaint.measureText(text, 0, text.length());
            }
            else {
                // In multiline mode the widest line is compared against the target width.
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if (high - low < precision)
                return low;
            else if (maxLineWidth > targetWidth) {
                return searchTextSize(text, threadTextPaint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            }
            // Too small
            else if (maxLineWidth < targetWidth) {
                return searchTextSize(text, threadTextPaint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            }
            // Correct size
            else {
                // An exact float width match is rare, so the search usually ends through the
                // precision check.
                return mid;
            }
        }
    }

    /**
     * Notifies listeners that the size has changed
     *
     * @param newSize the new size
     * @param oldSize the old size
     */
    private void notifyTextSizeChanged(float newSize, float oldSize) {
        // Nothing is registered until the first addOnTextSizeChangeListener call.
        if (listeners == null)
            return;

        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChanged(newSize, oldSize);
        }
    }

    /**
     * Sets the minimum text size for the attached TextView and re-fits the text.
     *
     * @param minTextSize the minimum text size to use
     */
    private void applyMinTextSize(float minTextSize) {
        if (minTextSize == this.minTextSize)
            return;

        this.minTextSize = minTextSize;
        autofit();
    }

    /**
     * Sets the maximum text size for the attached TextView and re-fits the text.
     *
     * @param maxTextSize the maximum text size to use
     */
    private void applyMaxTextSize(float maxTextSize) {
        if (maxTextSize == this.maxTextSize)
            return;

        this.maxTextSize = maxTextSize;
        autofit();
    }

    /**
     * Sets the original text size for the attached TextView.
     *
     * @param originalTextSize the original text size to use
     */
    private void applyOriginalTextSize(float originalTextSize) {
        // No refit happens here. The value only matters when autofitting is disabled and the size
        // is restored.
        if (this.originalTextSize != originalTextSize)
            this.originalTextSize = originalTextSize;
    }

    /**
     * Adds a {@link AutofitHelper.OnTextSizeChangeListener} to
     * the list of those whose methods are called whenever autofitting
     * changes the text size of the attached {@link android.widget.TextView}.
     *
     * @param listener the {@link AutofitHelper.OnTextSizeChangeListener} to add to the collection of listeners
     * @return the AutofitHelper instance for chaining
     */
    public AutofitHelper addOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();

        // Duplicates are allowed. A listener added twice is called twice.
        listeners.add(listener);
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitHelper setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return this;
        // The assignment stores the new flag and then tests it.
        if (this.enabled = enabled) {
            textView.addTextChangedListener(textWatcher);
            textView.addOnLayoutChangeListener(layoutChangeListener);
            autofit();
        }
        else {
            textView.removeTextChangedListener(textWatcher);
            textView.removeOnLayoutChangeListener(layoutChangeListener);
            // Disabling restores the size the text had before fitting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
        return this;
    }

    public AutofitHelper setMaxLines(int maxLines) {
        // The same value is a no-op. Any other value refits immediately.
        if (this.maxLines == maxLines)
            return this;
        this.maxLines = maxLines;
        autofit();
        return this;
    }

    /**
     * Set the minimum text size to a given unit and value.
     *
     * See TypedValue for the possible dimension units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     * @return the AutofitHelper instance for chaining
     */
    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        // System resources are used when the view has no context.
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        applyMinTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Set the maximum text size to the given value interpreted as "scaled
     * pixel" units.  This size is adjusted based on the current density and
     * user font size preference.
     *
     * @param size The scaled pixel size.
     *
     * @return the AutofitHelper instance for chaining
     */
    public AutofitHelper setMaxTextSizeSp(float size) {
        // sp scales with both density and the user's font size setting.
        setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /**
     * Set the maximum text size to a given unit and value.
     *
     * See TypedValue for the possible dimension units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     * @return the AutofitHelper instance for chaining
     */
    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        applyMaxTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within its
     * bounds. Lower precision is more precise and takes more time.
     *
     * @param precision The amount of precision.
     * @return the AutofitHelper instance for chaining
     */
    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autofit();
        }

        return this;
    }

    public void setOriginalTextSize(int unit, float size) {
        // Size changes made by fitText itself are ignored. Otherwise the fitted size would replace
        // the original.
        if (this.applying)
            return;

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        applyOriginalTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit refits immediately.
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout change refits, including the first layout that gives the view a non-zero
            // width.
            autofit();
        }
    }
}
