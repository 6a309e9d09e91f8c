/*
 * Computes positions for a two-stack hot pot stacking animation in block-local coordinates.
 * getStack1Position and getStack2Position map a layer type and a 0–1 progress to an {x, y, z}
 * array. The reverse methods recover that progress from a y value alone. Forward cases either hold
 * x and z at a corner and move y linearly, or move x and z linearly while easing y. Each reverse
 * case inverts the y formula of the matching forward case. lerp, easeOutQuad, easeInQuad and
 * clamp01 are the shared pieces.
 */
package org.valnoria.hqbdh_user_defined.blockentity;

/**
 * 火锅叠叠乐动画轨迹工具类
 * 管理轨迹计算和坐标插值
 */
public final class TrajectoryHelper {

    /**
     * Private so the class is used only through its static members.
     */
    private TrajectoryHelper() {}

    // 火锅底座上的坐标
    public static final float EDGE_NW = 0.3f;  // 左下
    /**
     * x and z always take the same value, so every horizontal move runs along the diagonal between
     * the two corners.
     */
    public static final float EDGE_SE = 0.7f;  // 右上
    public static final float CENTER = 0.5f;   // 中间

    // Y轴高度
    public static final float Y_BOTTOM = 0.2f;
    public static final float Y_TOP = 1.2f;
    public static final float Y_SURFACE = 1.0f;

    // 轨迹峰值/谷值
    public static final float Y_PEAK = 1.1f;
    public static final float Y_TROUGH = 0.2f;

    /**
     * 获取堆1方块的三维坐标
     * @param type 层名（Top, Middle, Bottom, Single）
     * @param progress 根据层名传递对应进度
     * @return float[3] {x, y, z}
     */
    public static float[] getStack1Position(HotPotBlockEntity.LayerType type, float progress) {
        // Progress is not clamped here, so values outside 0–1 extrapolate past the endpoints. For
        // TOP at 0.5: et1 = 0.75, x = z = 0.4, y = 0.2 + 0.8 × 0.75 = 0.8.
        switch (type) {
            case SINGLE:
            case TOP: {
                // X/Z从左下(0.3)线性移到中心(0.5)，Y以easeOutQuad从0.2升到1.0
                float et1 = easeOutQuad(progress);
                float x = lerp(EDGE_NW, CENTER, progress);
                float z = lerp(EDGE_NW, CENTER, progress);
                float y = lerp(Y_BOTTOM, Y_SURFACE, et1);
                return new float[]{x, y, z};
            }
            case MIDDLE:
            // For BOTTOM at 0.5, x = z = 0.3 and y = 0.2 + 1.0 × 0.5 = 0.7.
            case BOTTOM: {
                // 固定在左下角，Y从0.2线性升到1.2
                float x = EDGE_NW;
                float z = EDGE_NW;
                float y = lerp(Y_BOTTOM, Y_TOP, progress);
                return new float[]{x, y, z};
            }
            default:
                return new float[]{CENTER, Y_BOTTOM, CENTER};
        }
    }

    /**
     * 获取堆2方块的三维坐标
     * @param type 层名（Top, Middle, Bottom, Single）
     * @param progress 根据层名传递对应进度
     * @return float[3] {x, y, z}
     */
    public static float[] getStack2Position(HotPotBlockEntity.LayerType type, float progress) {
        switch (type) {
            // For SINGLE at 0.5: et2 = 0.25, x = z = 0.6, y = 1.0 − 0.8 × 0.25 = 0.8.
            case SINGLE: {
                // X/Z从中心(0.5)线性移到右上(0.7)，Y以easeInQuad从1.0降到0.2
                float et2 = easeInQuad(progress);
                float x = lerp(CENTER, EDGE_SE, progress);
                float z = lerp(CENTER, EDGE_SE, progress);
                float y = lerp(Y_SURFACE, Y_BOTTOM, et2);
                return new float[]{x, y, z};
            }
            case TOP:
            case MIDDLE: {
                // 固定在右上角，Y从1.2线性降到0.2
                float x = EDGE_SE;
                float z = EDGE_SE;
                float y = lerp(Y_TOP, Y_BOTTOM, progress);
                return new float[]{x, y, z};
            }
            // Crosses the whole diagonal, passing the centre (0.5) at progress 0.5 while y has
            // dropped only to 0.8.
            case BOTTOM: {
                // X/Z从右上(0.7)线性移到左下(0.3)，Y以easeInQuad从1.0降到0.2
                float et2 = easeInQuad(progress);
                float x = lerp(EDGE_SE, EDGE_NW, progress);
                float z = lerp(EDGE_SE, EDGE_NW, progress);
                float y = lerp(Y_SURFACE, Y_BOTTOM, et2);
                return new float[]{x, y, z};
            }
            default:
                // Unlike stack 1's fallback, this one sits at surface height.
                return new float[]{CENTER, Y_SURFACE, CENTER};
        }
    }

