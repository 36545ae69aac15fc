package com.bravalia.smartcrop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import java.io.IOException
import kotlin.math.abs
import kotlin.math.min
import logcat.LogPriority
import logcat.logcat

/**
 * Shows a photo with a square crop frame over it, which the user drags and pinches. The area
 * outside the frame is dimmed; with the circular overlay on, so is the area outside the circle
 * that a round watch shows. [autoCrop] places the frame over the most detailed part of the photo.
 */
class SmartCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnImageLoadedListener {
        fun onImageLoaded()
    }

    private var bitmap: Bitmap? = null
    /** The crop square, in the photo's pixels. */
    private val crop = RectF()
    private var circularOverlay = false
    private var listener: OnImageLoadedListener? = null
    private val toView = Matrix()
    private val dimPaint = Paint().apply { color = Color.argb(144, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val image = bitmap ?: return false
            // Spreading the fingers gives a scaleFactor above 1 and shrinks the square. The lower
            // bound takes the smaller of MIN_SIDE and the short side, so it never exceeds the
            // upper bound that coerceIn needs, even on photos under 64 px.
            val side = (crop.width() / detector.scaleFactor)
                .coerceIn(min(MIN_SIDE, shortSide(image)), shortSide(image))
            val cx = crop.centerX()
            val cy = crop.centerY()
            // Resizing about the centre can push the square past an edge; moveCropBy(0, 0) pulls
            // it back inside.
            crop.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2)
            moveCropBy(0f, 0f)
            return true
        }
    })

    fun setOnImageLoadedListener(listener: OnImageLoadedListener?) {
        this.listener = listener
    }

    /** @throws IOException when the photo cannot be read */
    fun setImage(uri: Uri) {
        val image = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        showImage(image ?: throw IOException("cannot decode $uri"))
    }

    /** A path that holds no photo leaves the view empty. */
    fun setImage(path: String) {
        val image = BitmapFactory.decodeFile(path)
        if (image == null) {
            // Unlike the Uri overload, this keeps any previous photo and does not throw.
            logcat(TAG, LogPriority.WARN) { "no photo at '$path'" }
            return
        }
        showImage(image)
    }

    private fun showImage(image: Bitmap) {
        bitmap = image
        val side = shortSide(image)
        crop.set(0f, 0f, side, side)
        // Starts centred: a 400x300 photo gets a 300 px square with its left edge at 50.
        crop.offset((image.width - side) / 2, (image.height - side) / 2)
        invalidate()
        listener?.onImageLoaded()
    }

    fun setCircularOverlayVisibility(visible: Boolean) {
        circularOverlay = visible
        invalidate()
    }

    /**
     * Makes the frame as large as the photo's short side and slides it along the long side to
     * where the photo has the most detail (the largest sum of brightness steps between
     * neighbouring pixels).
     */
    fun autoCrop() {
        val image = bitmap ?: return
        val side = shortSide(image)
        // Example: a 1200x800 photo gives a scale of 0.06 and a 72x48 sample.
        val scale = SAMPLE / side
        val w = maxOf(1, (image.width * scale).toInt())
        val h = maxOf(1, (image.height * scale).toInt())
        val sample = Bitmap.createScaledBitmap(image, w, h, true)
        val pixels = IntArray(w * h)
        sample.getPixels(pixels, 0, w, 0, 0, w, h)
        val wide = w >= h
        val across = if (wide) w else h
        val along = if (wide) h else w
        // detail of each column (wide photo) or row (tall photo)
        val detail = DoubleArray(across)
        for (y in 0 until h) for (x in 0 until w) {
            val here = luma(pixels[y * w + x])
            var step = 0.0
            if (x + 1 < w) step += abs(here - luma(pixels[y * w + x + 1]))
            if (y + 1 < h) step += abs(here - luma(pixels[(y + 1) * w + x]))
            // Each pixel adds its steps to its right and lower neighbours, and the sum goes to its
            // column (wide photo) or row (tall photo).
            detail[if (wide) x else y] += step
        }
        var best = 0
        var bestScore = -1.0
        // Slides a window as long as the short side along the long one; a 72x48 sample gives
        // starts 0 to 24. Scores are never negative, so the first start always counts, and ties
        // keep the earliest one.
        for (start in 0..(across - along).coerceAtLeast(0)) {
            val score = (start until minOf(across, start + along)).sumOf { detail[it] }
            if (score > bestScore) {
                bestScore = score
                best = start
            }
        }
        // Back to photo pixels: start 10 at scale 0.06 gives an offset of about 167. moveCropBy
        // clamps any rounding past the edge.
        val offset = best / scale
        crop.set(0f, 0f, side, side)
        if (wide) crop.offset(offset, 0f) else crop.offset(0f, offset)
        moveCropBy(0f, 0f)
    }

    /** The crop square scaled to outWidth pixels a side, or null without a photo. */
    fun getCroppedBitmap(outWidth: Int): Bitmap? {
        val image = bitmap ?: return null
        // The crop's coordinates are truncated to whole pixels.
        val square = Bitmap.createBitmap(image, crop.left.toInt(), crop.top.toInt(), crop.width().toInt(), crop.height().toInt())
        return Bitmap.createScaledBitmap(square, outWidth, outWidth, true)
    }

    fun onDestroy() {
        // Afterwards the view draws nothing but the background and ignores touches.
        bitmap = null
        listener = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        // Fits the whole photo into the view at its aspect ratio, centred.
        val scale = min(width / image.width.toFloat(), height / image.height.toFloat())
        toView.setScale(scale, scale)
        toView.postTranslate((width - image.width * scale) / 2, (height - image.height * scale) / 2)
        canvas.drawBitmap(image, toView, null)
        val frame = RectF()
        toView.mapRect(frame, crop)
        val outside = Path().apply {
            if (circularOverlay) addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW)
            else addRect(frame, Path.Direction.CW)
            // The inverse fill paints everything outside the circle or square, so only the
            // surroundings are dimmed.
            fillType = Path.FillType.INVERSE_EVEN_ODD
        }
        canvas.drawPath(outside, dimPaint)
        // The square frame is drawn even when the overlay is circular.
        canvas.drawRect(frame, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed while there is no photo.
        if (bitmap == null) return false
        // The detector sees every event so that pinches are tracked. Moves during a pinch do not
        // also drag the square.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                val values = FloatArray(9).also { toView.getValues(it) }
                // View pixels to photo pixels: at scale 2, a 10 px drag moves the square 5 photo
                // pixels. A zero scale falls back to 1 so the division stays finite.
                val scale = values[Matrix.MSCALE_X].takeIf { it > 0f } ?: 1f
                moveCropBy((event.x - lastX) / scale, (event.y - lastY) / scale)
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }

    /** Moves the square by dx, dy photo pixels, keeping it inside the photo. */
    private fun moveCropBy(dx: Float, dy: Float) {
        val image = bitmap ?: return
        val x = (crop.left + dx).coerceIn(0f, image.width - crop.width())
        val y = (crop.top + dy).coerceIn(0f, image.height - crop.height())
        crop.offsetTo(x, y)
        invalidate()
    }

    private fun shortSide(image: Bitmap) = min(image.width, image.height).toFloat()

    /**
     * Brightness from 0 to 255, using the common 0.299/0.587/0.114 weights.
     */
    private fun luma(color: Int) = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)

    private companion object {
        const val TAG = "smartcrop"
        const val MIN_SIDE = 64f
        /** autoCrop looks at the photo scaled to this many pixels on its short side */
        const val SAMPLE = 48f
    }
}
