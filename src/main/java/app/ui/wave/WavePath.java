/*
 * Builds a closed Path whose top edge lies on y=0 and whose bottom edge is a sine wave across the
 * given width, ready to fill as a wave shape. Each buildPath call resets and refills the same Path
 * object, so a Path returned earlier changes with it.
 */
package app.ui.wave;

import android.graphics.Path;

import com.blankj.utilcode.util.SizeUtils;

public class WavePath {
    public float amplitudeRatio, offset;
    public int frequency;
    public float width, height, inset;
    public Path path;
    public int waveHeight;
    public int reserved;

    public WavePath(int waveHeight, int reserved, int width, float offset, float amplitudeRatio, int frequency) {
        this.frequency = frequency;
        this.offset = offset;
        this.amplitudeRatio = amplitudeRatio;
        this.width = width;
        this.height = waveHeight;
        this.inset = reserved;
        this.path = new Path();
    }

    /***
     * Calculate sine wave path
     */
    public Path buildPath(int mAbove, int mBelow, boolean limitHeight, float percent) {
        int waveStep = SizeUtils.dp2px(1.0F);
        if (waveStep < 1) waveStep = 1;
        // The amplitude is amplitudeRatio times the constructor's height, so ratio 0.1 and height
        // 40 give 4. With limitHeight, percent 0.75 and mBelow 40 cap it at 10, and any percent of
        // 1 or more caps it at 0, which leaves a flat edge.
        int waveHeight = (int) (amplitudeRatio * height);
        // 为true时限制波高, 使波形不超出View的边界
        if (limitHeight){
            float genHeight = Math.max(0, 1- percent) * mBelow;
            if (waveHeight > genHeight) {
                waveHeight = (int) genHeight;
            }
        }
        this.waveHeight = waveHeight;
        path.reset();
        path.moveTo(0, 0);
        // The wave points swing between mBelow - 2*waveHeight and mBelow, so the bottom edge never
        // goes below mBelow.
        path.lineTo(0, mBelow - waveHeight);
        if (waveHeight > 0) {
            // 两个完整周期的正弦波
            for (int x = waveStep; x < mAbove; x += waveStep) {
                path.lineTo(
                        x, (mBelow - waveHeight) - waveHeight *
                                (float) Math.sin(x * (4 * Math.PI) / mAbove));
            }
        }
        path.lineTo(mAbove, mBelow - waveHeight);
        // Close path
        path.lineTo(mAbove, 0);
        path.close();
        return path;
    }
}
