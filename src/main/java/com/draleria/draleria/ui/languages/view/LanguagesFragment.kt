/*
 * Runs the languages screen: a horizontal list of languages, a list of courses and a description
 * text. Clicks, snaps, keys and lifecycle events go to LanguagesViewModel, which calls back
 * through the LanguagesContract.View methods: setLanguages, setCourses, setDescription, scroll and
 * navigateToLessons. On TV the language list uses a plain horizontal LinearLayoutManager with no
 * padding. Elsewhere it uses CenterZoomLinearLayoutManager with languageSnapHelper and half-screen
 * side padding. Views are looked up by id through requireView on every call, so these callbacks
 * may only run while the fragment's view exists.
 */
package com.draleria.draleria.ui.languages.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.draleria.draleria.LANG_WELCOME
import com.draleria.draleria.Languages
import com.draleria.draleria.R
import com.draleria.draleria.ui.base.BaseFragment
import com.draleria.draleria.ui.languages.di.LanguagesContract
import com.draleria.draleria.ui.languages.view.list.CourseAdapter
import com.draleria.draleria.ui.languages.view.list.CourseItem
import com.draleria.draleria.ui.languages.view.list.LanguageAdapter
import com.draleria.draleria.ui.languages.view.list.LanguageItem
import com.draleria.draleria.ui.languages.viewmodel.LanguagesViewModel
import com.draleria.draleria.ui.languages.viewmodel.LanguagesViewModelFactory
import com.draleria.draleria.utils.extensions.SnapOnScrollListener
import com.draleria.draleria.utils.extensions.setVisibilityWithGone
import com.draleria.draleria.utils.view.CenterZoomLinearLayoutManager
import com.draleria.draleria.utils.view.SmoothLayoutManager
import javax.inject.Inject

class LanguagesFragment : BaseFragment<LanguagesContract.View, LanguagesViewModel>(), LanguagesContract.View {

    @Inject
    lateinit var factory: LanguagesViewModelFactory

    /**
     * Index of the language currently centered. Only the snap listener set up in the non-TV branch
     * of onViewCreated updates it, so on TV it stays 0. The language click handler compares
     * against it to ignore a click on the item already in place.
     */
    var position = 0

    /**
     * Holds the layout manager used by courseList, which setCourses scrolls. onViewCreated always
     * leaves a SmoothLayoutManager here, so setCourses must not run before onViewCreated.
     */
    private lateinit var smoothLayoutManager: RecyclerView.LayoutManager

    override fun getLayout() = if (this.isTv()) R.layout.fragment_languages_tv else R.layout.fragment_languages

    /**
     * On a click on a language other than the current one, the list first jumps to it without
     * animation. A posted block then applies the remaining snap offset, and the click is reported
     * to the view model.
     */
    private val languageAdapter = LanguageAdapter { languageId, position ->
        if (this.position != position) {

            requireView().findViewById<RecyclerView>(R.id.languageList).scrollToPosition(position)

            // Once laid out, nudge the list by the remaining offset so the item lands on the snap position
            requireView().findViewById<RecyclerView>(R.id.languageList)?.post {
                // This runs after the jump has been laid out. calculateDistanceToFinalSnap returns
                // [dx, dy], the offset from the item to the snap target. It is null when
                // findViewByPosition finds no attached view for that position. For example, an
                // item whose center sits 40px right of the snap point gives [40, 0], and
                // scrollBy(40, 0) centers it.
                val snapDistance = this@LanguagesFragment.requireView().findViewById<RecyclerView>(R.id.languageList)?.layoutManager?.let { layoutManager ->
                    layoutManager.findViewByPosition(position)?.let { itemView ->
                        languageSnapHelper.calculateDistanceToFinalSnap(layoutManager, itemView)
                    }
                }
                val distanceX = snapDistance?.get(0)
                val distanceY = snapDistance?.get(1)
                // A zero offset means the item is already aligned, so no extra scroll is issued.
                if (distanceX != null && distanceY != null && (distanceX != 0 || distanceY != 0)) {
                    this@LanguagesFragment.requireView().findViewById<RecyclerView>(R.id.languageList).scrollBy(distanceX, distanceY)
                }
            }
            viewModel.languageClicked(languageId, false)
            resetDescription(languageId)
        }
    }

    /**
     * The first callback forwards a tap on a course's top part with its position. The second
     * forwards a tap on its bottom part with the data needed to open it.
     */
    private val courseAdapter = CourseAdapter({ id, position -> viewModel.topClicked(id, position) }, { id, name, image, rtl -> viewModel.bottomClicked(id, name, image, rtl) })

    internal val languageSnapHelper = LinearSnapHelper()

