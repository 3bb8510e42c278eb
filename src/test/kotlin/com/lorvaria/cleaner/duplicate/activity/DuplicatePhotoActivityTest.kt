/*
 * Runs the duplicate-photo screen against real JPEG files. A stub media-store provider lists the
 * files in photos, photo() draws look-alike pictures into the app's external files directory, and
 * ImageIoBitmapFactory decodes them with the host's image reader. Tests open
 * DuplicatePhotoActivity and wait for the scanning view to go. They then read groups and ticks
 * from the grid's DuplicateViewAdapt, delete through the confirm dialog, or open the PhotoActivity
 * viewer. setUp must clear photos and register the provider before drawing, since every file drawn
 * is appended to that shared list.
 */
package com.lorvaria.cleaner.duplicate.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.duplicate.DuplicateViewAdapt
import com.lorvaria.cleaner.duplicate.ScanResult
import com.lorvaria.cleaner.duplicate.gallery.PhotoActivity
import com.quavafen.batterymaster.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ImageIoBitmapFactory::class])
class DuplicatePhotoActivityTest {

    /** The media store: the photos this test put there, while their files exist. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same three columns whatever the uri, selection or order. Date added
         * is in seconds, hence lastModified divided by 1000, and files already deleted drop out.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_ADDED)).apply {
                photos.filter { it.isFile }.forEach { addRow(arrayOf(it.path, it.length(), it.lastModified() / 1000)) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates the provider itself, and this list is
         * how it sees the test's files.
         */
        val photos = ArrayList<File>()
    }

    /** A picture of [kind] (0: left half black, 1: top half black, 2: a ring) [width] px wide; [mark] makes the bytes differ. */
    private fun photo(name: String, kind: Int, width: Int, mark: Boolean = false): File {
        // Pixels are row-major: at width 150, index 151 is x = 1, y = 1.
        val pixels = IntArray(width * width) { i ->
            val x = i % width
            val y = i / width
            val r = width / 2f
            // Kind 2 darkens points closer to the centre than r / 2, since the squared distance is
            // compared with r * r / 4; at width 150 that is within 37.5 px of (75, 75).
            val dark = when (kind) {
                0 -> x < width / 2
                1 -> y < width / 2
                else -> (x - r) * (x - r) + (y - r) * (y - r) < r * r / 4
            }
            // The mark greys a 3 by 3 corner at the bottom right, so marked files differ in bytes
            // yet still group with their unmarked twin.
            if (mark && x >= width - 3 && y >= width - 3) Color.GRAY else if (dark) Color.BLACK else Color.WHITE
        }
        val image = BufferedImage(width, width, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, width, width, pixels, 0, width) }
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name)
        ImageIO.write(image, "jpg", file)
        photos.add(file)
        return file
    }

    private lateinit var a1: File
    private lateinit var a2: File
    private lateinit var a3: File
    private lateinit var b1: File
    private lateinit var b2: File
    private lateinit var single: File

    @Before
    fun setUp() {
        photos.clear()
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // Group a has widths 150, 250 and 100, so a2 is the one left unticked; group b keeps b2 at
        // 240 over b1 at 120; single has no twin and forms no group.
        a1 = photo("a1.jpg", 0, 150); a2 = photo("a2.jpg", 0, 250, true); a3 = photo("a3.jpg", 0, 100, true)
        b1 = photo("b1.jpg", 1, 120); b2 = photo("b2.jpg", 1, 240, true)
        single = photo("c1.jpg", 2, 150)
    }

    private fun grid(activity: DuplicatePhotoActivity) = activity.findViewById<RecyclerView>(R.id.duplicate_list).apply {
        // Measuring and laying out at a fixed 1080 by 4000 makes the grid create its child views,
        // which the viewer test reads with getChildAt.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    private fun open(): DuplicatePhotoActivity {
        val activity = Robolectric.buildActivity(DuplicatePhotoActivity::class.java).setup().get()
        AppHost.waitUntil { activity.findViewById<View>(R.id.duplicate_scanning).visibility == View.GONE }
        return activity
    }

    /** The photos of each group in the grid, and the ticked ones. */
    private fun shown(activity: DuplicatePhotoActivity): Pair<List<Set<String>>, Set<String>> {
        val items = (grid(activity).adapter as DuplicateViewAdapt).items
        val groups = ArrayList<MutableSet<String>>()
        // A header opens a new set and each later photo joins the newest set; items without an
        // image url are skipped.
        items.forEach { if (it.isHeader) groups.add(HashSet()) else it.imageUrl?.let { url -> groups.last().add(File(url).name) } }
        val ticked = items.filter { !it.isHeader && it.imageUrl != null && it.isDeletable }.map { File(it.imageUrl).name }.toSet()
        return groups to ticked
    }

    @Test
    fun groupsLikePhotosTicksAllButTheLargestAndDeletesTheTicked() {
        val activity = open()
        val (groups, ticked) = shown(activity)
        assertEquals(listOf(setOf("a1.jpg", "a2.jpg", "a3.jpg"), setOf("b1.jpg", "b2.jpg")), groups)
        assertEquals(setOf("a1.jpg", "a3.jpg", "b1.jpg"), ticked)

        activity.findViewById<View>(R.id.duplicate_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_delete).performClick()
        // Deleting a1, a3 and b1 leaves each group with one photo, so no group remains and the
        // empty view shows.
        AppHost.waitUntil { !a1.exists() && !a3.exists() && !b1.exists() && activity.findViewById<View>(R.id.duplicate_empty).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, true), listOf(a2, b2, single).map { it.exists() })
        assertEquals(0, grid(activity).adapter!!.itemCount)
    }

    @Test
    fun viewerShowsOneGroupAndDeletesThePhotoShown() {
        val activity = open()
        val list = grid(activity)
        val first = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.image) != null }
        // The first child with an image is a1, the first photo of the first group, which is why
        // the title reads 1/3.
        first.findViewById<View>(R.id.image).performClick()
        val viewer = Robolectric.buildActivity(PhotoActivity::class.java, AppHost.nextStartedActivity()).setup().get()
        val title = viewer.findViewById<TextView>(R.id.title)
        assertEquals("1/3", title.text.toString())
        assertEquals(3, viewer.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)

        viewer.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_delete).performClick()
        // The file is gone as soon as delete is pressed, before the follow-up dialog is confirmed.
        assertFalse(a1.exists())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm).performClick()
        assertEquals("1/2", title.text.toString())
        // The grid catches up later, so it is polled until its first group is down to a2 and a3.
        AppHost.waitUntil { shown(activity).first.firstOrNull() == setOf("a2.jpg", "a3.jpg") }
    }

    @Test
    fun aRescanIntoTheClearedGridPlacesItsGroupsFromTheTop() {
        val activity = open()
        val adapter = grid(activity).adapter as DuplicateViewAdapt
        // Starting from an empty adapter checks that positions restart at zero instead of
        // following the old items.
        adapter.clearItems()
        // Each rescanned group is appended as a section; the view-type lookup over every index
        // afterwards passes only if no position throws.
        ScanResult.scan(activity).groups.forEach { adapter.addSections(it) }
        // a1-a3 fill a row after their header at 0; b1 and b2 follow under a header at 4
        assertEquals(listOf(0, 4), adapter.items.filter { it.isHeader }.map { it.position })
        (0 until adapter.itemCount).forEach { adapter.getItemViewType(it) }
    }
}
