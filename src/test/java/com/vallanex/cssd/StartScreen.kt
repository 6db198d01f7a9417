/*
 * Boots the app from its launcher intent under Robolectric and follows each activity it starts
 * until three seconds pass with no new one. It then prints the visible texts and paints the final
 * screen, plus any showing dialog, into a PNG. start(intent) builds each activity. print walks the
 * view tree for text, and draw walks it again to fill plain backgrounds and draw word-wrapped
 * text. imageWidth is the state the two passes share.
 */
package com.vallanex.cssd

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallanex.cssd.repository.ServerTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * The start command (README, Start): with the stand-in server running, starts the manifest's launcher
 * activity as its host does (granting the permissions it asks for, starting each activity it starts),
 * then prints the screen it reaches and saves it as target/start-screen.png.
 * Not a test of the suite: run it by name, `mvn -B test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false`.
 */
class StartScreen : ServerTest() {
    /**
     * Set to the screen width before drawing; draw reads it to wrap text, so draw must run only
     * after start sets it.
     */
    private var imageWidth = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // Grants every permission the manifest requests, so no permission prompt stops the launch.
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
        var activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Follows the started activities until the app has been still for 3 s.
        var still = System.currentTimeMillis()
        while (System.currentTimeMillis() - still < 3_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            // Each newly started activity becomes the one watched and restarts the timer. For
            // example, a first screen that starts another after 2 s makes the loop wait 3 s more
            // from that point.
            shadowOf(activity).nextStartedActivity?.let { activity = start(it); still = System.currentTimeMillis() }
        }
        // Only a dialog that is still showing is printed and painted.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val screen = activity.window!!.decorView
        println("Screen: ${activity.javaClass.simpleName}" + if (dialog != null) " with a dialog" else "")
        (listOfNotNull(screen, dialog?.window?.decorView)).forEach { print(it, "  ") }

        imageWidth = screen.width
        val image = BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, screen.width, screen.height)
        draw(g, screen, 0, 0)
        // The dialog is centred on the screen: a 600-wide dialog on a 1080-wide screen starts at x
        // 240.
        dialog?.window?.decorView?.let { draw(g, it, (screen.width - it.width) / 2, (screen.height - it.height) / 2) }
        val file = File("target/start-screen.png").absoluteFile
        ImageIO.write(image, "png", file)
        println("Saved: $file")
    }

    private fun start(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs the activity through create, start, resume and visible, so its window has a
        // laid-out view tree to print and draw.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The visible texts of the screen, one a line, under the id of their view. */
    private fun print(view: View, indent: String) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            // Views with no positive id, or an id without a resource name, are labelled with their
            // class name.
            val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            // Empty text prints the hint in parentheses.
            println("$indent${id ?: view.javaClass.simpleName}: ${view.text.ifEmpty { "(${view.hint})" }}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
    }

    /** Paints the view tree with its plain backgrounds and texts (Robolectric draws no pixels on this machine). */
    private fun draw(g: java.awt.Graphics2D, view: View, x: Int, y: Int) {
        if (view.visibility != View.VISIBLE) return
        // Only colour backgrounds are painted; other drawables fall back to the background tint,
        // or to nothing.
        val background = when (val b = view.background) {
            is ColorDrawable -> b.color
            is GradientDrawable -> b.color?.defaultColor
            else -> view.backgroundTintList?.defaultColor
        }
        // Color(it, true) keeps the alpha, so a translucent background blends over what is already
        // painted.
        background?.let { g.color = Color(it, true); g.fillRect(x, y, view.width, view.height) }
        if (view is TextView) {
            val text = view.text.ifEmpty { view.hint ?: "" }.toString()
            // Hint text uses the hint colour and real text the text colour; textSize sets the font
            // size in pixels.
            g.color = Color(if (view.text.isEmpty()) view.currentHintTextColor else view.currentTextColor, true)
            g.font = g.font.deriveFont(view.textSize)
            // Wraps at words to the right edge of the window (Robolectric measures no text here).
            val width = imageWidth - x - view.paddingLeft - 8
            var line = ""
            // With no baseline reported, the first line sits one ascent below the top padding.
            var top = y + if (view.baseline > 0) view.baseline else view.paddingTop + g.fontMetrics.ascent
            // The trailing "\n" flushes the last line. A line breaks when the next word would pass
            // the width, and a single word that is too long still gets its own line.
            for (word in text.split(" ") + "\n") {
                if (word == "\n" || (line.isNotEmpty() && g.fontMetrics.stringWidth("$line $word") > width)) {
                    g.drawString(line, x + view.paddingLeft, top)
                    line = word
                    top += g.fontMetrics.height
                } else line = if (line.isEmpty()) word else "$line $word"
            }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            // Child positions are relative to the parent and shifted by its scroll, so scrolled
            // content is painted where it shows.
            draw(g, child, x + child.left - view.scrollX, y + child.top - view.scrollY)
        }
    }
}