    /**
     * Maps the language string to a Languages value and shows its welcome string resource. If
     * there is no entry for it, the first value of LANG_WELCOME is shown instead; first() throws
     * if the map is empty.
     */
    override fun resetDescription(language: String) {
        val lang = Languages.getByValue(language)
        LANG_WELCOME[lang]?.also {
            requireView().findViewById<TextView>(R.id.courseDetails)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.courseDetails)?.text = getString(it)
        } ?: LANG_WELCOME.values.first().also {
            requireView().findViewById<TextView>(R.id.courseDetails)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.courseDetails)?.text = getString(it)
        }
    }

    /**
     * The TextView's focus and its selected state both follow the flag.
     */
    override fun descriptionFocus(focus: Boolean) {
        if (focus) requireView().findViewById<TextView>(R.id.courseDetails)?.requestFocus() else requireView().findViewById<TextView>(R.id.courseDetails)?.clearFocus()
        requireView().findViewById<TextView>(R.id.courseDetails)?.isSelected = focus
    }

    /**
     * Makes the description clickable so that it opens the same course through bottomClicked.
     * setNoDescription removes this listener again.
     */
    override fun setDescription(content: String, name: String, imageUrl: String, rtl: Boolean, id: String) {
        requireView().findViewById<TextView>(R.id.courseDetails)?.setOnClickListener { viewModel.bottomClicked(id, name, imageUrl, rtl) }
        requireView().findViewById<TextView>(R.id.courseDetails)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.courseDetails)?.text = content
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return factory
    }

    override fun getFragmentViewModelClass(): Class<LanguagesViewModel> {
        return LanguagesViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireView().findViewById<TextView>(R.id.courseDetails))?.movementMethod = ScrollingMovementMethod()

        if (isTv()) {
            smoothLayoutManager = LinearLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL, false)

            requireView().findViewById<RecyclerView>(R.id.languageList).setPaddingRelative(0, 0, 0, 0)
            requireView().findViewById<RecyclerView>(R.id.languageList).setPadding(0, 0, 0, 0)
            requireView().findViewById<RecyclerView>(R.id.languageList).clipToPadding = false
            requireView().findViewById<RecyclerView>(R.id.languageList).layoutManager = LinearLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL, false)
        } else {
            requireView().findViewById<RecyclerView>(R.id.languageList).layoutManager = CenterZoomLinearLayoutManager(requireContext())

            languageSnapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.languageList))
            // With NOTIFY_ON_SCROLL_STATE_IDLE the snapped position is reported only once
            // scrolling settles. So topScrolled fires once per settle, and position is updated
            // with it.
            attachSnapHelperWithListener(requireView().findViewById<RecyclerView>(R.id.languageList), languageSnapHelper,
                SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE, object :
                SnapOnScrollListener.OnSnapPositionChangeListener {
                override fun onSnapPositionChange(pos: Int) {
                    viewModel.topScrolled(pos)
                    position = pos
                }
            })
        }
        // This replaces the TV assignment above, so courseList always gets a SmoothLayoutManager,
        // with 200 passed to setSpeedOfSmooth.
        smoothLayoutManager = SmoothLayoutManager(requireContext()).setSpeedOfSmooth(200)

        requireView().findViewById<RecyclerView>(R.id.languageList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.courseList).layoutManager = smoothLayoutManager
        requireView().findViewById<RecyclerView>(R.id.languageList).adapter = languageAdapter
        requireView().findViewById<RecyclerView>(R.id.languageList).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.courseList).adapter = courseAdapter
        requireView().findViewById<ImageView>(R.id.shareButton).setOnClickListener { viewModel.shareClicked() }
    }

    /**
     * Only the click listener is cleared; the text and visibility stay as they were.
     */
    override fun setNoDescription() {
        (requireView().findViewById<TextView>(R.id.courseDetails))?.setOnClickListener(null)
    }

    /**
     * Attaches the snap helper and adds a SnapOnScrollListener that reports snap position changes
     * with the given behavior. The default is NOTIFY_ON_SCROLL, but the caller here passes IDLE.
     */
    private fun attachSnapHelperWithListener(
        recyclerView: RecyclerView,
        snapHelper: SnapHelper,
        behavior: SnapOnScrollListener.Behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
        onSnapPositionChangeListener: SnapOnScrollListener.OnSnapPositionChangeListener?
    ) {
        snapHelper.attachToRecyclerView(recyclerView)
        val snapOnScrollListener = SnapOnScrollListener(snapHelper, behavior, onSnapPositionChangeListener)
        recyclerView.addOnScrollListener(snapOnScrollListener)
    }

    /**
     * Shares the app message as plain text through the system chooser, with a localized chooser
     * title.
     */
    override fun shareText() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SHARE_APP_MESSAGE_TEXT))
        startActivity(Intent.createChooser(intent, this.resources.getString(R.string.SHARE_USING)))
    }

    /**
     * The list is hidden when there is exactly one language; an empty list still shows it. Off TV,
     * half the screen width is padded on each side so the first and last items can reach the
     * center. For example, a 1080px-wide screen gives 540px on each side.
     */
    override fun setLanguages(languages: List<LanguageItem>) {

        requireView().findViewById<RecyclerView>(R.id.languageList).setVisibilityWithGone(languages.count() != 1)
        if (!isTv()) {
            val width = resources.displayMetrics.widthPixels / 2
            requireView().findViewById<RecyclerView>(R.id.languageList).setPadding(width, 0, width, 0)
        }
        languageAdapter.submitList(languages)
    }

    override fun setCourses(courses: List<CourseItem>, pos: Int) {
        // A pos of -1 means no scroll. The smooth scroll starts before submitList, so it runs
        // against the list currently shown.
        if (pos != -1) smoothLayoutManager.smoothScrollToPosition(requireView().findViewById<RecyclerView>(R.id.courseList), null, pos)
        courseAdapter.submitList(courses)
    }

    /**
     * Starts a smooth scroll and posts the same snap correction used by the click handler. If the
     * target view is not laid out when the posted block runs, findViewByPosition returns null and
     * no correction is applied.
     */
    override fun scroll(pos: Int) {
        Log.d("SCROLL", "scroll is: $pos")

        requireView().findViewById<RecyclerView>(R.id.languageList)?.smoothScrollToPosition(pos)

        requireView().findViewById<RecyclerView>(R.id.languageList)?.post {
            val snapDistance = requireView().findViewById<RecyclerView>(R.id.languageList)?.layoutManager?.let { layoutManager ->
                layoutManager.findViewByPosition(pos)?.let { itemView ->
                    languageSnapHelper.calculateDistanceToFinalSnap(layoutManager, itemView)
                }
            }
            val distanceX = snapDistance?.get(0)
            val distanceY = snapDistance?.get(1)
            if (distanceX != null && distanceY != null && (distanceX != 0 || distanceY != 0)) {
                requireView().findViewById<RecyclerView>(R.id.languageList).scrollBy(distanceX, distanceY)
            }
        }
    }

    /**
     * Same steps as scroll, without the log line.
     */
    override fun smoothScroll(pos: Int) {
        requireView().findViewById<RecyclerView>(R.id.languageList)?.smoothScrollToPosition(pos)

        requireView().findViewById<RecyclerView>(R.id.languageList)?.post {
            val snapDistance = requireView().findViewById<RecyclerView>(R.id.languageList)?.layoutManager?.let { layoutManager ->
                layoutManager.findViewByPosition(pos)?.let { itemView ->
                    languageSnapHelper.calculateDistanceToFinalSnap(layoutManager, itemView)
                }
            }
            val distanceX = snapDistance?.get(0)
            val distanceY = snapDistance?.get(1)
            if (distanceX != null && distanceY != null && (distanceX != 0 || distanceY != 0)) {
                this@LanguagesFragment.requireView().findViewById<RecyclerView>(R.id.languageList).scrollBy(distanceX, distanceY)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart and onResume both call resumed, so a normal start reaches the view model twice.
        viewModel.resumed()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumed()
    }

    /**
     * Back closes the whole activity and reports the event as consumed.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    // The menu key is consumed here; everything else goes to the view model
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The menu key is always reported as handled; for every other key, the view model's result
        // decides.
        return if (keyCode == KeyEvent.KEYCODE_MENU) true else viewModel.keyDown(keyCode)
    }

    override fun navigateToLessons(id: String, name: String, url: String, rtl: Boolean, imageUrl: String) {
        // Navigation happens only when connectivity reports a connection. Otherwise a dialog that
        // can't be cancelled explains that there is no internet, and its ok button just dismisses
        // it.
        if (connectivity.isConnected()) {
            try {
                findNavController().navigate(LanguagesFragmentDirections.actionLanguagesFragmentToLessonsFragment(id, name, url, rtl, imageUrl))
            } catch (e: Exception) {
            }
        }
        else AlertDialog.Builder(requireContext())
            .setCancelable(false)
            .setTitle(getString(R.string.NO_INTERNET_TITLE))
            .setMessage(getString(R.string.NO_INTERNET_TEXT))
            .setPositiveButton("ok") { _, _ -> }
            .setIcon(R.drawable.logo)
            .show()
    }
}