    /**
     * 根据Y坐标反推第一个动画的进度
     * @param type 层名
     * @param pos 当前坐标 {x, y, z}
     * @return 进度 0.0-1.0
     */
    public static float reverseStack1Progress(HotPotBlockEntity.LayerType type, float[] pos) {
        // Only y is read, so pos must have at least two elements and x and z have no effect.
        float y = pos[1];
        switch (type) {
            // Linear inverse: y = 0.7 gives (0.7 − 0.2) / 1.0 = 0.5, matching the forward BOTTOM
            // example.
            case MIDDLE:
            case BOTTOM: {
                // 线性映射：y=0.2->0，y=1.2->1
                return clamp01((y - Y_BOTTOM) / (Y_TOP - Y_BOTTOM));
            }
            case TOP:
            case SINGLE: {
                // 反推easeOutQuad进度：y=0.2->0，y=1.0->1
                float range = Y_SURFACE - Y_BOTTOM;
                // The range is 0.8 with the current constants; the guard only matters if Y_SURFACE
                // and Y_BOTTOM are made equal, since that would divide by zero.
                if (range < 0.001f) return 0.0f;
                float normalizedY = clamp01((y - Y_BOTTOM) / range);
                // Inverse of easeOutQuad: y = 0.8 gives normalizedY = 0.75 and 1 − √0.25 = 0.5,
                // the progress of the forward TOP example.
                return 1.0f - (float) Math.sqrt(Math.max(0.0f, 1.0f - normalizedY));
            }
            default:
                return 0.0f;
        }
    }

    /**
     * 根据Y坐标反推第二个动画的进度
     */
    public static float reverseStack2Progress(HotPotBlockEntity.LayerType type, float[] pos) {
        float y = pos[1];
        switch (type) {
            // TOP and MIDDLE share the forward linear drop from Y_TOP, so y = 0.7 gives (1.2 −
            // 0.7) / 1.0 = 0.5.
            case MIDDLE:
            case TOP: {
                // 线性映射：y=1.2->0，y=0.2->1
                return clamp01((Y_TOP - y) / (Y_TOP - Y_BOTTOM));
            }
            case BOTTOM: {
                // 反推easeInQuad进度：y=1.0->0，y=0.2->1
                float range = Y_SURFACE - Y_BOTTOM;
                if (range < 0.001f) return 0.0f;
                float normalizedY = clamp01((Y_SURFACE - y) / range);
                // Inverse of easeInQuad: y = 0.8 gives normalizedY = 0.25 and √0.25 = 0.5.
                return (float) Math.sqrt(Math.max(0.0f, normalizedY));
            }
            // Same formula as BOTTOM because both forward cases ease y from Y_SURFACE to Y_BOTTOM
            // with easeInQuad; only their x and z paths differ.
            case SINGLE: {
                // 反推easeInQuad进度：y=1.0->0，y=0.2->1
                float range = Y_SURFACE - Y_BOTTOM;
                if (range < 0.001f) return 0.0f;
                float normalizedY = clamp01((Y_SURFACE - y) / range);
                return (float) Math.sqrt(Math.max(0.0f, normalizedY));
            }
            default:
                return 0.0f;
        }
    }

    // ========== 插值工具方法 ==========

    /**
     * 线性插值
     */
    public static float lerp(float start, float end, float t) {
        // t is not clamped, so t = 1.5 with start 0.2 and end 1.0 gives 1.4.
        return start + (end - start) * t;
    }

    /**
     * 缓出二次函数（decelerate）：速度逐渐变慢，模拟减速
     */
    public static float easeOutQuad(float t) {
        // Gives 0.75 at t = 0.5, so most of the rise happens early.
        return 1.0f - (1.0f - t) * (1.0f - t);
    }

    /**
     * 缓入二次函数（accelerate）：速度逐渐变快，模拟加速
     */
    public static float easeInQuad(float t) {
        // Gives 0.25 at t = 0.5, so most of the drop happens late.
        return t * t;
    }

    /**
     * 限制在0-1范围内
     */
    public static float clamp01(float v) {
        // Used by the reverse methods so y values beyond the endpoints map to progress 0 or 1 and
        // never feed a negative value to the square root.
        return Math.max(0.0f, Math.min(1.0f, v));
    }
}
