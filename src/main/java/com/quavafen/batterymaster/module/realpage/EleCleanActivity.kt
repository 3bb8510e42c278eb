/*
 * Runs a junk scan and then cleans whatever the user left checked. initData loads the junk types
 * and starts the scan with a main-thread handler. The handler stores each type's final item list
 * in the view model's groups and refreshes the total, then enables the button when the whole scan
 * ends. clean copies the checked items into checkedJunkGroups, sums their size, starts the clean,
 * saves the size and opens the animation screen. BaseActivity calls initView before initData, so
 * the view model and its handler exist before the scan starts.
 */
package com.quavafen.batterymaster.module.realpage

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.lorvaria.cleaner.junkclean.JunkTypeLoader
import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo
import com.quavafen.base.ui.BaseActivity
import com.quavafen.batterymaster.R
import com.quavafen.batterymaster.module.realpage.viewmodel.EleCleanViewModel
import unnamed.CleanManager
import unnamed.SizeFormatter

/**
 * 垃圾清理扫描页: scans the junk by type, shows the size of the checked items found, and on
 * 一键清理 cleans them and opens the clean animation with their size.
 */
class EleCleanActivity : BaseActivity() {
    private lateinit var viewModel: EleCleanViewModel
    private val junkTypes = ArrayList<JunkCleanInfo>()
    private var scanFinished = false
    var enterType = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ele_clean
    }

    override fun initView() {
        intent.getStringExtra("enter_type")?.let {
            enterType = it
        }
        viewModel = EleCleanViewModel(this, this)
        viewModel.handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Messages queued before the screen is destroyed can still arrive; they are
                // dropped so that no view of a dead screen is touched.
                if (isDestroyed) {
                    return
                }
                when (msg.what) {
                    // Final item list of one junk type
                    10001 -> {
                        val type = msg.data.getSerializable("fileType")
                        @Suppress("UNCHECKED_CAST")
                        val items = msg.data.getSerializable("itemList") as? ArrayList<JunkCleanInfo>
                        // An item list for a type that initData did not load is dropped; a null or
                        // wrongly typed list is stored as an empty list.
                        junkTypes.firstOrNull { it.type == type }?.let {
                            viewModel.junkGroups[it] = items ?: ArrayList()
                        }
                        // The total is recomputed from all groups each time, so a repeated message
                        // for the same type replaces its items instead of adding to them.
                        showSize(totalSize(viewModel.junkGroups))
                    }
                    // The whole scan has ended
                    10002 -> {
                        // clean also checks this flag, so a tap cannot start a clean before the
                        // scan ends.
                        scanFinished = true
                        findViewById<TextView>(R.id.tv_scan_status).text = "扫描完成"
                        findViewById<TextView>(R.id.tv_clean_btn).isEnabled = true
                    }
                }
            }
        }
        // Shows a zero size until the first type result arrives.
        showSize(0)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_clean_btn).apply {
            isEnabled = false
            setOnClickListener { clean() }
        }
    }

    override fun initData() {
        for (info in JunkTypeLoader.loadJunkTypes(applicationContext)) {
            junkTypes.add(info)
        }
        CleanManager.getInstance(applicationContext).startScan(viewModel.handler, junkTypes.map { it.type })
    }

    private fun showSize(size: Long) {
        // The first element goes to the number view and the second to the unit view.
        val text = SizeFormatter.formatSize(size, 1)
        findViewById<TextView>(R.id.tv_size_num).text = text[0]
        findViewById<TextView>(R.id.tv_size_unit).text = text[1]
    }

    /**
     * Sums the sizes of the checked items of every group.
     */
    private fun totalSize(groups: HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>): Long {
        // Example: a group holding checked items of 300 and 200 bytes and an unchecked item of 100
        // bytes gives 500.
        var size = 0L
        for (items in groups.values) {
            for (item in items) {
                if (item.isChoosed()) {
                    size += item.fileSize
                }
            }
        }
        return size
    }

    private fun clean() {
        // Returns if the scan is still running, and ignores repeated taps while a clean is in
        // progress.
        if (!scanFinished || viewModel.isCleaning) {
            return
        }
        viewModel.isCleaning = true
        for ((group, items) in viewModel.junkGroups) {
            // Groups with nothing checked are left out of checkedJunkGroups.
            val checked = ArrayList(items.filter { it.isChoosed() })
            if (checked.isNotEmpty()) {
                viewModel.checkedJunkGroups[group] = checked
            }
        }
        // The size is taken from the checked groups before the scan result is cleared.
        val size = totalSize(viewModel.checkedJunkGroups)
        val cleanManager = CleanManager.getInstance(applicationContext)
        // onCleanStart cleans the checked items of the last scan
        cleanManager.onCleanStart()
        // The scan result is cleared only after onCleanStart has used it.
        cleanManager.clearScanResult()
        cleanManager.saveCleanSize(size)

        val intent = Intent(this, EleCleanAnimActivity::class.java)
        intent.putExtra("sizeNum", size)
        intent.putExtra("enter_type", enterType)
        startActivity(intent)
        // Closing the scan screen means back from the animation screen does not return here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering the handler stops the scan from posting to this destroyed screen.
        CleanManager.getInstance(applicationContext).removeHandler(viewModel.handler)
    }
}
