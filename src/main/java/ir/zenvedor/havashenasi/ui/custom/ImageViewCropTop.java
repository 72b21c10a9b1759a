/*
 * Image view that scales its drawable to cover the whole padded area while keeping the aspect
 * ratio. The image is pinned at the top-left, so any excess is cut off at the bottom or right. The
 * MATRIX scale type set in the constructor lets cropToTop's matrix take effect, and the matrix is
 * rebuilt on every layout pass and frame change.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView subclass that crops the image to the top.
 */
public class ImageViewCropTop extends AppCompatImageView {

    public ImageViewCropTop(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScaleType();
    }

    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    private void cropToTop() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        Matrix matrix = getImageMatrix();

        float scaleFactor;

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop()
            - getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // A cross-multiplied ratio test picks the larger scale, so both sides cover the view. In a
        // 200x200 view, a 400x100 drawable takes 200/100 = 2 and becomes 800x200 with the right
        // side cut. A 100x200 drawable takes the else branch, 200/100 = 2, and becomes 200x400
        // with the bottom cut.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scaleFactor = (float) viewHeight / (float) drawableHeight;
        } else {
            scaleFactor = (float) viewWidth / (float) drawableWidth;
        }
        // setScale replaces the whole matrix with one that has no translation, which keeps the
        // image pinned to the top-left corner.
        matrix.setScale(scaleFactor, scaleFactor);

        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        cropToTop();
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        cropToTop();

        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }
}
