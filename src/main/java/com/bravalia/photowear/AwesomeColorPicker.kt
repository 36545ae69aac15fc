/*
 * Draws the palette with a shader built in onSizeChanged, so the gradients always match the view's
 * current size, plus a ring marking the colour held in the hsv array. Setting color from outside
 * and touching the view both write that array and redraw, but only a touch calls the listener.
 */
package com.bravalia.photowear

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A hue (across) by saturation (down) palette at full brightness; a touch picks the colour under
 * the finger and tells [onColorChangedListener].
 */
class AwesomeColorPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Hue in degrees, saturation from 0 to 1, then value; a touch always resets value to 1.
     */
    private val hsv = floatArrayOf(0f, 0f, 1f)
    private val palettePaint = Paint()
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.BLACK
    }

    var onColorChangedListener: ((Int) -> Unit)? = null

    var color: Int
        get() = Color.HSVToColor(hsv)
        set(value) {
            Color.colorToHSV(value, hsv)
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Stops at hues 0, 60, ..., 300 and then red again, so both edges of the palette are red.
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f % 360f, 1f, 1f)) }
        hues[6] = hues[0]
        // Over the hue bands, a fade from clear at the top to white at the bottom lowers
        // saturation downward.
        palettePaint.shader = ComposeShader(
            LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP),
            LinearGradient(0f, 0f, 0f, h.toFloat(), Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP),
            PorterDuff.Mode.SRC_OVER
        )
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), palettePaint)
        // The inverse of the touch mapping: hue 180 and saturation 0.25 on a 300 by 200 view put
        // the ring at (150, 150).
        canvas.drawCircle(hsv[0] / 360f * width, (1f - hsv[1]) * height, 12f, markerPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0 || height == 0) return false
        hsv[0] = (event.x / width).coerceIn(0f, 1f) * 359.9f
        hsv[1] = 1f - (event.y / height).coerceIn(0f, 1f)
        hsv[2] = 1f
        invalidate()
        onColorChangedListener?.invoke(color)
        return true
    }
}
